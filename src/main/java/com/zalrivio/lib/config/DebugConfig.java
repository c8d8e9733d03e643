package com.zalrivio.lib.config;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

/**
 * Whether the pay framework writes its debug log: as the SDK does.
 */
public final class DebugConfig {

    public static final boolean DEBUG = IdsLingdoConfig.DEBUG_VERSION;

    private DebugConfig() {
    }
}
