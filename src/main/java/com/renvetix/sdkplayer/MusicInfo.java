/*
 * Holds a playlist's state: its tracks, the current track and its index (which starts at -1), the
 * play mode and the source name. It also defines numeric error codes 1 to 5.
 */
package com.renvetix.sdkplayer;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int ERROR_PLAY_REQUEST_URL_EMPTY=1;
	public static final int ERROR_PLAYER_CALLBACK=2;
	public static final int ERROR_NULL_PLAY_URL_REQUEST=3;
	public static final int ERROR_NULL_AUDIO_ITEM=4;
	public static final int ERROR_NOBUFFER=5;

	public List<AudioItem> audioItems;
	public AudioItem curAudioItem;

	public int index=-1;

	public PlayMode playMode;

	public String playSource;

	/**
	 * playSource is left out of this text.
	 */
	@Override
	public String toString() {
		return "MusicInfo [audioItems=" + audioItems + ", curAudioItem="
				+ curAudioItem + ", index=" + index + ", playMode=" + playMode
				+ "]";
	}

}
