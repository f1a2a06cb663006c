/*
 * Defines a single callback with no arguments, which MusicLocalView extends.
 */
package com.neusoft.ssp.assistant.imusic.model;

public interface OnDarkSong {

    void onDarkSong();
}
