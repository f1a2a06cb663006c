/*
 * Holds the API key and the base and channel-info URLs; the channel-info URL expects the key
 * appended after "key=".
 */
package com.neusoft.ssp.zarkerssp;

public class Constant {
    public static String KEY = "YOUR_API_KEY";
    // 网络地址
	public static final String ZAKER_HTTP_URL = "https://api.newsfeed.example";
    // 地址
    public static final String ZAKER_HTTP_CHANNELINFO = ZAKER_HTTP_URL
            + "/dalsabex/channelinfo?key=";
}
