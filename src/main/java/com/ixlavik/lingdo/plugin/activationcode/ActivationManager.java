/*
 * A plugin that decides whether the current player may continue. When the cached "isActivation"
 * parameter is "true", it checks a local record of activated player ids. If the id is not found,
 * it asks the server, and opens ActivationDialog when the server status is not 1. Results reach
 * the caller's handler as an OK or ERROR PluginResult. On activation, the player id is saved
 * locally, a login is recorded through the plugin named "dlog" and a tracking session starts.
 * Player, open and game ids are read from IdsLingdoCache.
 */
package com.ixlavik.lingdo.plugin.activationcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.ProguardMethod;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationManager extends Plugin implements ProguardMethod {
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_GAME_ID = "game_id";
    public String tag = this.getClass().getSimpleName();
    public String[] strPrefs = null;

    /**
     * Nothing is prepared at start; all work begins in showActivationView.
     */
    @Override
    protected void onInitialize(final Context context) {
    }


    private void dlogLogin(String player_id, String open_id, String game_id) {
        // The plugin method is invoked by name with an explicit argument-type array, which must
        // match the target's signature.
        PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogin", new Class[]{String.class, String.class, String.class},
                new Object[]{player_id, open_id, game_id});
    }

    private void dlogLogout(String player_id, String open_id, String game_id) {
        PluginManager.getDefault(null).findPlugin("dlog").invoke("PlayerLogout", new Class[]{String.class, String.class, String.class},
                new Object[]{player_id, open_id, game_id});
    }

    /**
     * Sends a custom event for a player who is shown the activation dialog, passing the player id
     * twice.
     */
    final void dlogReport(String playerId) {
        Log.e(tag, "Report:" + playerId);

        PluginManager.getDefault(null).findPlugin("dlog").invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                new Object[]{"activation_report", playerId, playerId});

    }

    /**
     * Holds the last tracked account, so a change of player can be logged out before the new
     * player is logged in.
     */
    private Map<String, Object> dlogAcountInfos = new HashMap<String, Object>();

    final void dlogTrack(final String playerId, final String openId, final String gameId) {
        Log.e(tag, "dlogTrack:" + playerId);
        String local_player_id = (String) dlogAcountInfos.get(KEY_PLAYER_ID);
        // A logout is sent only when a different, non-empty player was tracked before; tracking
        // the same id again only re-sends the login.
        if (!TextUtils.isEmpty(local_player_id) && (!local_player_id.equals(playerId))) {
            dlogLogout(local_player_id, (String) dlogAcountInfos.get(KEY_OPEN_ID), (String) dlogAcountInfos.get(KEY_GAME_ID));
        }
        dlogAcountInfos.clear();
        dlogAcountInfos.put(KEY_PLAYER_ID, playerId);
        dlogAcountInfos.put(KEY_OPEN_ID, openId);
        dlogAcountInfos.put(KEY_GAME_ID, gameId);
        // The game id is also written to BasicConfig, after the old value is removed.
        BasicConfig.remove("sdk_manager_talvetro_joint_game_id");
        BasicConfig.putString("sdk_manager_talvetro_joint_game_id", gameId);
        dlogLogin(playerId, openId, gameId);

    }

    /**
     * Works asynchronously: the method always returns false, and the real result reaches the
     * handler from the request callback.
     */
    public boolean getIsActivation(final Context context, final PluginResultHandler handler) {
        String path;
        if (IdsLingdoConfig.CURRENT_MODE == 0) {
            path = ServerAddress.url("/sdk/activation/check");
        } else {
            path = "http://test-api.example:81/activation/check";
        }
        Map<String, String> params = new HashMap<String, String>();
        RequestExecutor.makeRequestInBackground("GET", path, null,
                257, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        LogUtil.d(tag, "获取是否已激活" + object.toString());
                        // Only status 1 counts as activated, and any other parsed value opens the
                        // dialog; when the JSON cannot be parsed, the handler is not called.
                        int status = -2;
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            status = Integer.valueOf(jsonObject.getJSONObject("result").getString("status"));
                            Log.d(tag, "status:" + status);
                            if (status == 1) {
                                // Saving the player id lets showActivationView skip this server
                                // check for the same player next time.
                                putSharePrefsValue(context);
                                //数据打点
                                dlogTrack((String) IdsLingdoCache.get().get("userid"), (String) IdsLingdoCache.get().get("open_id"), (String) IdsLingdoCache.get().get("Gameid"));
                                try {
                                    // Exceptions from the session-start call are swallowed so they
                                    // cannot stop the OK result below.
                                    CalbeDexAPI.onSessionStartEvent((String) IdsLingdoCache.get().get("userid"));
                                } catch (Exception e) {
                                }
                                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));

                            } else {
                                dlogReport((String) IdsLingdoCache.get().get("userid"));
                                // The listener settles the final result: cancel or back gives
                                // ERROR, and success gives OK and records the player as activated.
                                new ActivationDialog(context).showActivationDialog(context, new ActivationListener() {
                                    @Override
                                    public void onActivationFail(String info) {
                                        Log.d(tag, info);
                                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                    }

                                    @Override
                                    public void onActivationSucceed(String info) {
                                        Log.d(tag, info);
                                        // In this branch the handler is told first and the id is
                                        // saved and tracked afterwards, the reverse of the order
                                        // in the status 1 branch.
                                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                                        putSharePrefsValue(context);
                                        //数据打点
                                        dlogTrack((String) IdsLingdoCache.get().get("userid"), (String) IdsLingdoCache.get().get("open_id"), (String) IdsLingdoCache.get().get("Gameid"));
                                        try {
                                            CalbeDexAPI.onSessionStartEvent((String) IdsLingdoCache.get().get("userid"));
                                        } catch (Exception e) {
                                        }
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ServerError serverError) {
                        // A network failure is only logged, and the handler gets no result on this
                        // path.
                        Log.d(tag, "onFail:" + serverError.toString());

                    }
                });
        return false;
    }

    /**
     * Adds the current user id to the "playerId" string set; putValues skips ids that are already
     * stored.
     */
    final void putSharePrefsValue(Context context) {
        SharedPrefsUtil spu = SharedPrefsUtil.getInstance(context);
        spu.putValues(context, "playerId", (String) IdsLingdoCache.get().get("userid"));
    }


    public void showActivationView(Context context, PluginResultHandler handler) {
        Log.d(tag, "init");
        // The flag is read as a string and compared with "true"; any other value returns ERROR at
        // once, with no request.
        String isActivation = (String) IdsLingdoCache.get().getParamsValue("isActivation");
        Log.d(tag, "isActivation:" + isActivation);
        if (isActivation.equals("true")) {
            //已经存到本地，不必再存
            if (SharedPrefsUtil.getInstance(context).isContainValue("playerId", (String) IdsLingdoCache.get().get("userid"))) {
                //数据打点
                dlogTrack((String) IdsLingdoCache.get().get("userid"), (String) IdsLingdoCache.get().get("open_id"), (String) IdsLingdoCache.get().get("Gameid"));
                try {
                    CalbeDexAPI.onSessionStartEvent((String) IdsLingdoCache.get().get("userid"));
                } catch (Exception e) {
                }
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            } else {
                getIsActivation(context, handler);
            }

        } else {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }


}
