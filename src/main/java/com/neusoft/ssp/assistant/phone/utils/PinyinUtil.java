/*
 * Derives a one-character group key from a name and orders SortModel items by that key.
 */
package com.neusoft.ssp.assistant.phone.utils;

import com.neusoft.ssp.assistant.phone.Entity.SortModel;

import java.util.Comparator;

/**
 * SortModel类的拼音比较器
 */
public class PinyinUtil implements Comparator<SortModel> {
    private volatile static PinyinUtil instance;

    public static PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Letters compare alphabetically and "#" sorts after every letter, so B comes before #,
        // and # equals #.
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }

    public String getSortKey(String name) {
        // The name must be non-empty. A Latin first letter is returned in upper case; a character
        // read as zhong1 gives Z; a digit has no reading, so it gets an empty string and "#".
        String sortString = name.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString;
        } else {
            String pinyin = CharacterParserUtil.convertPinyin(sortString);
            if (pinyin.length() > 1) {
                return pinyin.substring(0, 1).toUpperCase();
            } else {
                return "#";
            }
        }
    }
}
