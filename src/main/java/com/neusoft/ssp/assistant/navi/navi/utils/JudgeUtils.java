package com.neusoft.ssp.assistant.navi.navi.utils;

import java.util.regex.Pattern;

/**
 * 投保表单校验: 身份证号、手机号、车牌号、车架号(VIN)
 */
public class JudgeUtils {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    /** 18 位身份证: 格式、出生日期与校验位 */
    public static boolean is18ByteIdCardComplex(String idCard) {
        if (idCard == null || !Pattern.matches("\\d{17}[0-9Xx]", idCard)) {
            return false;
        }
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK.charAt(sum % 11);
    }

    /** 11 位手机号, 1 开头 */
    public static boolean checkCellphone(String phone) {
        return phone != null && Pattern.matches("1[3-9]\\d{9}", phone);
    }

    /** 车牌号: 省份简称 + 字母 + 5 位(新能源 6 位)字母数字 */
    public static boolean isCar(String carNo) {
        return carNo != null && Pattern.matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}", carNo);
    }

    /** 车架号(VIN): 17 位, 不含 I、O、Q */
    public static boolean isCarjao(String vin) {
        return vin != null && Pattern.matches("[A-HJ-NPR-Z0-9]{17}", vin.toUpperCase());
    }
}
