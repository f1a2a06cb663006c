/*
 * Holds one result of reading the local library: the song list, the current song, its index
 * (defaulting to -1) and the play mode.
 */
package com.neusoft.ssp.assistant.music.sdk;

import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.List;

public class MusicInfo {
    public List<AudioItem> audioItems;
    public AudioItem       curAudioItem;
    public int             index = -1;
    public MusicModelImpl.PlayMode playMode;

    @Override
    public String toString() {
        return "MusicInfo [audioItems=" + audioItems + ", curAudioItem=" + curAudioItem + ", index=" + index
                + ", playMode=" + playMode + "]";
    }

}
