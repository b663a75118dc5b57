/*
 * Plain stand-in for the Umeng analytics agent: only the members that util/Umeng calls, each
 * writing one log line (tag "MobclickAgent") with its name and arguments, and nothing more.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static void log(String line) {
        Log.i("MobclickAgent", line);
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode " + debug);
    }

    /**
     * Umeng's agent starts page and session timing here; this stub only logs the class name that
     * IActivityTest compares.
     */
    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    public static void setAutoLocation(boolean auto) {
        log("setAutoLocation " + auto);
    }

    public static void setSessionContinueMillis(long millis) {
        log("setSessionContinueMillis " + millis);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent " + eventId + " " + label);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        log("onEventBegin " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        log("onEventEnd " + eventId + " " + label);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }
}
