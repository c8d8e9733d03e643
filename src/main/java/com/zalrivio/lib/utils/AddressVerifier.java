/*
 * Every overload ends in md5(byte[]). Text is encoded as UTF-8 first, so a string and its UTF-8
 * bytes give the same digest.
 */
package com.zalrivio.lib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 digests in hex: the pay server's signs are MD5(data + appKey), upper-cased by the callers.
 */
public class AddressVerifier {

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff keeps negative bytes from sign-extending: (byte) -1 prints as
                // "ff". Each of the 16 digest bytes gives two lowercase digits, 32 characters in
                // all.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is treated as unreachable
            // and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5OfBytes(byte[] data) {
        return md5(data);
    }

    public static String digest(byte[] data) {
        return md5(data);
    }

    public static String digest(String text) {
        return md5(text);
    }
}
