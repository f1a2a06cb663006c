/*
 * Callbacks that MusicAPI.onRecvRequest calls, one per recognised function ID; int and String
 * arguments come from the request's first data string.
 */
package com.neusoft.ssp.assistant.music.api;

public interface MusicRequestListener {
	public void notifyWakeUp();
	public void notifyLocalList(int startCount);
	public void notifyNext();
	public void notifyPre();
	public void notifyMode(int mode);
	public void notifyPlayOrPause(int playOrPause);
	public void notifyExit();
	public void notifyGetLocalImage(String albumImagePath);
	public void notifyPlayLocalSong(String listenFile);
	public void notifyGetPlayMode();
	public void notifyGetSongInfo();
}
