package com.ixlavik.lingdo.lib.internal;

/**
 * Marker base of data classes that are filled from JSON by field name, so their fields must keep
 * their names.
 */
public class ProguardObject {
}
