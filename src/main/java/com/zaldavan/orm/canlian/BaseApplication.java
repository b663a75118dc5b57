/*
 * Keeps the one Application object in a static field so code without a Context of its own can
 * reach it.
 */
package com.zaldavan.orm.canlian;

import android.app.Application;

/**
 * The running application, handed out as the Context of code that has no screen of its own.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * Null until onCreate has run, so callers such as PreferUtils.getInstance need the application
	 * created first.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
