package com.selvanix.sdk;

import android.content.Context;
import android.media.MediaPlayer;

import com.selvanix.player.PlayMode;
import com.selvanix.sdk.entities.BaseSong;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the online-music SDK's player (not served by any registry): plays a song list in the
 * given order on Android's MediaPlayer, each song from its listen file (the catalogue's songs are
 * written by {@link XiamiSDK} on first play).
 */
public class MusicPlayer {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion(int index);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnSongChangedListener {
        void onSongChanged();
    }

    private final XiamiSDK sdk;
    private final Context context;
    private final Random random = new Random();
    private MediaPlayer player;
    private List<BaseSong> songs = new ArrayList<>();
    private int index = -1;
    private boolean prepared;
    private boolean autoPlayNext;
    private PlayMode playMode = PlayMode.LOOP_LIST;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnSongChangedListener onSongChanged;

    MusicPlayer(XiamiSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    public void setAutoPlayNext(boolean autoPlayNext) { this.autoPlayNext = autoPlayNext; }

    public void setPlayMode(PlayMode playMode) { this.playMode = playMode; }

    public PlayMode getPlayMode() { return playMode; }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnSongChangeListener(OnSongChangedListener l) { onSongChanged = l; }

    public void setSongs(List<? extends BaseSong> list, int position) {
        songs = new ArrayList<>(list);
        open(position);
    }

    public void play() {
        if (player == null) {
            open(index < 0 ? 0 : index);
        } else if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void playPrev() {
        open(step(-1));
    }

    public void playNext() {
        open(step(1));
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public BaseSong getCurrentSong() {
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    private int step(int by) {
        if (songs.isEmpty()) {
            return -1;
        }
        if (playMode == PlayMode.SHUFFLE) {
            return random.nextInt(songs.size());
        }
        return (index + by + songs.size()) % songs.size();
    }

    /** Opens the song at position and starts it once prepared. */
    private void open(int position) {
        release();
        if (position < 0 || position >= songs.size()) {
            return;
        }
        index = position;
        BaseSong song = songs.get(index);
        if (onSongChanged != null) {
            onSongChanged.onSongChanged();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            int done = index;
            if (onCompletion != null) {
                onCompletion.onCompletion(done);
            }
            if (autoPlayNext) {
                open(playMode == PlayMode.LOOP_SINGLE ? done : step(1));
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (onError != null) {
                onError.onError(what, extra);
            }
            return true;
        });
        try {
            String file = song.getListenFile();
            if (file == null || !new File(file).exists()) {
                file = sdk.writeListenFile(context, song);
            }
            player.setDataSource(file);
            player.prepareAsync();
        } catch (Exception e) {
            if (onError != null) {
                onError.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }
}
