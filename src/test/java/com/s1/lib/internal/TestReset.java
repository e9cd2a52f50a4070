/*
 * Resets SDK state between tests by reflection: newProcess nulls two static singleton fields, and
 * config edits the Properties held by the current ConfigStore instance.
 */
package com.s1.lib.internal;

import java.lang.reflect.Field;
import java.util.Properties;

/** Test support: the SDK's singletons outlive a Robolectric test; these drop or change them. */
public final class TestReset {

	/** Drops SkynetCache and ConfigStore, as a new process of the same install would. */
	public static void newProcess() throws Exception {
		field(SkynetCache.class, "instance").set(null, null);
		field(ConfigStore.class, "instance").set(null, null);
	}

	/** Sets one key of the loaded config, or drops it for null, as a build shipped so would. */
	public static void config(android.content.Context ctx, String key, String value) throws Exception {
		Properties values = (Properties) field(ConfigStore.class, "values")
				.get(ConfigStore.getInstance(ctx));
		// Null means removal because Properties, being a Hashtable, throws NullPointerException on
		// a null value.
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		// Only fields declared on cls itself are found; a renamed field throws
		// NoSuchFieldException.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
