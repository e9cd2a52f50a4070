package com.s1.lib.config;

/**
 * Build switches of the SDK core.
 */
public class SkynetConfig {
	/** Debug logging. Off in a shipped build. */
	public static final boolean DEBUG_VERSION = false;
}
