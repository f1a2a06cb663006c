/*
 * Extends MainMusic with updates to the song name and a reload of the radio song list.
 */
package com.neusoft.ssp.assistant.imusic.model.online;

import com.neusoft.ssp.assistant.imusic.model.MainMusic;

public interface MainMusicFromRadio extends MainMusic {
    void updateSongName(String action,String playPos);

    void reloadAudioItems();
}
