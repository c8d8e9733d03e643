package com.zalrivio.lib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MD5 (AddressVerifier), serial numbers for order ids and JSON objects as maps.
 */
public class CommonUtil extends AddressVerifier {

    private static final AtomicInteger sSerial = new AtomicInteger();

    /** A number unique in this process: the time in milliseconds and a counter. */
    public static String generateSerial() {
        return System.currentTimeMillis() + String.format("%04d", sSerial.incrementAndGet() % 10000);
    }

    /** The members of a JSON object; an empty map for an empty text. */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return map == null ? new HashMap<String, Object>() : map;
    }
}
