/*
 * Lists the player operations the controller uses: play control, play modes, seeking, the timer,
 * finding songs by id or file name, and loading and storing the MusicInfo, which the controller
 * reads on a pool thread. Results come back through the PlayCallback set with setPlayCallback.
 */
package com.neusoft.ssp.assistant.music.sdk;

import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

public interface MusicModel {

    boolean start();

    boolean pause();

    void setPlayMode(MusicModelImpl.PlayMode mode);

    AudioItem playPre();

    AudioItem playNext();

    void playAudioItem(AudioItem audioItem);

    long getCurrentPosition();

    AudioItem getAudioItem(String id);

    // 根据文件名称获取AudioItem
    AudioItem getAudioItemByListenFile(String waveFileName);

    AudioItem getAudioItem();

    void release();

    void init();

    void seekTo(int progress, int max);

    void playStop();

    int getPlayMode();

    void setPlayCallback(PlayCallback playCallback);

    void runTimer();

    void cancelTimer();

    MusicInfo getMusicInfo();

    void setMusicInfo(MusicInfo musicInfo);

}
