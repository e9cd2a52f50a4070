/*
 * Process-wide cache of SDK settings and session state. get(Context) builds the single instance
 * once: it prepares Prefs, resolves the channel id on first launch, builds a User-Agent string
 * from device and app data, stores the udids and that string, and commits. Values live in a
 * lock-guarded map written by put and read by get. commit copies the credential, token and
 * user-agent keys into fields that the typed getters return, so those getters see a put only after
 * the next commit. It also tracks activities through weak references and can finish them all, then
 * post a delayed message to a main-thread handler.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.LocaleUtil;
import com.s1.lib.util.Prefs;
import com.s1.lib.util.UdidUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SkynetCache {

	public static final String KEY_CONSUMER_KEY = "consumer_key";
	public static final String KEY_CONSUMER_SECRET = "consumer_secret";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_TOKEN_SECRET = "token_secret";
	public static final String KEY_TOKEN_READY = "is_token_ready";
	public static final String KEY_USER_AGENT = "user_agent";
	public static final String CHANNEL_APP_ID = "channel_app_id";
	public static final String CHANNEL_APP_KEY = "channel_app_key";
	public static final String CHANNEL_PARAMS = "channel_params";

	public static final String APP_SECRET = "app_secret";

	public static final String KEY_USER_NICK_NAME = "nick_name";

	public static final String KEY_FLAG_LOAD_SO = "flag_load_so";

	private static final String TAG = "SkynetCache";

	/**
	 * Volatile so the double-checked creation in get(Context) publishes a fully built instance to
	 * other threads.
	 */
	private static volatile SkynetCache instance;
	/**
	 * Bound to the main looper in the static block, so a message sent from any thread is handled
	 * on the main thread.
	 */
	private static Handler handler;
	/**
	 * Holds every value set by put and is guarded by lock.
	 */
	private HashMap<String, Object> cache;

	private String consumerKey;
	private String consumerSecret;
	private String accessToken;
	private String tokenSecret;
	private boolean tokenReady;
	/**
	 * Guards the map and the snapshot fields; each get and put holds it for a single map access.
	 */
	private ReentrantLock lock;

	private String userAgent;

	/**
	 * Lower bound for the delay in destroyActivitiesAndExit.
	 */
	private static final long MIN_DESTROY_DELAY_MS = 1500;

	/**
	 * Monitor used only while the instance is created.
	 */
	private static final byte[] LOCK = new byte[0];

	private static final String KEY_UDID = "udid";

	private static final String KEY_NEW_UDID = "nudid";
	private HashMap<String, Object> params;

	/**
	 * Gains one entry per setCurrentActivity call and is emptied by destroyActivitiesAndExit; weak
	 * references let finished activities be collected.
	 */
	private LinkedList<WeakReference<Activity>> activityStack;

	private WeakReference<Activity> currentActivity;

	private Context appContext;

	static {
		handler = new MainLooperHandler(Looper.getMainLooper());
	}

	/**
	 * Works out a channel id on the first launch only and stores it in Prefs under
	 * KEY_GC_CHANNEL_ID, where getChannelId finds it. setContext must run before any lookup, since
	 * every query reads appContext.
	 */
	private static final class ChannelResolver {
		public static final String KEY_CHANNEL_FROM = "channel_from";
		public static final String KEY_GC_CHANNEL_ID = "gc_channel_id";
		public static final String KEY_LAUNCHED_BEFORE = "lanched_before";
		private static final String GC_AUTHORITY = "com.idreamsky.gc";
		private static final String TAG = "Channel";
		private static Context appContext;

		public static void setContext(Context ctx) {
			appContext = ctx;
		}

		public static void resolveChannelId() {
			String channelFrom = ConfigStore.getInstance(appContext).getValue(KEY_CHANNEL_FROM);

			if (!Prefs.getBoolean(KEY_LAUNCHED_BEFORE)) {
				// 第一次启动
				Prefs.putBoolean(KEY_LAUNCHED_BEFORE, true);
				String channelId = null;
				// "1" scans installed providers, "2" queries one fixed authority, and any other
				// value, or none, stores nothing.
				if ("1".equals(channelFrom)) {
					PackageManager pm = appContext.getPackageManager();

					List<PackageInfo> pkgInfos = pm
							.getInstalledPackages(PackageManager.GET_PROVIDERS);
					List<String> channelIdAuthorities = new ArrayList<String>();
					for (PackageInfo pkgInfo : pkgInfos) {
						ProviderInfo[] providerInfos = pkgInfo.providers;
						if (providerInfos == null) {
							continue;
						}
						for (ProviderInfo providerInfo : providerInfos) {
							if (providerInfo == null) {
								continue;
							}
							if (providerInfo.authority == null) {
								continue;
							}
							// An exact authority match is queried at once. Authorities that only
							// start with it are kept and queried afterwards, in scan order, only
							// when the exact match gave no id.
							if (providerInfo.authority.startsWith(GC_AUTHORITY)) {
								if (GC_AUTHORITY.equals(providerInfo.authority)) {
									channelId = getChannelIdFromProvider(providerInfo.authority);
								} else {
									channelIdAuthorities
											.add(providerInfo.authority);
								}
							}
						}
					}
					// The first non-null id from the kept authorities wins.
					if (channelId == null) {
						for (String authority : channelIdAuthorities) {
							channelId = getChannelIdFromProvider(authority);
							if (channelId != null) {
								break;
							}
						}
					}
					if(SkynetConfig.DEBUG_VERSION){
						Log.d(TAG, "getChannelIdFromGameCenter channelId = " + channelId);
					}
				} else if ("2".equals(channelFrom)) {
					channelId = getChannelIdFromGcProvider();
				}

				// A null result leaves the preference unset, so getChannelId falls back to the
				// config value.
				if (channelId != null) {
					Prefs.putString(KEY_GC_CHANNEL_ID, channelId);
				}
			}
		}

		/**
		 * Runs the same scan and order as mode "1" above but returns the id, or null when no
		 * provider gives one, without storing it.
		 */
		private static String getChannelIdFromGameCenter() {
			// 从游戏中心通过content://query获取
			String channelId = null;

			PackageManager pm = appContext.getPackageManager();

			List<PackageInfo> pkgInfos = pm
					.getInstalledPackages(PackageManager.GET_PROVIDERS);
			List<String> channelIdAuthorities = new ArrayList<String>();
			for (PackageInfo pkgInfo : pkgInfos) {
				ProviderInfo[] providerInfos = pkgInfo.providers;
				if (providerInfos == null) {
					continue;
				}
				for (ProviderInfo providerInfo : providerInfos) {
					if (providerInfo == null) {
						continue;
					}
					if (providerInfo.authority == null) {
						continue;
					}
					if (providerInfo.authority.startsWith(GC_AUTHORITY)) {
						if (GC_AUTHORITY.equals(providerInfo.authority)) {
							channelId = getChannelIdFromProvider(providerInfo.authority);
						} else {
							channelIdAuthorities.add(providerInfo.authority);
						}
					}
				}
			}

			if (channelId == null) {
				for (String authority : channelIdAuthorities) {
					channelId = getChannelIdFromProvider(authority);
					if (channelId != null) {
						break;
					}
				}
			}

			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "getChannelIdFromGameCenter channelId = " + channelId);
			}

			return channelId;
		}

		/**
		 * Reads column 0 of the first row from the channel_id path under the authority. A null
		 * cursor or an empty result yields null, and the cursor is closed whenever one is
		 * returned.
		 */
		private static String getChannelIdFromProvider(String authority) {
			Uri uri = Uri.parse("content://" + authority + "/channel_id");
			Cursor c = appContext.getContentResolver().query(uri,
					new String[] { "channel_id" }, null, null, null);
			String channelId = null;
			if (c != null) {
				if (c.moveToNext()) {
					channelId = c.getString(0);
				}
				c.close();
			}
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "getChannelIdFromContentProvider channelId = "
						+ channelId);
			}
			return channelId;
		}

		/**
		 * The same single-row read, against one fixed URI.
		 */
		private static String getChannelIdFromGcProvider() {
			Uri uri = Uri.parse("content://is.cc.mobile.g.c/channel_id");
			Cursor c = appContext.getContentResolver().query(uri,
					new String[] { "channel_id" }, null, null, null);
			String channelId = null;
			if (c != null) {
				if (c.moveToNext()) {
					channelId = c.getString(0);
				}
				c.close();
			}
			Log.d("test", "getChannelIdFromContentProvider channelId = "
					+ channelId);
			return channelId;
		}
	}

	/**
	 * Order matters: Prefs and the resolver need the context before resolveChannelId runs, and the
	 * resolved id is read back through getChannelId while the User-Agent is built.
	 */
	private SkynetCache(Context appCtx) {
		this.cache = new HashMap<String, Object>();
		this.userAgent = null;
		this.lock = new ReentrantLock();

		this.appContext = appCtx;
		Prefs.init(appContext);

		ChannelResolver.setContext(appContext);
		ChannelResolver.resolveChannelId();
		String oldUdid = DeviceInfo.getUdid(appContext);
		String newUdid = UdidUtil.getNewUdid(appContext);

		StringBuilder ua = new StringBuilder(256);
		String appVer = DeviceInfo.getAppVersion(appContext);
		String pkg = appContext.getPackageName();
		// Produces "SkyNet/2.0(android:...;channel:...;...;encoded:true)". The game name is
		// URL-encoded, so a ";" or ")" in it cannot break the key:value layout; "My Game" becomes
		// "My+Game".
		ua.append("SkyNet/2.0").append("(android:")
				.append(android.os.Build.VERSION.RELEASE).append(";channel:")
				.append(getChannelId()).append(";udid:").append(newUdid)
				.append(";app_version:").append(appVer).append(";package:")
				.append(pkg).append(";sdk_version:").append(getSdkVersion())
				.append(";network_type:")
				.append(DeviceInfo.getNetworkType(appContext)).append(";imei:")
				.append(DeviceInfo.getDeviceImei(appContext)).append(";device_brand:")
				.append(android.os.Build.BRAND).append(";device_model:")
				.append(android.os.Build.MODEL).append(";resolution:")
				.append(DeviceInfo.getResolution(appContext)).append(";lang:")
				.append(LocaleUtil.getLanguage()).append(";cpu_freq:")
				.append(DeviceInfo.getCpuFrequency()).append(";game_name:")
				.append(URLEncoder.encode(DeviceInfo.getGameName(appContext)));
		ua.append(";encoded:true").append(")");
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(TAG, "User-Agent:" + ua.toString());
		}

		put(KEY_UDID, oldUdid);
		put(KEY_NEW_UDID, newUdid);
		put(KEY_USER_AGENT, ua.toString());

		// Copies the new user agent into the field that getUserAgent returns.
		commit();
	}

	/**
	 * Only returns an existing instance and throws until get(Context) has run once.
	 */
	public static SkynetCache get() {
		if (instance == null) {
			throw new RuntimeException("get(Context) never called");
		}
		return instance;
	}

	public Context getApplicationContext() {
		return appContext;
	}

	/**
	 * The outer check lets the common path skip the monitor; the second check under LOCK stops two
	 * threads from both building the instance. Only the application context is kept, so a passed
	 * activity is not retained.
	 */
	public static SkynetCache get(Context ctx) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new SkynetCache(ctx.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Rebuilds the same udid and User-Agent entries as the constructor from the given context,
	 * then commits.
	 */
	private void initialize(Context ctx) {
		ChannelResolver.resolveChannelId();
		String oldUdid = DeviceInfo.getUdid(ctx);
		String newUdid = UdidUtil.getNewUdid(ctx);

		StringBuilder ua = new StringBuilder(256);
		String appVer = DeviceInfo.getAppVersion(ctx);
		String pkg = ctx.getPackageName();
		ua.append("SkyNet/2.0").append("(android:")
				.append(android.os.Build.VERSION.RELEASE).append(";channel:")
				.append(getChannelId()).append(";udid:").append(newUdid)
				.append(";app_version:").append(appVer).append(";package:")
				.append(pkg).append(";sdk_version:").append(getSdkVersion())
				.append(";network_type:").append(DeviceInfo.getNetworkType(ctx))
				.append(";imei:").append(DeviceInfo.getDeviceImei(ctx))
				.append(";device_brand:").append(android.os.Build.BRAND)
				.append(";device_model:").append(android.os.Build.MODEL)
				.append(";resolution:").append(DeviceInfo.getResolution(ctx))
				.append(";lang:").append(LocaleUtil.getLanguage()).append(";cpu_freq:")
				.append(DeviceInfo.getCpuFrequency()).append(";game_name:")
				.append(URLEncoder.encode(DeviceInfo.getGameName(ctx)));
		ua.append(";encoded:true").append(")");
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(TAG, "User-Agent:" + ua.toString());
		}

		put(KEY_UDID, oldUdid);
		put(KEY_NEW_UDID, newUdid);
		put(KEY_USER_AGENT, ua.toString());

		commit();
	}

	/**
	 * Changes only the map. The credential and user-agent getters see the new value after
	 * commit(). get(key) reads the map under the same lock.
	 */
	public void put(String key, Object value) {
		lock.lock();
		cache.put(key, value);
		lock.unlock();
	}

	/**
	 * Sees a put at once, unlike the typed getters, which wait for commit.
	 */
	public Object get(String key) {
		lock.lock();
		Object value = cache.get(key);
		lock.unlock();
		return value;
	}

	/**
	 * Takes one consistent snapshot under the lock. A missing token-ready flag gives false, and
	 * params is replaced by whatever CHANNEL_PARAMS holds, null included, which overwrites a value
	 * given to setParams.
	 */
	public void commit() {
		lock.lock();
		consumerKey = (String) cache.get(KEY_CONSUMER_KEY);
		consumerSecret = (String) cache.get(KEY_CONSUMER_SECRET);
		accessToken = (String) cache.get(KEY_ACCESS_TOKEN);
		tokenSecret = (String) cache.get(KEY_TOKEN_SECRET);
		Boolean ready = (Boolean) cache.get(KEY_TOKEN_READY);
		tokenReady = ready != null ? ready.booleanValue() : false;
		userAgent = (String) cache.get(KEY_USER_AGENT);
		params = (HashMap<String, Object>) cache.get(CHANNEL_PARAMS);
		lock.unlock();
	}

	public String getConsumerKey() {
		lock.lock();
		String key = consumerKey;
		lock.unlock();
		return key;
	}

	public String getConsumerSecret() {
		lock.lock();
		String secret = consumerSecret;
		lock.unlock();
		return secret;
	}

	public String getAccessToken() {
		lock.lock();
		String token = accessToken;
		lock.unlock();
		return token;
	}

	public String getTokenSecret() {
		lock.lock();
		String secret = tokenSecret;
		lock.unlock();
		return secret;
	}

	public boolean isTokenReady() {
		lock.lock();
		boolean flag = tokenReady;
		lock.unlock();
		return flag;
	}

	public String getUserAgent() {
		lock.lock();
		String ua = userAgent;
		lock.unlock();
		return ua;
	}

	/**
	 * Read straight from the map, so unlike the credentials these need no commit.
	 */
	public String getOldUDID() {
		return (String) get(KEY_UDID);
	}

	public String getNewUDID() {
		return (String) get(KEY_NEW_UDID);
	}

	/**
	 * When channel_from is configured, an id stored by the resolver wins and the config
	 * "channel_id" is the fallback; with channel_from empty or absent, the config value is always
	 * used. For example, channel_from "2" with no stored id returns the config value.
	 */
	public String getChannelId() {
		String channelIdKey = "channel_id";
		String channelId = null;
		if (!TextUtils.isEmpty(ConfigStore.getInstance(appContext).getValue(
				ChannelResolver.KEY_CHANNEL_FROM))) {
			channelId = Prefs.getString(ChannelResolver.KEY_GC_CHANNEL_ID);
			if (channelId == null) {
				channelId = ConfigStore.getInstance(appContext).getValue(channelIdKey);
				if(SkynetConfig.DEBUG_VERSION){
					Log.d(TAG, "getConfig channelId = " + channelId);
				}

			} else {
				if(SkynetConfig.DEBUG_VERSION){
					Log.d(TAG, "getChannelId channelId = " + channelId);
				}
			}
		} else {
			channelId = ConfigStore.getInstance(appContext).getValue(channelIdKey);
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "getConfig channelId = " + channelId);
			}
		}
		return channelId;
	}

	public String getConfig(String key) {
		return ConfigStore.getInstance(appContext).getValue(key);
	}

	public String getSdkVersion() {
		String sdkVerKey = "sdk_version";
		return ConfigStore.getInstance(appContext).getValue(sdkVerKey);
	}

	/**
	 * Null throws. Only the previous reference is cleared, not its activity; each call also
	 * appends to the stack, so an activity set twice appears twice.
	 */
	public void setCurrentActivity(Activity activity) {
		if (activity == null) {
			throw new NullPointerException(
					"null passed to setCurrentActivity(Activity)");
		}
		if (currentActivity != null) {
			currentActivity.clear();
		}
		currentActivity = new WeakReference<Activity>(activity);
		if (activityStack == null) {
			activityStack = new LinkedList<WeakReference<Activity>>();
		}
		activityStack.add(new WeakReference<Activity>(activity));
	}

	public void onPause(Activity activity) {
	}

	public Activity getCurrentActivity() {
		return currentActivity != null ? currentActivity.get() : null;
	}

	/**
	 * Finishes activities newest first, skipping any already collected, then empties the stack.
	 */
	public void destroyActivitiesAndExit(long delay) {
		if (activityStack != null) {
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Activity activity = activityStack.get(i).get();
				if (activity != null) {
					activity.finish();
				}
			}
			activityStack.clear();
		}

		// 如果传入的延迟小于MIN_DESTROY_DELAY_MS，设置成MIN_DESTROY_DELAY_MS
		delay = (delay > MIN_DESTROY_DELAY_MS ? delay : MIN_DESTROY_DELAY_MS);
		// Message code 0 is what isDestroyingSelf checks for.
		handler.sendEmptyMessageDelayed(0, delay);
	}

	/**
	 * True only while the delayed message from destroyActivitiesAndExit is still queued.
	 */
	public boolean isDestroyingSelf() {
		return handler.hasMessages(0);
	}

	/**
	 * Not guarded by lock, and the next commit replaces this value.
	 */
	public HashMap<String, Object> getParams() {
		return params;
	}

	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

}
