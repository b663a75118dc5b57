package com.zaldavan.orm.canlian.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 对umeng统计接口的封装
 */
public class Umeng {
	public static final boolean UMENGFLAG = true;
	/**
	 * 在每一个activity的oncreate的方法中调用
	 * @param con
	 */
	public void onCreate(Activity con){
		// Turns off SDK debug logging and turns on encryption of uploaded data.
		MobclickAgent.setDebugMode(false);
		AnalyticsConfig.enableEncrypt(true);
	}
	/**
	 * 在每一个activity的onpause的方法中调用
	 * @param con
	 */
	public void onPause(Activity con){
		MobclickAgent.onPause(con);
	}
	/**
	 * 在每一个activity的onresume的方法中调用
	 * @param con
	 */
    public void onResume(Activity con){
    	MobclickAgent.onResume(con);
	}
    /**
     * 自动获取地理位置
     * @param sure
     */
    public void setAutoLocation(boolean sure){
    	MobclickAgent.setAutoLocation(sure);
    }
    /**
     * 设置后台运行并未杀死进程后重新登陆间隔时间的方法，间隔固定为10秒，参数不使用
     * @param SpareTime
     */
    public void setSessionContinueMillis(int SpareTime){
    	// 10000 ms is 10 seconds.
    	MobclickAgent.setSessionContinueMillis(10000L);
    }
    
	/**
	 * 用来统计特殊事件发生次数或统计某一事件属性出现次数
	 * @param con
	 * @param event_id
	 * @param map
	 */
	public void onEvent(Context con,String event_id,HashMap<String, String> map){
		// The map supplies attribute values, so the same event_id is counted per attribute value.
		MobclickAgent.onEvent(con, event_id, map);
	}
	/**
	 * 用来统计特殊事件发生次数
	 * @param con
	 * @param event_id
	 * @param data
	 */
	public void onEvent(Context con,String event_id,String data){
		MobclickAgent.onEvent(con, event_id, data);
	}
	/**
	 * 在程序退出的时候调用
	 * @param con
	 */
	public void onKillProcess(Context con){
		MobclickAgent.onKillProcess(con);
	}

	/**
	 * 统计事件时长
	 * @param con
	 * @param event_id
	 * @param key
	 * @param start_end 开始与结束标志
	 */
	public void onEventDuration(Context con,String event_id,String key,boolean start_end){
        // true starts timing and false stops it. Begin and end calls pair up by event_id and key,
        // so both must pass the same values.
        if(start_end){
            MobclickAgent.onEventBegin(con, event_id, key);
        }else{
            MobclickAgent.onEventEnd(con, event_id, key);
        }
	}
}
