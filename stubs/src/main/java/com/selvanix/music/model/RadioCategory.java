package com.selvanix.music.model;

import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry): a radio category. */
public class RadioCategory {

    private int typeId;
    private String typeName;
    private List<RadioInfo> radios;

    public int getTypeId() { return typeId; }

    public String getTypeName() { return typeName; }

    public List<RadioInfo> getRadios() { return radios; }
}
