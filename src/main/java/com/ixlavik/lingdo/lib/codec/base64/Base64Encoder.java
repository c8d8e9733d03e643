package com.ixlavik.lingdo.lib.codec.base64;

import android.util.Base64;

/**
 * Base64 (RFC 2045 alphabet, no line breaks) for signatures and encoded config data.
 */
public class Base64Encoder {

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
