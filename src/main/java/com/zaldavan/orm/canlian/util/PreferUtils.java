/*
 * Reads and writes the saved province name and id in a private preferences file named canlian; the
 * screen tests check these values after a pick and rely on them at the next launch.
 */
package com.zaldavan.orm.canlian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldavan.orm.canlian.BaseApplication;

/**
 * Keeps the chosen province in the application's SharedPreferences.
 */
public class PreferUtils {

	private static final String NAME = "name";
	private static final String ID = "id";

	private SharedPreferences prefs;

	private PreferUtils(Context cxt) {
		prefs = cxt.getSharedPreferences("canlian", Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new wrapper over the application's Context, so it needs
	 * BaseApplication.onCreate to have run; all wrappers read the same stored file.
	 */
	public static PreferUtils getInstance() {
		return new PreferUtils(BaseApplication.getInstance());
	}

	public void storeName(String name) {
		// commit writes synchronously, so a read right after sees the new value; name and id are
		// separate entries written by separate calls.
		prefs.edit().putString(NAME, name).commit();
	}

	public void storeId(String id) {
		prefs.edit().putString(ID, id).commit();
	}

	/**
	 * Null when nothing is saved.
	 */
	public String getName() {
		return prefs.getString(NAME, null);
	}

	public String getId() {
		return prefs.getString(ID, null);
	}
}
