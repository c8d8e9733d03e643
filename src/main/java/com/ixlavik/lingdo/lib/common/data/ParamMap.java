package com.ixlavik.lingdo.lib.common.data;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Result values handed to a caller; its text form is the JSON object of its entries.
 */
public class ParamMap extends HashMap<String, Object> {

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
