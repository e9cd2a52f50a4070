/*
 * Turns a floating-window account switch into a report on the login handler: SUCCESS reruns the
 * login request, CANCEL reports CANCEL, and any other code reports ERROR.
 */
package com.baidu.idreamsky.plugin;

import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.ResultCode;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The floating window switched account: the new account is reported as a switch.
 */
final class ChangeAccountListener implements IResponse {
	private final BaiduSdk sdk;
	private final PluginResultHandler handler;

	ChangeAccountListener(BaiduSdk sdk, PluginResultHandler handler) {
		this.sdk = sdk;
		this.handler = handler;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		if (resultCode == ResultCode.SUCCESS) {
			// true marks the result as a switch, and BaiduSdkTest expects switch_account "true" in
			// the map; the context is the one BaiduSdk kept, not one held by this listener.
			sdk.loginRequestLeDou(sdk.context, handler, true);
		} else if (resultCode == ResultCode.CANCEL) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
		} else {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}
}
