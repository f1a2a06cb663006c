/*
 * One category entry read by Gson: an int categoryId, a categoryName, and a sectionId kept as a
 * string. As a BaseBean it also has errorno and errormsg fields, which are set only if the entry
 * carries those keys.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class AllcategoriesData  extends BaseBean{
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("sectionId")
    public String sectionId;

    @Override
    public String toString() {
        return "AllcategoriesData{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", sectionId='" + sectionId + '\'' +
                '}';
    }
}
