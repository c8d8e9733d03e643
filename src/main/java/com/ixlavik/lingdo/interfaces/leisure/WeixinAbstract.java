package com.ixlavik.lingdo.interfaces.leisure;

import com.ixlavik.lingdo.base.plugin.Plugin;

/**
 * Base of the WeChat plug-in.
 */
public abstract class WeixinAbstract extends Plugin implements WeixinInterface {
}
