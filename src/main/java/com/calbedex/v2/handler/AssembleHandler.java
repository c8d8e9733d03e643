/*
 * Builds each v2 flow's field map from static state that other handlers hold: InitParamHandler's
 * init values, the entity each flow's handler was last given, and the login player and time in
 * PlayerLoginHandler. Every map starts from common(), and player flows add the player through
 * player(). The getters read that state at the moment they are called, so a flow's handler value
 * has to be set before its map is built.
 */
package com.calbedex.v2.handler;

import android.os.Build;

import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Builds the record of each flow: its name, the common fields (time, game, app key, platform,
 * version, channel, device), the player for player flows, then the flow's own fields. The order of
 * the entries is the order of the fields on the wire.
 */
public class AssembleHandler {

    private static final int PLAT_ANDROID = 1;

    /**
     * Each call makes a fresh map stamped with the current time in the device's default time zone,
     * formatted with Locale.US so the digits stay ASCII whatever the device locale. Its fields are
     * null where InitParamHandler.init has not run yet.
     */
    private static LinkedHashMap<String, Object> common(String flowName) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("FlowName", flowName);
        map.put("dtEventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        map.put("vGameId", InitParamHandler.appId);
        map.put("vGameAppkey", InitParamHandler.appKey);
        map.put("PlatID", PLAT_ANDROID);
        map.put("ClientVersion", InitParamHandler.sdkVersion);
        map.put("ChannelID", InitParamHandler.channelId);
        map.put("DeviceId", InitParamHandler.deviceId);
        return map;
    }

    /** The common fields and the flow's player, or the player of the last login when it has none. */
    private static LinkedHashMap<String, Object> player(String flowName, RequestVo player) {
        LinkedHashMap<String, Object> map = common(flowName);
        // Because of this fallback, flows that pass null carry the last login's player, and so do
        // register or logout when no entity was set for them. With no login either, the user and
        // open ids are put as null.
        RequestVo vo = player != null ? player : PlayerLoginHandler.value;
        if (vo != null && vo.vGameId != null) {
            // Replacing an existing key keeps its place in a LinkedHashMap, so the player's game
            // id stays right after dtEventTime.
            map.put("vGameId", vo.vGameId);
        }
        map.put("vUsersid", vo == null ? null : vo.vUsersid);
        map.put("vOpenid", vo == null ? null : vo.vOpenid);
        // vRoleId is null until InitParamHandler.setGameUid is called.
        map.put("vRoleId", InitParamHandler.gameUid);
        return map;
    }

    public static LinkedHashMap<String, Object> getDeviceStartMap() {
        // DeviceStart carries no player fields; it adds the Android release and the device model.
        LinkedHashMap<String, Object> map = common("DeviceStart");
        map.put("SystemSoftware", Build.VERSION.RELEASE);
        map.put("SystemHardware", Build.MODEL);
        return map;
    }

    public static LinkedHashMap<String, Object> getPlayerRegisterMap() {
        return player("PlayerRegister", PlayerRegisterHandler.value);
    }

    public static LinkedHashMap<String, Object> getPlayerLoginMap() {
        return player("PlayerLogin", PlayerLoginHandler.value);
    }

    /** OnlineTime: seconds since the last login. */
    public static LinkedHashMap<String, Object> getPlayerLogoutMap() {
        LinkedHashMap<String, Object> map = player("PlayerLogout", PlayerLogoutHandler.value);
        // A loginTime of 0 means no login has been recorded, which gives 0. Otherwise the value is
        // truncated to whole seconds, e.g. a logout 90,500 ms after login sends 90.
        long since = PlayerLoginHandler.loginTime == 0 ? 0 : System.currentTimeMillis() - PlayerLoginHandler.loginTime;
        map.put("OnlineTime", since / 1000);
        return map;
    }

    public static LinkedHashMap<String, Object> getEnterCompletedFlowMap() {
        return player("EnterCompletedFlow", EnterCompletedFlowHandler.value);
    }

    public static LinkedHashMap<String, Object> getMoneyFlowMap() {
        LinkedHashMap<String, Object> map = player("MoneyFlow", null);
        // The fields come from the entity last passed to MoneyFlowHandler.setValue and are added
        // after the player fields, in this order.
        MoneyVo vo = MoneyFlowHandler.value;
        map.put("Level", vo.Level);
        map.put("AfterMoney", vo.AfterMoney);
        map.put("iMoney", vo.iMoney);
        map.put("Reason", vo.Reason);
        map.put("AddOrReduce", vo.AddOrReduce);
        map.put("iMoneyType", vo.iMoneyType);
        map.put("extStr1", vo.extStr1);
        return map;
    }

    public static LinkedHashMap<String, Object> getCustomEventFlowMap() {
        LinkedHashMap<String, Object> map = player("CustomEventFlow", null);
        CustomEventVo vo = CustomEventFlowHandler.value;
        map.put("EventId", vo.EventId);
        map.put("EventParam", vo.EventParam);
        map.put("EventParamValue", vo.EventParamValue);
        map.put("extStr1", vo.extStr1);
        return map;
    }

    public static LinkedHashMap<String, Object> getLoadingCompletedMap() {
        LinkedHashMap<String, Object> map = common("LoadingCompleted");
        // LoadingTime is 0 when LoadingCompletedHandler.setValue was never called, since that is
        // the int field's default.
        map.put("LoadingTime", LoadingCompletedHandler.value);
        return map;
    }

    public static LinkedHashMap<String, Object> getItemFlowMap() {
        return player("ItemFlow", null);
    }

    public static LinkedHashMap<String, Object> getItemMoneyFlowMap() {
        return player("ItemMoneyFlow", null);
    }

    public static LinkedHashMap<String, Object> getPlayerExpFlowMap() {
        return player("PlayerExpFlow", null);
    }

    public static LinkedHashMap<String, Object> getSnsFlowMap() {
        return player("SnsFlow", null);
    }

    public static LinkedHashMap<String, Object> getRoundFlowMap() {
        return player("RoundFlow", null);
    }

    public static LinkedHashMap<String, Object> getRoleFlowMap() {
        return player("RoleFlow", null);
    }

    public static LinkedHashMap<String, Object> getLevelTaskFlowMap() {
        return player("LevelTaskFlow", null);
    }

    /**
     * Package-private for CrashFlowHandler.doCrash, which sets crashMsg just before it calls this.
     */
    static LinkedHashMap<String, Object> getCrashFlowMap() {
        LinkedHashMap<String, Object> map = player("CrashFlow", null);
        map.put("CrashMsg", CrashFlowHandler.crashMsg);
        return map;
    }
}
