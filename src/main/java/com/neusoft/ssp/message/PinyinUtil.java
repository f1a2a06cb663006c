/*
 * Converts Chinese text to pinyin with pinyin4j. trans2Char gives one character's first toneless
 * reading, trans2QuanPin and trans2HeadChar walk a string character by character, and trans2Full
 * joins their outputs. A shared instance comes from getInstance.
 */
package com.neusoft.ssp.message;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    private HanyuPinyinOutputFormat format = null;
    private String[] pinyin;

    private static PinyinUtil pinyinUtil;

    public PinyinUtil() {
        format = new HanyuPinyinOutputFormat();
        // Toneless output, so a character gives "zhong" instead of "zhong1".
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyin = null;
    }

    public static PinyinUtil getInstance(){
        if (pinyinUtil ==null){
            pinyinUtil = new PinyinUtil();
        }

        return pinyinUtil;
    }
    /**
     * 单个汉字转化汉语拼音
     */
    public String trans2Char(char word) {
        try {
            // The result is kept in the pinyin field. For a character with several readings only
            // the first is returned, and a non-Chinese character gives null.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(word,format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin == null ? null : pinyin[0];
    }

    /**
     * 词组转化为全拼加拼音首字母
     */
    public String trans2Full(String words) {
        // For "中文" the full pinyin is "zhong中wen文" and the initials are "zw", so the result is
        // "zhong中wen文zw".
        StringBuffer buffer = new StringBuffer(trans2QuanPin(words));
        return buffer.append(trans2HeadChar(words)).toString();
    }

    /**
     * 词组转化为每个字的全拼+原字
     */
    public String trans2QuanPin(String words) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < words.length(); i++) {
            String charPinyin = trans2Char(words.charAt(i));
            if (charPinyin==null){//非汉字
                buffer.append(UnicodeGBK2Alpha.getSimpleCharsOfStringByTrim(words.charAt(i)+""));
            }else {
                buffer.append(charPinyin + (words.charAt(i)));
            }

        }
        return buffer.toString();
    }

    /**
     * 词组转化拼音获得拼音首字母
     */
    public String trans2HeadChar(String words) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < words.length(); i++) {
            // Uses the library's default format, not the toneless field, which does not matter
            // since only the first letter is taken.
            String pinyin[] = PinyinHelper.toHanyuPinyinStringArray(words.charAt(i));
            if (pinyin == null){
                buffer.append(words.charAt(i));
            }else {
                buffer.append(pinyin[0].charAt(0));
            }
        }
        return buffer.toString();
    }
}
