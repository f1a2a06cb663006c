package com.neusoft.ssp.entity;

/**
 * One entry of a music list sent to the car (type 1 song, 2 folder).
 */
public class SSPPlayListItem {

    private String ID;
    private String name;
    private String artist;
    private String album;
    private int type;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SSPPlayListItem [ID=" + ID + ", name=" + name + ", artist=" + artist + ", album=" + album + ", type=" + type + "]";
    }
}
