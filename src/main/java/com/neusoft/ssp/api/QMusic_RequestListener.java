package com.neusoft.ssp.api;

/** QQ music requests from the head unit, handed on by SSP_QQ_MUSIC_API. */
public interface QMusic_RequestListener {
	void notifyWakeUp(Object userData);
	void notifySearchList(Object searchlistUserData, String searchKey, int searchFlag);
	void notifyReconnectApp(Object userData);
	void notifyPreShow(Object userData);
	void notifyPlaySong(Object userData, String songID);
	void notifyPlayList(Object userData, String programID, int pageIndex, int pageSize);
	void notifyPlay(Object userData);
	void notifyPause(Object userData);
	void notifyNextShow(Object userData);
	void notifyLogin(Object userData);
	void notifyGetShowPic(Object userData, String songID);
	void notifyGetLyric(Object userData, String songID, int songIndex);
	void notifyDisconnectApp(Object userData);
	void notifyPlayMode(Object userData, int playMode);
}
