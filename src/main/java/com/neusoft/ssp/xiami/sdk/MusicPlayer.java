/*
 * Player contract that XiaMiService initialises on bind and releases on destroy.
 */
package com.neusoft.ssp.xiami.sdk;

public interface MusicPlayer {
    void init();
    void playNext();
    void release();
    void abandonAudioFocus();
}
