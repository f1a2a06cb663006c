/*
 * Command side of the music player, generic over the item type: callers issue playback, list and
 * voice commands here, and results come back through the MusicResponse set with setMusicResponse.
 */
package com.neusoft.ssp.assistant.music;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;

public interface MusicRequest<T> {
	public void relase();
	public void fetchAudioItems();
	public boolean play();
	public void setPlayMode(MusicModelImpl.PlayMode playMode);
	public void next();
	public void pre();
	public void stopPlay();
	public void playAudioItem(T audioItem);
	public void seekTo(int seekTo, int seekToBar);
	public void getCurrentAudioItem();
	/**
	 * In the implementation below, commands sent before the service connects are dropped, so this
	 * call must come first.
	 */
	public void startMusicServiceConnect();
	public void stopMusicServiceConnect();
	
	public void onVRAction(int operationId);
	public void setMusicResponse(MusicResponse musicResponse);
	public boolean hasAudioItems();
	public boolean hasNullAudioItems();
	public boolean hasOneAudioItem();
	public boolean hasEmptyAudioItems();
	public void runTimer();
	public void cancelTimer();
	
}
