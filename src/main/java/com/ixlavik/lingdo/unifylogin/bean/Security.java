package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The security part of a login result, kept with the result as the service gives it.
 */
public class Security {
}
