/*
 * Wraps an OnlineSong together with playback details (position, duration, play status and play
 * type) so they travel as one Serializable object. PlayThread.onPrepared fills it and sends it to
 * mHandler. The song accessors read from the wrapped song; when it is null, getters return "" and
 * getLongSongId returns 0. The no-arg constructor supplies an empty OnlineSong so that setSongName
 * has a target.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.selvanix.sdk.entities.OnlineSong;

import java.io.Serializable;

public class SongWrapper implements Serializable {
    private OnlineSong onlineSong;
    private int currentPosition;
    private int duration;
    private String songId;
    //播放状态  播放 0 暂停 1
    private int playStatus;
    //播放类型
    private int playType;

    /**
     * The song may be null; the null-checking accessors then fall back to "" or 0.
     */
    public SongWrapper(OnlineSong onlineSong) {
        this.onlineSong = onlineSong;
    }

    public SongWrapper() {
        onlineSong = new OnlineSong();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * The name is dropped when there is no wrapped song.
     */
    public void setSongName(String songName) {
        if (onlineSong != null) {
            onlineSong.setSongName(songName);
        }
    }

    public String getSongName() {
        if (onlineSong != null) {
            return onlineSong.getSongName();
        }
        return "";
    }

    public String getSingerName() {
        if (onlineSong != null) {
            return onlineSong.getSingers();
        }
        return "";
    }

    public String getImageUrl() {
        if (onlineSong != null) {
            return onlineSong.getImageUrl();
        }
        return "";
    }

    public String getAlbumName() {
        if (onlineSong != null) {
            return onlineSong.getAlbumName();
        }
        return "";
    }


    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * A song id of 123, for example, gives "123"; with no song the result is "".
     */
    public String getSongId() {
        if (onlineSong != null) {
            return String.valueOf(onlineSong.getSongId());
        }
        return "";
    }

    /**
     * Returns 0 when there is no wrapped song.
     */
    public long getLongSongId() {
        return onlineSong != null ? onlineSong.getSongId() : 0;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
