/*
 * Opens the same preferences file as Prefs directly, so it works without Prefs.init. The UUID
 * keeps its dashes, unlike DeviceInfo.getUdid, and lasts until the app's data is cleared.
 */
package com.s1.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The new device id: a random UUID made on first use and kept in the SDK's preferences.
 */
public class UdidUtil {
	private static final String KEY_NEW_UDID = "new_udid";

	public static String getNewUdid(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE);
		String udid = prefs.getString(KEY_NEW_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_NEW_UDID, udid).commit();
		}
		return udid;
	}
}
