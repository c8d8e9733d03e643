package com.ixlavik.lingdo.utilities.basic.config;

/**
 * Name: AppConfig
 * Description: This class is used to store some config info of this app.
 * 应用配置参数
 */
public class AppConfig {

	/**
	 * application status
	 * 应用状态
	 */
	public static boolean enabled = true;

}
