package com.ixlavik.lingdo.lib.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error of a server call: the server's code and text ({"err_code":..,"err_detail":".."}), an
 * HTTP status, or one of ResponseWrapper's shared network errors.
 */
public class ServerError extends ProguardObject {
    public int err_code;
    public String err_detail;

    public int getErrorCode() {
        return err_code;
    }

    public String getDescription() {
        return err_detail;
    }

    /** {"err_code":..,"err_detail":".."} */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("err_code", err_code);
            json.put("err_detail", err_detail);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return "ServerError(" + err_code + "): " + err_detail;
    }
}
