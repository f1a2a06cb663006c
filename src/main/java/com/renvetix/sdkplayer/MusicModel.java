/*
 * Contract for a music model that keeps callbacks, URL requests and play modes per source name,
 * plays tracks and moves through the list. The constants name broadcast commands and actions.
 */
package com.renvetix.sdkplayer;

import java.util.List;

public interface MusicModel {
	/**
	 * Values sent in the "command" extra of a CMD_ACTION broadcast; MyMediaButtonReceiver picks
	 * one of them for each media key.
	 */
	public static final String CMDPAUSE = "ssp:pause";
	public static final String CMDSTOP = "ssp:stop";
	public static final String CMDPLAY = "ssp:play";
	public static final String CMDNEXT = "ssp:next";
	public static final String CMDPREVIOUS = "ssp:previous";
	public static final String CMDTOGGLEPAUSE = "ssp:togglepause";
	public static final String CMD_ACTION = "ssp.music.command.action";
	public static final String CMD_ACTION_CHAT = "ssp.music.command.action.chat";
	/**
	 * These two match the action names of the standard Android music broadcasts.
	 */
	public static final String META_CHANGED = "com.android.music.metachanged";
	public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged"; //播放状态更改

	boolean checkPlaySource(String source);
	void setPlaySource(String from);
	void registePlayCallback(String source,PlayCallback playerCallback);
	PlayCallback getPlayCallback();
	void cancelTimer();
	void setMusicInfo(MusicInfo musicInfo);
	AudioItem getAudioItem(String source);
	AudioItem getAudioItem();
	AudioItem playNext();
	PlayUrlRequest registePlayUrlRequest(String source, PlayUrlRequest playUrlRequest);
	boolean play(AudioItem audioItem);
	void play(String source, final List<AudioItem> audioItems,int index, final long lastPosition);

	boolean start();

	AudioItem playIndex(int index);

	void playStop();

	AudioItem playPre();

	boolean pause();
	void setLastPosition(long lastPosition);

	long getCurrentPosition();

	public void seekTo(int seek, int duration);

	void runTimer();

	void release();

	void onRecoverNetwork();

	void setPlayMode(String source,PlayMode playMode);

	PlayMode getPlayMode(String source);

	public void togglePlayPause();

}
