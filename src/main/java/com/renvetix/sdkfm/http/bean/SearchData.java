/*
 * One search hit: id, category id and name, title, description, source, score, cover and type, all
 * read by Gson as strings. category_id and category_name map to camelCase fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class SearchData {
    @SerializedName("id")
    public String id;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;
    @SerializedName("score")
    public String score;
    @SerializedName("cover")
    public String cover;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("type")
    public String type;

}
