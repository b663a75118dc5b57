/*
 * Plain stand-in for the Umeng analytics settings: only the member that util/Umeng calls,
 * writing one log line (tag "MobclickAgent") with its name and argument, and nothing more.
 */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean encrypt) {
        Log.i("MobclickAgent", "enableEncrypt " + encrypt);
    }
}
