/*
 * Decodes with Android's Base64 DEFAULT flag and reads the bytes as UTF-8; malformed input makes
 * Base64.decode throw IllegalArgumentException.
 */
package com.talvetro.baselibrary.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 text to plain text (UTF-8). */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
