package com.zalrivio.lib.utils;

/**
 * The pay framework's small settings (last pay method and price, notice flags), kept with the
 * SDK's.
 */
public class BasicConfig extends com.ixlavik.lingdo.lib.utils.BasicConfig {
}
