package com.tencent.qplayauto.device;

/** Stand-in for Tencent's QPlayAuto SDK (not served by any registry): one entry of a list (Type 1 song, 2 folder). */
public class QPlayAutoSongListItem {
    public String ID = "";
    public String Name = "";
    public String Artist = "";
    public String Album = "";
    public int Type;
}
