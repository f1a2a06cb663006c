package com.neusoft.ssp.assistant.util;

import com.neusoft.ssp.assistant.MApplication;

/** The state of the network as the chat-server client has seen it. */
public class NetworkUtils {
    public static boolean isOnline;
    public static boolean pingBugly;
    public static boolean link_netty;

    /** Reads the phone's network into isOnline. */
    public static boolean isOnline() {
        isOnline = !NetworkUtil.checkNoNetwork(MApplication.getInstance());
        return isOnline;
    }

    public static boolean isEnable() {
        return !NetworkUtil.checkNoNetwork(MApplication.getInstance());
    }
}
