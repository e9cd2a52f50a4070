/*
 * Single-method callback through which every plugin path in this code reports.
 */
package com.s1.lib.plugin;

/**
 * Handed in by the game; receives each plugin's results.
 */
public interface PluginResultHandler {
	void onHandlePluginResult(PluginResult result);
}
