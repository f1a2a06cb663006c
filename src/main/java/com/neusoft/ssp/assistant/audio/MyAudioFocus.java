/*
 * Manages audio focus for the music stream through one shared instance that asks for full focus
 * and gives it up again with the same do-nothing listener. The AudioManager is looked up lazily
 * from the first context given and then reused. The public request and abandon methods, and the
 * runnables' focus calls, all lock on the instance, so requests and abandons do not interleave.
 * The isIgnore variants set the AudioTrackPlayer flag before they delegate.
 */
package com.neusoft.ssp.assistant.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.neusoft.ssp.assistant.social.LG;

/**
 * Audio focus.
 */
public class MyAudioFocus {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private Intent intent = new Intent();
    private MediaPlayer mediaPlayer;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile MyAudioFocus instance;

    public MyAudioFocus() {
        intent.setAction("ssp.music.command.action.chat");
        intent.putExtra("command", "ssp:play");

        // The same listener object is passed to both requestAudioFocus and abandonAudioFocus,
        // which lets AudioManager match an abandon to the earlier request.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    public static MyAudioFocus getInstance() {
        if (instance == null) {
            synchronized (MyAudioFocus.class) {
                if (instance == null) {
                    instance = new MyAudioFocus();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the private MediaPlayer on the first call and resets it on later calls, then
     * requests focus; true means the request was granted.
     */
    public synchronized boolean requestAudioFocus(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
        //获取音频管理服务
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:"+result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Requests focus without touching the private player; MediaManager.playSound uses this
     * variant.
     */
    public synchronized boolean requestAudioFocusOnly(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:"+result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * The flag is set even when focus is then refused.
     */
    public boolean requestAudioFocus(Context context, boolean isIgnore) {
        AudioTrackPlayer.getInstance().setBeIgnorePlaying(isIgnore);
        return requestAudioFocus(context);
    }

    /**
     * Does the player work outside the lock and the focus request inside it; the result is only
     * logged, not returned.
     */
    class RequestAudioFocus implements Runnable {
        Context context;

        public RequestAudioFocus(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
            synchronized (MyAudioFocus.this) {
                //获取音频管理服务
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                }
                int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                LG.e("audio focus:"+result);
            }
        }
    }

    /**
     * Does nothing until some request has fetched the AudioManager.
     */
    public synchronized void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }


    /**
     * Holds the manager and listener given at construction rather than reading the outer fields
     * when it runs; a null manager is skipped.
     */
    class AbandonAudioFocusRunnable implements Runnable {
        AudioManager audioManager;
        AudioManager.OnAudioFocusChangeListener listener;

        public AbandonAudioFocusRunnable(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
            this.audioManager = audioManager;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (MyAudioFocus.this) {
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(listener);
                }
            }
        }
    }

    public void abandonAudioFocus(boolean isIgnore) {
        AudioTrackPlayer.getInstance().setBeIgnorePlaying(isIgnore);
        abandonAudioFocus();
    }

}
