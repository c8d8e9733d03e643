/*
 * Holds the debug flag that turns on request logging and stack traces.
 */
package com.ixlavik.lingdo.lib.request;

/**
 * 网络请求配置文件
 *
 */
public class RequestConfiguration {
	static boolean DEBUG_VERSION = false;
	
	/**
	 * 初始化请求的相关配置信息
	 */
	public static void initConfiguration(boolean debug){
		DEBUG_VERSION = debug;
	}
}
