/*
 * Holds two compile-time string constants that other classes read as application configuration.
 */
package com.calnedor.mc_golf.activities.shareutils;

public class Conf {

	/**
	 * 授权索引
	 */
	public static final String WEIXINAPPID = "YOUR_WEIXIN_APP_ID";
	public static final String BAIDUAPIKEY = "YOUR_BAIDU_API_KEY";

}
