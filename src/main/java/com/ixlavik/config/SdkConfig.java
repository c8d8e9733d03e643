/*
 * Holds fixed build settings: build type, version name and code, an enabled flag, an empty string
 * and a login package name.
 */
package com.ixlavik.config;

/**
 * Build configuration constants.
 */
public final class SdkConfig {

    public static final String buildType = "debug";
    public static final String versionName = "1.2.30";

    public static final int versionCode = 1;

    /**
     * Because this is a method call rather than a literal, it is not a constant expression, so
     * other classes read its value at run time.
     */
    public static final boolean enabled =
            Boolean.parseBoolean("true");

    public static final String emptyValue = "";

    public static final String loginPackage = "com.ixlavik.unifylogin";
}
