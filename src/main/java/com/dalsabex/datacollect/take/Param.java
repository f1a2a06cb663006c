package com.dalsabex.datacollect.take;

/** The head unit and app the collected data belongs to, and the session the server gave. */
public class Param {
    public static String HUID = "";
    public static String APPID = "";
    public static String MODELS = "";
    public static String FACTORY = "";
    public static String sessionId = "";
}
