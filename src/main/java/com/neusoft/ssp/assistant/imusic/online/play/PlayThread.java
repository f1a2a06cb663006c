/*
 * Runs a music player on its own looper thread and drives it entirely through messages: the owner
 * starts the thread, waits for a what-0 message on its own handler, then posts commands through
 * getChildHandler, starting with MSG_PLAYER_INIT. Commands change the player and the shared Play
 * state, and results go back to the owner handler as messages carrying play state, position, mode,
 * progress text or a song wrapper. Player callbacks set that state and re-post work to the child
 * thread, where a one-second progress loop reports only while playing. Audio focus is requested
 * before playback, focus changes pause or resume the player, and MSG_PLAY_STOP releases everything
 * and quits the looper.
 */
package com.neusoft.ssp.assistant.imusic.online.play;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.selvanix.player.PlayMode;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.BaseSong;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.Arrays;
import java.util.List;

/**
 * 功能：播放音频线程类
 */

public class PlayThread implements Runnable, MusicPlayer.OnPreparedListener, MusicPlayer.OnSongChangedListener, MusicPlayer.OnCompletionListener, MusicPlayer.OnErrorListener {
    /**
     * 播放前的所有状态准备
     */
    public static final int MSG_PLAYER_INIT = 0;
    /**
     * 设置播放歌曲的列表及位置
     */
    public static final int MSG_PLAY_LIST_POS = MSG_PLAYER_INIT + 1;
    /**
     * 播放指定位置的歌曲
     */
    public static final int MSG_PLAY_POS = MSG_PLAY_LIST_POS + 1;
    /**
     * 播放暂停
     */
    public static final int MSG_PLAY_PAUSE = MSG_PLAY_POS + 2;
    /**
     * 播放上一首
     */
    public static final int MSG_PLAY_PRE = MSG_PLAY_PAUSE + 1;
    /**
     * 播放下一首
     */
    public static final int MSG_PLAY_NEXT = MSG_PLAY_PRE + 1;
    /**
     * 获取播放模式
     */
    public static final int MSG_GET_PLAY_MODE = MSG_PLAY_NEXT + 1;
    /**
     * 设置播放模式
     */
    public static final int MSG_SET_PLAY_MODE = MSG_GET_PLAY_MODE + 1;
    /**
     * 播放停止
     */
    public static final int MSG_PLAY_STOP = MSG_SET_PLAY_MODE + 1;
    /**
     * 播放时长统计
     */
    public static final int MSG_PLAY_PROGRESS = MSG_PLAY_STOP + 1;
    /**
     * 播放准备
     */
    public static final int MSG_PLAY_PREPARE = MSG_PLAY_PROGRESS + 1;
    /**
     * 播放歌曲的列表
     */
    private List<? extends BaseSong> songList;
    /**
     * 虾米SDK
     */
    private XiamiSDK xiamiSDK;
    /**
     * 虾米播放器实体类
     */
    private MusicPlayer musicPlayer;
    /**
     * Owner's handler; every outgoing notification, including the what-0 ready signal from run, is
     * sent here, and several paths use it without a null check.
     */
    private Handler mHandler;
    /**
     * 线程间通信的Handler
     */
    private Handler childHandler = null;
    /**
     * 播放状态的枚举
     */
    enum Play{
        /**
         * 空闲状态
         */
        IDE,
        /**
         * 播放开始
         */
        START,
        /**
         * 播放暂停
         */
        PAUSE,
        /**
         * 播放停止
         */
        STOP
    };
    /**
     * 播放状态对象
     */
    private Play mPlay;
    /**
     * 系统音频控制对象
     */
    private AudioManager audioManager;
    /**
     * 判断音频焦点是否可用
     */
    private boolean hasAudioFocus;
    /**
     * 音频焦点事件监听
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus callbacks exist only after requestAudioFocus registered this listener with a
        // non-null audioManager, so getCurrentVolume inside can rely on it.
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Every branch uses the player that MSG_PLAY_STOP releases under the same lock.
            synchronized (PlayThread.this) {
                changeAudioFocus(focusChange);
            }
        }

        private void changeAudioFocus(int focusChange) {
            LG.e("focus change");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LG.e("AUDIOFOCUS_GAIN 1");
                    hasAudioFocus = true;
                    // Resumes only if a transient loss interrupted actual playback; a pause the
                    // user made before the loss leaves mIsTransientLoss false and stays paused.
                    if (mIsTransientLoss && musicPlayer != null && mPlay == Play.PAUSE) {
                        LG.e("AUDIOFOCUS_GAIN 2");

                        mIsTransientLoss = false;
                        musicPlayer.play();
                        mPlay = Play.START;
                        sendPlayPause(PLAY_STAR,musicPlayer.getCurrentPosition());
                    }
                    // A stored ducking volume means the duck path paused playback; if the first
                    // block already resumed, mPlay is START here, so play is not called twice, but
                    // mTmpVolume is still cleared.
                    if (mTmpVolume > 0) {
                        LG.e("AUDIOFOCUS_GAIN 3");
                        if (musicPlayer != null && mPlay == Play.PAUSE) {

                            musicPlayer.play();
                            mPlay = Play.START;
                            LG.e("AUDIOFOCUS_GAIN 4");
                            sendPlayPause(PLAY_STAR,musicPlayer.getCurrentPosition());
                        }
                        mTmpVolume = 0;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LG.e("AUDIOFOCUS_LOSS");
                    // Pauses on any non-idle state, then gives focus up, which also clears
                    // hasAudioFocus so the next list or play command requests it again.
                    if (musicPlayer != null && mPlay != Play.IDE) {
                        musicPlayer.pause();
                        mPlay = Play.PAUSE;
                        sendPlayPause(PLAY_PAUSE,musicPlayer.getCurrentPosition());
                    }
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT 1");
                    hasAudioFocus = false;
                    // Records the transient loss only when playing, so the later AUDIOFOCUS_GAIN
                    // resumes only what was really interrupted.
                    if (musicPlayer != null && mPlay == Play.START)  {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 2");

                        mIsTransientLoss = true;
                    }
                    if (musicPlayer != null && mPlay != Play.IDE)  {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 3");
                        musicPlayer.pause();
                        mPlay = Play.PAUSE;

                        sendPlayPause(PLAY_PAUSE,musicPlayer.getCurrentPosition());
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Stores the volume before deciding; a nonzero value is what later makes
                    // AUDIOFOCUS_GAIN resume playback.
                    mTmpVolume = getCurrentVolume();
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 1");
                    if (mTmpVolume > 0) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 2");
                        if (musicPlayer != null)  {
                            LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3");
                            // Already paused means nothing was interrupted, so clearing mTmpVolume
                            // stops the next gain from starting playback on its own.
                            if (mPlay == Play.PAUSE)  {
                                mTmpVolume = 0;
                                LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3.1");
                            } else if (mPlay != Play.IDE) {
                                musicPlayer.pause();
                                mPlay = Play.PAUSE;

                                sendPlayPause(PLAY_PAUSE,musicPlayer.getCurrentPosition());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * MusicPlayer的状态接口实现
     */
    @Override
    public void onSongChanged() {
    }

    @Override
    public void onPrepared() {
        // START is set before posting, so the progress handler started here already reports; both
        // messages run on the looper thread that created childHandler.
        mPlay = Play.START;
        childHandler.sendEmptyMessage(MSG_PLAY_PREPARE);

        childHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);

    }

    /**
     * 播放状态
     */
    private static final int PLAY_STAR = 0;
    /**
     * These two values are the arg1 of incoming MSG_PLAY_PAUSE and of the outgoing
     * MSG_PLAY_PROGRESS state messages.
     */
    private static final int PLAY_PAUSE = 1;

    @Override
    public void onCompletion(int i) {
        // IDE stops progress reporting (the loop keeps ticking) and makes pause, previous and next
        // commands be ignored until onPrepared sets START again.
        mPlay = Play.IDE;
    }

    /**
     * Music-stream volume captured on a duckable loss; nonzero means the pause came from ducking
     * and the next focus gain should resume.
     */
    private int mTmpVolume;
    /**
     * Set only when a transient loss interrupted playback; cleared by the focus gain that resumes
     * it.
     */
    private boolean mIsTransientLoss;

    @Override
    public void onError(int i, int i1) {
        LG.e("onError i:"+i+" i1:"+i1);
        mPlay = Play.IDE;
    }

    /**
     * Constructor.
     *
     * @param xiamiSDK
     * @param handler
     */
    public PlayThread(XiamiSDK xiamiSDK, Handler handler) {
        this.xiamiSDK = xiamiSDK;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        // The looper must exist before the Handler is built, because ChildHandler binds to the
        // current thread's looper.
        Looper.prepare();
        childHandler = new ChildHandler();

        // Tells the owner that childHandler is ready; getChildHandler returns null before this
        // point.
        mHandler.sendEmptyMessage(0);
        // Blocks here handling commands until MSG_PLAY_STOP quits the looper, after which run
        // returns.
        Looper.loop();


    }

    /**
     * 转换时间进制为00:00的形式
     * @param time
     * @return
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            // Input is whole seconds; for example 125 gives 2 minutes, 5 seconds and "02:05",
            // while 3725 reaches the hour branch below.
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // 3725 seconds gives 62 minutes, hour 1, minute 2, second 3725 - 3600 - 120 = 5,
                // so "01:02:05"; anything of 360000 seconds or more is capped at "99:59:59".
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads only 0 to 9, so 7 becomes "07" while 12 and negative values are returned unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 获取handle用于子线程内部调用
     * @return
     */
    public Handler getChildHandler(){
        return childHandler;
    }
    /**
     * Sends the same message shape as the MSG_PLAY_PAUSE reply, so the owner sees focus-driven
     * pauses and resumes the same way; callers pass the current position in the duration
     * parameter.
     */
    private void sendPlayPause(int what,int duration ){
        if (mHandler != null) {

            mHandler.obtainMessage(MSG_PLAY_PROGRESS, what, duration).sendToTarget();
        }
    }
    private void requestAudioFocus() {
        // Skips a repeat request while focus is held; the flag only becomes true when the request
        // is granted.
        if (hasAudioFocus) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        int focus = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:"+focus);
        hasAudioFocus = (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        hasAudioFocus = false;
    }

    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }


    private class ChildHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                /**初始化播放器*/
                case MSG_PLAYER_INIT:
                    LG.e("MSG_PLAYER_INIT");
                    // A repeated init reuses the existing player, yet the owner still gets what 3
                    // every time.
                    if (musicPlayer == null) {
                        mPlay = Play.IDE;
                        musicPlayer = xiamiSDK.createMusicPlayer();
                        musicPlayer.setOnPreparedListener(PlayThread.this);
                        musicPlayer.setOnSongChangeListener(PlayThread.this);
                        musicPlayer.setOnCompletionListener(PlayThread.this);
                        musicPlayer.setOnErrorListener(PlayThread.this);

                        // New players start in list loop with auto-advance, which matches mode 0
                        // in MSG_GET_PLAY_MODE.
                        musicPlayer.setPlayMode(PlayMode.LOOP_LIST);
                        musicPlayer.setAutoPlayNext(true);

                    }
                    mHandler.sendEmptyMessage(3);
                    break;
                /**改变播放列表*/
                case MSG_PLAY_LIST_POS:
                    // The list is kept even when no player exists, so a later MSG_PLAY_POS can
                    // replay it at another index; arg1 is the start index.
                    songList = (List<? extends BaseSong>) msg.obj;

                    LG.e("MSG_PLAY_LIST_POS onPlayList List:" + (songList == null ? "null" : Arrays.toString(songList.toArray())));
                    if (musicPlayer != null && songList != null) {
                        requestAudioFocus();
                        musicPlayer.setSongs(songList, msg.arg1);
                    }else {
                        LG.e("musicPlayer is null");
                    }
                    break;
                /**播放指定位置*/
                case MSG_PLAY_POS:
                    int poss = msg.arg1;
                    // Does nothing until MSG_PLAY_LIST_POS has stored a list.
                    if (musicPlayer != null && songList != null) {
                        requestAudioFocus();
                        musicPlayer.setSongs(songList, poss);
                    }
                    break;

                /**其他：播放/暂停/下一曲/上一曲*/
                default:
                    if (msg.what == MSG_PLAY_PAUSE) {
                        int play = msg.arg1;
                        LG.e("play:" + play);
                        if (musicPlayer == null) return;
                        // Only START and PAUSE swap; any other combination, such as a pause
                        // request while idle, is logged and gets no reply.
                        if (play == PLAY_STAR && mPlay == Play.PAUSE) {
                            requestAudioFocus();
                            musicPlayer.play();
                            mPlay = Play.START;
                        } else if (play == PLAY_PAUSE && mPlay == Play.START) {
                            musicPlayer.pause();
                            mPlay = Play.PAUSE;
                        } else {
                            LG.e("play status is not pause or start! ");
                            return;
                        }
                        if (mHandler != null) {
                            // Replies with the requested state in arg1 and the player's position
                            // in arg2.
                            mHandler.obtainMessage(MSG_PLAY_PROGRESS, play, musicPlayer.getCurrentPosition()).sendToTarget();
                        }
                        return;
                    }
                    // Previous and next are ignored while IDE, that is, before preparation
                    // finishes or after completion or an error.
                    if (musicPlayer == null || !(mPlay == Play.PAUSE || mPlay == Play.START)) return;
                    if (msg.what == MSG_PLAY_PRE) {
                        musicPlayer.playPrev();
                    } else if (msg.what == MSG_PLAY_NEXT) {
                        musicPlayer.playNext();
                    }
                    break;
                /**获取当前播放模型*/
                case MSG_GET_PLAY_MODE:
                    int mode = 0;

                    if (musicPlayer != null) {
                           PlayMode playMode = musicPlayer.getPlayMode();
                           // Any mode outside these three, or no player at all, reports 0.
                           switch (playMode) {
                           case LOOP_LIST:
                               mode = 0;
                               break;
                           case SHUFFLE:
                               mode = 1;
                               break;
                           case LOOP_SINGLE:
                               mode = 2;
                               break;
                           }
                       }
                    if (mHandler != null) {
                          // The mode code goes back in arg1 of message 12.
                          mHandler.obtainMessage(12, mode,0).sendToTarget();
                    }
                    break;
                /**设置当前播放模型*/
                case MSG_SET_PLAY_MODE:
                    if (musicPlayer == null) break;
                    int model = msg.arg1;
                    PlayMode playMode = null;
                    // Inverse of the mapping in MSG_GET_PLAY_MODE; an unknown code returns early,
                    // so no reply is sent.
                    switch (model) {
                        case 0:
                            playMode = PlayMode.LOOP_LIST;
                            break;
                        case 1:
                            playMode = PlayMode.SHUFFLE;
                            break;
                        case 2:
                            playMode = PlayMode.LOOP_SINGLE;
                            break;
                        default:
                            LG.e("playmode is null");
                            return;
                    }
                    LG.e("playMode:"+playMode.name());
                    musicPlayer.setPlayMode(playMode);
                    if (mHandler != null) {
                        mHandler.obtainMessage(12, msg.arg1, 0).sendToTarget();
                    }
                    break;
                /**停止播放*/
                case MSG_PLAY_STOP:
                    // Focus is given up before release, and the lock keeps a focus callback from
                    // using the player while it is released and nulled.
                    abandonAudioFocus();
                    synchronized (PlayThread.this) {
                        if (musicPlayer != null) {
                            musicPlayer.release();
                            musicPlayer = null;
                            mPlay = Play.IDE;
                        }
                    }
                      // Quitting the looper drops pending messages, including the delayed progress
                      // and prepare retries, so this thread takes no further commands.
                      Looper.myLooper().quit();
                    break;
                /**上报播放进度*/
                case MSG_PLAY_PROGRESS:

                    // The loop reschedules itself every second in both branches and only reports
                    // while START.
                    if (mPlay == Play.START) {
                        int totalTime = musicPlayer.getDuration();
                        // Position and duration are in milliseconds; for example 45000 of 180000
                        // gives 25, and an unknown duration of zero or less gives 0.
                        int pro = totalTime > 0 ? musicPlayer.getCurrentPosition()*100/totalTime : 0;
                        int currentTime = musicPlayer.getCurrentPosition();

                        String pocString = secToTime((currentTime / 1000));

                        if (mHandler != null) {
                            // Sends the percentage in arg1 and the elapsed time string, such as
                            // "00:45", as obj under message 13.
                            mHandler.obtainMessage(13, pro, 0,pocString).sendToTarget();
                        }
                        childHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS,1000);

                    }else {
                        childHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS,1000);

                    }

                    break;
                /**播放准备*/
                case MSG_PLAY_PREPARE:
                    if (musicPlayer == null) return;

                    // Assumes the current song is an OnlineSong; the cast throws if the player
                    // holds another BaseSong type.
                    SongWrapper songWrapper = new SongWrapper((OnlineSong) musicPlayer.getCurrentSong());
                    int currentPosition = musicPlayer.getCurrentPosition();
                    int duration = musicPlayer.getDuration();

                    if (duration < 0){
                        // 时长未就绪，稍后重试
                        childHandler.sendEmptyMessageDelayed(MSG_PLAY_PREPARE,500);
                    }else {
                        LG.e("onPrepared duration:"+duration+" currentPosition:"+currentPosition);
                        songWrapper.setCurrentPosition(currentPosition);
                        songWrapper.setDuration(duration);
                        songWrapper.setPlayStatus(0);
                        songWrapper.setPlayType(1);
                        // The filled wrapper goes to the owner as message 11 with status 0 and
                        // type 1, followed by a fresh progress report.
                        mHandler.obtainMessage(11, songWrapper).sendToTarget();
                        childHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
                    }
                    break;
            }

        }
    }

}
