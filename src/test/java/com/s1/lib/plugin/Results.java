/*
 * Collects every PluginResult handed to onHandlePluginResult in arrival order, so a test can read
 * the statuses or one message by index afterward.
 */
package com.s1.lib.plugin;

import java.util.ArrayList;
import java.util.List;

/** Test support: a game's handler that keeps every result. */
public class Results implements PluginResultHandler {
	public final List<PluginResult> list = new ArrayList<PluginResult>();

	@Override
	public void onHandlePluginResult(PluginResult result) {
		list.add(result);
	}

	public List<PluginResult.Status> statuses() {
		List<PluginResult.Status> statuses = new ArrayList<PluginResult.Status>();
		for (PluginResult r : list) {
			statuses.add(r.getStatus());
		}
		return statuses;
	}

	public Object message(int i) {
		// Throws IndexOutOfBoundsException when fewer than i+1 results have arrived.
		return list.get(i).getMessage();
	}
}
