package com.ixlavik.lingdo.lib.json.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The SDK's JSON mapping of its data classes (Gson): objects to JSON text and back.
 */
public class JsonDeserializer {

    private final Gson mGson = new Gson();

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return mGson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public <T> T deserialize(String json, Type type) {
        return fromJson(json, type);
    }

    public String serialize(Object object) {
        return toJson(object);
    }
}
