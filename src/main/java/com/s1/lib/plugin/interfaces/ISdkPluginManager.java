/*
 * The calls a game makes on a channel plugin: each takes the context, a map of call-specific
 * values such as an order, and the handler that receives the outcome.
 */
package com.s1.lib.plugin.interfaces;

import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * A channel plugin as the game drives it.
 */
public interface ISdkPluginManager {
	int getPaymentMethod();

	void init(Context context, Map<String, Object> cfg, PluginResultHandler handler);

	void showLoginView(Context context, Map<String, Object> cfg, PluginResultHandler handler);

	void pay(Context context, Map<String, Object> cfg, PluginResultHandler handler);
}
