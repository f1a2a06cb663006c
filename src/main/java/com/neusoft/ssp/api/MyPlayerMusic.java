/*
 * Wraps one MediaPlayer that streams a URL. The constructor registers this object for buffering,
 * prepared, error and completion events. playUrl resets the player and prepares it asynchronously,
 * and onPrepared then starts playback. idle stops and releases the player and clears the field, so
 * it must be the last call on the object.
 */
package com.neusoft.ssp.api;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class MyPlayerMusic implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	public MediaPlayer mediaPlayer; // 媒体播放器对象

	public MyPlayerMusic() {
		// The field is always null in a fresh instance, so this block always runs.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// 设置指定流媒体类型
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	/**
	 * 播放网络流媒体
	 */
	public void playUrl(String videoUrl) {
		try {
			// 重置多媒体
			mediaPlayer.reset();
			// 设置播放音频源
			mediaPlayer.setDataSource(videoUrl);
			// Returns at once; playback starts in onPrepared. Exceptions from reset or
			// setDataSource are logged.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(Constant.TAG, "MyPlayerMusic playUrl failed", e);
		}
	}

	/**
	 * 缓冲更新时触发
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.i(Constant.TAG, "MyPlayerMusic onBufferingUpdate");
	}

	/**
	 * 播放完成后触发
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(Constant.TAG, "MyPlayerMusic onCompletion");

	}

	/**
	 * 报错时触发
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(Constant.TAG, "MyPlayerMusic onError\t" + "what:" + what + ":"
				+ extra);
		// Returning false makes MediaPlayer call onCompletion after the error as well.
		return false;
	}

	/**
	 * 加载完成后触发
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback can begin only here, after the asynchronous prepare finishes.
		mediaPlayer.start();
		Log.i(Constant.TAG, "MyPlayerMusic onPrepared");
	}

	public boolean pause() {
		mediaPlayer.pause();
		// Always returns false, whatever the player state.
		return false;
	}

	public void stop() {
		// A stopped player needs preparing again; playUrl resets it first, so it can be reused.
		mediaPlayer.stop();
	}

	public void idle() {
		// The null check makes repeated idle calls harmless.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
