/*
 * Bridges the game platform's plugin interface to the BDGameSDK library. init reads app
 * credentials and a ratio from SkynetCache, configures and starts the SDK, and builds the
 * analytics and ad-page helpers that the lifecycle methods later drive. Login, pay and logout hand
 * work to BDGameSDK with callback objects that hold this plugin and the caller's
 * PluginResultHandler, and results reach the caller through the BasePlugin helpers. exchangeRatio
 * is stored by init and parsed by pay, so init must have succeeded before any payment.
 */
package com.baidu.idreamsky.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.util.BasePlugin;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.UdidUtil;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ISdkPluginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaiduSdk extends BasePlugin implements ISdkPluginManager {
	private static final String TAG = "Baidu";

	private ActivityAnalytics analytics;
	/**
	 * Static, so it is shared by every instance and replaced each time init runs.
	 */
	private static ActivityAdPage adPage;

	private static String exchangeRatio;// 汇率

	Context context;

	/**
	 * Filled by setSnsLoginInfo and returned as the live map by getSnsLoginInfo, so callers see
	 * later updates.
	 */
	private HashMap<String, String> snsLoginInfo = new HashMap<String, String>();

	@Override
	public int getPaymentMethod() {
		return 55;
	}


	@Override
	@SuppressWarnings("deprecation")
	public void init(Context context, Map<String,Object> cfg, PluginResultHandler handler) {
		this.context = context;
		if (handler == null) {
			throw new NullPointerException(
					"initialize error, for  PluginResultHandler is null");
		}

		String appId = null;
		String appKey = null;
		String orientation = null;

		String oldId = null;
		String oldKey = null;
		// A failed lookup, a value that is not a String, or an empty appId, appKey or ratio
		// reports an init error and returns before the SDK is touched.
		try {
			appId = (String) SkynetCache.get().get("BAIDU_APP_ID");
			appKey = (String) SkynetCache.get().get("BAIDU_APP_KEY");
			orientation = (String) SkynetCache.get().get("orientation");// 游戏的横竖屏信息
			exchangeRatio = (String) SkynetCache.get().get(
					"BAIDU_EXCHANGE_RATIO");// 汇率

			oldId = (String) SkynetCache.get().get("BAIDU_OLD_APP_ID");
			oldKey = (String) SkynetCache.get().get("BAIDU_OLD_APP_KEY");
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "appid="+ appId+" appKey="+appKey);
			}
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "old_appid="+ oldId+" old_appkey="+oldKey);
			}
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
					|| TextUtils.isEmpty(exchangeRatio)) {
				initLedouSdkError(handler);
				return;
			}
		} catch (Exception e) {
			initLedouSdkError(handler);
			return;
		}
		// The old id and key go to the SDK only when both are non-empty; one alone is ignored.
		if (!TextUtils.isEmpty(oldId) & !TextUtils.isEmpty(oldKey)) {
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "多酷AppId和AppKey”在开发者平台显示");
			}

			BDGameSDK.oldDKSdkSetting(oldId, oldKey);
		}else{
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "多酷AppId和AppKey”没有在开发者平台显示");
			}
		}

		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// appId must hold a decimal integer, because it is parsed here after the checks above.
		mBDGameSDKSetting.setAppID(Integer.valueOf(appId));
		mBDGameSDKSetting.setAppKey(appKey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// Landscape is the default; only an orientation value of "1" switches to portrait, and any
		// other value, or none, keeps landscape.
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		if ("1".equals(orientation)) {
			mBDGameSDKSetting
					.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}

		BDGameSDK.init((Activity) context, mBDGameSDKSetting,
				new InitCallback(this,handler));

		// These are created only when init gets this far; onResume, onPause and onStop use them,
		// so they throw a NullPointerException if init returned early.
		analytics = new ActivityAnalytics((Activity) context);
		adPage = new ActivityAdPage((Activity) context, new AdPageCallback(this));

	}

	/**
	 * Builds a relative server path carrying both device ids, the channel id, the IMEI and the
	 * SDK's current access token and uid, and reports it under "login_oauth_url". isSwitchAccount
	 * picks the switch-account result instead of the login one, and nothing is reported when
	 * handler is null.
	 */
	final void loginRequestLeDou(Context activity, final PluginResultHandler handler,
			boolean isSwitchAccount) {
		String url = "sns/baiduLogin?udid=" + DeviceInfo.getUdid(activity) + "&nudid="
				+ UdidUtil.getNewUdid(activity) + "&channel_id="
				+ SkynetCache.get().getChannelId() + "&imei="
				+ DeviceInfo.getImei(activity) + "&access_token="
				+ BDGameSDK.getLoginAccessToken() + "&uid="
				+ BDGameSDK.getLoginUid();

		HashMap<String, String> result = new HashMap<String, String>(1);
		result.put("login_oauth_url", url);
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "userId："+ BDGameSDK.getLoginUid());
		}
		if (handler != null) {
			if (isSwitchAccount) {
				switchLedouSdkSuccess(handler, result);
			} else {
				loginLedouSdkSuccess(handler, result);
			}
		}
	}

	@Override
	public void showLoginView(Context context, Map<String,Object> cfg,
			PluginResultHandler handler) {
		
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "login");
		}
		// The listeners are set before login starts, so a floating-window account switch or a
		// session expiry is reported to this same handler.
		setSuspendWindowChangeAccountListener(handler);
		setSessionInvalidListener(handler);
		BDGameSDK.login(new LoginCallback(this,context, handler));
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "百度。。。。");
		}
	}

	/**
	 * Keeps only the "userId" field, stored as "id"; bad JSON or a missing field stores an empty
	 * string instead.
	 */
	public void setSnsLoginInfo(String snsJson) {
		String snsId = "";
		try {
			JSONObject snsJsonObject = new JSONObject(snsJson);
			snsId = snsJsonObject.getString("userId");
		} catch (Exception e) {
			Log.d(TAG, "Json exception at setSnsLoginInfo:" + e);
		}

		snsLoginInfo.put("id", snsId);

	}

	public HashMap<String, String> getSnsLoginInfo() {
		return snsLoginInfo;
	}

	@Override
	public void pay(Context context, Map<String,Object> cfg,
			PluginResultHandler handler) {
		
		String orderId = (String) cfg.get("orderId");
		String productName = (String) cfg.get("productName");
		String roleName = (String) cfg.get("gameId");
		if(productName == null)
			productName = "";
		// cfg must hold "wapMoney" as a Float; a missing value fails on unboxing.
		float money = (Float) cfg.get("wapMoney");
		if(money <=0)
			money = 0;
		int amount = 0;
		if (!TextUtils.isEmpty(roleName)) {

		}
		// The amount is truncated to whole units after negatives become zero: 12.9 gives 12, sent
		// below as 1200 cents, and -3 gives 0.
		amount = (int) money;

		// 99999 or more is refused with a toast and reported as a cancel, so the SDK is never
		// called.
		if (amount >= 99999) {
			Toast.makeText(context, "指定金额不能大于99999", Toast.LENGTH_SHORT).show();
			if (handler != null) {
				payLedouSdkCancel(handler);
			}
		} else {

			// The ratio read in init is parsed on each payment, so a non-numeric value throws
			// here.
			int rate = Integer.valueOf(exchangeRatio);
			if(SkynetConfig.DEBUG_VERSION){
				Log.d(TAG, "兑换比例为："+ rate);
			}
			PayOrderInfo orderInfo = new PayOrderInfo();
			orderInfo.setCooperatorOrderSerial(orderId);
			orderInfo.setProductName(productName);
			orderInfo.setTotalPriceCent((long) amount * 100);
			orderInfo.setRatio(rate);
			// The order id is sent both as the order serial and as the extra info.
			orderInfo.setExtInfo(orderId);
			BDGameSDK.pay(orderInfo, null, new PayCallback(this,handler));
		}

	}

	public void logout(Context context, PluginResultHandler handler) {
		BDGameSDK.logout();
		if (handler != null) {
			logoutLedouSdk(handler);
		}
	}

	/**
	 * Only reports an exit with no confirm dialog; BDGameSDK is not called here.
	 */
	public void exit(Context context, PluginResultHandler cb) {
		if (cb != null) {
			exitLedouSdkNoConfirmDialog(cb);
		}
	}

	public void onResume(Context context) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "onResume");
		}
		analytics.onResume();
		adPage.onResume();
	}

	public void onPause(Context context) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "onPause");
		}
		analytics.onPause();
	}

	public void onStop(Context context) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "onStop");
		}
		adPage.onStop();
	}

	public void onDestroy(Context context) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "onDestroy");
		}
		BDGameSDK.destroy();
	}

	/**
	 * Static and package-visible, so the handler set by setGamePauseHandler is shared by all
	 * instances.
	 */
	static PluginResultHandler gamePauseHandler;

	public void setGamePauseHandler(PluginResultHandler cb) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d(TAG, "set game pause handler");
		}
		gamePauseHandler = cb;
	}

	// 悬浮窗切换账号监听
	private void setSuspendWindowChangeAccountListener(PluginResultHandler prh) {
		BDGameSDK.setSuspendWindowChangeAccountListener(new ChangeAccountListener(this,prh));
	}

	/**
	 * session失效监听
	 *
	 */
	private void setSessionInvalidListener(PluginResultHandler prh) {
		BDGameSDK.setSessionInvalidListener(new SessionInvalidCallback(this,prh));
	}

}
