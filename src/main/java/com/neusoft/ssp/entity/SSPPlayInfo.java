package com.neusoft.ssp.entity;

/**
 * The song now playing, as sent to the car and the phone.
 */
public class SSPPlayInfo {

    private String songID;
    private String name;
    private String artist;
    private String album;
    private int ret;
    private int playStatus;
    private int playedTime;
    private int totalTime;

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "SSPPlayInfo [songID=" + songID + ", name=" + name + ", artist=" + artist + ", album=" + album
                + ", ret=" + ret + ", playStatus=" + playStatus + ", playedTime=" + playedTime + ", totalTime=" + totalTime + "]";
    }
}
