/*
 * Wraps an Android MediaPlayer that plays one URL at a time and reports its life cycle to a single
 * PlayerCallback. playUrl resets the player, attaches an offscreen surface and prepares
 * asynchronously. onPrepared then starts playback, applies any saved resume position and schedules
 * a one-second task that posts position messages to a main-thread handler, which calls
 * onSeekChanged. The volatile playStatus gates start, pause and stop, and both the control methods
 * and the player callbacks change it. idle releases and nulls the player under the same object
 * lock the timer task holds, and after that every getter returns its fallback value.
 */
package com.renvetix.sdkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, IPlayer {
    private static final int MSG_PROGRESS = 0x00;
    public MediaPlayer mediaPlayer;
    /**
     * Goes IDLE to START on prepare or start, START to PAUSE or STOP, to ERROR on a player error,
     * and back to IDLE on completion or idle; volatile because the timer thread reads it.
     */
    private volatile IPlayer.Play playStatus = IPlayer.Play.IDLE;
    /**
     * Written by callers but read on the executor thread, so a cancelled timer still ticks and
     * just returns at once.
     */
    private volatile boolean cancelTimer;
    private ScheduledExecutorService executorService;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private volatile int bufferProgress;
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            if (cancelTimer) {
                return;
            }
            // Holds the same lock as idle, so the player cannot be released between the null check
            // and the calls below.
            synchronized (MyMediaPlayer.this) {
                if (mediaPlayer == null) {
                    return;
                }
                if (handleProgress == null) {
                    // Built lazily on the main looper so handleMessage, and with it onSeekChanged,
                    // runs on the main thread.
                    handleProgress = new MyHandler(Looper.getMainLooper());
                }
                if (mediaPlayer.isPlaying() && playStatus == IPlayer.Play.START) {
                    long CurrentPosition = mediaPlayer.getCurrentPosition();
                    long Duration = mediaPlayer.getDuration();
                    // Only logged: 30000 ms of 120000 ms gives 100*30000/120000 = 25, and a zero
                    // or negative duration divides by 1 instead.
                    long CurrentPercentage = (100 * CurrentPosition / (Duration <= 0 ? 1 : Duration));

                    LG.e("mTimerTask:" + playStatus.name() + " CurrentPosition:" + CurrentPosition + " Duration:" + Duration + " bufferPercentage:" + bufferProgress + " CurrentPercentage%:" + CurrentPercentage);
                    Message msg = Message.obtain();
                    msg.what = MSG_PROGRESS;
                    // Millisecond values are narrowed to int for the message, and obj carries the
                    // position in whole seconds as formatted by Time.secToTime.
                    msg.arg1 = (int) CurrentPosition;
                    msg.arg2 = (int) Duration;
                    msg.obj = Time.secToTime(msg.arg1 / 1000);
                    handleProgress.sendMessage(msg);

                }
            }
        }
    };

    /**
     * Releases the surface before its texture and nulls both, so a second call does nothing.
     */
    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Setup failures in playUrl are reported as MEDIA_ERROR_UNKNOWN at position 0.
     */
    private void notifyPlayUrlError() {
        if (mPlayCallback != null) {
            mPlayCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public MyMediaPlayer(Context context) {
        this.context = context;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);

        }
    }

    @Override
    public void cancelTimer() {
        // Only raises the flag; the scheduled task keeps running until onCompletion or idle shuts
        // the executor down.
        cancelTimer = true;
    }

    @Override
    public void runTimer() {
        cancelTimer = false;
    }

    @Override
    public boolean start() {
        if (mediaPlayer == null) {
            return false;
        }
        // An IDLE status (never prepared, completed or released) returns false, and a failing
        // MediaPlayer.start returns false with the status unchanged.
        if (playStatus != IPlayer.Play.IDLE) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                LG.e("start failed!", e);
                return false;
            }
            playStatus = IPlayer.Play.START;
            return true;
        }
        return false;
    }

    @Override
    public void playUrl(String url) {
        LG.e("playUrl：" + url);

        try {
            // reset puts the player back in the Idle state that setDataSource requires, whatever
            // it was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(url));
            releaseSurface();
            // A SurfaceTexture on texture name 0 gives the player an offscreen output, replacing
            // the one freed just above.
            surfaceTexture = new SurfaceTexture(0);
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            // Returns at once; playback begins later in onPrepared, or onError is called.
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

    @Override
    public boolean pause() {
        // Only a START player is paused; from PAUSE or STOP this returns false.
        if (mediaPlayer != null && playStatus == IPlayer.Play.START) {
            mediaPlayer.pause();
            playStatus = IPlayer.Play.PAUSE;
            return true;
        }
        return false;
    }

    @Override
    public void seekTo(int current, int duration) {
        if (current > -1 && mediaPlayer != null) {

            // Maps a position on the caller's scale onto the track: 50 of 100 on a 200000 ms track
            // gives 100000 ms. The long cast keeps the product from overflowing int.
            long CurrentPosition = current * ((long) mediaPlayer.getDuration()) / duration;


            if (handleProgress != null) {
                // Queued progress messages are dropped so a position from before the seek is not
                // reported after it.
                handleProgress.removeMessages(MSG_PROGRESS);
            }
            mediaPlayer.seekTo((int) CurrentPosition);
        }
    }

    @Override
    public void stop() {
        // A paused player is not stopped and keeps its PAUSE status.
        if (mediaPlayer != null && playStatus == IPlayer.Play.START) {
            mediaPlayer.stop();
            playStatus = IPlayer.Play.STOP;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setStopStatus() {
        // Changes the status field only; the MediaPlayer itself is left as it is.
        playStatus = IPlayer.Play.STOP;
    }

    @Override
    public void idle() {
        synchronized (this) {
            if (mediaPlayer != null) {
                // stop is skipped when the status is IDLE, such as before a prepare or after
                // completion.
                if (playStatus != IPlayer.Play.IDLE) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                playStatus = IPlayer.Play.IDLE;
                mediaPlayer = null;
                releaseSurface();
            }
        }
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }


    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }


    @Override
    public IPlayer.Play getPlayStatus() {

        if (mediaPlayer == null) {
            return IPlayer.Play.IDLE;
        }

        return playStatus;
    }


    private PlayerCallback mPlayCallback;

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.start();
        LG.e("mediaPlayer onPrepared");
        playStatus = IPlayer.Play.START;
        if (mPlayCallback != null) {
            long lastSeek = mPlayCallback.getLastSeek();
            LG.e("mediaPlayer onPrepared:" + lastSeek);
            // Resumes from a saved position, then clears it with setLastPosition(0) so the next
            // prepare does not seek again.
            if (lastSeek > 0) {
                mp.seekTo((int) lastSeek);
                mPlayCallback.setLastPosition(0);
            }

            mPlayCallback.onPrepared(mp.getCurrentPosition(), mp.getDuration());
        }
        // Any earlier executor is shut down here, so only one timer task runs per prepared track.
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = Executors.newScheduledThreadPool(1);
        // The first tick runs at once, then one each second, and runTimer clears any earlier
        // cancel so the ticks post progress.
        executorService.scheduleAtFixedRate(mTimerTask, 0, 1, TimeUnit.SECONDS);
        runTimer();


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playStatus = IPlayer.Play.ERROR;
        if (mPlayCallback != null) {
            long currentPosition = mp.getCurrentPosition();
            mPlayCallback.onError(what, currentPosition);
        }
        // Returning false makes MediaPlayer call onCompletion next, which sees ERROR and skips
        // onPlayCompletion.
        return false;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        LG.e("mediaPlayer onCompletion");
        // The old status is read before the reset so an error-ended track can be told apart from a
        // normal end.
        Play lastPlay = playStatus;
        playStatus = IPlayer.Play.IDLE;

        cancelTimer();
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }

        if (lastPlay == IPlayer.Play.ERROR) {
            return;
        }

        if (mPlayCallback != null) {
            LG.e("mediaPlayer onCompletion 1");
            mPlayCallback.onPlayCompletion();
        }


    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferProgress = percent;
        if (mPlayCallback != null) {
            mPlayCallback.onBufferingProgress(percent, mp.getDuration());
        }
    }

    @Override
    public void setPlayCallback(PlayerCallback callback) {
        this.mPlayCallback = callback;
    }
    private volatile MyHandler handleProgress;

    class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                if (mPlayCallback != null) {
                    mPlayCallback.onSeekChanged(msg.arg1, msg.arg2, msg.obj);

                }
            }

        }
    }


    private Context context;


}
