/*
 * Maps the result of BDGameSDK.init to one report: SUCCESS gives OK, and every other code goes to
 * sdk.initLedouSdkError, which in BasePlugin reports ERROR. The handler is used unguarded, so it
 * must not be null.
 */
package com.baidu.idreamsky.plugin;

import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.ResultCode;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Result of BDGameSDK.init.
 */
final class InitCallback implements IResponse {
	private final BaiduSdk sdk;
	private final PluginResultHandler handler;

	InitCallback(BaiduSdk sdk, PluginResultHandler handler) {
		this.sdk = sdk;
		this.handler = handler;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		if (resultCode == ResultCode.SUCCESS) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
		} else {
			sdk.initLedouSdkError(handler);
		}
	}
}
