/*
 * Holds one generic item parsed by Gson: an id, a link and image, a type, text fields, a
 * timestamp, a source and a nested artist. Unlike most beans here it keeps the id as a String and
 * has no getId helper, so callers read id or idStr directly.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Data {
    //{
    // 	"id": "24994017131",
    // 	"name": "智能王子",
    // 	"url": "",
    // 	"picUrl": "",
    // 	"size": 0,
    // 	"code": 0,
    // 	"timestamp": "1512458574",
    // 	"user_id": "",
    // 	"type": "songs",
    // 	"content": "",
    // 	"source": "netease",
    // 	"artist": {
    // 		"id": "0",
    // 		"name": "我"
    // 	},
    // 	"word": "王子掉到了哪里？",
    // 	"description": "与哆啦A梦一块拯救王子！"
    // }
    @SerializedName("id")
    public String id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("url")
    public String url;
    @SerializedName("picUrl")
    public String picUrl;
    /**
     * A missing size key leaves 0.
     */
    @SerializedName("size")
    public int size;
    @SerializedName("code")
    public int code;
    @SerializedName("type")
    public String type;
    @SerializedName("word")
    public String word;
    /**
     * Kept as text, so a timestamp sent as a number or a quoted string such as "1512458574"
     * arrives as a String.
     */
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("content")
    public String content;
    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;
    @SerializedName("name")
    public String name;
    /**
     * Nested artist; a missing key leaves it null, so check it before reading its fields.
     */
    @SerializedName("artist")
    public Artist artist;

    @Override
    public String toString() {
        // Prints every field, nesting the artist's own toString.
        return "Data{" +
                "id='" + id + '\'' +
                ", idStr='" + idStr + '\'' +
                ", url='" + url + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", size=" + size +
                ", code=" + code +
                ", type='" + type + '\'' +
                ", word='" + word + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", source='" + source + '\'' +
                ", name='" + name + '\'' +
                ", artist=" + artist +
                '}';
    }
}
