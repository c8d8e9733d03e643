package com.ixlavik.lingdo.lib.internal;

/**
 * Marker: the public methods of an implementing class are called by name (reflection), so their
 * names must be kept.
 */
public interface ProguardMethod {
}
