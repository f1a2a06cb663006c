package com.neusoft.ssp.assistant.music.sdk.api;

import android.graphics.Bitmap;

import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.List;

/**
 * 回调接口.
 */
public interface SSPMessageReply {
    // 唤醒应答.
    public void replayWakeUp();

    // 获取歌名,歌手,图片等音乐信息.
    public void replySongInfo(int mRequesetId, int status_code, int aplayer_index, int playlist_count,
                              String phoneSongName, String phoneAlbumName, String phoneSinger, String phoneAlbumPath);

    // 获取手机音乐信息.
    public void replyPhoneplpa(int mRequesetId, int status_code);

    // 获取音乐列表.
    public void replayLocalList(int mRequesetId, int status_code, int functionScene, int musicSource, List<AudioItem> list);

    // 播放/暂停音乐.
    public void replyPlayOrPause(int mRequesetId, int status_code);

    // 修改播放模式.
    public void replayPlayMode(int mRequesetId, int playMode);

    // 获取专辑图片.
    public void replayGetLocalImage(int mRequestId, String albumImagePath, Bitmap bitmap);

    // 设置连接状态.
    public void setConnect(boolean b);
}
