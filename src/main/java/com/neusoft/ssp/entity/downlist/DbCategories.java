/*
 * Holds one category record: id, name and image strings, integer type and topic fields, two
 * counts, and details of the most recently used sone. Every field is private and is reached only
 * through its getter and setter. There is no validation, and unset fields keep Java's defaults of
 * null or zero.
 */
package com.neusoft.ssp.entity.downlist;

public class DbCategories {

    private String categoryId;
    private String categoryName;
    private String categoryImg;
    /**
     * Stored as plain ints with no range check, so any value, negative included, is accepted.
     */
    private int categoryType;
    private int isTopic;
    /**
     * list_num and downed_num are independent; nothing here keeps downed_num at or below list_num.
     */
    private int list_num;
    private int downed_num;
    /**
     * The four sone fields describe one recent item but are set separately, so callers must update
     * them together to keep them consistent.
     */
    private String soneIdRecently;
    private int soneType;
    private String soneNameRecently;
    private int soneProgressRecently;//进度

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public void setCategoryImg(String categoryImg) {
        this.categoryImg = categoryImg;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getIsTopic() {
        return isTopic;
    }

    public void setIsTopic(int isTopic) {
        this.isTopic = isTopic;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public int getDowned_num() {
        return downed_num;
    }

    public void setDowned_num(int downed_num) {
        this.downed_num = downed_num;
    }

    public String getSoneIdRecently() {
        return soneIdRecently;
    }

    public void setSoneIdRecently(String soneIdRecently) {
        this.soneIdRecently = soneIdRecently;
    }

    public int getSoneType() {
        return soneType;
    }

    public void setSoneType(int soneType) {
        this.soneType = soneType;
    }

    public String getSoneNameRecently() {
        return soneNameRecently;
    }

    public void setSoneNameRecently(String soneNameRecently) {
        this.soneNameRecently = soneNameRecently;
    }

    public int getSoneProgressRecently() {
        return soneProgressRecently;
    }

    public void setSoneProgressRecently(int soneProgressRecently) {
        this.soneProgressRecently = soneProgressRecently;
    }
}
