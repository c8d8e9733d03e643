/*
 * Wraps any JSON value for null-tolerant reading. get descends one level into an object and
 * returns a new wrapper, and asString or asInt convert the wrapped leaf. A missing key or a
 * non-object step yields a wrapper of null, so chains never throw on absent members.
 */
package com.ixlavik.lingdo.lib.data.model;

import org.json.JSONObject;

/**
 * A JSON value of a plug-in result: get(key) gives the member as another DataObject, read with
 * asString() or asInt().
 */
public class DataObject {

    private final Object mValue;

    public DataObject(Object value) {
        mValue = value;
    }

    public boolean has(String key) {
        return mValue instanceof JSONObject && ((JSONObject) mValue).has(key);
    }

    public DataObject get(String key) {
        // On a non-object or a missing key this wraps null. For example, get("x").get("y").asInt()
        // on {"a":1} gives 0 rather than an exception.
        return new DataObject(mValue instanceof JSONObject ? ((JSONObject) mValue).opt(key) : null);
    }

    public String asString() {
        // JSONObject.NULL, the JSON null, is mapped to Java null just like an absent value.
        return mValue == null || mValue == JSONObject.NULL ? null : mValue.toString();
    }

    public int asInt() {
        // Numbers are truncated by intValue, so 2.7 gives 2.
        if (mValue instanceof Number) {
            return ((Number) mValue).intValue();
        }
        // true gives 1 and false gives 0.
        if (mValue instanceof Boolean) {
            return (Boolean) mValue ? 1 : 0;
        }
        try {
            // Text such as "42" gives 42, while "abc" or a null value fails parsing and gives 0.
            return Integer.parseInt(asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Prints "null" for an absent value, unlike asString, which returns null.
        return String.valueOf(mValue);
    }
}
