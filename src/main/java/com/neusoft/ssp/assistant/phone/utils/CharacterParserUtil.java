/*
 * Turns the first character of a string into its Hanyu Pinyin readings through pinyin4j, and joins
 * them into one string with a line separator after each reading.
 */
package com.neusoft.ssp.assistant.phone.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 转拼音工具类
 */
public class CharacterParserUtil {

    /**
     * 将字符串的第一个字符转换为拼音
     */
    public static String convertPinyin(String ch) {
        // 取第一个字符的拼音
        String pinyinElement = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(ch.charAt(0)));
        return pinyinElement;
    }

    /**
     * 将拼音字符串数组中的元素合并成string，每个元素后接换行符
     */
    private static String concatPinyinStringArray(String[] pinyinArray) {
        StringBuffer pinyinStringBuffer = new StringBuffer();
        // A null array, which pinyin4j returns for characters that have no Chinese reading, gives
        // an empty string.
        if (pinyinArray != null && pinyinArray.length > 0) {
            for (int i = 0; i < pinyinArray.length; i++) {
                pinyinStringBuffer.append(pinyinArray[i]);
                pinyinStringBuffer.append(System.getProperty("line.separator"));
            }
        }
        return pinyinStringBuffer.toString();
    }
}
