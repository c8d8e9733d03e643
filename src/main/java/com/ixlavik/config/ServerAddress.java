package com.ixlavik.config;

/**
 * The one setting that says where the servers are. Every server the app, its SDK, the pay framework
 * and analytics talk to is reached under this base, each under its own path prefix. The system
 * property "server.base" sets it; the app ships the loopback address the start command serves on.
 */
public final class ServerAddress {

    public static final String PROPERTY = "server.base";
    public static final String DEFAULT = "http://127.0.0.1:8090";

    private ServerAddress() {
    }

    /** The base without a trailing slash, e.g. "http://127.0.0.1:8090". */
    public static String base() {
        String base = System.getProperty(PROPERTY, DEFAULT);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** The base followed by the given path prefix, e.g. url("/api/") → "http://127.0.0.1:8090/api/". */
    public static String url(String path) {
        return base() + path;
    }
}
