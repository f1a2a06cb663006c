/*
 * Response whose data array Gson turns into AllcategoriesData entries; toString shows the list but
 * not the inherited error fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Allcategories extends BaseBean {
    @SerializedName("data")
    public List<AllcategoriesData> data;

    @Override
    public String toString() {
        return "Allcategories{" +
                "data=" + data +
                '}';
    }
}
