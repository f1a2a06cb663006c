/*
 * Plays a URL through IjkMediaPlayer and keeps its own Play status, which both the public calls
 * and the player's listener callbacks change. playUrl resets the player and prepares it
 * asynchronously. onPrepared then starts playback, applies any resume position and starts a
 * one-second scheduled task. That task posts progress to a main-looper Handler, which forwards it
 * to the PlayerCallback. onCompletion and idle shut the executor down, and idle also releases the
 * player, after which getPlayStatus reports IDLE. The volatile fields are read on the executor
 * thread and written from other threads.
 */
package com.renvetix.sdkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer implements IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IPlayer {
	/**
	 * Message code for progress updates. seekTo removes pending ones so that a position from
	 * before the seek is not delivered.
	 */
	private static final int MSG_PROGRESS=0;

	public IjkMediaPlayer mediaPlayer;

	private Context context;

	private volatile Play playStatus = Play.IDLE;

	private ScheduledExecutorService executorService;

	private volatile boolean cancelTimer;
	private PlayerCallback mPlayCallback;
	private volatile MyHandler handleProgress;
	private volatile int bufferProgress;
	private Surface surface;
	private SurfaceTexture surfaceTexture;

	/**
	 * Runs once a second on the executor thread. It posts progress only while the player is
	 * playing with status START, and only after a buffering update above zero.
	 */
	Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			if(cancelTimer)return;

			if (mediaPlayer == null) {
				return;
			}

			// Created lazily on the executor thread but bound to the main looper, so onSeekChanged
			// is delivered on the main thread.
			if(handleProgress==null) {
				handleProgress=new MyHandler(Looper.getMainLooper());
			}

			if (mediaPlayer.isPlaying()&&playStatus==Play.START) {
				long currentPosition = mediaPlayer.getCurrentPosition();
				long duration = mediaPlayer.getDuration();
				// Divides by 1 when the duration is unknown, so it never divides by zero. For
				// example, 30000 of 120000 ms gives 25. The value is only logged.
				long bufferPercentage=100L*currentPosition/(duration<=0?1:duration);
				LG.e("mTimerTask:"+playStatus.name()
						+" CurrentPosition:"+currentPosition+" Duration:"+duration
						+" bufferPercentage:"+bufferProgress+" CurrentPercentage%:"+bufferPercentage);

				if(bufferProgress>0) {
					Message message=Message.obtain();
					message.what=MSG_PROGRESS;
					// Position and duration in milliseconds travel as ints in arg1 and arg2. obj
					// carries the position in whole seconds, formatted as clock text.
					message.arg1=(int)currentPosition;
					message.arg2=(int)duration;
					message.obj=secToTime(((int)currentPosition)/1000);
					handleProgress.sendMessage(message);
				}
			}
		}
	};

	/**
	 * Registers this object for buffering, prepared, error and completion events, so those changes
	 * come back through the listener methods below.
	 */
	public IjkPlayer(Context context) {
		this.context = context;
		if (mediaPlayer == null) {
			mediaPlayer = new IjkMediaPlayer();
			mediaPlayer.setLogEnabled(true);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	/**
	 * Only sets the flag that the timer task checks; the scheduled executor keeps running until it
	 * is shut down.
	 */
	@Override
	public void cancelTimer() {
		cancelTimer=true;
	}

	@Override
	public void runTimer() {
		cancelTimer=false;
	}

	class MyHandler extends Handler {

		public MyHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {

			if(msg.what==MSG_PROGRESS && mPlayCallback!=null) {
				int currentPosition=msg.arg1;
				int duration=msg.arg2;
				Object durationStr=msg.obj;
				mPlayCallback.onSeekChanged(currentPosition,duration,durationStr);
			}
		}
	}


	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0) {
			return "00:00";
		} else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}


	/**
	 * Resumes only from a non-IDLE status. If the native player rejects the call, the status stays
	 * unchanged and false is returned.
	 */
	public boolean start() {
		if (mediaPlayer == null) {
			LG.e("start mediaPlayer==null");
			return false;
		}
		if (playStatus != Play.IDLE) {
			LG.e("start ok");
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				LG.e("start failed!", e);
				return false;
			}
			playStatus = Play.START;
			return true;
		} else {
			LG.e("start failed");
			return false;
		}
	}

	public void playUrl(String url) {
		LG.e("playUrl："+url);
		try {
			// Reset first so a new source can be set whatever the player's state. Playback begins
			// in onPrepared; a failure here is reported through onError and playStatus is left
			// unchanged.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, Uri.parse(url));
			// The new surface is attached before the previous pair is released. Both new objects
			// are kept so that releaseSurface can free them later.
			SurfaceTexture texture=new SurfaceTexture(0);
			Surface newSurface=new Surface(texture);
			mediaPlayer.setSurface(newSurface);
			releaseSurface();
			surfaceTexture=texture;
			surface=newSurface;
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			LG.e("playUrl failed!", e);
			notifyPlayUrlError();
		} catch (IllegalStateException e) {
			LG.e("playUrl failed!", e);
			notifyPlayUrlError();
		} catch (IOException e) {
			LG.e("playUrl failed!", e);
			notifyPlayUrlError();
		} catch (Exception e) {
			LG.e("playUrl failed!", e);
			notifyPlayUrlError();
		}
	}

	/**
	 * Reports a setup failure with MEDIA_ERROR_UNKNOWN and position 0.
	 */
	private void notifyPlayUrlError() {
		if(mPlayCallback!=null) {
			mPlayCallback.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,0);
		}
	}

	private void releaseSurface() {
		if(surface!=null) {
			surface.release();
			surface=null;
		}
		if(surfaceTexture!=null) {
			surfaceTexture.release();
			surfaceTexture=null;
		}
	}

	/**
	 * Pauses only from START; from any other status nothing changes and false is returned.
	 */
	public boolean pause() {
		if (mediaPlayer != null && playStatus == Play.START) {
			LG.e("pause ok");
			mediaPlayer.pause();
			playStatus = Play.PAUSE;
			return true;
		} else {
			LG.e("pause failed!");
		}
		return false;
	}

	/**
	 * Treats seek as a share of the caller's duration scale and maps it onto the real duration.
	 * For example, seek 50 of 100 on a 200000 ms track seeks to 100000 ms. A negative seek is
	 * ignored.
	 */
	@Override
	public void seekTo(int seek,int duration) {
		if(seek>-1) {
			if (mediaPlayer != null) {
				long totalTime=mediaPlayer.getDuration();
				if(handleProgress!=null) {
					handleProgress.removeMessages(MSG_PROGRESS);
				}
				mediaPlayer.seekTo(seek*totalTime/duration);
			}
		}
	}

	/**
	 * Stops only from START; a paused track keeps its PAUSE status.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			if (playStatus == Play.START) {
				mediaPlayer.stop();
				playStatus = Play.STOP;
			}
		}
	}

	@Override
	public int getDuration() {
		return (int) (null == mediaPlayer ? 0 : mediaPlayer.getDuration());
	}

	@Override
	public void setStopStatus() {
		playStatus=Play.STOP;
	}

	/**
	 * Releases the player and sets the field to null, so the later calls that check for null do
	 * nothing.
	 */
	public void idle() {
		if (mediaPlayer != null) {
			if (playStatus != Play.IDLE) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			playStatus = Play.IDLE;
			mediaPlayer = null;
			releaseSurface();
		}
		if(executorService!=null) {
			executorService.shutdownNow();
			executorService=null;
		}
	}

	/**
	 * 获得当前播放进度
	 * @return
	 */
	public long getCurrentPosition() {
		if(mediaPlayer!=null) {
			return mediaPlayer.getCurrentPosition();
		}
		return -1;
	}

	public Play getPlayStatus() {
		if(null == mediaPlayer){
			return Play.IDLE;
		}
		return playStatus;
	}

	/**
	 * Resumes at the callback's last seek when it is positive, then clears it with
	 * setLastPosition(0) so it applies only once.
	 */
	@Override
	public void onPrepared(IMediaPlayer mp) {
		mp.start();
		LG.e("mediaPlayer onPrepared");
		playStatus = Play.START;

		if(mPlayCallback!=null) {
			long lastSeek=mPlayCallback.getLastSeek();
			LG.e("mediaPlayer onPrepared:"+lastSeek);
			if(lastSeek>0) { //断点续播
				mp.seekTo(lastSeek);
				mPlayCallback.setLastPosition(0);
			}
			mPlayCallback.onPrepared((int) mp.getCurrentPosition(),(int)mp.getDuration());
		}
		// Any executor left from an earlier track is shut down and a new one is created.
		if(executorService!=null) {
			executorService.shutdownNow();
		}
		executorService=Executors.newScheduledThreadPool(1);
		// The first tick runs at once. runTimer clears a cancel flag that an earlier completion
		// may have left set, so the new ticks are not skipped.
		executorService.scheduleAtFixedRate(mTimerTask, 0, 1, TimeUnit.SECONDS);
		runTimer();
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// onCompletion checks for ERROR and skips the completion callback when it finds it.
		playStatus = Play.ERROR;
		if(mPlayCallback!=null) {
			long position= mp.getCurrentPosition();
			mPlayCallback.onError(what,position);
		}
		return false;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {

		LG.e("mediaPlayer onCompletion");
		// The old status is saved before the reset to IDLE so the error case can be told apart
		// below. After completion, start() returns false until a new URL is prepared.
		Play lastPlayStatus=playStatus;
		playStatus = Play.IDLE;
		cancelTimer();
		if(executorService!=null) {
			executorService.shutdownNow();
			executorService=null;
		}
		if(lastPlayStatus==Play.ERROR) {
			//出错后的播放结束不通知回调
			return;
		}
		if (mPlayCallback != null) {
			LG.e("mediaPlayer onCompletion 1");
			mPlayCallback.onPlayCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		// Stored for the timer task, which sends no progress until this value is above zero.
		bufferProgress=percent;
		if(mPlayCallback!=null) {
			mPlayCallback.onBufferingProgress(percent,(int)mp.getDuration());
		}
	}

	@Override
	public void setPlayCallback(PlayerCallback callback) {
		mPlayCallback = callback;
	}
}
