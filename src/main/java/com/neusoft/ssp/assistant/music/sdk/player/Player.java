/*
 * Wraps one MediaPlayer to play a URL, keeps a START, PAUSE, STOP or IDLE status beside it, and
 * reports progress. playUrl resets the player and prepares it asynchronously; onPrepared then
 * starts playback and sets START, and onCompletion sets IDLE. A Timer thread polls every 1.5
 * seconds during playback and posts progress through a Handler, so onSeekChanged runs on the
 * Handler's thread. start, pause and stop act only from the statuses they expect. idle releases
 * everything, after which the object cannot play again.
 */
package com.neusoft.ssp.assistant.music.sdk.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.neusoft.ssp.assistant.music.sdk.LG;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放器.
 */

public class Player implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public MediaPlayer mediaPlayer; // 播放对象

    /**
     * One timer per player; it starts in the constructor and is cancelled only by idle.
     */
    private Timer mTimer = new Timer(); // 定时器

    private Play playStatus = Play.IDLE; // 默认播放状态

    private PlayCallback mPlayCallback; // 播放回调

    /**
     * Only makes ticks return early; the timer itself keeps running.
     */
    private boolean cancelTimer = false;

    /**
     * 播放状态定义.
     */
    public enum Play {
        IDLE,
        START, // 开始
        PAUSE, // 暂停
        STOP   // 停止
    }

    // 播放进度消息
    private static final int PLAY_PROGRESS = 0;

    public Player() {
        super();
        // 初始化播放器
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The first tick runs at once, then one runs every 1500 ms.
            mTimer.schedule(mTimerTask, 0, 1500);
        }
    }


    //打断语音播放 把计时器取消.
    public void cancelTimer() {
        cancelTimer = true;
    }

    //声控结束  重新启动计时器.
    public void runTimer() {
        cancelTimer = false;
    }

    /**
     * 每1.5秒更新一次播放进度
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (cancelTimer)
                return;
            if (mediaPlayer == null)
                return;
            try {
                // Both checks must hold, so a playing player whose status is not yet START sends
                // nothing.
                if (mediaPlayer.isPlaying() && playStatus == Play.START) {
                    int all_time = mediaPlayer.getDuration();
                    int current_time = mediaPlayer.getCurrentPosition();
                    // Guards the division, so an unknown duration of 0 or -1 becomes 1. For
                    // example, at 45000 ms of 180000 ms the percent is 25 and the time text is
                    // 00:45.
                    int duration = all_time <= 0 ? 1 : all_time;
                    int ja = current_time * 100 / duration;
                    //秒
                    int second = current_time / 1000;
                    String timeStr = secToTime(second);
                    Message message = Message.obtain();
                    message.what = PLAY_PROGRESS;
                    message.arg1 = ja;
                    message.arg2 = all_time;
                    message.obj = timeStr;
                    // Hands off to the Handler so the callback does not run on the timer thread.
                    handleProgress.sendMessage(message);
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * Bound to the looper of the thread that constructs the Player, which must have a looper.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPlayCallback != null) {
                //进度条
                mPlayCallback.onSeekChanged(msg.arg1, msg.arg2, msg.obj);
            }
        }
    };

    // 时间格式化 00：00：00
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            // For example, 3725 seconds gives 62 minutes, so hour 1, minute 2, second 5, shown as
            // 01:02:05. Anything under an hour shows only mm:ss.
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Any length of 100 hours or more is capped at 99:59:59.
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
        // Pads single digits to two characters; negative values are not padded.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 开始播放
     */
    public boolean start() {
        // Refuses in IDLE, which covers a new player, a finished track or a released player, and
        // in STOP, where the player must be prepared again, and returns false.
        if (mediaPlayer != null && playStatus != Play.IDLE && playStatus != Play.STOP) {
            mediaPlayer.start();
            playStatus = Play.START;
            return true;
        }
        return false;
    }

    //播放指定URL歌曲
    public void playUrl(String videoUrl) {
        try {
            // reset is needed before setDataSource on a used player. prepareAsync returns at once
            // and onPrepared starts playback. Errors from a bad URL are logged.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LG.e("Player playUrl failed", e);
        }
    }

    /**
     * 暂停播放
     */
    public boolean pause() {
        if (mediaPlayer != null && playStatus == Play.START) {
            mediaPlayer.pause();
            playStatus = Play.PAUSE;
            return true;
        }
        return false;
    }

    /**
     * 控制播放进度
     */
    public void seekTo(int progress, int total) {
        if (progress > -1 && mediaPlayer != null) {
            // Scales a position on a 0 to total scale into milliseconds. For example, progress 50
            // of total 100 on a 200000 ms track seeks to 100000 ms; total must be nonzero.
            int time = progress * mediaPlayer.getDuration() / total;
            // Drops any progress message still queued, so a stale position is not reported after
            // the seek.
            handleProgress.removeMessages(0);
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Only a playing track stops; a paused one keeps PAUSE.
        if (mediaPlayer != null && playStatus == Play.START) {
            mediaPlayer.stop();
            playStatus = Play.STOP;
        }
    }

    /**
     * 获取歌曲总时长
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 播放状态设置为stop.
     */
    public void setStopStatus() {
        // Changes only the status, not the MediaPlayer, so start then refuses until a new URL is
        // prepared.
        playStatus = Play.STOP;
    }


    /**
     * 删除Player
     */
    public void idle() {
        // Releases the player for good: mediaPlayer becomes null, this object cannot play again,
        // and the progress task and its timer are cancelled.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playStatus = Play.IDLE;
            mTimerTask.cancel();
            mTimer.cancel();
        }
    }

    /**
     * 播放当前位置
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        // Returns -1 once idle has released the player.
        return -1;
    }

    /**
     * 获取播放状态
     */
    public Play getPlayStatus() {
        if (mediaPlayer == null) {
            // A released player reports IDLE whatever status is stored.
            return Play.IDLE;
        }
        return playStatus;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as preparation finishes, so playUrl alone is enough to start a
        // track.
        mp.start();
        playStatus = Play.START;
        if (mPlayCallback != null)
            mPlayCallback.onPrepared(mp.getCurrentPosition(), mp.getDuration());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // IDLE makes start refuse to replay the track; a new playUrl is needed.
        playStatus = Play.IDLE;
        if (mPlayCallback != null)
            mPlayCallback.onPlayCompletion();
    }

    /**
     * 设置监听器
     */
    public void setPlayCallback(PlayCallback playCallback) {
        this.mPlayCallback = playCallback;
    }

    public interface PlayCallback {
        void onSeekChanged(int adjustProgress, int duration, Object totalTime);

        void onPrepared(int currentPosition, int duration);

        void onPlayCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes the framework call onCompletion after an error as well.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
