package com.talvetro.plugin.dlog;

import android.content.Context;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;
import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's "dlog" plug-in: hands the SDK's tracking calls (start, player register, login and
 * logout, custom events, pre-built records) on to the v2 analytics, CalbeDexV2API. Until
 * initDlogSdk has run every event is dropped. CustomEvent and MutableFlow are also called
 * statically by name.
 */
public class DlogPlugin extends Plugin {

    private static final String TAG = "DlogPlugin";

    private static boolean isInit = false;

    @Override
    protected void onInitialize(Context context) {
    }

    public void initDlogSdk(Context context, String gameId, String appKey, String channelId, String udid,
            String sdkVersion) {
        CalbeDexV2API.initApi(context, gameId, appKey, channelId, udid, sdkVersion);
        isInit = true;
    }

    public void PlayerRegister(String userId, String openId, String gameId) {
        if (isInit) {
            CalbeDexV2API.PlayerRegister(player(userId, openId, gameId));
        }
    }

    public void PlayerLogin(String userId, String openId, String gameId) {
        if (isInit) {
            CalbeDexV2API.PlayerLogin(player(userId, openId, gameId));
        }
    }

    public void PlayerLogout(String userId, String openId, String gameId) {
        if (isInit) {
            CalbeDexV2API.PlayerLogout(player(userId, openId, gameId));
        }
    }

    public static void CustomEvent(String eventId, String eventParam, String eventParamValue) {
        LogUtil.d(TAG, "CustomEvent " + eventId + " isInit: " + isInit);
        if (isInit) {
            CustomEventVo event = new CustomEventVo();
            event.setEventId(eventId);
            event.setEventParam(eventParam);
            event.setEventParamValue(eventParamValue);
            event.setExtStr1(eventParamValue);
            CalbeDexV2API.CustomEventFlow(event);
        }
    }

    /** Sends a record that is already assembled: the map's values, in order, make its line. */
    public static void MutableFlow(Map<String, String> records) {
        if (isInit) {
            CalbeDexV2API.MutableFlow(new LinkedHashMap<String, Object>(records));
        }
    }

    public void onResume(Context context) {
        CalbeDexV2API.onResume(context);
    }

    public void onPause(Context context) {
        CalbeDexV2API.onPause(context);
    }

    /** The SDK is released: the report service stops; what it has not sent stays stored. */
    public void onExit() {
        if (isInit) {
            ODRAPI.stopDataReportService();
        }
    }

    private static RequestVo player(String userId, String openId, String gameId) {
        RequestVo vo = new RequestVo();
        vo.setvUsersid(userId);
        vo.setvOpenid(openId);
        vo.setvGameId(gameId);
        return vo;
    }
}
