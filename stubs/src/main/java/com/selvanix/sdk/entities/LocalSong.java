package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): a song file on the phone. */
public class LocalSong extends BaseSong {
}
