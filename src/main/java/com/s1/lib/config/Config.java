/*
 * Copies SkynetConfig.DEBUG_VERSION, a constant, so the two switches always agree.
 */
package com.s1.lib.config;

/**
 * Debug switch of the channel plugins' callbacks; it follows the core's switch.
 */
public class Config {
	public static final boolean DEBUG = SkynetConfig.DEBUG_VERSION;
}
