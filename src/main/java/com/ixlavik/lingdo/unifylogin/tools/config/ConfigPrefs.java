package com.ixlavik.lingdo.unifylogin.tools.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The game's settings when it ships the casual config asset ids_config.txt, a JSON object of
 * strings (channel_id, game_type, game_id, weixin_app_id ...).
 */
public class ConfigPrefs {

    private static final String FILE = "ids_config.txt";
    private final JSONObject values;

    public static ConfigPrefs get(Context context) {
        return new ConfigPrefs(context);
    }

    private ConfigPrefs(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open(FILE); Scanner scanner = new Scanner(in, "UTF-8")) {
            json = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
        }
        values = json;
    }

    /** The value, or null when the file has none. */
    public String getString(String key) {
        return values.has(key) ? values.optString(key) : null;
    }
}
