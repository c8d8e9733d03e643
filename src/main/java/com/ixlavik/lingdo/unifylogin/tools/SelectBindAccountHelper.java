/*
 * Builds a two-entry choice list from a server JSON reply and the current session's player, and
 * shows it in a SelectDialog. The first entry carries pid, phone and last login time from the
 * reply's result object. The second carries the player id and login time from LoginSession. When
 * result is missing or the JSON does not parse, the loading dialog is closed and nothing is shown.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.dialog.SelectDialog;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBindAccountHelper {

    private static String tag = "SelectBindAccountHelper";

    /**
     * 选服||绑定
     */
    public static void showSelectDialog(Activity mActivity, int result, final String phone, String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject returns null when result is absent or not an object.
            JSONObject mresult = jsonObject.optJSONObject("result");
            if (mresult == null){
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }

            String pid = mresult.optString("pid");
            // optString gives "" for a missing key, so absent fields appear as empty strings in
            // the dialog data.
            String last_login_time = mresult.optString("last_login_time");

            // Requires LoginSession to hold a login result with a player; only JSONException is
            // caught in this method.
            String pid2 = LoginSession.getInstance().getLoginResult().player.player_id;
            String last_login_time2 = LoginSession.getInstance().getLoginResult().player.login_time;

            Map<String,String> hashMap = new HashMap<>();
            hashMap.put("pid", pid);
            hashMap.put("phone", phone);
            hashMap.put("lastLoginTime",last_login_time);
            Map<String,String> hashMap2 = new HashMap<>();
            hashMap2.put("pid", pid2);
            hashMap2.put("lastLoginTime",last_login_time2);

            // The reply's account comes first and the session's player second; only the first
            // entry has a phone key.
            ArrayList<Object> list = new ArrayList<>();
            list.add(hashMap);
            list.add(hashMap2);

            SelectDialog selectDialog = new SelectDialog(mActivity, phone,list, new InternalUnifyLoginListener() {
            });
            selectDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
            LoadingDialogUtil.getInstance().closeLoadingBar();
        }


    }
}
