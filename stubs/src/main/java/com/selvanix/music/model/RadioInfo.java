package com.selvanix.music.model;

/** Stand-in for the online-music SDK (not served by any registry): one radio of a category. */
public class RadioInfo {

    private long radioId;
    private String name;
    private int type;
    private String imageUrl;

    public long getRadioId() { return radioId; }

    public String getName() { return name; }

    public int getType() { return type; }

    public String getImageUrl() { return imageUrl; }
}
