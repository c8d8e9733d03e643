/*
 * Converts between strings and byte arrays under a named charset. Every wrapper goes through
 * encode or decode, so a null input comes back as null and an unsupported charset name surfaces as
 * an unchecked IllegalStateException instead of the checked UnsupportedEncodingException. Only the
 * UTF-8 pair and the two general methods are public; the fixed-charset helpers are private.
 */
package com.telrino.hotfix.codec;

import java.io.UnsupportedEncodingException;

/**
 * 统一字符编码接口
 */
public final class StringCodec {

    /**
     * 字符串编码为byte[]
     */
    private static byte[] encodeIso8859_1(String s) {
        return encode(s, "ISO-8859-1");
    }

    /**
     * 字符串编码为byte[]
     */
    private static byte[] encodeAscii(String s) {
        return encode(s, "US-ASCII");
    }

    /**
     * 字符串编码为byte[]
     */
    private static byte[] encodeUtf16(String s) {
        // Encoding with plain "UTF-16" writes a byte-order mark before the data, unlike the BE and
        // LE variants below.
        return encode(s, "UTF-16");
    }

    /**
     * 字符串编码为byte[]
     */
    private static byte[] encodeUtf16Be(String s) {
        return encode(s, "UTF-16BE");
    }

    /**
     * 字符串编码为byte[]
     */
    private static byte[] encodeUtf16Le(String s) {
        return encode(s, "UTF-16LE");
    }

    /**
     * 字符串编码为byte[]
     */
    public static byte[] encodeUtf8(String s) {
        return encode(s, "UTF-8");
    }

    /**
     * 字符串编码为byte[]
     */
    public static byte[] encode(String s, String encoding) {
        try {
            // A null string yields a null array rather than an exception, so callers must allow
            // for a null result.
            return s == null ? null : s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw encodingError(encoding, e);
        }
    }

    /**
     * 字符编码异常
     */
    private static IllegalStateException encodingError(String encoding, UnsupportedEncodingException e) {
        // The original exception appears only in the message text, as charset name, colon and
        // exception string; it is not passed as the cause.
        return new IllegalStateException(encoding + ": " + e);
    }

    /**
     * byte[]解码成字符串
     */
    public static String decode(byte[] bytes, String encoding) {
        try {
            // A null array decodes to null, which matches encode so a round trip keeps null.
            return bytes == null ? null : new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw encodingError(encoding, e);
        }
    }

    /**
     * byte[]解码成字符串
     */
    private static String decodeIso8859_1(byte[] bytes) {
        return decode(bytes, "ISO-8859-1");
    }

    /**
     * byte[]解码成字符串
     */
    private static String decodeAscii(byte[] bytes) {
        return decode(bytes, "US-ASCII");
    }

    /**
     * byte[]解码成字符串
     */
    private static String decodeUtf16(byte[] bytes) {
        // Decoding plain "UTF-16" reads an optional byte-order mark to choose the byte order and
        // falls back to big-endian without one.
        return decode(bytes, "UTF-16");
    }

    /**
     * byte[]解码成字符串
     */
    private static String decodeUtf16Be(byte[] bytes) {
        return decode(bytes, "UTF-16BE");
    }

    /**
     * byte[]解码成字符串
     */
    private static String decodeUtf16Le(byte[] bytes) {
        return decode(bytes, "UTF-16LE");
    }

    /**
     * byte[]解码成字符串
     */
    public static String decodeUtf8(byte[] bytes) {
        return decode(bytes, "UTF-8");
    }

}
