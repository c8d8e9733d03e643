package com.zalrivio.lib.config;

/**
 * The e-wallet's pages on the pay server, set with its base (ServerConfig.init).
 */
public final class UrlConfig {

    public static String EWALLET_HOME_URL;
    public static String EWALLET_RETURN_URL;

    private UrlConfig() {
    }
}
