package com.neusoft.ssp.assistant.util;

/**
 * The one setting for every fixed host or IP address the code names: the system property
 * "qdrive.host", when set, replaces them all (the start command and the tests set it to 127.0.0.1,
 * where the stand-ins listen); unset, each keeps the value the code gives.
 */
public class HostSetting {

  public static String host(String given) {
    return System.getProperty("qdrive.host", given);
  }

  /** The url with its host replaced by the setting, scheme, port and path kept. */
  public static String url(String given) {
    String host = System.getProperty("qdrive.host");
    if (host == null || given == null) {
      return given;
    }
    return given.replaceFirst("^([a-zA-Z]+://)[^/:?#]+", "$1" + host);
  }
}
