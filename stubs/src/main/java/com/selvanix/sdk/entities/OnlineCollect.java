package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): a user's song collection. */
public class OnlineCollect {

    private long listId;
    private String collectName;
    private String userName;
    private String description;
    private String imageUrl;

    public long getListId() { return listId; }

    public String getCollectName() { return collectName; }

    public String getUserName() { return userName; }

    public String getDescription() { return description; }

    public String getImageUrl() { return imageUrl; }
}
