package com.neusoft.ssp.assistant.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnCodeUtil {

    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
