package com.zalrivio.lib.utils;

import android.util.Base64;

/**
 * The Base64 text the pay server exchanges as a request's or response's "data".
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
