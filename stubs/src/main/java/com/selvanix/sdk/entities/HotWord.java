package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): a search hot word. */
public class HotWord {
}
