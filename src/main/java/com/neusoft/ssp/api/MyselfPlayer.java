/*
 * Extends Player so that its error, completion and prepared events reach a CallBackToCarPlay as
 * well as Player's own handling.
 */
package com.neusoft.ssp.api;

import android.media.MediaPlayer;

import com.neusoft.ssp.assistant.music.sdk.player.Player;

public class MyselfPlayer extends Player {
	private CallBackToCarPlay myCallBackToCarPlay;

	public void setMyCallBackToCarPlay(CallBackToCarPlay myCallBackToCarPlay) {
		this.myCallBackToCarPlay = myCallBackToCarPlay;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// setMyCallBackToCarPlay must be called first, or this throws NullPointerException before
		// Player handles the error.
		myCallBackToCarPlay.onError();
		return super.onError(mp, what, extra);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		myCallBackToCarPlay.onCompletion();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		myCallBackToCarPlay.onPrepared();

	}
}
