/*
 * Maps the result of BDGameSDK.login: SUCCESS hands the context and handler on to
 * sdk.loginRequestLeDou, whose report reaches the handler; CANCEL reports CANCEL and any other
 * code reports ERROR.
 */
package com.baidu.idreamsky.plugin;

import android.content.Context;

import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.ResultCode;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Result of BDGameSDK.login: a signed-in account goes on to the login URL.
 */
final class LoginCallback implements IResponse {
	private final BaiduSdk sdk;
	private final Context context;
	private final PluginResultHandler handler;

	LoginCallback(BaiduSdk sdk, Context context, PluginResultHandler handler) {
		this.sdk = sdk;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		if (resultCode == ResultCode.SUCCESS) {
			// false marks a first login rather than a switch, and BaiduSdkTest expects no
			// switch_account key in that case.
			sdk.loginRequestLeDou(context, handler, false);
		} else if (resultCode == ResultCode.CANCEL) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
		} else {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}
}
