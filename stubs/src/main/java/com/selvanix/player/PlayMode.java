package com.selvanix.player;

/** Stand-in for the online-music SDK (not served by any registry): the player's order. */
public enum PlayMode {
    LOOP_LIST, SHUFFLE, LOOP_SINGLE
}
