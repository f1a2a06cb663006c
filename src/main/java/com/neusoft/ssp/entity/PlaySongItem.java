package com.neusoft.ssp.entity;

import com.neusoft.ssp.entity.recommendlist.livechannel.Streams;
import java.util.List;

/**
 * One played programme or radio as the recent list keeps it.
 */
public class PlaySongItem {

    private String id;
    private String name;
    private String img;
    private String songUrl;
    private String liveSectionName;
    private String modifyTime;
    private List<Streams> streams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getLiveSectionName() {
        return liveSectionName;
    }

    public void setLiveSectionName(String liveSectionName) {
        this.liveSectionName = liveSectionName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<Streams> getStreams() {
        return streams;
    }

    public void setStreams(List<Streams> streams) {
        this.streams = streams;
    }
}
