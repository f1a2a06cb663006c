package com.neusoft.ssp.api;

/** Online-music requests from the head unit, handed on by SSP_XIAMI_API (arguments in the token). */
public interface XIAMI_RequestListener {
	void notifyAlbumList(Object userData);
	void notifyAlbumSongList(Object userData);
	void notifyArtistList(Object userData);
	void notifyArtistSongList(Object userData);
	void notifyCollectList(Object userData);
	void notifyCollectSongList(Object userData);
	void notifyConnectStatus(int status);
	void notifyExitApp(Object userData);
	void notifyGetLocalImg(Object userData);
	void notifyGetNetImg(Object userData);
	void notifyGetPlayMode(Object userData);
	void notifyLocalSongList(Object userData);
	void notifyNext(Object userData);
	void notifyPlayLocalSong(Object userData);
	void notifyPlayMode(Object userData);
	void notifyPlayNetSong(Object userData);
	void notifyPlayOrPause(Object userData);
	void notifyPre(Object userData);
	void notifyRadioClassList(Object userData);
	void notifyRadioList(Object userData);
	void notifyRankClassList(Object userData);
	void notifyRankSongList(Object userData);
	void notifyRecommendSongList(Object userData);
	void notifyWakeUp();
}
