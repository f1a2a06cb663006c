package com.neusoft.ssp.assistant.imusic.model;

/**
 * Switches playback to the given song; the item type is left open.
 */
public interface MainMusic {

    /**
     * 播放切换歌曲.
     *
     * @param item 要切换的歌曲
     */
    void switchSong(Object item);
}
