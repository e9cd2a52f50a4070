/*
 * Reads the properties file from assets once, on the first getInstance call, and answers key
 * lookups from it. Any failure while opening or loading is logged and leaves the store empty, so
 * every getValue call then returns null.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's shipped config, the properties file CONFIG_FILE in the app's assets. Loaded once per
 * process.
 */
public class ConfigStore {
	private static final String TAG = "ConfigStore";
	private static final String CONFIG_FILE = "skynet_config.properties";

	private static ConfigStore instance;

	private final Properties values = new Properties();

	private ConfigStore(Context ctx) {
		try {
			InputStream in = ctx.getAssets().open(CONFIG_FILE);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
		}
	}

	/**
	 * Synchronized so that two first callers do not both read the file; contexts passed in later
	 * calls are ignored.
	 */
	public static synchronized ConfigStore getInstance(Context ctx) {
		if (instance == null) {
			instance = new ConfigStore(ctx);
		}
		return instance;
	}

	/** The value of key, or null when the config does not hold it. */
	public String getValue(String key) {
		return values.getProperty(key);
	}
}
