/*
 * Declares view callbacks for local music: the item being played, the song list, the current item
 * and songs that fail to play, plus the inherited onDarkSong.
 */
package com.neusoft.ssp.assistant.imusic.model.local;

import com.neusoft.ssp.assistant.imusic.model.OnDarkSong;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.List;

public interface MusicLocalView extends OnDarkSong {
    void onPlayAudioItem(AudioItem item);

    void getAudioItems(List<AudioItem> audioItems);

    void getAudioItem(Object obj);

     void getDiedAudioItem(AudioItem audioItem);
}
