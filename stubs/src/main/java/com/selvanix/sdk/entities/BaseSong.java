package com.selvanix.sdk.entities;

import java.io.Serializable;

/** Stand-in for the online-music SDK (not served by any registry): what every song holds. */
public class BaseSong implements Serializable {

    private long songId;
    private String songName;
    private String artistName;
    private String singers;
    private String albumName;
    private String listenFile;

    public long getSongId() { return songId; }

    public void setSongId(long songId) { this.songId = songId; }

    public String getSongName() { return songName; }

    public void setSongName(String songName) { this.songName = songName; }

    public String getArtistName() { return artistName; }

    public void setArtistName(String artistName) { this.artistName = artistName; }

    public String getSingers() { return singers != null ? singers : artistName; }

    public String getAlbumName() { return albumName; }

    public void setAlbumName(String albumName) { this.albumName = albumName; }

    public String getListenFile() { return listenFile; }

    public void setListenFile(String listenFile) { this.listenFile = listenFile; }
}
