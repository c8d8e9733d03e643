package com.ixlavik.lingdo.plugin.weixin;

/**
 * Where the share dialog sends the message: WeChat friends or WeChat moments.
 */
public enum Platform {
	WEIXIN, WEIXINCIR
}
