/*
 * Holds a process-wide online flag that only getNetworkInfo refreshes, so getIS_CONNECTED reports
 * the state from the last call, not the live one.
 */
package com.zaldavan.orm.canlian.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Caches whether the device is online; the flag is false until it is first checked.
 */
public class HttpConfig {

	private static boolean IS_CONNECTED = false;

	public static boolean getIS_CONNECTED() {
		return IS_CONNECTED;
	}

	/**
	 * Reads the active network and updates the cached flag from it.
	 */
	public static NetworkInfo getNetworkInfo(Context cxt) {
		ConnectivityManager manager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info and a false flag, which is how HttpTaskTest sets up
		// its offline case.
		IS_CONNECTED = info != null && info.isConnected();
		return info;
	}
}
