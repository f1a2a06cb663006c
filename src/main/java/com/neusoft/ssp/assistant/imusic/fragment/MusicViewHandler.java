/*
 * Defines every update the music fragment can make to its screen, so the fragment can drive any
 * handler that implements it. Methods that pick icons or colors take a Resources argument, and
 * loadImage takes an Object so the handler decides how to treat anything that is not a bitmap.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import android.content.Context;
import android.content.res.Resources;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

/**
 * 这个类负责更新音乐界面
 *
 */
public interface MusicViewHandler {

	void loadImage(Object obj_bitmap, Resources res);

	void startLoadingAnim(Context context);

	void stopLoadingAnim();

	void setDefaultSongView();

	void setStart(Resources res);

	void setPause(Resources res);

	void updateLocalCount(int sum);

	void updateRadioCount(int sum);

	/**
	 * progress goes to the seek bar; time is display text, and the portrait handler ignores it
	 * when it is empty.
	 */
	void onProgressChange(int progress, String time);

	void setAudioItemView(AudioItem item, Resources res);

	void showMenu();

	void hideMenu();

	void diableMenu();

	void setPlayModeView(MusicModelImpl.PlayMode playMode, Resources res);

	void updateSongName(String songName, String artistName);

	void setRadioBtnColor(boolean isSelect, Resources res);

	void setLocalBtnColor(boolean isSelect, Resources res);
}
