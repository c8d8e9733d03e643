package com.ixlavik.lingdo.unifylogin.action;

/**
 * The WeChat and QQ route of the online SDK: its "weixin" and "qq" plug-ins, found through the
 * SDK's PluginManager, as WechatAndQQHelperCasual reaches them.
 */
public class WechatAndQQHelperOnline extends WechatAndQQHelperCasual {
}
