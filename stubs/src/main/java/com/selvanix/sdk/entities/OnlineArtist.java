package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): an artist of the catalogue. */
public class OnlineArtist {

    private long id;
    private String name;
    private String imageUrl;

    public long getId() { return id; }

    public String getName() { return name; }

    public String getImageUrl() { return imageUrl; }
}
