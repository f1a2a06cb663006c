package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): an album of the catalogue. */
public class OnlineAlbum {

    private long albumId;
    private String albumName;
    private String artistName;
    private long publishTime;
    private String imageUrl;

    public long getAlbumId() { return albumId; }

    public String getAlbumName() { return albumName; }

    public String getArtistName() { return artistName; }

    public long getPublishTime() { return publishTime; }

    public String getImageUrl() { return imageUrl; }
}
