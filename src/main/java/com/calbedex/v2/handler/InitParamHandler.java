package com.calbedex.v2.handler;

import android.content.Context;

/** The game, channel and device every flow carries, as CalbeDexV2API.initApi was given them. */
public class InitParamHandler {

    static String appId;
    static String appKey;
    static String channelId;
    static String deviceId;
    static String sdkVersion;
    static String gameUid;

    public static void init(Context context, String appId, String appKey, String channelId, String deviceId,
            String sdkVersion) {
        InitParamHandler.appId = appId;
        InitParamHandler.appKey = appKey;
        InitParamHandler.channelId = channelId;
        InitParamHandler.deviceId = deviceId;
        InitParamHandler.sdkVersion = sdkVersion;
    }

    /** The game's role uid, sent with every later player flow. */
    public static void setGameUid(String uid) {
        gameUid = uid;
    }
}
