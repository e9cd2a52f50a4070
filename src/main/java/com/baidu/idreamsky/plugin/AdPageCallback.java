/*
 * Lets the game resume after the ad page closes: any result code reports OK to the static
 * BaiduSdk.gamePauseHandler, which all BaiduSdk instances share. Nothing is reported while that
 * handler is null.
 */
package com.baidu.idreamsky.plugin;

import com.baidu.gamesdk.IResponse;
import com.s1.lib.plugin.PluginResult;

/**
 * The ad page closed: the game, if it asked through setGamePauseHandler, goes on.
 */
final class AdPageCallback implements IResponse {
	private final BaiduSdk sdk;

	AdPageCallback(BaiduSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc) {
		if (BaiduSdk.gamePauseHandler != null) {
			BaiduSdk.gamePauseHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
		}
	}
}
