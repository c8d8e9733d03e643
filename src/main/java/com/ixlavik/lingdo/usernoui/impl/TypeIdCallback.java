/*
 * Handles a request reply by reading result.type_id from its JSON text into a local string. onFail
 * does nothing, and any parse error, such as a missing "result" object, is printed and leaves
 * typeId as the empty string.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;

import org.json.JSONObject;

class TypeIdCallback
implements RequestCallback {
    final UserLoginPlugin plugin;

    TypeIdCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError serverError) {
    }

    @Override
    public void onSuccess(Object object) {
        String typeId = "";
        try {
            typeId = new JSONObject(String.valueOf(object)).getJSONObject("result").getString("type_id");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        TextUtils.isEmpty(typeId);
    }
}
