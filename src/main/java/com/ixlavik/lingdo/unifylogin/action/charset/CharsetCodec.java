package com.ixlavik.lingdo.unifylogin.action.charset;

import java.io.UnsupportedEncodingException;

/**
 * Class for common {@link String}-byte conversions.
 * 
 */
public class CharsetCodec {
    /**
     * Retrieve the ISO-8859-1 (Latin) representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toIsoBytes(String s) {
        // Every char up to U+00FF maps to exactly one byte in this charset.
        return toBytes(s, "ISO-8859-1");
    }
    /**
     * Retrieve the US-ASCII representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toAsciiBytes(String s) {
        // Only chars up to U+007F have a byte of their own in this charset.
        return toBytes(s, "US-ASCII");
    }
    /**
     * Retrieve the UTF-16 representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toUtf16Bytes(String s) {
        // Java's "UTF-16" encoder writes a big-endian byte order mark first, so "A" gives FE FF 00
        // 41 (4 bytes). Use the BE or LE variant to get no mark.
        return toBytes(s, "UTF-16");

    }
    /**
     * Retrieve the UTF-16BE (big-endian) representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toUtf16BeBytes(String s) {
        return toBytes(s, "UTF-16BE");

    }
    /**
     * Retrieve the UTF-16LE (little-endian) representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toUtf16LeBytes(String s) {
        return toBytes(s, "UTF-16LE");

    }
    /**
     * Retrieve the UTF-8 representation for the string.
     * 
     * @param s
     *            string to be converted
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toUtf8Bytes(String s) {
        return toBytes(s, "UTF-8");
    }
    /**
     * Retrieve the bytes for <code>s</code> in the requested <code>charsetName</code>.
     * 
     * @param s
     *            string to be converted
     * @param charsetName
     *            name of the charset to use
     * @return <code>NULL</code> if <code>s == null</code>
     */
    public static byte[] toBytes(String s, String charsetName) {
        // A null string gives null and an empty string gives an empty array. An unknown charset
        // name is rethrown unchecked, so callers need no try block.
        try {
            return s == null ? null : s.getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
            throw encodingError(charsetName, ex);
        }
    }
    /**
     * Returned rather than thrown so callers can write "throw encodingError(...)", and the
     * compiler sees that the branch ends. The original exception is kept only as text in the
     * message, not as the cause.
     */
    private static IllegalStateException encodingError(String charsetName, UnsupportedEncodingException ex) {
        return new IllegalStateException(charsetName + ": " + ex);
    }
    /**
     * Retrieve the String representation for a byte array in the specified encoding.
     * 
     * @param bytes
     *            to be converted
     * @param charsetName
     *            name of the charset to use
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String toText(byte[] bytes, String charsetName) {
        try {
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (UnsupportedEncodingException ex) {
            throw encodingError(charsetName, ex);
        }
    }
    /**
     * Retrieve the ISO-8859-1 (Latin) representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String isoToText(byte[] bytes) {
        // Every byte value decodes to one char, so any array decodes and gives the same bytes back
        // through toIsoBytes.
        return toText(bytes, "ISO-8859-1");
    }
    /**
     * Retrieve the US-ASCII representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String asciiToText(byte[] bytes) {
        return toText(bytes, "US-ASCII");

    }
    /**
     * Retrieve the UTF-16 representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String utf16ToText(byte[] bytes) {
        // A leading byte order mark sets the byte order. Without one, big-endian is assumed.
        return toText(bytes, "UTF-16");

    }
    /**
     * Retrieve the UTF-16BE (big-endian) representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String utf16BeToText(byte[] bytes) {
        return toText(bytes, "UTF-16BE");

    }
    /**
     * Retrieve the UTF-16LE (little-endian) representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String utf16LeToText(byte[] bytes) {
        return toText(bytes, "UTF-16LE");

    }
    /**
     * Retrieve the UTF-8 representation for an array of bytes.
     * 
     * @param bytes
     *            to be converted
     * @return <code>NULL</code> if <code>bytes == null</code>
     */
    public static String utf8ToText(byte[] bytes) {

        return toText(bytes, "UTF-8");
    }

}
