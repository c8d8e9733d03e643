package com.zalrivio.lib.internal;

/**
 * An error of a pay server call ({"err_code":..,"err_detail":".."}, an HTTP status or a network
 * error), as the SDK's requests report it.
 */
public class ServerError extends com.ixlavik.lingdo.lib.internal.ServerError {

    static ServerError of(com.ixlavik.lingdo.lib.internal.ServerError error) {
        ServerError copy = new ServerError();
        copy.err_code = error.err_code;
        copy.err_detail = error.err_detail;
        return copy;
    }
}
