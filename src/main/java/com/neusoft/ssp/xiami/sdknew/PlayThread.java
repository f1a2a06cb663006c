/*
 * Runs a music player on its own Looper thread and drives it through messages posted to
 * childHandler. run() prepares the Looper, creates the handler and only then signals mHandler, so
 * getChildHandler returns null until that signal. MSG_PLAYER_INIT must be handled before any play
 * command, since every command checks musicPlayer for null. The player callbacks and the audio
 * focus listener share musicPlayer, mPlay and hasAudioFocus with the command handler, and report
 * state changes back through mHandler. setAudioManager must be called before playback starts, or
 * audio focus is never requested.
 */
package com.neusoft.ssp.xiami.sdknew;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.xiami.sdknew.exception.SspDataException;
import com.selvanix.player.PlayMode;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.BaseSong;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.Arrays;
import java.util.List;

/**
 * 播放管理:
 * 初始化 设置播放列表,设置播放位置,下一曲,上一曲,播放,暂停,循环模式
 */
public class PlayThread implements Runnable, MusicPlayer.OnPreparedListener, MusicPlayer.OnSongChangedListener,
        MusicPlayer.OnCompletionListener, MusicPlayer.OnErrorListener {
    /**
     * Codes this thread accepts on childHandler. Replies to mHandler use XiamiController's codes:
     * MSG_PLAYER_CREATE_OK after init, MSG_PLAY_PAUSE for play/pause with a position, MSG_SONGINFO
     * for a prepared SongWrapper, and MSG_SEND_PLAYMODE for the play mode.
     */
    public static final int MSG_PLAYER_INIT = 0;
    public static final int MSG_PLAY_LIST_POS = 1;
    public static final int MSG_PLAY_POS = 2;
    public static final int MSG_PLAY_PAUSE = 4;
    public static final int MSG_PLAY_NEXT = 6;
    public static final int MSG_PLAY_PRE = 5;
    public static final int MSG_GET_PLAY_MODE = 7;
    public static final int MSG_SET_PLAY_MODE = 8;
    public static final int MSG_PLAY_STOP = 9;
    /**
     * Created on the first MSG_PLAYER_INIT and set back to null by MSG_PLAY_STOP under the
     * PlayThread lock.
     */
    private MusicPlayer musicPlayer;
    private XiamiSDK xiamiSDK;
    /**
     * Keeps the list from the last MSG_PLAY_LIST_POS so that MSG_PLAY_POS can restart it at
     * another index.
     */
    private List<? extends BaseSong> songList;

    /**
     * Local playback state: IDE before onPrepared and after completion, error or stop; START after
     * onPrepared or a resume; PAUSE after a pause or a focus loss.
     */
    enum Play {
        IDE, START, PAUSE, STOP;
    }

    private Play mPlay;
    private AudioManager audioManager;
    private Handler mHandler;
    /**
     * Assigned in run() on the new thread, so it stays null until that thread has started.
     */
    private Handler childHandler = null;
    /**
     * Lets requestAudioFocus skip the system call while focus is held; it is cleared on a
     * transient loss and on abandon.
     */
    private boolean hasAudioFocus;

    public PlayThread(XiamiSDK xiamiSDK, Handler mHandler) {
        this.xiamiSDK = xiamiSDK;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        //1. 创建消息循环体  handleMessage,
        Looper.prepare();
        // The handler must be created after Looper.prepare(), because a Handler binds to the
        // Looper of the thread that creates it.
        childHandler = new ChildHandler();
        // Posts MSG_PLAYER_INIT to mHandler only after childHandler is assigned, so a receiver
        // that then calls getChildHandler gets a usable handler.
        mHandler.sendEmptyMessage(MSG_PLAYER_INIT);
        //2. 开始消息循环体
        Looper.loop();
    }

    private class ChildHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            //在线程内Handler处理
            switch (msg.what) {
                case MSG_PLAYER_INIT:
                    LG.e("MSG_PLAYER_INIT");
                    // A repeated init keeps the existing player and listeners. The ready reply (MSG_PLAYER_CREATE_OK)
                    // is sent either way.
                    if (musicPlayer == null) {
                        mPlay = Play.IDE;
                        musicPlayer = xiamiSDK.createMusicPlayer();
                        musicPlayer.setOnPreparedListener(PlayThread.this);//准备完成
                        musicPlayer.setOnSongChangeListener(PlayThread.this);//音乐资源改变
                        musicPlayer.setOnCompletionListener(PlayThread.this);//音乐播放完毕
                        musicPlayer.setOnErrorListener(PlayThread.this);//错误信息
                        // Mode LOOP_LIST is what MSG_GET_PLAY_MODE reports as 0.
                        musicPlayer.setPlayMode(PlayMode.LOOP_LIST);
                        musicPlayer.setAutoPlayNext(true);
                    }
                    //通知播放器已初始化
                    mHandler.sendEmptyMessage(XiamiController.MSG_PLAYER_CREATE_OK);
                    break;
                case MSG_PLAY_LIST_POS: //播放列表
                    // The caller passes the list in msg.obj and the start index in arg1; the cast
                    // is unchecked.
                    songList = (List<BaseSong>) msg.obj;
                    LG.e("MSG_PLAY_LIST_POS onPlayList List:" + (songList == null ? "null" : Arrays.toString(songList.toArray())));
                    if (musicPlayer != null) {
                        // Focus is requested before setSongs starts playback; nothing is requested
                        // while no AudioManager has been set.
                        requestAudioFocus();
                        musicPlayer.setSongs(songList, msg.arg1); // 设置 播放列表 ,播放位置
                    } else {
                        LG.e("musicPlayer is null");
                    }
                    break;
                case MSG_PLAY_POS://播放位置
                    int index = msg.arg1;
                    // Does nothing until a list has arrived through MSG_PLAY_LIST_POS.
                    if (musicPlayer != null && songList != null) {
                        requestAudioFocus();
                        musicPlayer.setSongs(songList, index);
                    }
                    break;
                case MSG_PLAY_PAUSE://暂停 参数 0/1
                    int status = msg.arg1;
                    if (musicPlayer != null) {
                        // arg1 0 resumes only from PAUSE and arg1 1 pauses only from START. For
                        // example, arg1 0 while START falls to the else branch and returns without
                        // any reply.
                        if (status == 0 && mPlay == Play.PAUSE) {
                            requestAudioFocus();
                            musicPlayer.play();
                            mPlay = Play.START;
                        } else if (status == 1 && mPlay == Play.START) {
                            musicPlayer.pause();
                            mPlay = Play.PAUSE;
                        } else {
                            LG.e("play status is not pause or start! ");
                            return;
                        }
                        if (mHandler != null) {
                            // MSG_PLAY_PAUSE carries the requested status and the position where
                            // playback resumed or paused.
                            mHandler.obtainMessage(XiamiController.MSG_PLAY_PAUSE, status,
                                    musicPlayer.getCurrentPosition()).sendToTarget();
                        }
                    }
                    break;
                // Focus is abandoned and the player released under the lock the focus listener
                // also takes. Quitting the Looper then ends run(), so later messages to
                // childHandler are not handled.
                case MSG_PLAY_STOP://停止播放
                    abandonAudioFocus();
                    synchronized (PlayThread.this) {
                        if (musicPlayer != null) {
                            musicPlayer.release();
                            musicPlayer = null;
                            mPlay = Play.IDE;
                        }
                    }
                    //3. 结束消息循环体
                    Looper.myLooper().quit();
                    break;
                case MSG_PLAY_PRE://上一曲
                    // Previous and next are ignored while IDE, for example before the first
                    // onPrepared or after a completion or an error.
                    if (musicPlayer != null && (mPlay == Play.PAUSE || mPlay == Play.START)) {
                        musicPlayer.playPrev();
                    }
                    break;
                case MSG_PLAY_NEXT://下一曲
                    if (musicPlayer != null && (mPlay == Play.PAUSE || mPlay == Play.START)) {
                        musicPlayer.playNext();
                    }
                    break;
                case MSG_GET_PLAY_MODE:
                    // 获得循环播放模式 ,0=--列表循环, 1=--随机播放, 2=--单曲循环
                    int playMode = 0;
                    // Without a player the reply still carries 0. The mapping is the inverse of
                    // MSG_SET_PLAY_MODE.
                    if (musicPlayer != null) {
                        PlayMode pm = musicPlayer.getPlayMode();
                        switch (pm) {
                            case LOOP_LIST:
                                playMode = 0;
                                break;
                            case SHUFFLE:
                                playMode = 1;
                                break;
                            case LOOP_SINGLE:
                                playMode = 2;
                                break;
                        }
                    }
                    if (mHandler != null) {
                        mHandler.obtainMessage(XiamiController.MSG_SEND_PLAYMODE, playMode, 0).sendToTarget();
                    }
                    break;
                case MSG_SET_PLAY_MODE:
                    // 设置循环播放模式 ,0=--列表循环, 1=--随机播放, 2=--单曲循环
                    if(musicPlayer != null) {
                        PlayMode mPlaymode = null;
                        switch (msg.arg1) {
                            case 0:
                                mPlaymode = PlayMode.LOOP_LIST;
                                break;
                            case 1:
                                mPlaymode = PlayMode.SHUFFLE;
                                break;
                            case 2:
                                mPlaymode = PlayMode.LOOP_SINGLE;
                                break;
                            // An unknown value, such as 3, returns without changing the mode and
                            // without a reply.
                            default:
                                LG.e("playmode is null", new SspDataException());
                                return;
                        }
                        musicPlayer.setPlayMode(mPlaymode);
                        if (mHandler != null) {
                            // Echoes the accepted mode in MSG_SEND_PLAYMODE, the same form the
                            // MSG_GET_PLAY_MODE reply uses.
                            mHandler.obtainMessage(XiamiController.MSG_SEND_PLAYMODE, msg.arg1, 0).sendToTarget();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Marks the state START and sends MSG_SONGINFO with a SongWrapper built from the current song.
     * The wrapper carries position, duration, playStatus 0 (playing) and playType 1.
     */
    @Override
    public void onPrepared() {
        //资源加载完毕
        mPlay = Play.START;
        if (musicPlayer != null) {
            // The current song is cast to OnlineSong, so a song of another BaseSong subtype would
            // throw here.
            SongWrapper songWrapper = new SongWrapper((OnlineSong) musicPlayer.getCurrentSong());
            int currentPosition = musicPlayer.getCurrentPosition();
            int duration = musicPlayer.getDuration();
            songWrapper.setCurrentPosition(currentPosition);
            songWrapper.setDuration(duration);
            songWrapper.setPlayStatus(0);
            songWrapper.setPlayType(1);
            mHandler.obtainMessage(XiamiController.MSG_SONGINFO, songWrapper).sendToTarget();
        }
    }

    @Override
    public void onSongChanged() {
        //歌曲改变的回调
    }

    /**
     * Resets the state to IDE, so play/pause, previous and next commands are ignored until the
     * next onPrepared.
     */
    @Override
    public void onCompletion(int arg0) {
        //歌曲播放完毕
        mPlay = Play.IDE;
    }

    /**
     * Same reset as onCompletion.
     */
    @Override
    public void onError(int arg0, int arg1) {
        //出错
        mPlay = Play.IDE;
    }

    public Handler getChildHandler() {
        return childHandler;
    }

    /**
     * Uses the same reply form as the MSG_PLAY_PAUSE case: arg1 is 0 for playing or 1 for paused,
     * and arg2 is the position.
     */
    private void sendPlayPause(int playStatus, int position) {
        if (mHandler != null) {
            mHandler.obtainMessage(XiamiController.MSG_PLAY_PAUSE, playStatus, position).sendToTarget();
        }
    }

    /**
     * Runs on the thread AudioManager uses for focus callbacks. Its two fields record whether a
     * focus loss caused the pause, so that a later GAIN resumes only those pauses.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Set on a transient loss only when the player was in START, and cleared when GAIN resumes
        // it.
        private boolean isTranstentLoss;
        // Holds the music stream volume read on a duck loss. A value above 0 means the duck branch
        // may have paused playback that GAIN should resume.
        private int tmpVolume = 0;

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
                // Example: START, then a transient loss sets isTranstentLoss and pauses. GAIN then
                // plays and sets START, so the tmpVolume branch below finds START and does not
                // play a second time.
                case AudioManager.AUDIOFOCUS_GAIN:
                    LG.e("AUDIOFOCUS_GAIN 1");
                    hasAudioFocus = true;
                    if (isTranstentLoss && musicPlayer != null && mPlay == Play.PAUSE) {//之前播放了 且停止小许
                        LG.e("AUDIOFOCUS_GAIN 2");
                        isTranstentLoss = false;
                        musicPlayer.play();
                        mPlay = Play.START;
                        sendPlayPause(0, musicPlayer.getCurrentPosition());
                    }
                    if (tmpVolume > 0) {
                        LG.e("AUDIOFOCUS_GAIN 3");
                        if (musicPlayer != null && mPlay == Play.PAUSE) {
                            musicPlayer.play();
                            mPlay = Play.START;
                            LG.e("AUDIOFOCUS_GAIN 4");
                            sendPlayPause(0, musicPlayer.getCurrentPosition());
                        }
                        tmpVolume = 0;
                    }
                    break;
                // A permanent loss pauses and abandons focus. Playback stays paused until a later
                // command requests focus again.
                case AudioManager.AUDIOFOCUS_LOSS:
                    LG.e("AUDIOFOCUS_LOSS");
                    if (musicPlayer != null && mPlay != Play.IDE) {
                        musicPlayer.pause();
                        mPlay = Play.PAUSE;
                        sendPlayPause(1, musicPlayer.getCurrentPosition());
                    }
                    abandonAudioFocus();
                    break;
                // Clearing hasAudioFocus makes the next requestAudioFocus call ask the system
                // again.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://短暂的丢失
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT 1");
                    hasAudioFocus = false;
                    if (musicPlayer != null && mPlay == Play.START) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 2");
                        isTranstentLoss = true;
                    }
                    if (musicPlayer != null && mPlay != Play.IDE) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 3");
                        musicPlayer.pause();
                        mPlay = Play.PAUSE;
                        sendPlayPause(1, musicPlayer.getCurrentPosition());
                    }
                    break;
                // Pauses instead of lowering the volume. If the user had already paused, tmpVolume
                // is reset to 0 so GAIN leaves playback paused; with a volume of 0 nothing
                // happens.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    tmpVolume = getCurrentVolume();
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 1");
                    if (tmpVolume > 0) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 2");
                        if (musicPlayer != null) {
                            LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3");
                            if (mPlay == Play.PAUSE) {
                                LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3.1");
                                tmpVolume = 0;
                            } else if (mPlay != Play.IDE) {
                                musicPlayer.pause();
                                mPlay = Play.PAUSE;
                                sendPlayPause(1, musicPlayer.getCurrentPosition());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns early when focus is already held or no AudioManager is set. The flag follows the
     * result: only AUDIOFOCUS_REQUEST_GRANTED sets it.
     */
    private void requestAudioFocus() {
        if (hasAudioFocus) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        int ret = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:" + ret);
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
        } else {
            hasAudioFocus = false;
        }
    }

    /**
     * Reached only from the duck branch, which needs a focus request made through audioManager.
     */
    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Clears the flag even when no AudioManager is set.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        hasAudioFocus = false;
    }

    /**
     * Must be called before the first command that requests focus; otherwise requestAudioFocus
     * returns without asking.
     */
    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }
}
