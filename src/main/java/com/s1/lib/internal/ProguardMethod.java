package com.s1.lib.internal;

/**
 * Marker: the public methods of an implementing class are called by name and must keep them.
 */
public interface ProguardMethod {
}
