/*
 * Checks SkynetCache's user agent, ids, pending puts, channel lookup and activity teardown.
 * ChannelProvider acts as an installed game center, and TestReset.newProcess splits a test into
 * two runs.
 */
package com.s1.lib.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.s1.lib.util.DeviceInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SkynetCacheTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestReset.newProcess();
		// ids is static and outlives each test, so it is emptied first.
		ChannelProvider.ids.clear();
	}

	@Test
	public void userAgentAndIdsAfterGetContext() throws Exception {
		try {
			// get() with no context yet must throw; after get(Context), both calls return the same
			// instance.
			SkynetCache.get();
			fail("get() before get(Context)");
		} catch (RuntimeException expected) {
		}
		SkynetCache cache = SkynetCache.get(app);
		assertSame(cache, SkynetCache.get());
		String ua = cache.getUserAgent();
		// The user agent starts with SkyNet/2.0(android:, names the channel, versions, package and
		// udid, and ends with the URL-encoded game name and encoded:true.
		assertTrue(ua, ua.startsWith("SkyNet/2.0(android:"));
		assertTrue(ua, ua.contains(";channel:000255;"));
		assertTrue(ua, ua.contains(";app_version:2.0.0;package:com.s1.lib;sdk_version:2.0.0;"));
		assertTrue(ua, ua.endsWith(";game_name:" + URLEncoder.encode("Skynet Game", "UTF-8") + ";encoded:true)"));
		assertEquals(DeviceInfo.getUdid(app), cache.getOldUDID());
		String newUdid = cache.getNewUDID();
		assertTrue(ua, ua.contains(";udid:" + newUdid + ";"));

		TestReset.newProcess();
		// The new udid survives the reset because UdidUtil keeps it in preferences.
		assertEquals(newUdid, SkynetCache.get(app).getNewUDID());
	}

	@Test
	public void putCommitAndGetters() {
		SkynetCache cache = SkynetCache.get(app);
		assertFalse(cache.isTokenReady());
		cache.put(SkynetCache.KEY_CONSUMER_KEY, "ck");
		cache.put(SkynetCache.KEY_CONSUMER_SECRET, "cs");
		cache.put(SkynetCache.KEY_ACCESS_TOKEN, "at");
		cache.put(SkynetCache.KEY_TOKEN_SECRET, "ts");
		cache.put(SkynetCache.KEY_TOKEN_READY, Boolean.TRUE);
		cache.put(SkynetCache.KEY_USER_AGENT, "ua");
		HashMap<String, Object> params = new HashMap<String, Object>();
		cache.put(SkynetCache.CHANNEL_PARAMS, params);
		// A put is visible through get at once, but through the typed getters only after commit.
		assertEquals("ck", cache.get(SkynetCache.KEY_CONSUMER_KEY));
		assertNull(cache.getConsumerKey());

		cache.commit();
		assertEquals("ck", cache.getConsumerKey());
		assertEquals("cs", cache.getConsumerSecret());
		assertEquals("at", cache.getAccessToken());
		assertEquals("ts", cache.getTokenSecret());
		assertTrue(cache.isTokenReady());
		assertEquals("ua", cache.getUserAgent());
		assertSame(params, cache.getParams());

		cache.setParams(new HashMap<String, Object>());
		cache.commit();
		// setParams followed by commit leaves getParams returning the map that was given to put.
		assertSame(params, cache.getParams());
	}

	@Test
	public void channelFromGameCenterPrefersExactAuthorityAndLooksOnce() throws Exception {
		installGameCenter("com.idreamsky.gc.other", "other");
		installGameCenter("com.idreamsky.gc", "exact");
		// The exact authority wins over a longer one that was installed earlier.
		assertEquals("exact", SkynetCache.get(app).getChannelId());

		ChannelProvider.ids.put("com.idreamsky.gc", "changed");
		TestReset.newProcess();
		// After a reset the provider's new value is ignored, the first channel found is kept, and
		// the user agent uses it.
		assertEquals("exact", SkynetCache.get(app).getChannelId());
		assertTrue(SkynetCache.get().getUserAgent().contains(";channel:exact;"));
	}

	@Test
	public void channelFromGameCenterFallsBackInOrderThenToConfig() throws Exception {
		installGameCenter("com.idreamsky.gc.a", null);
		installGameCenter("com.idreamsky.gc.b", "b");
		installGameCenter("com.idreamsky.gc.c", "c");
		// a has no row, so b is taken, and c is never reached.
		assertEquals("b", SkynetCache.get(app).getChannelId());
	}

	@Test
	public void channelFromNothingFoundOrMissingUsesConfig() throws Exception {
		// Without any game center the channel is the shipped 000255.
		assertEquals("000255", SkynetCache.get(app).getChannelId());

		TestReset.newProcess();
		app.getSharedPreferences("skynet_prefs", 0).edit().clear().commit();
		TestReset.config(app, "channel_from", null);
		// The channel is still 000255 with the preferences cleared and channel_from removed from
		// the config.
		assertEquals("000255", SkynetCache.get(app).getChannelId());
	}

	@Test
	public void channelFromTwoAsksFixedProviderAndEmptyIgnoresKeptId() throws Exception {
		TestReset.config(app, "channel_from", "2");
		// channel_from 2 asks this fixed authority, which is registered without an installed
		// package.
		Robolectric.buildContentProvider(ChannelProvider.class).create("is.cc.mobile.g.c");
		ChannelProvider.ids.put("is.cc.mobile.g.c", "gc2");
		assertEquals("gc2", SkynetCache.get(app).getChannelId());

		TestReset.newProcess();
		TestReset.config(app, "channel_from", "");
		// With channel_from empty, the config channel is used even though gc2 was found before the
		// reset.
		assertEquals("000255", SkynetCache.get(app).getChannelId());
	}

	@Test
	public void shippedConfig() {
		SkynetCache cache = SkynetCache.get(app);
		assertEquals("2.0.0", cache.getSdkVersion());
		// The shipped config holds sdk version 2.0.0 and channel_from 1; unknown keys give null.
		assertEquals("1", cache.getConfig("channel_from"));
		assertNull(cache.getConfig("no_such_key"));
	}

	@Test
	public void activitiesFinishNewestFirstAndExitWaits() {
		SkynetCache cache = SkynetCache.get(app);
		try {
			cache.setCurrentActivity(null);
			fail("null activity");
		} catch (NullPointerException expected) {
		}
		Recording first = Robolectric.buildActivity(Recording.class).setup().get();
		Recording second = Robolectric.buildActivity(Recording.class).setup().get();
		cache.setCurrentActivity(first);
		cache.setCurrentActivity(second);
		assertSame(second, cache.getCurrentActivity());
		Recording.finished.clear();

		// Activities finish newest first; isDestroyingSelf stays true through 1499 ms of main
		// looper time and turns false at 1500 ms.
		cache.destroyActivitiesAndExit(200);
		assertEquals(List.of(second, first), Recording.finished);
		assertTrue(cache.isDestroyingSelf());
		ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
		assertTrue(cache.isDestroyingSelf());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertFalse(cache.isDestroyingSelf());

		Recording.finished.clear();
		cache.destroyActivitiesAndExit(0);
		// A second call, with 0, finishes nothing.
		assertTrue(Recording.finished.isEmpty());
	}

	private void installGameCenter(String authority, String channelId) {
		// Registers a provider instance under the authority, then installs a package declaring it
		// so that the package manager lists it as a game center.
		Robolectric.buildContentProvider(ChannelProvider.class).create(authority);
		if (channelId != null) {
			ChannelProvider.ids.put(authority, channelId);
		}
		ProviderInfo provider = new ProviderInfo();
		provider.authority = authority;
		provider.name = ChannelProvider.class.getName();
		// Each provider gets its own package, named after its authority.
		provider.packageName = "gc." + authority;
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = provider.packageName;
		pkg.providers = new ProviderInfo[] { provider };
		shadowOf(app.getPackageManager()).installPackage(pkg);
	}

	/** The game center's provider: one row with the channel id kept for its authority, or none. */
	public static class ChannelProvider extends ContentProvider {
		static final HashMap<String, String> ids = new HashMap<String, String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "channel_id" });
			String id = ids.get(uri.getAuthority());
			if (id != null && uri.getPath().equals("/channel_id")) {
				cursor.addRow(new Object[] { id });
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	public static class Recording extends Activity {
		/**
		 * Static and shared by all instances, so the finishing order across activities is
		 * recorded.
		 */
		static final List<Activity> finished = new ArrayList<Activity>();

		@Override
		public void finish() {
			finished.add(this);
			super.finish();
		}
	}
}
