/*
 * Static readers of device and app facts, each falling back to a fixed value such as "" or "none"
 * instead of failing when the platform refuses the request or lacks the data.
 */
package com.s1.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts for the user agent and the login requests.
 */
public class DeviceInfo {
	private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/** The old device id, made from the device's ids: the same on every call. */
	public static String getUdid(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is concatenated as "null" and a missing IMEI as "", so the id stays
		// stable even when a source is unavailable.
		String ids = getDeviceImei(ctx) + "|" + androidId + "|" + android.os.Build.SERIAL;
		// nameUUIDFromBytes hashes the string into a name-based UUID, so equal inputs always give
		// the same id; with the dashes stripped, 32 hex characters remain.
		return UUID.nameUUIDFromBytes(ids.getBytes()).toString().replace("-", "");
	}

	/** Same as getDeviceImei. */
	public static String getImei(Context ctx) {
		return getDeviceImei(ctx);
	}

	/** The telephony device id, "" when there is none or no permission to read it. */
	@SuppressWarnings("deprecation")
	public static String getDeviceImei(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			return imei != null ? imei : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The app's versionName, "" when it has none. */
	public static String getAppVersion(Context ctx) {
		try {
			String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return version != null ? version : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** The active network's type name in lower case, "none" without one. */
	@SuppressWarnings("deprecation")
	public static String getNetworkType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || info.getTypeName() == null) {
			return "none";
		}
		// Locale.US keeps the lower-casing independent of the device language; for example, "WIFI"
		// becomes "wifi".
		return info.getTypeName().toLowerCase(Locale.US);
	}

	/** WIDTHxHEIGHT of the display in pixels. */
	public static String getResolution(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** The CPU's top frequency in kHz, "" when it cannot be read. */
	public static String getCpuFrequency() {
		try {
			// A missing or unreadable file ends in the catch and gives ""; only the first line is
			// used, trimmed of its newline.
			BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
			try {
				String line = reader.readLine();
				return line != null ? line.trim() : "";
			} finally {
				// Closed in finally so that the reader is released even when readLine throws.
				reader.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** The application label, never null. */
	public static String getGameName(Context ctx) {
		CharSequence label = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
		return label != null ? label.toString() : "";
	}
}
