/*
 * fail always throws an IllegalArgumentException built from a String.format template and its
 * arguments, so it never returns normally.
 */
package com.ixlavik.lingdo.utilities.basic.http.dispatch;

public class Preconditions {
    public static void fail(String template, Object... args) {
        throw new IllegalArgumentException(String.format(template, args));
    }
}
