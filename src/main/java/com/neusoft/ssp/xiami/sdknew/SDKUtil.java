/*
 * Holds the application key and secret as public string constants.
 */
package com.neusoft.ssp.xiami.sdknew;

public class SDKUtil {
    public static final String KEY = "YOUR_XIAMI_APP_KEY";
    public static final String SECRET = "YOUR_XIAMI_APP_SECRET";

}
