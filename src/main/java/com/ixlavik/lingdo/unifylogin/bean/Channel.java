package com.ixlavik.lingdo.unifylogin.bean;

/**
 * The channel part of a login result, kept with the result as the service gives it.
 */
public class Channel {
}
