/*
 * Checks BaiduSdk against the BDGameSDK in this test package, reading its static fields and firing
 * its kept listeners directly; setUp rebuilds SkynetCache with the three values init needs.
 */
package com.baidu.gamesdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.baidu.idreamsky.plugin.BaiduSdk;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.TestReset;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.Results;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.UdidUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** In the stand-in's package, to call its kept listeners as the floating window would. */
@RunWith(RobolectricTestRunner.class)
public class BaiduSdkTest {
	private Activity game;
	private BaiduSdk sdk;
	private final Results results = new Results();

	@Before
	public void setUp() throws Exception {
		TestReset.newProcess();
		BDGameSDK.destroy();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SkynetCache cache = SkynetCache.get(game);
		cache.put("BAIDU_APP_ID", "123456");
		cache.put("BAIDU_APP_KEY", "key");
		cache.put("BAIDU_EXCHANGE_RATIO", "100");
		sdk = new BaiduSdk();
		// gamePauseHandler is static, so a handler from an earlier test would otherwise still
		// receive ad page results.
		sdk.setGamePauseHandler(null);
	}

	@Test
	public void initReportsOkOnce() {
		sdk.init(game, null, results);
		// A one-element list proves that init reported exactly once.
		assertEquals(List.of(Status.OK), results.statuses());
		assertNotNull(BDGameSDK.setting);
	}

	@Test
	public void initErrors() throws Exception {
		// With the ratio removed, init reports ERROR, BDGameSDK.setting stays null, and a later
		// onResume throws NullPointerException.
		SkynetCache.get().put("BAIDU_EXCHANGE_RATIO", null);
		sdk.init(game, null, results);
		assertEquals(List.of(Status.ERROR), results.statuses());
		assertNull(BDGameSDK.setting);
		try {
			sdk.onResume(game);
			fail("onResume without init");
		} catch (NullPointerException expected) {
		}

		TestReset.newProcess();
		results.list.clear();
		// After the reset the cache no longer holds the BAIDU_ keys, so init fails again; a null
		// handler is not tolerated and throws.
		new BaiduSdk().init(game, null, results);
		assertEquals(List.of(Status.ERROR), results.statuses());
		try {
			new BaiduSdk().init(game, null, null);
			fail("null handler");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void loginGivesOauthUrl() {
		sdk.init(game, null, new Results());
		// The login map carries a login_oauth_url built from the device ids and the signed-in
		// token and uid, and has no switch_account key.
		sdk.showLoginView(game, null, results);
		assertEquals(List.of(Status.OK), results.statuses());
		assertEquals(expectedUrl(), map(results).get("login_oauth_url"));
		assertFalse(map(results).containsKey("switch_account"));
	}

	@Test
	public void switchAndExpiryReachLastLogin() {
		sdk.init(game, null, new Results());
		Results first = new Results();
		sdk.showLoginView(game, null, first);
		// Two logins, then the listeners fire: only the second login's handler receives the switch
		// OK, the CANCEL and the expiry ERROR, while the first keeps just its own login result.
		sdk.showLoginView(game, null, results);
		results.list.clear();

		BDGameSDK.changeAccountListener.onResponse(ResultCode.SUCCESS, "switched");
		BDGameSDK.changeAccountListener.onResponse(ResultCode.CANCEL, "closed");
		BDGameSDK.sessionInvalidListener.onResponse(ResultCode.SESSION_INVALID, "expired");
		assertEquals(List.of(Status.OK, Status.CANCEL, Status.ERROR), results.statuses());
		// message(0) is the switch's map, which carries switch_account and a fresh URL.
		assertEquals("true", map(results).get("switch_account"));
		assertEquals(expectedUrl(), map(results).get("login_oauth_url"));
		assertEquals(1, first.list.size());
	}

	@Test
	public void payAtRatioAndRefusedAmount() {
		sdk.init(game, null, new Results());
		Map<String, Object> cfg = new HashMap<String, Object>();
		cfg.put("orderId", "order-9");
		cfg.put("productName", "gems");
		cfg.put("wapMoney", 12.9f);
		sdk.pay(game, cfg, results);
		assertEquals(List.of(Status.CANCEL), results.statuses());
		// 12.9 loses its fraction and is scaled by the ratio, 12 × 100 = 1200 cents; the
		// description arrives as the CANCEL message.
		assertEquals("order order-9 of 1200 cents at ratio 100 not paid", results.message(0));

		results.list.clear();
		cfg.put("wapMoney", 99999f);
		sdk.pay(game, cfg, results);
		// 99999 is refused before any payment, with a toast, CANCEL and no message.
		assertEquals("指定金额不能大于99999", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(Status.CANCEL), results.statuses());
		assertNull(results.message(0));
	}

	@Test
	public void logoutAndExit() {
		sdk.init(game, null, new Results());
		sdk.showLoginView(game, null, new Results());
		sdk.logout(game, results);
		// logout clears the signed-in uid and token, and logout and exit each report OK.
		assertNull(BDGameSDK.getLoginUid());
		assertNull(BDGameSDK.getLoginAccessToken());
		sdk.exit(game, results);
		assertEquals(List.of(Status.OK, Status.OK), results.statuses());
	}

	@Test
	public void lifecycleReachesAdPageAndSdk() {
		sdk.init(game, null, new Results());
		sdk.onResume(game);
		sdk.setGamePauseHandler(results);
		sdk.onResume(game);
		sdk.onPause(game);
		sdk.onStop(game);
		// One OK in all: the ad page result reaches the handler only once across resume, pause and
		// stop.
		assertEquals(List.of(Status.OK), results.statuses());
		sdk.showLoginView(game, null, new Results());
		sdk.onDestroy(game);
		// onDestroy clears both the login and BDGameSDK.setting.
		assertNull(BDGameSDK.getLoginUid());
		assertNull(BDGameSDK.setting);
	}

	@Test
	public void snsLoginInfo() {
		sdk.setSnsLoginInfo("{\"userId\":\"u42\"}");
		// userId in the stored JSON is read back as id; text that is not JSON gives an empty id.
		assertEquals("u42", sdk.getSnsLoginInfo().get("id"));
		sdk.setSnsLoginInfo("not json");
		assertEquals("", sdk.getSnsLoginInfo().get("id"));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> map(Results results) {
		return (Map<String, String>) results.message(0);
	}

	private String expectedUrl() {
		// Mirrors the expected URL: channel_id 000255 is the shipped default channel, and the
		// token and uid are read after login.
		return "sns/baiduLogin?udid=" + DeviceInfo.getUdid(game) + "&nudid=" + UdidUtil.getNewUdid(game)
				+ "&channel_id=000255&imei=" + DeviceInfo.getImei(game) + "&access_token="
				+ BDGameSDK.getLoginAccessToken() + "&uid=" + BDGameSDK.getLoginUid();
	}
}
