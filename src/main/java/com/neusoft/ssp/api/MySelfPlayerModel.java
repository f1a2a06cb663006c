/*
 * Lazily creates one Player and registers itself as its play callback; init forces the creation.
 * The callback methods are empty, so player events arrive but do nothing.
 */
package com.neusoft.ssp.api;

import android.content.Context;

import com.neusoft.ssp.assistant.music.sdk.player.Player;

/** 
* @ClassName: MySelfPlayerModel 
* @Description: 自己的player
* 
*/
public class MySelfPlayerModel implements Player.PlayCallback {

	// player
	private Player myPlayer;
	private Context context;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public MySelfPlayerModel(Context context) {
		super();
		this.context = context;
	}

	public void init() {
		getPlayer();
	}

	/** 获取播放器 */
	private Player getPlayer() {
		// The player is created once and reused on every later call.
		if (myPlayer == null) {
			myPlayer = new Player();
			myPlayer.setPlayCallback(this);
		}
		return myPlayer;
	}

	@Override
	public void onPrepared(int totalTime, int mode) {

	}

	/**
	 * seek条更新
	 */
	@Override
	public void onSeekChanged(int curTime, int totalTime, Object bundle) {

	}

	@Override
	public void onPlayCompletion() {
		
	}
}
