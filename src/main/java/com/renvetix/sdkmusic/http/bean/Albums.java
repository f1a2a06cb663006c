package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专辑 专辑列表
 * {
 * 'artist': {
 * 'albumSize': 0,
 * 'picId': 0,
 * 'img1v1Id_str': '0',
 * 'alias': [
 * '爱
 * '
 * ],
 * 'picId_str': '0',
 * 'musicSize': 0,
 * 'id': 2116,
 * 'briefDesc': '',
 * 'img1v1Id': 0,
 * 'img1v1Url': '',
 * 'picUrl': '',
 * 'trans': '',
 * 'id_str': '2116',
 * 'name': '陈奕迅',
 * 'alia': [
 * '爱
 * '
 * ]
 * },
 * 'tags': '影视原声 OST',
 * 'picUrl': 'http: // p3.music.126.net / QZZB28CJBdcoXce4P - T4jQ == / 2947006172115940.jpg',
 * 'publishTime': 1519372800107,
 * 'type': 'OST&Musical',
 * 'artists': [
 * {
 * 'albumSize': 243,
 * 'picId': 18451974095570675,
 * 'img1v1Id_str': '109951163553750374',
 * 'alias': [
 * '陈导'
 * ],
 * 'picId_str': '18451974095570675',
 * 'musicSize': 920,
 * 'id': 9084,
 * 'briefDesc': '',
 * 'img1v1Id': 109951163553750380,
 * 'img1v1Url': 'http: // p4.music.126.net / HU7vfuJb - yl2fScxfM5Hzg == / 109951163553750374.jpg',
 * 'picUrl': 'http: // p3.music.126.net / tl74CqW0Ukxteo52gv_XSw == / 18451974095570675.jpg',
 * 'trans': '',
 * 'id_str': '9084',
 * 'name': '陈光荣',
 * 'alia': [
 * '陈导'
 * ]
 * }
 * ],
 */
public class Albums {

    /**
     * artists is the list of credited artists; artist is a single object from a different key, and
     * either may be null.
     */
    @SerializedName("artists")
    public List<Artists> artists;
    @SerializedName("artist")
    public Artist artist;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("name")
    public String name;
    /**
     * A quoted number such as "2116" still parses into this long.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("type")
    public String type;
    /**
     * size is kept as an int; Gson fails the whole parse for a value above 2147483647.
     */
    @SerializedName("size")
    public int size;
    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;

    /**
     * A positive id wins, so id 2116 gives "2116". Zero, which is also the value when the key is
     * absent, or a negative id falls back to idStr, which may be null.
     */
    public String getId() {
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }

    @Override
    public String toString() {
        return "Albums{" +
                "artists=" + artists +
                ", artist=" + artist +
                ", picUrl='" + picUrl + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", idStr='" + idStr + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", description='" + description + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
