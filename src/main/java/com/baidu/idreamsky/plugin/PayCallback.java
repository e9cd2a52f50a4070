/*
 * Maps the result of BDGameSDK.pay to OK, CANCEL or ERROR and passes the SDK's description on as
 * the message, so the game sees why a payment failed. With a null handler the result is dropped.
 */
package com.baidu.idreamsky.plugin;

import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.ResultCode;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Result of BDGameSDK.pay, with the SDK's description as the message.
 */
final class PayCallback implements IResponse {
	private final BaiduSdk sdk;
	private final PluginResultHandler handler;

	PayCallback(BaiduSdk sdk, PluginResultHandler handler) {
		this.sdk = sdk;
		this.handler = handler;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		if (handler == null) {
			return;
		}
		PluginResult.Status status;
		if (resultCode == ResultCode.SUCCESS) {
			status = PluginResult.Status.OK;
		} else if (resultCode == ResultCode.CANCEL) {
			status = PluginResult.Status.CANCEL;
		} else {
			status = PluginResult.Status.ERROR;
		}
		handler.onHandlePluginResult(new PluginResult(status, resultDesc));
	}
}
