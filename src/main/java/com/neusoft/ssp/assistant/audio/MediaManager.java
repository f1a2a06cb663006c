/*
 * Plays one audio file at a time through a single reused MediaPlayer held by a process-wide
 * singleton, and toggles pause and resume when the same path is requested again. Callers register
 * completion listeners that pile up in a shared set until playback ends, fails or is released;
 * then every listener is called once and the set is emptied. Before each new playback it sets the
 * AudioTrackPlayer flag, requests focus through MyAudioFocus and sends a broadcast, and the end,
 * failure and active-release paths undo the flag and focus. mPlayState, not the player, drives the
 * toggle decisions.
 */
package com.neusoft.ssp.assistant.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.neusoft.ssp.assistant.social.LG;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 媒体管理
 * Media manage.
 */

public class MediaManager {

    private MediaPlayer mediaPlayer;

    private static MediaManager audioInstance;

    private enum PlayState {
        PLAYING, PAUSE, STOP, IDLE
    }

    /**
     * Only onPrepared and resume set PLAYING, only pause sets PAUSE, and completion, error and
     * release set IDLE.
     */
    private PlayState mPlayState = PlayState.IDLE;

    /**
     * Compared in playSound: a matching path in PAUSE or PLAYING toggles, and any other state
     * restarts the file.
     */
    private String lastFilePath;
    /**
     * The action and "command" extra are fixed once here, so every playSound that reaches setup
     * broadcasts the same intent.
     */
    private Intent intent = new Intent();
    private Context context;
    /**
     * Guarded by locking on the set itself because player callbacks iterate it. Being a HashSet, a
     * listener registered twice is called once.
     */
    private Set<MediaPlayer.OnCompletionListener> listenerSet;
    private AudioManager audioManager; //音频管理
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    private MediaManager() {
        intent.setAction("ssp.music.command.action.chat");
        intent.putExtra("command", "ssp:play");
        listenerSet = new HashSet<>();
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Log.e("yinyuan", focusChange + ":yin");
            }
        };
    }

    /**
     * Double-checked creation; the context is stored only when the instance is first built, and
     * contexts passed later are ignored.
     */
    public static MediaManager getInstance(Context context) {
        if (audioInstance == null) {
            synchronized (MediaManager.class) {
                if (audioInstance == null) {
                    audioInstance = new MediaManager();
                    audioInstance.context = context;
                }
            }
        }
        return audioInstance;
    }

    /**
     * Example: with "a.amr" playing, a second call with "a.amr" pauses and a third resumes, while
     * after completion (IDLE) the same path plays from the start. A null path does nothing and
     * registers no listener.
     */
    public void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (filePath == null) {
            return;
        }

        // 同一文件再次点击时切换暂停/继续
        if (filePath.equals(lastFilePath)) {
            if (mediaPlayer != null && mPlayState == PlayState.PAUSE) {
                resume();
                return;
            } else if (mediaPlayer != null && mPlayState == PlayState.PLAYING) {
                pause();
                return;
            }
        }

        // The listener is added before setup so that the catch block below can notify it too.
        lastFilePath = filePath;
        synchronized (listenerSet) {
            listenerSet.add(onCompletionListener);
        }

        // The error listener is attached only when the player is created, so it survives the reset
        // calls on later reuse.
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AudioTrackPlayer.getInstance().setBeIgnorePlaying(false);
                    mPlayState = PlayState.IDLE;
                    // Reset returns the player to its idle state so the next playSound can set a
                    // new data source.
                    mediaPlayer.reset();
                    //播放失败时通知所有监听
                    synchronized (listenerSet) {
                        for (MediaPlayer.OnCompletionListener listener : listenerSet) {
                            listener.onCompletion(mp);
                        }

                        listenerSet.clear();
                    }
                    return false;
               }
           });
        }
        else{
            //重置播放器
            mediaPlayer.reset();
        }

        //申请音频焦点
        AudioTrackPlayer.getInstance().setBeIgnorePlaying(true);
        MyAudioFocus.getInstance().requestAudioFocusOnly(context);

        //发送广播
        context.sendBroadcast(intent);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    AudioTrackPlayer.getInstance().setBeIgnorePlaying(false);
                    // Back to IDLE, so a later call with the same path starts over instead of
                    // toggling.
                    mPlayState = PlayState.IDLE;

                    MyAudioFocus.getInstance().abandonAudioFocus();
                    synchronized (listenerSet) {
                        for (MediaPlayer.OnCompletionListener listener : listenerSet) {
                            listener.onCompletion(mp);
                        }

                        listenerSet.clear();
                    }
                }
            });
            mediaPlayer.setDataSource(filePath);
            // Preparation runs in the background, and playback begins in onPrepared rather than
            // here.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    mPlayState = PlayState.PLAYING;
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException  | IOException e) {
            // Listeners get null instead of a player here, and mPlayState is left as it was.
            e.printStackTrace();
            AudioTrackPlayer.getInstance().setBeIgnorePlaying(false);
            MyAudioFocus.getInstance().abandonAudioFocus();
            synchronized (listenerSet) {
                for (MediaPlayer.OnCompletionListener listener : listenerSet) {
                    listener.onCompletion(null);
                }

                listenerSet.clear();
            }
        }
    }

    /**
     * Checks isPlaying as well as the null check, so a call while the player is still preparing
     * changes nothing.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mPlayState = PlayState.PAUSE;
        }
    }

    /**
     * Fetches the AudioManager lazily and asks for full focus on the music stream, returning true
     * only when it is granted.
     */
    private boolean requestAudioFocus() {
        //获取音频管理服务
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:"+result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    /**
     * Only a player paused through pause() is restarted; any other state is ignored.
     */
    public void resume() {
        if (mediaPlayer != null && mPlayState == PlayState.PAUSE) {
            mediaPlayer.start();
            mPlayState = PlayState.PLAYING;
        }
    }

    public void release() {
        // Read before the reset so that listeners and focus are handled only when playback was in
        // progress or paused.
        boolean active = mPlayState != PlayState.IDLE;
        mPlayState = PlayState.IDLE;
        if (mediaPlayer != null) {
            if (active) {
                AudioTrackPlayer.getInstance().setBeIgnorePlaying(false);
                MyAudioFocus.getInstance().abandonAudioFocus();
                synchronized (listenerSet) {
                    for (MediaPlayer.OnCompletionListener listener : listenerSet) {
                        listener.onCompletion(mediaPlayer);
                    }

                    listenerSet.clear();
                }
            }
            mediaPlayer.release();
            // Nulling the field makes the next playSound build a fresh player with its own error
            // listener.
            mediaPlayer = null;
        }
    }
}
