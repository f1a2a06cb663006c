package com.neusoft.ssp.assistant.imusic.model;

import android.support.annotation.NonNull;

import com.neusoft.ssp.assistant.imusic.model.online.MusicRadioRequestImpl;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;

/**
 * 功能描述：音乐模块音乐服务命令接口.
 *
 */
public interface MusicCommand {
    /**
     * 是否有音乐.
     *
     * @return true表示有音乐
     */
    boolean hasAudioItems();

    /**
     * 设置播放模式.
     *
     * @param playMode 播放模式
     */
    void setPlayMode(MusicModelImpl.PlayMode playMode);


    /**
     * 本地音乐请求.
     *
     * @param request 本地音乐请求
     */
    void setMusicLocalRequest(MusicRequest request);

    /**
     * 上一首.
     *
     * @return true操作成功
     */
    boolean pre();

    /**
     * 下一首.
     *
     * @return true操作成功
     */
    boolean next();

    /**
     * 设置收音机请求.
     *
     * @param musicRequest 请求
     */
    void setMusicRadioRequest(MusicRadioRequestImpl musicRequest);

    /**
     * 是否是本地音乐.
     *
     * @return true本地
     */
    boolean isLocalMusicMenu();

    /**
     * 播放暂停.
     *
     * @return true操作成功
     */
    boolean play();

    /**
     * 启动服务.
     */
    void startMusicServiceConnect();

    /**
     * 停止服务.
     */
    void stopMusicServiceConnect();

    /**
     * 停止播放.
     */
    void stopPlay();

    /**
     * 获取当前的音乐item.
     */
    void getCurrentAudioItem();

    /**
     * 音乐列表.
     */
    void reloadAudioItems();

    /**
     * 设置收音机播放模式.
     *
     * @param randomRadio 随机
     */
    void setRadioPlayMode(@NonNull MusicModelImpl.PlayMode randomRadio);

    /**
     * 跳到具体时间节点.
     *
     * @param progress  进度
     * @param totalTime 总时间
     */
    void seekTo(int progress, int totalTime);

    /**
     * 释放资源.
     */
    void release();

    /**
     * The item is typed as Object, so the caller and the implementation must agree on its concrete
     * type. Any result is expected to come back through a callback, because nothing is returned
     * here.
     */
    void updateAudioItem(Object obj);
}
