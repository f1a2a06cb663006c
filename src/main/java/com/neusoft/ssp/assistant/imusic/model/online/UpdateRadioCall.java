/*
 * Callback through which MusicRadioRequestImpl passes the service's replies on: the song list,
 * play state, play mode, progress and current song.
 */
package com.neusoft.ssp.assistant.imusic.model.online;

import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public interface UpdateRadioCall {
    /**
     * 更新列表
     *
     * @param list
     */
    void updateList(List<OnlineSong> list);

    /**
     * 播放或暂停
     *
     * @param depth
     */
    void updatePlayPause(Integer depth);

    void updatePlayMode(Integer mode);

    void updatePlayProgress(int id, String time);

    void updateSong(SongWrapper songWrapper);
}
