/*
 * Runs local music playback: it keeps the playlist, the current index and the play mode, drives a
 * Player, and answers audio focus changes, media buttons and command broadcasts. setMusicInfo
 * loads a MusicInfo, such as the one getMusicInfo builds from MediaStore, and parks the first or
 * remembered track in a stopped, prepared state so that start() plays it from the beginning.
 * playNext and playPre pick the next index by play mode; in RANDOM mode they walk historyQuque
 * using timestamps. The Player reports back through onPrepared and onPlayCompletion, which push
 * state to the RemoteControlClient and to broadcasts and chain to the next track. The constructor
 * registers system receivers, and release() undoes those registrations.
 */
package com.neusoft.ssp.assistant.music.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.ssp.assistant.music.sdk.player.AlbumUtil;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both the model interface and Player.PlayCallback, so getPlayer() registers this same
 * object as the player's callback.
 */
public class MusicModelImpl implements Player.PlayCallback, MusicModel {


    /**
     * The playlist. setMusicInfo stores the list object itself, and play(AudioItem) removes
     * entries whose file fails the check, which shifts curIndex and the history indices.
     */
    private List<AudioItem> audioItems;
    /**
     * The item last passed to the player or prepared by setMusicInfo; notifyChange and onPrepared
     * read its fields.
     */
    private AudioItem curAudioItem;
    private Context context;
    private Player mPlayer;

    /**********************************************************
     * 播放列表中的index
     **********************************************************/
    private int curIndex = -1;
    private PlayCallback mPlayCallback;
    /**
     * setMusicInfo and setPlayMode overwrite this; playNext falls back to LOOP if it is null.
     */
    private volatile PlayMode mPlayMode = PlayMode.SINGLE;

    /**
     * Random-mode history. The entry with the latest time marks where the user stands: playNext
     * moves to the entry after it and playPre to the one before, each stamping the entry with the
     * current time. New random picks are appended at the end (next) or the front (previous).
     */
    private LinkedList<PlayHistory> historyQuque = new LinkedList<>();

    /**
     * One random-mode step: a playlist index and the time it last became current.
     */
    private static class PlayHistory {
        public PlayHistory(int index, long time) {
            this.index = index;
            this.time = time;
        }

        int index;
        long time;
    }


    /**
     * Registers the media button receiver, the remote control client, the command receiver and a
     * wake lock right away, so every instance needs a matching release().
     */
    public MusicModelImpl(Context context) {
        this.context = context;
        initMediaButton();
    }

    @Override
    public void init() {
        // Only creates the player; nothing is loaded or played here.
        getPlayer();
    }

    /**
     * Creates the Player lazily and sets this object as its callback. Several methods use mPlayer
     * directly instead, so they check it for null.
     */
    private Player getPlayer() {
        if (mPlayer == null) {
            mPlayer = new Player();
            mPlayer.setPlayCallback(this);
        }
        return mPlayer;
    }


    /**
     * A track whose file fails the check is removed from audioItems and reported through
     * onAudioItemDied; curIndex moves to just before its place, so the next song is the one after
     * it (playPre moves it one further back). Returns false without touching curAudioItem or the
     * player.
     */
    private boolean play(AudioItem item) {
        if (!AlbumUtil.checkFile(item.playurl)) {
            int removed = audioItems.indexOf(item);
            // curIndex points one before the removed slot, so a later playNext computes removed
            // and lands on the track that slid into that slot.
            curIndex = removed - 1;
            audioItems.remove(item);
            // Shifts history entries past the removed slot down by one. Example: the list has 5
            // items and index 2 is removed; entries 3 and 4 become 2 and 3, and an entry at 2 now
            // names the following track.
            for (PlayHistory h : historyQuque) {
                if (removed > -1 && (h.index > removed || h.index >= audioItems.size())) {
                    h.index--;
                }
            }
            if (mPlayCallback != null) {
                mPlayCallback.onAudioItemDied(item);
            }
            return false;
        }
        curAudioItem = item;
        // The item carries the current mode and is then handed to the player by URL.
        curAudioItem.playMode = mPlayMode;
        play(item.playurl);
        return true;
    }

    private void play(String playUrl) {
        LG.e("MusicModelImpl play");
        // Focus is requested before every new URL, and the result is kept in hasAudioFocus.
        requestAudioFocus1();
        getPlayer().playUrl(playUrl);
    }

    @Override
    public void cancelTimer() {
        getPlayer().cancelTimer();
    }

    @Override
    public void runTimer() {
        getPlayer().runTimer();
    }

    /**
     * The play-state broadcast is sent whether or not the pause succeeded.
     */
    @Override
    public boolean pause() {
        LG.e("MusicModelImpl pause");
        boolean issuccess = getPlayer().pause();
        notifyChange(PLAYSTATE_CHANGED);
        return issuccess;
    }

    /**
     * Reports the position to the callback only when the pause succeeded. The focus listener keeps
     * the return value to decide whether to resume later.
     */
    private boolean pauseAndCallback() {
        if (pause()) {
            if (mPlayCallback != null) {
                mPlayCallback.onPlayPause(mPlayer.getCurrentPosition());
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean start() {
        requestAudioFocus1();
        LG.e("MusicModelImpl start");

        if (mPlayer != null) {
            LG.e("MusicModelImpl start 1");
            // A stopped player with a prepared item means the item was parked by setMusicInfo or
            // playStop, so start() replays it from the beginning through playAudioItem instead of
            // resuming.
            if (getPlayer().getPlayStatus() == Player.Play.STOP && curAudioItem != null && curAudioItem.isPrepared) {
                LG.e("MusicModelImpl restart");
                playAudioItem(curAudioItem);
                // Cleared after the replay so that a later start() resumes instead of restarting.
                curAudioItem.isPrepared = false;
                return true;
            }
        }

        // Resume path: the player continues the current URL.
        boolean issuccess = getPlayer().start();
        notifyChange(PLAYSTATE_CHANGED);
        return issuccess;
    }

    /**
     * Like start(), but it also reports the position to the callback when the start succeeded.
     */
    private void startAndCallback() {
        if (start() && mPlayCallback != null) {
            LG.e("AUDIOFOCUS_GAIN 2.1");
            mPlayCallback.onPlayStart(mPlayer.getCurrentPosition());
        }
    }

    @Override
    public void setMusicInfo(MusicInfo musicInfo) {
        // A null argument changes nothing, including the current mode and list.
        if (musicInfo == null) {
            return;
        }
        LG.e("setMusicInfo");
        // The mode is taken over without being saved; only setPlayMode persists it.
        mPlayMode = musicInfo.playMode;

        audioItems = musicInfo.audioItems;
        // A non-negative index means a remembered track. setStopStatus together with isPrepared
        // makes the next start() replay it.
        if (musicInfo.index > -1) {
            LG.e("setMusicInfo 2");
            curAudioItem = musicInfo.curAudioItem;
            curAudioItem.playMode = mPlayMode;
            curIndex = musicInfo.index;
            curAudioItem.isPrepared = true;
            getPlayer().setStopStatus();

            // Seeds the random history with the starting index. Earlier entries are not cleared
            // here.
            historyQuque.add(new PlayHistory(curIndex, System.currentTimeMillis()));
        } else {
            LG.e("setMusicInfo 2.1");
            // Without a remembered track the first item is used. On a null or empty list
            // curAudioItem and curIndex keep their old values.
            if (audioItems != null && !audioItems.isEmpty()) {
                LG.e("setMusicInfo 3");

                curAudioItem = audioItems.get(0);
                curAudioItem.playMode = mPlayMode;
                curIndex = 0;
                curAudioItem.isPrepared = true;
                getPlayer().setStopStatus();

                historyQuque.add(new PlayHistory(curIndex, System.currentTimeMillis()));
            }
        }
        LG.e("curIndex:" + curIndex);
    }

    /**
     * Notifies the callback, restarts the random history from the current index and persists the
     * mode flag so that getDatabaseMusicInfo can restore it.
     */
    @Override
    public void setPlayMode(PlayMode playMode) {
        LG.e("MusicModelImpl setPlayMode:" + playMode.name());
        mPlayMode = playMode;
        if (mPlayCallback != null) {
            mPlayCallback.onPlayModeChanged(playMode);
        }

        resetHistoryQuque();

        AudioItem.savePlayMode(context, playMode.flag);
    }

    /**
     * Leaves a single history entry at the current index, or at 0 when nothing has been played.
     */
    private void resetHistoryQuque() {
        historyQuque.clear();
        historyQuque.add(new PlayHistory(curIndex == -1 ? 0 : curIndex, System.currentTimeMillis()));
    }

    /**
     * Seeks only while playing or paused. In any other state the callback receives
     * onSeekChanged(0, 0, null).
     */
    @Override
    public void seekTo(final int cmd, int currentPostion) {
        if (mPlayer != null && (mPlayer.getPlayStatus() == Player.Play.START ||
                mPlayer.getPlayStatus() == Player.Play.PAUSE) ) {
            LG.e("seekTo");
            mPlayer.seekTo(cmd, currentPostion);
        } else {
            if (mPlayCallback != null) {
                LG.e("seekTo 1");
                mPlayCallback.onSeekChanged(0, 0, null);
            }
        }
    }


    @Override
    public void playStop() {
        LG.e("MusicModelImpl playStop");
        // Marks the item so that the next start() replays it from the beginning, when there is
        // a current item.
        if (curAudioItem != null) {
            curAudioItem.isPrepared = true;
        }
        // Stopping also gives up audio focus, so a later start() requests it again.
        getPlayer().stop();
        abandonAudioFocus();
    }

    @Override
    public void release() {
        QD_LogUtil.e("MusicModelImple 111");
        if (audioManager != null) {
            audioManager.unregisterRemoteControlClient(mRemoteControlClient);
            audioManager.unregisterMediaButtonEventReceiver(
                    new ComponentName(context.getPackageName(), MyMediaButtonReceiver.class.getName()));
            QD_LogUtil.e("MusicModelImple 222");
        }
        if (context != null) {
            context.unregisterReceiver(mIntentReceiver);
            QD_LogUtil.e("MusicModelImple 333");
        }

        if (mWakeLock != null) {
            mWakeLock.release();
            QD_LogUtil.e("MusicModelImple 444");
        }
        abandonAudioFocus();
        getPlayer().idle();
    }


    @Override
    public void playAudioItem(AudioItem item) {
        LG.e("MusicModelImpl playAudioItem");
        if (audioItems != null) {
            for (int i = 0; i < audioItems.size(); i++) {
                AudioItem a = audioItems.get(i);
                if (a != null && item != null && item.id > 0 && item.id == a.id && play(a)) {
                    curIndex = i;
                    resetHistoryQuque();
                    return;
                }
            }
        }
        LG.e("AudioItem id is not exist");
    }

    @Override
    public AudioItem getAudioItem() {
        if (curAudioItem != null) {
            curAudioItem.play = mPlayer.getPlayStatus();
            return curAudioItem;
        }
        LG.e("getAudioItem is null");
        return null;
    }

    @Override
    public AudioItem getAudioItem(String mediaItemId) {
        if (audioItems == null || audioItems.isEmpty()) {
            return null;
        }
        for (AudioItem a : audioItems) {
            if (a != null && String.valueOf(a.id).equals(mediaItemId)) {
                LG.e("getAudioItem:" + a.listenFile);
                try {
                    return a.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public AudioItem getAudioItemByListenFile(String listenFile) {
        if (audioItems == null || audioItems.isEmpty()) {
            return null;
        }
        for (AudioItem a : audioItems) {
            LG.e("getAudioItem:" + a.toString());
            if (a != null && a.listenFile.equals(listenFile)) {
                LG.e("getAudioItem:" + a.listenFile);
                try {
                    return a.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onPrepared(int duration, int currentPostion) {
        LG.e("getCurrentPosition");
        if (mPlayCallback != null) {
            LG.e("getCurrentPosition1");

            if (curAudioItem != null) {
                LG.e("getCurrentPosition2");

                curAudioItem.currentPositon = duration;
                curAudioItem.duration = currentPostion;
                curAudioItem.play = Player.Play.START;
            }

            LG.e("getCurrentPosition1.2");
            notifyChange(PLAYSTATE_CHANGED);
            notifyChange(META_CHANGED);

            mPlayCallback.onPlayAudioItem(curAudioItem);
            AudioItem.saveSongId(context, curAudioItem.id);
        }
    }


    @Override
    public void onPlayCompletion() {
        switch (mPlayMode) {
            case SINGLE:
                playAudioItem(curAudioItem);
                break;
            default:
                playNext();
                break;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer != null && mPlayer.getPlayStatus() != Player.Play.IDLE
                && mPlayer.getPlayStatus() != Player.Play.STOP) {
            return mPlayer.getCurrentPosition();
        }
        return -1L;
    }

    @Override
    public void onSeekChanged(int cmd, int arg1, Object obj) {
        if (mPlayCallback != null) {
            mPlayCallback.onSeekChanged(cmd, arg1, obj);
        }
    }

    @Override
    public void setPlayCallback(PlayCallback playCallback) {
        this.mPlayCallback = playCallback;
    }

    @Override
    public AudioItem playPre() {
        pause();

        if (audioItems == null || audioItems.size() == 0)
            return null;
        int i = 0;
        if (curIndex == -1) {
            i = 0;
        } else {
            i = curIndex;
        }
        int size = audioItems.size();

        // Steps back and wraps: with size 5, curIndex 0 or -1 gives i = 4.
        i = i - 1;
        if (i < 0) {
            i = size - 1;
        }
        LG.e("MusicModelImpl playPre i:" + i);

        // Random mode with more than one track ignores i and uses the history instead.
        if (PlayMode.RANDOM == mPlayMode && audioItems.size() > 1) {
            int historySize = historyQuque.size();
            if (historySize > 1) {
                long time = 0;
                int index = -1;
                // Scans from the end with a strict comparison, so among equal times the last entry
                // wins.
                for (int j = historySize - 1; j > -1; j--) {
                    LG.e("playPre time:" + historyQuque.get(j).time + " i:" + historyQuque.get(j).index);
                    if (historyQuque.get(j).time > time) {
                        time = historyQuque.get(j).time;
                        index = j;
                    }
                }
                // An entry before the latest one exists, so the user steps back through already
                // played tracks instead of drawing a new one.
                if (index > 0) {
                    //find it
                    int index2 = index - 1;
                    historyQuque.get(index2).time = System.currentTimeMillis();
                    int n1 = historyQuque.get(index2).index;
                    LG.e("playPre n1.1:" + n1);
                    return playIndex(n1);
                }
            }
            // Create new
            int n = getRandomInt(size, curIndex);
            LG.e("playPre n1.3:" + n);
            AudioItem ai = playIndex(n);
            if (ai != null) {
                PlayHistory historyAtLast = new PlayHistory(n, System.currentTimeMillis());
                historyQuque.addFirst(historyAtLast);
            }
            return ai;
        }
        AudioItem ai = playIndex(i);
        // A deleted song: the next song the app asks for after it is the one before it.
        if (size > 1 && audioItems.size() < size) {
            // Sets curIndex so that playNext's curIndex + 1 is the track before the deleted one,
            // wrapping. Example: size 5 and i = 2 give (2 + 3) % 4 - 1 = 0, so playNext plays
            // index 1.
            curIndex = (i + size - 2) % (size - 1) - 1;
        }
        return ai;
    }

    /**
     * Draws uniformly from 0 to size - 1 and retries until the result differs from curIndex. Both
     * callers ensure the list has more than one item, otherwise a one-item list with curIndex 0
     * would never return.
     */
    private int getRandomInt(int size, int curIndex) {
        while (true) {
            int n = (int) (size * Math.random());
            if (curIndex != n) {
                return n;
            }
        }
    }

    /**
     * On an empty URL it returns null and leaves curIndex unchanged; a failed play returns null.
     */
    private AudioItem playIndex(int i) {
        // This local shadows the field; the field changes only inside play(AudioItem) when the
        // file check passes.
        AudioItem curAudioItem = audioItems.get(i);
        if (curAudioItem != null) {
            if (!TextUtils.isEmpty(curAudioItem.playurl)) {
                if (play(curAudioItem)) {
                    curIndex = i;
                    LG.e("MusicModelImpl playIndex i:" + curIndex);
                    return curAudioItem;
                }
            } else {
                LG.e("curAudioItem playUrl is empty!", new NullPointerException());
            }
        } else {
            LG.e("curAudioItem is null", new NullPointerException());
        }
        return null;
    }


    @Override
    public AudioItem playNext() {
        pause();

        if (audioItems == null || audioItems.size() == 0)
            return null;
        int i = 0;
        int curIndex = this.curIndex;
        if (mPlayMode == null) {
            mPlayMode = PlayMode.LOOP;
        }
        int size = audioItems.size();
        // Steps forward and wraps: with size 5, curIndex 4 gives 0, and curIndex -1 also gives 0.
        i = curIndex + 1;
        if (i > size - 1) {
            i = 0;
        }
        LG.e("MusicModelImpl playNext i:" + i);

        if (PlayMode.RANDOM == mPlayMode && audioItems.size() > 1) {
            int historySize = historyQuque.size();
            if (historySize > 1) {
                long time = 0;
                int index = -1;
                // Scans from the start with a strict comparison, so among equal times the earliest
                // entry wins.
                for (int j = 0; j < historySize; j++) {
                    LG.e("playNext time:" + historyQuque.get(j).time + " i:" + historyQuque.get(j).index);
                    if (historyQuque.get(j).time > time) {
                        time = historyQuque.get(j).time;
                        index = j;
                    }
                }
                // A later entry exists only when the latest entry is not the last one; then the
                // user replays forward through the history.
                if (index > -1 && index < historySize - 1) {
                    //find it
                    int index2 = index + 1;
                    historyQuque.get(index2).time = System.currentTimeMillis();
                    int n1 = historyQuque.get(index2).index;
                    LG.e("playNext n1.1:" + n1);
                    return playIndex(n1);
                }
            }
            // Create new
            int n = getRandomInt(size, this.curIndex);
            LG.e("playNext n1.3:" + n);
            AudioItem ai = playIndex(n);
            if (ai != null) {
                PlayHistory historyAtLast = new PlayHistory(n, System.currentTimeMillis());
                historyQuque.addLast(historyAtLast);
            }
            return ai;
        }
        return playIndex(i);
    }

    /**
     * Runs from the constructor. The field initializers for mIntentReceiver and the focus listener
     * have already run, so both are non-null by the time they are registered.
     */
    private void initMediaButton() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        ComponentName mediaName = new ComponentName(context.getPackageName(), MyMediaButtonReceiver.class.getName());
        // Media buttons are routed to MyMediaButtonReceiver, and the remote control client's
        // PendingIntent targets that same component.
        audioManager.registerMediaButtonEventReceiver(mediaName);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaName);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
        mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
        audioManager.registerRemoteControlClient(mRemoteControlClient);
        // Advertises play, pause, stop, play/pause, next and previous to the system transport
        // controls.
        mRemoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);

        // Listens for the two command actions handled by mIntentReceiver.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(CMD_ACTION);
        iFilter.addAction(CMD_ACTION_CHAT);
        context.registerReceiver(mIntentReceiver, iFilter);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Not reference-counted, so a single release() frees the lock however often it was
        // acquired.
        mWakeLock.setReferenceCounted(false);
    }

    private void requestAudioFocus1() {
        hasAudioFocus = requestAudioFocus();
    }

    private AudioManager audioManager;
    private RemoteControlClient mRemoteControlClient;

    /**
     * Does nothing when there is no current item or no remote control client. Otherwise it
     * broadcasts the item's id, artist, album, track and playing flag under the given action.
     */
    private void notifyChange(String what) {
        if (curAudioItem == null) {
            return;
        }
        if (mRemoteControlClient == null) {
            return;
        }
        Intent intent = new Intent(what);
        intent.putExtra("id", curAudioItem.id);
        intent.putExtra("artist", curAudioItem.artistName);
        intent.putExtra("album", curAudioItem.albumName);
        intent.putExtra("track", curAudioItem.songName);
        intent.putExtra("playing", getPlayer().getPlayStatus() == Player.Play.START);
        context.sendBroadcast(intent);

        if (what.equals(PLAYSTATE_CHANGED)) {
            boolean isPlaying = isPlaying();
            LG.e("PLAYSTATE_CHANGED:" + isPlaying);

            // Reports only playing or paused, depending on whether the player is in START.
            mRemoteControlClient.setPlaybackState(isPlaying ? RemoteControlClient.PLAYSTATE_PLAYING
                    : RemoteControlClient.PLAYSTATE_PAUSED);

        } else if (what.equals(META_CHANGED)) {
            LG.e("META_CHANGED");

            // Clears and then rewrites the title, album, artist and duration of the current item.
            RemoteControlClient.MetadataEditor art = mRemoteControlClient.editMetadata(false);
            art.clear();

            art.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, curAudioItem.songName);
            art.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, curAudioItem.albumName);
            art.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, curAudioItem.artistName);
            art.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, curAudioItem.duration);
            art.apply();
        }
    }


    private PowerManager.WakeLock mWakeLock;
    private boolean hasAudioFocus;

    /**
     * tmpVolume is non-zero only after a duck-type loss paused the music. isTranstentLoss records
     * that music was playing when a transient loss came. lastPause records whether a permanent
     * loss paused successfully.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        private int tmpVolume = 0;
        private boolean isTranstentLoss;
        private boolean lastPause;


        @Override
        public void onAudioFocusChange(int focusChange) {
            LG.e("focus change");
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    tmpVolume = getCurrentVolume();
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 1");

                    // Pauses instead of ducking, and only when the stream volume is above 0. If
                    // the player was already paused, tmpVolume is reset so that the later gain
                    // does not resume it.
                    if (tmpVolume > 0) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 2");

                        if (mPlayer != null) {
                            LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3");
                            if (mPlayer.getPlayStatus() == Player.Play.PAUSE) {
                                LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3.1");
                                tmpVolume = 0;
                            } else {
                                pauseAndCallback();
                            }
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    LG.e("AUDIOFOCUS_GAIN 1");
                    hasAudioFocus = true;

                    // Resumes after a transient loss or a successful pause on permanent loss. This
                    // calls mPlayer.start() directly, so no new focus request and no play-state
                    // broadcast happen.
                    if ((isTranstentLoss || lastPause) && mPlayer != null && mPlayer.getPlayStatus() == Player.Play.PAUSE) {
                        LG.e("AUDIOFOCUS_GAIN 2");
                        isTranstentLoss = false;
                        cmdChat = null;
                        mPlayer.start();
                        if (mPlayCallback != null) {
                            LG.e("AUDIOFOCUS_GAIN 2.1");
                            mPlayCallback.onPlayStart(mPlayer.getCurrentPosition());
                        }
                    }

                    // Resumes after a duck-type pause. If the first branch already started the
                    // player, the PAUSE check skips this one.
                    if (tmpVolume > 0) {
                        LG.e("AUDIOFOCUS_GAIN 3");
                        if (mPlayer != null && mPlayer.getPlayStatus() == Player.Play.PAUSE) {
                            mPlayer.start();
                            LG.e("AUDIOFOCUS_GAIN 4");

                            if (mPlayCallback != null) {
                                LG.e("AUDIOFOCUS_GAIN 5");
                                mPlayCallback.onPlayStart(mPlayer.getCurrentPosition());
                            }
                        }
                        tmpVolume = 0;

                    }
                    lastPause = false;

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LG.e("AUDIOFOCUS_LOSS");

                    // Remembers whether the pause worked, so the next gain knows whether to
                    // resume.
                    lastPause = pauseAndCallback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT 1");
                    hasAudioFocus = false;
                    // Only a loss that interrupts actual playback is marked for resume on gain.
                    if (mPlayer != null && mPlayer.getPlayStatus() == Player.Play.START) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 2");
                        isTranstentLoss = true;
                    }
                    pauseAndCallback();
                    break;
            }
        }
    };

    public boolean isPlaying() {
        if (getPlayer().getPlayStatus() == Player.Play.START) {
            return true;
        }
        return false;
    }

    /**
     * CMD_ACTION carries one of the CMD* strings in the "command" extra. PLAYSTATE_CHANGED and
     * META_CHANGED are the actions notifyChange broadcasts.
     */
    public static final String CMD_ACTION = "ssp.music.command.action";// 关于音乐的控制
    public static final String CMD_ACTION_CHAT = "ssp.music.command.action.chat";// 关于Chat的控制
    public static final String CMDNEXT = "ssp:next";
    public static final String CMDPREVIOUS = "ssp:previous";
    public static final String CMDTOGGLEPAUSE = "ssp:togglepause";
    public static final String CMDPAUSE = "ssp:pause";
    public static final String CMDPLAY = "ssp:play";
    public static final String CMDSTOP = "ssp:stop";
    public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    public static final String META_CHANGED = "com.android.music.metachanged";

    /**
     * Set from the chat action's command extra and cleared when focus returns.
     */
    private String cmdChat = null;

    /**
     * Maps each command string to a playback method. Unknown commands are ignored.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CMD_ACTION.equals(action)) {
                String cmdStr = intent.getStringExtra("command");
                if (CMDNEXT.equals(cmdStr)) {
                    playNext();
                } else if (CMDPREVIOUS.equals(cmdStr)) {
                    playPre();
                } else if (CMDTOGGLEPAUSE.equals(cmdStr)) {
                    // Toggles only between START and PAUSE; a stopped or idle player is left
                    // alone.
                    if (getPlayer().getPlayStatus() == Player.Play.START) {
                        pauseAndCallback();
                    } else if (getPlayer().getPlayStatus() == Player.Play.PAUSE) {
                        startAndCallback();
                    }
                } else if (CMDPAUSE.equals(cmdStr)) {
                    pauseAndCallback();
                } else if (CMDPLAY.equals(cmdStr)) {
                    startAndCallback();
                } else if (CMDSTOP.equals(cmdStr)) {
                    playStop();
                }
            } else if (CMD_ACTION_CHAT.equals(action)) {
                cmdChat = intent.getStringExtra("command");
            }
        }

    };

    /**
     * Requests lasting focus on the music stream and returns true only when it is granted.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:" + result);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            return true;
        }
        return false;
    }

    /**
     * Always clears hasAudioFocus, even when there is no AudioManager.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        hasAudioFocus = false;
    }

    /**
     * Relies on audioManager, which initMediaButton sets in the constructor.
     */
    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * @return the flag of mPlayMode
     */
    @Override
    public int getPlayMode() {
        return mPlayMode.flag;
    }

    /**
     * Each flag is what AudioItem.savePlayMode stores and what getModeByFlag reads back.
     */
    public static enum PlayMode {
        /**
         * 循环播放
         */
        LOOP(0),
        /**
         * 随机播放
         */
        RANDOM(1),

        /**
         * 单曲播放
         */
        SINGLE(2);


        public int getFlag() {
            return flag;
        }

        public final int flag;

        PlayMode(int flag) {
            this.flag = flag;
        }

        /**
         * An unknown flag falls back to LOOP; for example, 5 gives LOOP.
         */
        public static PlayMode getModeByFlag(int flag) {
            for (PlayMode mode : PlayMode.values()) {
                if (mode.getFlag() == flag)
                    return mode;
            }
            return PlayMode.LOOP;
        }
    }

    @Override
    public MusicInfo getMusicInfo() {
        // Queries MediaStore anew on every call.
        return getDatabaseMusicInfo();
    }

    /**
     * Builds a playlist from MediaStore sorted by title key and marks the last saved song id as
     * the current item. A failed query or a null cursor returns only the saved mode.
     */
    public MusicInfo getDatabaseMusicInfo() {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.playMode = PlayMode.getModeByFlag(AudioItem.getPlayMode(context));

        long lastSongId = AudioItem.getSongId(context);
        List<AudioItem> alist = new ArrayList<AudioItem>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE_KEY);
        } catch (Exception e) {
            return musicInfo;
        }
        if (c == null) {
            return musicInfo;
        }
        String mime_type = null;
        String column_name = null;
        int index = 0;
        // On an empty cursor the loop body never runs and the list stays empty.
        c.moveToFirst();
        for (; !c.isAfterLast(); c.moveToNext()) {
            column_name = c.getColumnName(0);
            mime_type = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.MIME_TYPE));
            if (mime_type == null || TextUtils.isEmpty(mime_type)) {
                continue;
            }
            if (TextUtils.isEmpty(column_name)) {
                continue;
            }

            if (mime_type.startsWith("audio/")) {
                AudioItem audioItem = new AudioItem();
                audioItem.totalTime = c.getInt(c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                // only tracks longer than two minutes are listed
                if (audioItem.totalTime <= 120000) {
                    continue;
                }
                audioItem.duration = audioItem.totalTime;
                // The MediaStore row id becomes the item id that playAudioItem and the saved song
                // id compare.
                audioItem.id = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns._ID)));
                audioItem.listenFile = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                // The file path serves as the URL; play(AudioItem) checks it with
                // AlbumUtil.checkFile.
                audioItem.playurl = audioItem.listenFile;

                // Titles, albums and artists are cut to MAX_STR_LEN characters.
                audioItem.songName = getSubString(c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)), MAX_STR_LEN);

                Log.e("MusicScan", "songName:" + c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));

                audioItem.albumName = getSubString(c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)), MAX_STR_LEN);
                audioItem.artistName = getSubString(c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)), MAX_STR_LEN);
                // Runs one extra album query per kept track.
                audioItem.albumImage = getmusicAlbumImage(c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_KEY)), context);
                // Only the first row whose id matches is taken. index counts kept rows only, so it
                // equals the item's position in alist.
                if (lastSongId > 0 && lastSongId == audioItem.id) {
                    LG.e("lastSongId:" + lastSongId);
                    if (musicInfo.curAudioItem == null) {
                        musicInfo.curAudioItem = audioItem;
                        musicInfo.index = index;
                    }
                }
                audioItem.randomIndex = index;
                alist.add(audioItem);
                index++;
            }
        }
        musicInfo.audioItems = alist;
        c.close();
        return musicInfo;
    }

    /**
     * Looks up the album by album key and returns the ALBUM_ART of the last matching row, or null
     * when there is no row or the query fails.
     */
    private static String getmusicAlbumImage(String albumId, Context context) {
        String path = null;
        String[] selectionArgs = new String[]{
                albumId
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Audio.Albums.ALBUM_KEY + " = ?", selectionArgs,
                    null);
        } catch (Exception e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            LG.e("path:" + path);
        }
        cursor.close();
        return path;
    }

    /**
     * getSubString cuts to this value.
     */
    public static int MAX_STR_LEN = 30;

    /**
     * Null gives an empty string. Example: a 35-character title keeps its first 30 characters,
     * while a 20-character title is returned unchanged.
     */
    private static String getSubString(String strOld, int len) {
        if (strOld == null) {
            return "";
        }
        String newStr = "";
        int strLen = strOld.length();
        if (strLen > MAX_STR_LEN) {
            newStr = strOld.substring(0, MAX_STR_LEN);
            return newStr;
        }
        return strOld;
    }

}
