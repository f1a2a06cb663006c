/*
 * Plays a playlist of AudioItem objects for whichever "play source" string is current. Per-source
 * maps hold the play mode, the PlayCallback and the PlayUrlRequest, and every lookup uses the
 * playSource field. A list is loaded by play(source, list, index, pos) or setMusicInfo. playIndex
 * then writes the chosen index into the item's Bundle and hands the item to the source's
 * PlayUrlRequest. play(AudioItem) reads that index back and starts the URL on a lazily built
 * IPlayer. Player events come back through the PlayerCallback methods and are forwarded to the
 * current source's callback. On completion the play mode picks the next item. Audio focus, a
 * RemoteControlClient and broadcasts mirror the playback state.
 */
package com.renvetix.sdkplayer;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MusicModelImpl implements PlayerCallback, MusicModel {

    /**
     * Current playlist, replaced by setMusicInfo or play(source, list, index, pos); null until one
     * of them runs, which is why playPre and playNext check it first.
     */
    private List<AudioItem> audioItems;
    /**
     * Position of curAudioItem in audioItems; -1 before any list is loaded, which
     * resetHistoryQuque turns into 0.
     */
    private int curIndex = -1;
    /**
     * Indexes played in RANDOM mode, each stamped with System.currentTimeMillis(); playPre and
     * playNext walk it to revisit earlier random picks in order before drawing a new random index.
     */
    private LinkedList<PlayHistory> historyQuque = new LinkedList();
    /**
     * Partial wake lock built once in initMediaButton and set non-reference-counted, so the single
     * release() call frees it regardless of how often it was acquired.
     */
    private PowerManager.WakeLock mWakeLock;
    private Context context;
    /**
     * Set from the grant result in requestAudioFocus1 and cleared by abandonAudioFocus and by a
     * transient focus loss.
     */
    private boolean hasAudioFocus;
    private AudioManager audioManager;
    /**
     * Key for every per-source map lookup; while it is null, checkPlaySource accepts any source.
     */
    private String playSource;
    /**
     * The three per-source maps are created lazily on first use, so code reading them must handle
     * null or a missing entry.
     */
    private Map<String,PlayMode> mPlayModeMap;
    private Map<String,PlayCallback> mPlayCallbackMap;
    private Map<String,PlayUrlRequest> playUrlRequestMap;
    /**
     * Buffered position in the same units as the duration passed to onBufferingProgress; onError
     * compares the playback position against it.
     */
    private int bufferPosition;
    /**
     * Built on demand by getPlayer; release() and the network-stall branch of onError set it back
     * to null, so the next getPlayer call creates a fresh player.
     */
    private IPlayer mPlayer;
    private IPlayer.PlayerType playerType = IPlayer.PlayerType.IJK_PLAYER;

    private AudioItem curAudioItem;
    //Audio item playing error
    private AudioItem audioItemError;

    /**
     * Position to resume from, read through getLastSeek; play(source, list, index, pos) sets it to
     * pos, onRecoverNetwork to the saved error position, and setMusicInfo and completion of an
     * errored item reset it to 0.
     */
    private long lastPosition;

    /**
     * Uses the IJK_PLAYER type from the field initializer; the player itself is only built on the
     * first getPlayer call.
     */
    public MusicModelImpl(Context context) {
        this.context = context;
        initMediaButton();
    }
    public  MusicModelImpl(Context context,IPlayer.PlayerType playerType){
        this.context = context;
        this.playerType = playerType;
        initMediaButton();
    }
    @Override
    public boolean checkPlaySource(String source){
        return playSource == null ? true : playSource.equalsIgnoreCase(source);
    }

    @Override
    public PlayUrlRequest registePlayUrlRequest(String source,PlayUrlRequest request){
        if(playUrlRequestMap == null){
            playUrlRequestMap = new HashMap<String, PlayUrlRequest>();
        }
        return playUrlRequestMap.put(source,request);
    }
    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    /**
     * Builds the player for playerType on first use and registers this object as its callback, so
     * prepare, error, buffering and completion events reach the PlayerCallback methods of this
     * class.
     */
    private IPlayer getPlayer() {
        if (mPlayer == null) {
            if (playerType == IPlayer.PlayerType.IJK_PLAYER) {
                mPlayer = new IjkPlayer(context);
            } else if (playerType == IPlayer.PlayerType.MEDIA_PLAYER) {
                mPlayer = new MyMediaPlayer(context);
            }
            mPlayer.setPlayCallback(this);
        }
        return mPlayer;
    }

    /**
     * The source's request may reject the URL through checkUrlBeforePlay; the item is then dropped
     * from the list, onAudioItemDied fires and false is returned, so playAudioItem keeps scanning.
     * Otherwise the index that playIndex stored in the Bundle becomes curIndex, and the URL is
     * played.
     */
    public boolean play(AudioItem audioItem) {
        if(playUrlRequestMap != null) {
            PlayUrlRequest request = playUrlRequestMap.get(playSource);
            if (request != null && request.checkUrlBeforePlay(audioItem.playurl)) {
                // Removing an item shifts later items down by one. When the removed item sat at
                // curIndex, lowering curIndex makes the next forward step land on the item that
                // slid into its slot; for example, removing index 3 leaves curIndex 2, and
                // playNext then plays the new index 3.
                audioItems.remove(audioItem);
                curIndex--;
                PlayCallback playCallback = getPlayCallback();
                if (playCallback != null) {
                    playCallback.onAudioItemDied(audioItem);
                }
                return false;
            }
        }

        Bundle bundle = audioItem.getBundle();

        // The Bundle is locked wherever this class reads or writes it, because player callbacks
        // and navigation touch the same item's Bundle; getInt yields 0 if playIndex never stored
        // "index".
        synchronized (bundle){
            curIndex = bundle.getInt("index");
        }
        curAudioItem = audioItem;

        play(audioItem.playurl);
        return true;
    }



    /**
     * Unlike playIndex, this hands the item to the source's request without changing curIndex, the
     * history or the stored Bundle index.
     */
    public void play0(AudioItem audioItem){
        if(playUrlRequestMap != null) {
            PlayUrlRequest request = playUrlRequestMap.get(playSource);
            if (request != null) {
                curAudioItem = audioItem;
                request.playFromRequestUrl(audioItem);
            }else {
                LG.e("play0 PlayUrlRequest is null");
            }
        }else {
            LG.e("play0 playUrlRequestMap is null");
        }
    }
    /**
     * Focus is requested before playUrl so that the focus listener is registered for this
     * playback; the grant result lands in hasAudioFocus but does not stop playback.
     */
    public void play(String url) {
        LG.e("MusicModelImpl play");
        requestAudioFocus1();
        getPlayer().playUrl(url);
    }

    public void cancelTimer(){
        getPlayer().cancelTimer();
    }

    public void runTimer(){
        getPlayer().runTimer();
    }
    /**
     * Chooses by the player's status: START pauses, every other status (IDLE, STOP, PAUSE) goes
     * through start().
     */
    public void togglePlayPause(){
        if(isPlaying()){
            pauseAndCallback();
        }else {
            startAndCallback();
        }
    }
    /**
     * The play-state broadcast is sent even when the player refuses to pause, so listeners always
     * get the current state.
     */
    public boolean pause() {
        LG.e("MusicModelImpl pause");
        boolean flag = getPlayer().pause();
        notifyChange("com.android.music.playstatechanged");
        return flag;
    }

    /**
     * Only a successful pause is reported, with the position the player holds at that moment.
     */
    private void pauseAndCallback(){
        if(pause()){
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onPlayPause(mPlayer.getCurrentPosition());
            }
        }
    }
    /**
     * An item loaded by setMusicInfo, or stopped by playStop, is flagged isPrepared. With the
     * player in STOP, start() replays that item from the beginning through playAudioItem and
     * clears the flag, instead of resuming. The check needs an existing player; when mPlayer is
     * null, getPlayer() creates one and start() is called on it directly.
     */
    public boolean start() {
        requestAudioFocus1();
        LG.e("MusicModelImpl start");
        if (mPlayer != null) {
            LG.e("MusicModelImpl start 1");
            IPlayer.Play play = getPlayer().getPlayStatus();
            if (play == IPlayer.Play.STOP && curAudioItem != null && curAudioItem.isPrepared) {
                LG.e("MusicModelImpl start 2");
                playAudioItem(curAudioItem);
                curAudioItem.isPrepared = false;
                return true;
            }
        }
        boolean flag = getPlayer().start();
        notifyChange("com.android.music.playstatechanged");
        return flag;
    }

    private void startAndCallback(){
        if(start()){
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onPlayStart(mPlayer.getCurrentPosition());
            }
        }
    }
    /**
     * 设置歌曲相关信息
     *
     * @param musicInfo
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        // Loads a list without starting playback. The current item is flagged isPrepared and the
        // player is set to STOP so that a later start() plays it through playAudioItem.
        // setPlayMode reseeds the history with the old curIndex, and the clear() below then
        // empties it. A null info, or a null or empty list, throws.
        if (musicInfo != null && musicInfo.audioItems != null && !musicInfo.audioItems.isEmpty()) {
            setPlayMode(musicInfo.playSource,musicInfo.playMode);
            audioItems = musicInfo.audioItems;

            if (musicInfo.curAudioItem != null) {
                curIndex = musicInfo.index;
                curAudioItem = musicInfo.curAudioItem;
            } else {
                curIndex = 0;
                curAudioItem = audioItems.get(0);
            }
            curAudioItem.isPrepared = true;
            getPlayer().setStopStatus();
            historyQuque.clear();
            lastPosition = 0;
            audioItemError = null;
            LG.e("setMusicInfo:curIndex:" + curIndex);
        } else {
            throw new RuntimeException("info or info's audioItems is null or empty");
        }
    }

    /**
     * 播放 列表歌曲
     *
     * @param audioItems 全局播放列表
     * @param index      当前播放的索引
     * @param pos        歌曲播放的位置
     */
    public void play(String playSource,List<AudioItem> audioItems, int index, long pos) {

        // A null or empty list returns without touching the current list, index or history.
        if (audioItems == null || audioItems.isEmpty()) {
            return;
        }

        this.audioItems = audioItems;
        // With 5 items, index -2 becomes 0 and index 5 throws, so playIndex below always gets a
        // valid position.
        if (index < 0) {
            index = 0;
        } else if (index >= audioItems.size()) {
            throw new IndexOutOfBoundsException("Position is out of list size");
        }
        historyQuque.clear();
        lastPosition = pos;
        audioItemError = null;

        // Must come before playIndex, which resolves the play mode, callback and URL request
        // through playSource.
        setPlaySource(playSource);
        playIndex(index);
    }
    /**
     * Seeds the history with one entry for the current index (0 if nothing is current yet), so
     * random back and forward steps start from here.
     */
    private void resetHistoryQuque(){
        historyQuque.clear();
        historyQuque.add(new PlayHistory(curIndex == -1 ? 0 : curIndex,System.currentTimeMillis()));
    }
    /**
     * 拖动声道播放到新的位置
     */
    public void seekTo(int time, int curId) {
        // Seeking needs a player that has started or is paused; in any other state the callback
        // gets onSeekChanged(0, 0, null) instead.
        if (mPlayer != null && (mPlayer.getPlayStatus() == IPlayer.Play.START ||
                mPlayer.getPlayStatus() == IPlayer.Play.PAUSE)) {
            LG.e("seekTo");
            mPlayer.seekTo(time, curId);
        } else {
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onSeekChanged(0,0,null);
            }
        }
    }

    /**
     * Flags the current item isPrepared before stopping, so the next start() replays it from the
     * beginning rather than resuming a stopped player.
     */
    public void playStop() {
        LG.e("MusicModelImpl playStop");
        if (curAudioItem != null) {
            curAudioItem.isPrepared = true;
        }
        getPlayer().stop();
        abandonAudioFocus();
    }

    //      清除媒体播放
    public void release() {
        // Idling and dropping the player means any later playback call builds a new one through
        // getPlayer.
        if (mPlayer != null) {
            mPlayer.idle();
            mPlayer = null;
        }
        abandonAudioFocus();
        if(audioManager != null){
            audioManager.unregisterRemoteControlClient(mRemoteControlClient);
        }
        if(mWakeLock != null){
            mWakeLock.release();
        }
    }

    /**
     * Finds the item in the list by id and plays that list entry; ids of 0 or less never match. On
     * success the matched position becomes curIndex and the random history restarts from it. If
     * play() rejects the URL, the scan moves on.
     */
    private void playAudioItem(AudioItem audioItem) {
        LG.e("MusicModelImpl playAudioItem");
        if (audioItems != null) {
            for (int i = 0; i < audioItems.size(); i++) {
                AudioItem af = audioItems.get(i);
                if (af != null && audioItem != null && audioItem.id > 0 && audioItem.id == af.id) {
                    if (play(af)) {
                        curIndex = i;
                        resetHistoryQuque();
                        return;
                    }
                }
            }
        }
        LG.e("AudioItem id is not exist");
    }

    /**
     * 获取当前正在播放的 AudioItem 对象
     *
     * @return
     */
    public AudioItem getAudioItem() {
        // Returns the live current item, not a copy, after writing the player's status into its
        // play field; the status is IDLE when no player exists.
        if (this.curAudioItem != null) {
            AudioItem item = this.curAudioItem;
            item.play = mPlayer != null ? mPlayer.getPlayStatus() : IPlayer.Play.IDLE;
            return item;
        } else {
            LG.e("getAudioItem is null");
            return null;
        }
    }

    /**
     * Matches by comparing the numeric id as a string, so "42" finds id 42. A clone is returned,
     * so changes to it do not reach the list. The result is null for an empty list, no match, or a
     * failed clone.
     */
    public AudioItem getAudioItem(String id) {
        if (audioItems != null && !audioItems.isEmpty()) {
            for (AudioItem af : audioItems) {
                if (af != null && String.valueOf(af.id).equals(id)) {
                    try {
                        return af.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void onPrepared(int currentPosition,int duration) {
        LG.e("onPrepared");
        PlayCallback playCallback = getPlayCallback();
        if(playCallback != null){
            LG.e("onPrepared1");
            notifyChange("com.android.music.playstatechanged");
            notifyChange("com.android.music.metachanged");

            if(curAudioItem != null) {
                Bundle bundle = curAudioItem.getBundle();
                synchronized (bundle){
                    bundle.remove("error");
                }
                LG.e("onPrepared2");
                curAudioItem.currentPositon = currentPosition;
                curAudioItem.duration = duration;
                curAudioItem.play = IPlayer.Play.START;
                if (playCallback != null) {
                    playCallback.onPlayAudioItem(curAudioItem);
                }
            }else {
                if(playCallback != null){
                    playCallback.onPlayError(null,4);
                }
            }
        }
    }

    @Override
    public void onError(int code, long currentPositon) {
        PlayCallback playCallback = getPlayCallback();
        if (playCallback != null) {
            long pos = getCurrentPosition();
            int bpos = bufferPosition;
            LG.e("onError pos:" + pos + " bos:" + bpos);
            if (code == -10000 &&
                    (!hasNetwork(context) || (pos > 0 && pos >= bpos))) {
                LG.e("onError1");
                // The same object as curAudioItem, which onRecoverNetwork and onPlayCompletion
                // test by identity to tell whether the failed item is still current.
                audioItemError = curAudioItem;
                Bundle bundle = audioItemError.getBundle();

                synchronized (bundle){
                    bundle.putLong("currentPosition",currentPositon);
                }

                if (mPlayer != null) {
                    mPlayer.idle();
                    mPlayer = null;
                }
                playCallback.onPlayError(curAudioItem, 5);
            } else {
                LG.e("onError 2");
                playCallback.onPlayError(curAudioItem, 2);
            }
        }
    }

    @SuppressLint("NewApi")
    private boolean hasNetwork(Context context){
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo.isConnected() || (mobileInfo != null && mobileInfo.isConnected())) {
                return true;
            }
        } else {
            ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = mgrConn.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo info = mgrConn.getNetworkInfo(networks[i]);
                if (info != null) {
                    if (info.isAvailable()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }
    @Override
    public void onRecoverNetwork() {
        LG.e("onRecoverNetwork");
        if(audioItemError != null){
            LG.e("onRecoverNetwork 1");
            if(audioItemError == curAudioItem){
                Bundle bundle = audioItemError.getBundle();
                long currentPosition;
                synchronized (bundle){
                    currentPosition = bundle.getLong("currentPosition");
                }
                LG.e("onRecoverNetwork 2:" + currentPosition + " :" + curAudioItem.playurl);
                lastPosition = currentPosition;
                getPlayer().playUrl(curAudioItem.playurl);
                audioItemError = null;
            }else {
                setLastPosition(0);
            }
        }
    }

    @Override
    public void onPlayCompletion() {
        if(audioItemError != null && audioItemError == curAudioItem){
            audioItemError = null;
            lastPosition = 0;
            LG.e("onPlayCompletion");
        }else {
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onCompletion(curAudioItem);
            }
            PlayMode playMode = getPlayMode();
            if(playMode == null){
                return;
            }
            switch (playMode) {
                case SINGLE:
                    playAudioItem(curAudioItem);
                    break;
                default:
                    playNext();
                    break;
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        if(mPlayer != null){
            if(mPlayer.getPlayStatus() != IPlayer.Play.IDLE && mPlayer.getPlayStatus() != IPlayer.Play.STOP) {
                return mPlayer.getCurrentPosition();
            }else {
                return -1;
            }
        }else {
            return -1;
        }
    }

    @Override
    public void setPlayMode(String playSource,PlayMode playMode) {
        LG.e("setPlayMode:" + playSource + ":" + playMode);
        if(mPlayModeMap == null){
            mPlayModeMap = new HashMap<String,PlayMode>();
        }
        if(playSource == null){
            throw new RuntimeException("playSource is null");
        }
        mPlayModeMap.put(playSource,playMode);

        PlayCallback playCallback = getPlayCallback(playSource);
        if(playCallback != null){
            playCallback.onPlayModeChanged(playMode);
        }

        resetHistoryQuque();
    }

    private PlayMode getPlayMode(){
        if(mPlayModeMap == null){
            mPlayModeMap = new HashMap<String,PlayMode>();
        }
        return mPlayModeMap.get(playSource);
    }

    @Override
    public PlayMode getPlayMode(String playSource) {
        if(mPlayModeMap == null){
            mPlayModeMap = new HashMap<String,PlayMode>();
        }
        return mPlayModeMap.get(playSource);
    }

    @Override
    public void onSeekChanged(int hour,int m,Object totalTime) {
        PlayCallback playCallback = getPlayCallback();
        if(playCallback != null){
            playCallback.onSeekChanged(hour,m,totalTime);
        }
    }

    @Override
    public void onBufferingProgress(int bufferPercentage,int duration) {
        LG.e("onBufferingProgress bufferPercentage:" + bufferPercentage + " duration:" + duration);
        bufferPosition = bufferPercentage * duration / 100;
        PlayCallback playCallback = getPlayCallback();
        if(playCallback != null){
            playCallback.onBufferingProgress(bufferPosition, duration);
        }
    }

    public long getLastSeek() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public void registePlayCallback(String playSource,PlayCallback playCallback){
        if(mPlayCallbackMap == null){
            mPlayCallbackMap = new HashMap<String,PlayCallback>();
        }
        mPlayCallbackMap.put(playSource,playCallback);
    }
    /**
     * Returns null until some callback has been registered, or when the current source has none;
     * every caller checks for null.
     */
    public PlayCallback getPlayCallback(){
        if(mPlayCallbackMap == null){
            LG.e("getPlayCallback");
            return null;
        }else {
            LG.e("getPlayCallback:" + playSource);
            return mPlayCallbackMap.get(playSource);
        }
    }
    public PlayCallback getPlayCallback(String playSource) {
        if (mPlayCallbackMap == null) {
            LG.e("getPlayCallback");
            return null;
        } else {
            LG.e("getPlayCallback:" + playSource);
            return mPlayCallbackMap.get(playSource);
        }
    }

    /**
     * In ORDER mode, stepping back from index 0 (or -1) reports onPlayEnd(1) and returns without
     * pausing. Otherwise it pauses and goes to curIndex - 1, wrapping 0 to the last index. RANDOM
     * mode with more than one item uses the history instead of the plain step.
     */
    public AudioItem playPre() {
        if (audioItems == null) {
            LG.e("playPre null");
            return null;
        }
        PlayMode playMode = getPlayMode();

        if (playMode == PlayMode.ORDER &&
                curIndex < 1) {
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onPlayEnd(1);
            }
            return null;
        }
        pause();
        int total = audioItems.size();
        int i = curIndex - 1;
        if (i < 0) {
            i = total - 1;
        }
        LG.e("MusicModelImpl playPre i:" + i);
        if (PlayMode.RANDOM == playMode && total > 1) {
            int count = historyQuque.size();
            if (count > 1) {
                int t = -1;
                long tt = 0l;
                // Scans from the end with a strict comparison, so among equal timestamps the later
                // entry counts as newest.
                for (int j = count - 1; j > -1; j--) {
                    PlayHistory playHistory = historyQuque.get(j);
                    if (playHistory != null) {
                        LG.e("playPre time:" + playHistory.time + " i:" + playHistory.index);
                        if (playHistory.time > tt) {
                            tt = playHistory.time;
                            t = j;

                        }
                    }
                }
                // If the newest entry is not the first, the entry before it is replayed and
                // restamped, making it the newest. For example, with history
                // [(2,t1),(5,t2),(7,t3)] and t3 newest, index 5 is played and t2 becomes now.
                if (t > 0) {
                    PlayHistory playHistory = historyQuque.get(t - 1);
                    playHistory.time = System.currentTimeMillis();
                    int n1 = playHistory.index;
                    LG.e("playPre n1.1:" + n1);
                    return playIndex(n1);
                }
            }
            // With no earlier entry to step back to, a fresh random index other than the current
            // one is drawn. It is put at the front of the history only if playIndex made it
            // current; on an error path curIndex keeps its old value, which differs from n2.
            int n2 = getRandomInt(total, curIndex);
            LG.e("playPre n1.3:" + n2);
            AudioItem af = playIndex(n2);
            if (curIndex == n2) {
                PlayHistory playHistory = new PlayHistory(n2,System.currentTimeMillis());
                historyQuque.addFirst(playHistory);
            }
            return af;
        } else {
            return playIndex(i);
        }
    }

    /**
     * Draws uniformly from 0 to len - 1 and retries until the value differs from exclude. This
     * needs len of at least 2 when exclude is in range, which callers ensure with total > 1; an
     * exclude of -1 lets any value through.
     */
    private int getRandomInt(int len, int exclude) {
        while (true) {
            int i = (int) (len * Math.random());
            if (exclude == i) {
                continue;
            } else {
                return i;
            }
        }
    }

    /**
     * In ORDER mode, the edges are reported before playing: index 0 gives onPlayEnd(1), the last
     * index gives onPlayEnd(2), and a single-item list gives onPlayEnd(3); playback then still
     * goes ahead. A missing URL request for the source reports code 3, and a null list entry
     * reports code 4. Returns null in every path.
     */
    public AudioItem playIndex(int n) {
        PlayCallback playCallback = getPlayCallback();
        PlayMode playMode = getPlayMode();
        LG.e("playIndex:" + n + " playMode:" + playMode);
        if (playMode == PlayMode.ORDER) {
            LG.e("playIndex ORDER");
            int total = audioItems.size();
            if (total > 1) {
                LG.e("playIndex ORDER 1");
                if (n == 0) {
                    if(playCallback != null){
                        LG.e("playIndex ORDER 1.2");
                        playCallback.onPlayEnd(1);
                    }
                }else if (n == total - 1){
                    if (playCallback != null) {
                        LG.e("playIndex ORDER 1.3");
                        playCallback.onPlayEnd(2);
                    }
                }
            } else {
                LG.e("playIndex ORDER 2");
                if (playCallback != null) {
                    playCallback.onPlayEnd(3);
                }
            }
        }
        AudioItem nextItem = audioItems.get(n);
        if(nextItem != null){
            if(playUrlRequestMap == null){
                if(playCallback != null){
                    playCallback.onPlayError(nextItem,3);
                }
            }else {
                PlayUrlRequest request = playUrlRequestMap.get(playSource);
                if(request == null){
                    if(playCallback != null){
                        playCallback.onPlayError(nextItem,3);
                    }

                }else {
                    if(playCallback != null){
                        playCallback.onPlayBefore(nextItem);
                    }
                    // The index is stored in the item's Bundle before the hand-off, so
                    // play(AudioItem) can restore curIndex from the item alone.
                    Bundle bundle = nextItem.getBundle();
                    synchronized (bundle){
                        bundle.putInt("index",n);
                    }
                    curIndex = n;
                    curAudioItem = nextItem;
                    request.playFromRequestUrl(nextItem);
                }
            }

        }else {
            if(playCallback != null){
                playCallback.onPlayError(nextItem,4);
            }
        }
        return null;
    }

    /**
     * In ORDER mode, stepping past the last index reports onPlayEnd(2) and returns without
     * pausing. Otherwise it pauses and goes to curIndex + 1, wrapping past the end to 0. RANDOM
     * mode with more than one item uses the history first.
     */
    public AudioItem playNext() {
        if (audioItems == null) {
            LG.e("playNext null");
            return null;
        }
        PlayMode playMode = getPlayMode();

        if (playMode == PlayMode.ORDER &&
                curIndex == audioItems.size() - 1) {
            PlayCallback playCallback = getPlayCallback();
            if(playCallback != null){
                playCallback.onPlayEnd(2);
            }
            return null;
        }
        pause();
        int total = audioItems.size();
        int i = curIndex + 1;
        if (i > total - 1) {
            i = 0;
        }
        LG.e("MusicModelImpl playNext i:" + i);
        if (PlayMode.RANDOM == playMode && total > 1) {
            int count = historyQuque.size();
            if (count > 1) {
                int t = -1;
                long tt = 0l;
                // Scans from the front with a strict comparison, so among equal timestamps the
                // earlier entry counts as newest; playPre resolves ties the other way.
                for (int j = 0; j < count; j++) {
                    PlayHistory playHistory = historyQuque.get(j);
                    if (playHistory != null) {
                        LG.e("playNext time:" + playHistory.time + " i:" + playHistory.index);
                        if (playHistory.time > tt) {
                            tt = playHistory.time;
                            t = j;
                        }
                    }
                }
                // If the newest entry is not the last, the entry after it is replayed and
                // restamped. With [(4,t1),(1,t2)] and t2 newest, no later entry exists, so a
                // random index is drawn and appended.
                if (t > -1 && t < count - 1) {
                    PlayHistory playHistory = historyQuque.get(t + 1);
                    playHistory.time = System.currentTimeMillis();
                    int n1 = playHistory.index;
                    LG.e("playNext n1.1:" + n1);
                    return playIndex(n1);
                }
            }
            int n2 = getRandomInt(total, curIndex);
            LG.e("playNext n1.3:" + n2);
            AudioItem af = playIndex(n2);
            if (curIndex == n2) {
                PlayHistory playHistory = new PlayHistory(n2,System.currentTimeMillis());
                historyQuque.addLast(playHistory);
            }
            return af;
        } else {
            LG.e("MusicModelImpl playNext2");
            return playIndex(i);
        }

    }

    /**
     * Set only when a focus loss pauses a playing player, so regaining focus resumes just what the
     * loss paused and not a pause the user chose.
     */
    private boolean isTranstentLoss;
    private boolean isLoss;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Stream volume saved on a duckable loss; a positive value tells the next focus gain to
        // resume a paused player, after which it is reset to 0.
        private int tmpVolume;

        {
            tmpVolume = 0;
        }

        @Override
        public void onAudioFocusChange(int i) {
            LG.e("focus change");
            switch (i) {
                // Resumes after a transient loss that paused playback, or after a permanent loss
                // when the player is still paused. mPlayer.start() is called directly, so no new
                // focus request or state broadcast happens here.
                case AudioManager.AUDIOFOCUS_GAIN:
                    LG.e("AUDIOFOCUS_GAIN 1 " + (mPlayer != null ? mPlayer.getPlayStatus() : null));
                    hasAudioFocus = true;
                    if(mPlayer != null && (isTranstentLoss || (isLoss && mPlayer.getPlayStatus() == IPlayer.Play.PAUSE))){
                        LG.e("AUDIOFOCUS_GAIN 2");
                        isTranstentLoss = false;
                        isLoss = false;
                        mPlayer.start();
                        PlayCallback playCallback = getPlayCallback();
                        if(playCallback != null){
                            LG.e("AUDIOFOCUS_GAIN 2.1");
                            playCallback.onPlayStart(mPlayer.getCurrentPosition());
                        }
                    }
                    if(tmpVolume > 0){
                        LG.e("AUDIOFOCUS_GAIN 3");
                        if(mPlayer != null && mPlayer.getPlayStatus() == IPlayer.Play.PAUSE) {
                            mPlayer.start();
                            LG.e("AUDIOFOCUS_GAIN 4");
                            PlayCallback playCallback = getPlayCallback();
                            if(playCallback != null) {
                                LG.e("AUDIOFOCUS_GAIN 2.1");
                                playCallback.onPlayStart(mPlayer.getCurrentPosition());
                            }
                        }
                        tmpVolume = 0;
                    }
                    break;
                // isLoss is set only if the player was playing when focus went away; hasAudioFocus
                // is not cleared in this branch.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if(mPlayer != null && mPlayer.getPlayStatus() == IPlayer.Play.START){
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 2");
                        isLoss = true;
                    }
                    LG.e("AUDIOFOCUS_LOSS");
                    //失去音频焦点无限时间
                    pauseAndCallback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT 1");
                    hasAudioFocus = false;
                    //失去音频焦点有限时间
                    if(mPlayer != null && mPlayer.getPlayStatus() == IPlayer.Play.START){
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT 2");
                        isTranstentLoss = true;
                    }
                    pauseAndCallback();
                    break;
                // With volume above 0, a playing player is paused and the saved volume is kept, so
                // focus gain restarts it. An already paused player resets the saved value, so gain
                // leaves it paused. At volume 0 nothing is paused and the saved value stays 0.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    tmpVolume = getCurrentVolume();
                    LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 1");
                    //失去焦点有限时间，并且可以保持后台播放
                    if (tmpVolume > 0) {
                        LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 2");
                        if(mPlayer != null) {
                            LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3");
                            if(mPlayer.getPlayStatus() == IPlayer.Play.PAUSE){
                                LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3.1");
                                tmpVolume = 0;
                            }else {
                                pauseAndCallback();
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
     * Created and registered in initMediaButton and updated by notifyChange; release() unregisters
     * it.
     */
    private RemoteControlClient mRemoteControlClient;

    /**
     * Calls getPlayer, so asking whether audio is playing can create the player.
     */
    public boolean isPlaying(){
        return getPlayer().getPlayStatus() == IPlayer.Play.START;
    }
    /**
     * Runs its body once, because audioManager is assigned here and checked first. Media-button
     * events are routed to MyMediaButtonReceiver through a broadcast PendingIntent. The
     * RemoteControlClient is registered with previous, next, play, pause, play-pause and stop
     * transport flags.
     */
    private void initMediaButton(){
        if(audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            ComponentName componentName = new ComponentName(context.getPackageName(),MyMediaButtonReceiver.class.getName());

            audioManager.registerMediaButtonEventReceiver(componentName);

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(componentName);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
            mRemoteControlClient = new RemoteControlClient(pendingIntent);

            audioManager.registerRemoteControlClient(mRemoteControlClient);

            mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.setReferenceCounted(false);
        }
    }
    /**
     * Needs a current item. The intent carries the item's id, artist, album and track plus whether
     * the player is in START. The play-state action also updates the RemoteControlClient state,
     * and the meta action rewrites its metadata; any other action is only broadcast.
     */
    private void notifyChange(String what){
        if(curAudioItem == null || mRemoteControlClient == null){
            return;
        }
        Intent intent = new Intent(what);


        intent.putExtra("id", curAudioItem.id);
        intent.putExtra("artist", curAudioItem.artistName);
        intent.putExtra("album", curAudioItem.albumName);
        intent.putExtra("track", curAudioItem.songName);
        intent.putExtra("playing", getPlayer().getPlayStatus() == IPlayer.Play.START);
        context.sendBroadcast(intent);

        if(what.equals("com.android.music.playstatechanged")) {
            boolean isPlaying = isPlaying();
            LG.e("PLAYSTATE_CHANGED:" + isPlaying);
            mRemoteControlClient.setPlaybackState(isPlaying ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        }else if(what.equals("com.android.music.metachanged")){
            LG.e("META_CHANGED");
            RemoteControlClient.MetadataEditor mMetadataEditor = mRemoteControlClient.editMetadata(false);
            mMetadataEditor.clear();
            mMetadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, curAudioItem.songName);
            mMetadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, curAudioItem.albumName);
            mMetadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, curAudioItem.artistName);
            mMetadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, curAudioItem.duration);
            mMetadataEditor.apply();
        }
    }

    /**
     * 申请播放音频焦点
     *
     * @return 请求结果
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LG.e("audio focus:" + result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void requestAudioFocus1(){
        hasAudioFocus = requestAudioFocus();
    }
    /**
     * 放弃播放音频焦点
     */
    private void abandonAudioFocus(){
        if(audioManager != null){
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        hasAudioFocus = false;
    }
    /**
     * 获取当前音量
     * @return 音量
     */
    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * One random-mode history entry: the list index and a timestamp, which playPre and playNext
     * overwrite to mark the entry as the newest.
     */
    static private class PlayHistory {

        public PlayHistory(int index, long time) {
            super();
            this.index = index;
            this.time = time;
        }


        int index;
        long time;

    }
}
