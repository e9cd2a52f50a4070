/*
 * Shared reporting helpers: each method builds one PluginResult and passes it straight to the
 * handler, so a null handler throws NullPointerException. Only the two login helpers carry a
 * message, the account map.
 */
package com.s1.lib.util;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * The reports a channel plugin and its callbacks send to the game's handler.
 */
public class BasePlugin {

	public void initLedouSdkError(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
	}

	public void loginLedouSdkSuccess(PluginResultHandler handler, Map<String, String> result) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
	}

	/** As a login, with "switch_account" set so the game can tell the two apart. */
	public void switchLedouSdkSuccess(PluginResultHandler handler, Map<String, String> result) {
		// Writes into the caller's map, so the map must be modifiable; an unmodifiable one makes
		// put throw UnsupportedOperationException.
		result.put("switch_account", "true");
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
	}

	public void payLedouSdkCancel(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
	}

	public void logoutLedouSdk(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void exitLedouSdkNoConfirmDialog(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
	}
}
