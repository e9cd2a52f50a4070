/*
 * Reports ERROR with no message to the handler it was built with, whatever code arrives;
 * BaiduSdkTest expects this to reach only the latest login's handler.
 */
package com.baidu.idreamsky.plugin;

import com.baidu.gamesdk.IResponse;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The session expired: the login's handler gets ERROR, so the game logs in again.
 */
final class SessionInvalidCallback implements IResponse {
	private final BaiduSdk sdk;
	private final PluginResultHandler handler;

	SessionInvalidCallback(BaiduSdk sdk, PluginResultHandler handler) {
		this.sdk = sdk;
		this.handler = handler;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
	}
}
