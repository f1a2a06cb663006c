package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): a song of the catalogue. */
public class OnlineSong extends BaseSong {

    private String imageUrl;
    private String logo;

    public String getImageUrl() { return imageUrl; }

    public String getLogo() { return logo; }
}
