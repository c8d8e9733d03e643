/*
 * Adds nothing to WeixinShareAbstract; it only gives that behavior this package and class name.
 */
package com.talvetro.avg.platform.wxapi;

import com.ixlavik.lingdo.plugin.weixin.WeixinShareAbstract;

public class WXEntryActivity extends WeixinShareAbstract {}
