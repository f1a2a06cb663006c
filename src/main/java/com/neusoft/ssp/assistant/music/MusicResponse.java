/*
 * Listener for the events MusicRequestImpl forwards from the service replies, one callback per
 * reply code; it is registered through setMusicResponse.
 */
package com.neusoft.ssp.assistant.music;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.List;

public interface MusicResponse {
	public void onPlayStart();
	public void onPlayPause();
	public void getDiedAudioItem(AudioItem audioItem);
	public void onPlayAudioItem(AudioItem audioItem);
	public void onProgressChange(int progress, String timeStr);
	public void getAudioItem(Object obj);
	public void getAudioItems(List<AudioItem> audioItems);
	public void getPlayMode(MusicModelImpl.PlayMode playMode);
}
