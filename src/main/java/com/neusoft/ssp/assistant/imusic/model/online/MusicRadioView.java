/*
 * Declares what a radio list screen must do beyond OnDarkSong: replace its song list and highlight
 * one song.
 */
package com.neusoft.ssp.assistant.imusic.model.online;

import com.neusoft.ssp.assistant.imusic.model.OnDarkSong;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public interface MusicRadioView extends OnDarkSong{
    /**
     * 更新列表
     * @param list
     */
    void updateList(List<OnlineSong> list);

    /**
     * 亮文字
     * @param songWrapper
     */
    void lightSong(SongWrapper songWrapper);

}
