/*
 * Holds one static SharedPreferences opened by init, so before init every getter and setter throws
 * NullPointerException. Writes use commit, which writes synchronously before returning.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own values in the app's SharedPreferences. init must run before the getters.
 */
public class Prefs {
	static final String NAME = "skynet_prefs";

	private static SharedPreferences prefs;

	public static void init(Context ctx) {
		prefs = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		// Absent keys read as false here, and as null in getString.
		return prefs.getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
