package com.miriren.android;

/**
 * What the game tells the pay framework at initialize: its app id on the pay server, the player
 * (openId), the channel, and the QQ wallet's and WeChat's app ids for their pay plug-ins.
 */
public class DskySettings {

    public final String appId;
    public final String openId;
    public final String channelId;
    public String qqAppId;
    public String wxAppId;

    public DskySettings(String appId, String openId, String channelId) {
        this.appId = appId;
        this.openId = openId;
        this.channelId = channelId;
    }

    public void setQQPayParams(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setWxPayParams(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
