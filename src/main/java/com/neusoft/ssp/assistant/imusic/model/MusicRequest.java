package com.neusoft.ssp.assistant.imusic.model;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;

/**
 * 功能描述：音乐的操作接口.
 *
 */
public interface MusicRequest<T> {

    /**
     * 播放列表.
     */
    void fetchAudioItems();

    /**
     * 播放.
     *
     * @param musicItem 音乐实体类
     */
    void playAudioItem(T musicItem);

    /**
     * 停止播放.
     */
    void stopPlay();

    /**
     * 跳到具体时间节点.
     *
     * @param progress  进度
     * @param totalTime 总时间
     */
    void seekTo(int progress, int totalTime);

    /**
     * 获取当前的音乐.
     */
    void getCurrentAudioItem();

    /**
     * 是否还有音乐.
     *
     * @return true 表示有音乐
     */
    boolean hasAudioItems();

    /**
     * 有一首音乐.
     *
     * @return true 表示有一首音乐
     */
    boolean hasOneAudioItem();

    /**
     * 没有音乐.
     *
     * @return true 表示没有一首音乐
     */
    boolean hasNullAudioItems();

    /**
     * 空音乐.
     *
     * @return true 表示音乐为空
     */
    boolean hasEmptyAudioItems();

    /**
     * 启动定期任务.
     */
    void runTimer();

    /**
     * 停止定期任务.
     */
    void cancelTimer();

    /**
     * 播放暂停.
     *
     * @return true 表示播放操作成功
     */
    boolean play();

    /**
     * 设置播放模式.
     *
     * @param playMode 播放模式
     */
    void setPlayMode(MusicModelImpl.PlayMode playMode);

    /**
     * 下一首音乐.
     */
    void next();

    /**
     * 上一首音乐.
     */
    void pre();

    /**
     * 启动服务.
     */
    void startMusicServiceConnect();

    /**
     * 停止服务.
     */
    void stopMusicServiceConnect();

    /**
     * 设置回调.
     *
     * @param musicResponseCallback 回调
     */
    void setMusicResponse(MusicResponse musicResponseCallback);

    /**
     * vr操作响应.
     *
     * @param operationId 响应id
     */
    void onVRAction(int operationId);

    /**
     * 释放资源.
     */
    void relase();

}
