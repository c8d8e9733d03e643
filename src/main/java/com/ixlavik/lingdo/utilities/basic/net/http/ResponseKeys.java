package com.ixlavik.lingdo.utilities.basic.net.http;

/**
 * Shared constants for reading responses: JSON key names for code, description and data, and
 * status codes. The success code is 0, the network error code is -200, and the parse error code is
 * -10000. The parse error code is also the value HttpManager.execute reports on failure.
 */
public final class ResponseKeys {
    /**
     * 代码
     */
    public static final String CODE_KEY = "code";

    /**
     * 描述
     */
    public static final String DESC_KEY = "desc";

    /**
     * 数据
     */
    public static final String DATA_KEY = "data";


    /**
     * 请求成功状态码
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 请求失败状态码
     */
    public static final int NETWORK_ERROR_CODE = -200;

    /**
     * 服务器返回数据解析错误状态码
     */
    public static final int PARSE_ERROR_CODE = -10000;

    /**
     * 服务器返回数据错误提示
     */
    public static final String ERROR_MESSAGE = "服务器返回数据解析错误";

}
