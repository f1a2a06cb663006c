package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): the charts. */
public enum RankType {
    music_all, music_oumei, music_ri, music_han, music_huayu, newmusic_all, newmusic_oumei, newmusic_ri,
    newmusic_han, newmusic_huayu, hito, jingge, uk, billboard, oricon, mnet, music_original, music_demo
}
