package com.neusoft.ssp.qqmusic.view.moudle;

import java.util.ArrayList;
import java.util.Map;

/**
 * A parsed lyric: its head tags and its lines, in order and by start second.
 */
public class Lyric {

    private String title;
    private String artist;
    private String album;
    private String bySomeBody;
    private ArrayList<LyricLine> lyricList = new ArrayList<LyricLine>();
    private Map<Long, LyricLine> lyricMap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getBySomeBody() {
        return bySomeBody;
    }

    public void setBySomeBody(String bySomeBody) {
        this.bySomeBody = bySomeBody;
    }

    public ArrayList<LyricLine> getLyricList() {
        return lyricList;
    }

    public void setLyricList(ArrayList<LyricLine> lyricList) {
        this.lyricList = lyricList;
    }

    public Map<Long, LyricLine> getLyricMap() {
        return lyricMap;
    }

    public void setLyricMap(Map<Long, LyricLine> lyricMap) {
        this.lyricMap = lyricMap;
    }

    public int getListCount() {
        return lyricList == null ? 0 : lyricList.size();
    }
}
