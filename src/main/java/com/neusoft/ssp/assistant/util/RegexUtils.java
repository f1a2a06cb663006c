/*
 * Checks whether a string is made only of ASCII letters and digits.
 */
package com.neusoft.ssp.assistant.util;

/**
 * 正则表达式相关的工具类
 */
public class RegexUtils {

    /**
     * 判断是否为全数字与字母的组合 A-Z || a-z || 0-9
     */
    public static boolean isAllNumberAndLetter(String source) {
        if (StringUtils.isEmpty(source)) {
            return false;
        }

        // The whole string must match, so "ab12" passes and "ab-12" fails.
        return source.matches("^[A-Za-z0-9]+$");
    }

}
