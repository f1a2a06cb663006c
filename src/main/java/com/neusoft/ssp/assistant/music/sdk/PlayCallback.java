package com.neusoft.ssp.assistant.music.sdk;

import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

/**
 * 媒体接口.
 */
public interface PlayCallback {
    // 滚动条变化.
    void onSeekChanged(int adjustProgress, int duration, Object totalTime);

    // 开始播放歌曲.
    void onPlayStart(long musicId);

    // 歌曲暂停播放.
    void onPlayPause(long musicId);

    // 歌曲播放模式改变.
    void onPlayModeChanged(MusicModelImpl.PlayMode playMode);

    // 当前歌曲结束播放.
    void onAudioItemDied(AudioItem audioItem);

    // 播放指定音频.
    void onPlayAudioItem(AudioItem audioItem);
}
