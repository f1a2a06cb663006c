package com.neusoft.ssp.assistant.util;

public class Constant {
    /** The municipalities, which are their own province; sorted for Arrays.binarySearch. */
    public static final String[] zhixiaCity;

    static {
        zhixiaCity = new String[]{"上海", "北京", "天津", "重庆"};
        java.util.Arrays.sort(zhixiaCity);
    }
}
