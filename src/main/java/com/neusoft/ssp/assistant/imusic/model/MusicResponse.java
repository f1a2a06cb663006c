package com.neusoft.ssp.assistant.imusic.model;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.List;

/**
 * 功能描述：音乐的具体操作回调.
 *
 */
public interface MusicResponse {

    /**
     * 获取播放列表.
     *
     * @param audioItems 播放列表
     */
    void getAudioItems(List<AudioItem> audioItems);

    /**
     * 完成播放暂停.
     */
    void onPlayPause();

    /**
     * 完成播放.
     */
    void onPlayStart();

    /**
     * 获取当前播放播放实体类.
     *
     * @param obj 当前播放的实体
     */
    void getAudioItem(Object obj);

    /**
     * 获取播放模式.
     *
     * @param playMode 播放模式
     */
    void getPlayMode(MusicModelImpl.PlayMode playMode);


    /**
     * 播放音乐.
     *
     * @param audioItem 播放实体类
     */
    void onPlayAudioItem(AudioItem audioItem);

    /**
     * 播放进度改变.
     *
     * @param total_time  总时间
     * @param intent_time 变化后的时间
     */
    void onProgressChange(int total_time, String intent_time);

    /**
     * 获取无法播放的歌曲.
     *
     * @param lastAudioItem 无法播放的歌曲
     */
    void getDiedAudioItem(AudioItem lastAudioItem);
}
