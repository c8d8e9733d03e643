/*
 * Wraps one JSON value, either a JSONObject member or a plain value. get on a missing key or on a
 * value that is not an object gives a wrapper of null, so chains like get("a").get("b") never
 * throw. getString gives null for a missing value and for JSON null.
 */
package com.ixlavik.lingdo.lib.json.data;

import org.json.JSONObject;

/**
 * A JSON value of a login result: get(key) gives the member as another JsonObjectData, read with
 * getString() or getInt().
 */
public class JsonObjectData {

    private final Object mValue;

    public JsonObjectData(Object value) {
        mValue = value;
    }

    public boolean has(String key) {
        return mValue instanceof JSONObject && ((JSONObject) mValue).has(key);
    }

    public JsonObjectData get(String key) {
        return new JsonObjectData(mValue instanceof JSONObject ? ((JSONObject) mValue).opt(key) : null);
    }

    public String getString() {
        return mValue == null || mValue == JSONObject.NULL ? null : mValue.toString();
    }

    /**
     * Numbers are truncated with intValue and booleans give 1 or 0. Text is parsed, so "12" gives
     * 12 while "abc", "1.5" and a null value give 0.
     */
    public int getInt() {
        if (mValue instanceof Number) {
            return ((Number) mValue).intValue();
        }
        if (mValue instanceof Boolean) {
            return (Boolean) mValue ? 1 : 0;
        }
        try {
            return Integer.parseInt(getString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
