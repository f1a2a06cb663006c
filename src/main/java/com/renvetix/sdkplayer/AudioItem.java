/*
 * Describes one playable track: its metadata, the URL to play, progress and duration in
 * milliseconds, and its last player state. MusicInfo keeps lists of these items.
 */
package com.renvetix.sdkplayer;

import android.os.Bundle;

import java.io.Serializable;

public class AudioItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String songName;
	public String albumName;
	public String albumImage;
	public String artistName;

	public String playurl;

	public long currentPositon; // 播放到毫秒
	public long duration;  		// 歌曲总毫秒数
	public boolean isPrepared;

	public IPlayer.Play play;

	private Bundle bundle;
	@Override
	public String toString() {
		return "AudioItem [id=" + id + ", songName=" + songName
				+ ", albumName=" + albumName + ", albumImage=" + albumImage
				+ ", artistName=" + artistName + ", playurl=" + playurl
				+ ", currentPositon=" + currentPositon + ", duration="
				+ duration + ", totalTime=" + ", isPrepared="
				+ isPrepared + "]";
	}

	/**
	 * Builds a new object field by field instead of calling super.clone, so play and bundle keep
	 * their default values in the copy.
	 */
	@Override
	public AudioItem clone() throws CloneNotSupportedException {
		AudioItem audioItem = new AudioItem();
		audioItem.id=this.id;
		audioItem.songName=this.songName;
		audioItem.albumName=this.albumName;
		audioItem.albumImage=this.albumImage;
		audioItem.artistName=this.artistName;

		audioItem.playurl=this.playurl;
		audioItem.currentPositon=this.currentPositon;
		audioItem.duration=this.duration;
		audioItem.isPrepared=this.isPrepared;
		return audioItem;
	}
    /**
     * Creates the Bundle on the first call and returns that same instance afterwards, so callers
     * can store extras in it directly.
     */
    public Bundle getBundle() {
		if(bundle==null) {
			bundle = new Bundle();
		}
        return bundle;
    }
}
