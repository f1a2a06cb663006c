/*
 * Holds a fixed channel-list URL as a shared constant.
 */
package fennetix;

public class ZakerContant {

    public static final String HTTP_CHANNELLIST_URL =
            "http://iphone.myzaker.com/zaker/apps_telecom.php?for=neusoft";

}
