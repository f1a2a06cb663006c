/*
 * Gson track bean read from short JSON keys ("ar", "al", "dt" and "t") that implements the same
 * CommonImpl contract as Song: string id, name, source and Gson JSON.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tracks implements CommonImpl {
    @SerializedName("name")
    public String name;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("id")
    public long id;
    @SerializedName("t")
    public int t;
    @SerializedName("ar")
    public List<Ar> ar;
    @SerializedName("al")
    public Al al;
    @SerializedName("dt")
    public int dt;
    @SerializedName("source")
    public String source;

    /**
     * A positive id gives its decimal text; otherwise idStr is returned and may be null.
     */
    @Override
    public String getId() {
        if (id >0) {
            return id+"";
        }
        return idStr;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toJson() {
        Gson gson = new Gson();
        //转成json
        String josn = gson.toJson(this);
        return josn;
    }

    /**
     * Unlike Song, there is no album fallback and no "" default, so this can return null.
     */
    @Override
    public String getSource() {
        return source;
    }
}
