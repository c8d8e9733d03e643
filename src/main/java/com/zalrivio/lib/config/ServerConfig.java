package com.zalrivio.lib.config;

import com.ixlavik.config.ServerAddress;

/**
 * The pay server's base, taken from the one server setting each time the framework is initialized
 * (PaymentPlugin.initialize).
 */
public final class ServerConfig {

    public static String baseUrl = ServerAddress.url("/pay/");

    private ServerConfig() {
    }

    public static void init() {
        baseUrl = ServerAddress.url("/pay/");
        UrlConfig.EWALLET_HOME_URL = baseUrl + "ewallet/home.html";
        UrlConfig.EWALLET_RETURN_URL = baseUrl + "ewallet/return.html";
    }
}
