/*
 * Connects a polled request source to a music SDK and a separate player thread, then sends replies
 * back. The constructor starts a worker thread that takes requests from the shared SSPXiamiApi and
 * hands each one to onCall on that thread. A wakeup request is posted to mHandler. On the
 * handler's thread it lazily builds the SDK, the response queue and the DataRequest, then starts a
 * reply thread that drains the queue back to the api. Other requests go to DataRequest, whose play
 * callbacks return here as OnPlayRequest calls and are forwarded to the player thread's handler.
 * Status messages that reach mHandler become response entries. setContext has to come before a
 * wakeup, because the SDK, the network check and the player's audio setup all read context.
 */
package com.neusoft.ssp.xiami.sdknew;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.xiami.sdknew.exception.SspDataException;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 虾米控制类。
 * <p>
 * createPlayThread name:PlayThread
 * createDataWorkThread name:DataWorkerThread
 * createDataReplayThread name:DataReplayThread
 */
public class XiamiController implements DataCallback<Data>, OnPlayRequest<OnlineSong> {

    /**
     * Set only through setContext. Read when building the SDK, when reading or writing the saved
     * play mode, when fetching the audio manager and when checking the network.
     */
    private Context context;
    private XiamiSDK xiamiSDK;
    /**
     * Outgoing reply queue. It is created in wakeup, filled by mHandler's cases and drained by the
     * DataReplayThread. It is set back to null on the handler thread after an exit.
     */
    private volatile DataResponse dataResponse;
    private SSPXiamiApi api = SSPXiamiApi.getInstance();
    private Thread dataWorkerThread = null;
    /**
     * Read by the worker thread in onCall and by the image executor, but written on the handler
     * thread; volatile lets those threads see the update.
     */
    private volatile DataRequest dataRequest;
    private Thread playThread = null;
    private Thread dataReplayThread = null;
    /**
     * Runnable behind playThread. Its child handler is only fetched once MSG_PLAYER_THREAD_INIT_OK
     * arrives.
     */
    private PlayThread callback = null;
    /**
     * Stays null until the player reports init OK. Until then, every forwarding method below only
     * logs and drops the request. onXiamiExit does not reset it.
     */
    private Handler playHandler = null;
    /**
     * Codes handled by mHandler. Codes 1 and 2 are sent by onCall, and 11 is also sent by onCall's
     * offline branches. The others are not sent in this class, so they come from whoever holds
     * mHandler, such as the PlayThread built with it.
     */
    public static final int MSG_PLAYER_THREAD_INIT_OK = 0;
    public static final int MSG_WAKE_UP = 1;
    public static final int MSG_WHEN_REQUEST = 2;
    public static final int MSG_PLAYER_CREATE_OK = 3;
    public static final int MSG_PLAY_PAUSE = 10;
    public static final int MSG_SONGINFO = 11;
    public static final int MSG_SEND_PLAYMODE = 12;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the controller. Every case below, including wakeup and the exit resets, runs
     * serially on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0 means no mode was ever saved, so only a positive stored mode is replayed to
                // the new player.
                case MSG_PLAYER_CREATE_OK:
                    if (context != null) {
                        SharedPreferences spf = context.getSharedPreferences("xiami_sp", context.MODE_PRIVATE);
                        int playMode = spf.getInt("play_mode", 0);
                        if (0 < playMode) {
                            LG.e("xiami_sp read play_mode:" + playMode);
                            if (null != playHandler) {
                                // 设置播放模式
                                playHandler.obtainMessage(PlayThread.MSG_SET_PLAY_MODE, playMode, 0).sendToTarget();
                            }
                        }
                    }

                    break;
                case MSG_PLAYER_THREAD_INIT_OK:
                    if (callback != null) {
                        // From here on, the OnPlayRequest methods and sendPlayInit can reach the
                        // player.
                        playHandler = callback.getChildHandler();
                    }
                    break;
                case MSG_WAKE_UP:
                    wakeup();
                    break;
                case MSG_WHEN_REQUEST:
                    if (xiamiSDK != null) {
                        // Repeat requests are cheap, because startPlayThread does nothing while
                        // playThread is set.
                        startPlayThread(xiamiSDK);
                    }
                    break;
                case MSG_PLAY_PAUSE:
                    if (dataResponse != null) {
                        // Both arguments are passed through unchanged from the sender's message.
                        dataResponse.add(DataParser.parseResponseData(Func1.playpause, msg.arg1, msg
                                .arg2));
                    }
                    break;
                case MSG_SEND_PLAYMODE:
                    if (dataResponse != null) {
                        dataResponse.add(DataParser.parseResponseData(Func1.sendplaymode, msg.arg1));
                    }
                    if (context != null) {
                        SharedPreferences spf = context.getSharedPreferences("xiami_sp", context.MODE_PRIVATE);
                        Editor editor = spf.edit();
                        // Persisting the mode lets MSG_PLAYER_CREATE_OK replay it to the next
                        // player. Storing 0 or a negative mode turns that replay off. apply()
                        // writes asynchronously.
                        editor.putInt("play_mode", msg.arg1);
                        editor.apply();
                        LG.e("xiami_sp write play_mode:" + msg.arg1);
                    }
                    break;
                case MSG_SONGINFO:
                    if (dataResponse != null) {
                        final SongWrapper songWrapper = (SongWrapper) msg.obj;
                        if (songWrapper == null) {
                            LG.e("songWrapper is null!");
                        } else {
                            // 推送歌曲图片
                            if (executor == null) {
                                // Created once and reused. As a single thread, it runs image
                                // pushes one at a time in submission order, off the handler
                                // thread.
                                executor = Executors.newSingleThreadExecutor();
                            }
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // dataRequest is read when the task runs, not when it is
                                    // queued, so a push queued just before an exit's reset finds
                                    // null and only logs.
                                    if (dataRequest != null && !TextUtils.isEmpty(songWrapper.getImageUrl())) {
                                        dataRequest.pushImage(songWrapper.getImageUrl());
                                    } else {
                                        LG.e("dataRequest is null or imageUrl is Null!");
                                    }
                                }
                            });
                            // Positional array passed to the songinfo parser. Slot order is type,
                            // status, position, duration, id, song name, singer, image URL, album,
                            // and it must be kept when editing.
                            Object[] params = new Object[9];
                            params[0] = songWrapper.getPlayType();
                            params[1] = songWrapper.getPlayStatus();
                            params[2] = songWrapper.getCurrentPosition();
                            params[3] = songWrapper.getDuration();
                            params[4] = songWrapper.getSongId();
                            params[5] = songWrapper.getSongName();
                            params[6] = songWrapper.getSingerName();
                            params[7] = songWrapper.getImageUrl();
                            params[8] = songWrapper.getAlbumName();
                            dataResponse.add(DataParser.parseResponseData(Func1.songinfo, params));
                        }
                    }
                    break;
            }
        }
    };
    private Executor executor = null;
    private enum NetType {
        WIFI, WAP, NET, NONE
    }

    public XiamiController() {
        // Polling begins at construction, so onCall can run before setContext. Until a wakeup
        // arrives, every other request stops at the dataRequest check.
        startDataWorkThread(this, api);
    }

    private void wakeup() {
        // Each of the three objects is built only when missing, so a repeated wakeup reuses them
        // and only queues another wakeup reply. After an exit has cleared them, new ones are
        // built.
        if (xiamiSDK == null) {
            xiamiSDK = new XiamiSDK(context, "YOUR_XIAMI_APP_KEY",
                    "YOUR_XIAMI_APP_SECRET");
        }
        if (dataResponse == null) {
            dataResponse = new DataResponse();
        }
        // The reply is queued before the reply thread exists. It waits in the queue until
        // startDataReplyThread starts draining.
        dataResponse.add(DataParser.parseResponseData(Func1.xiamiwakeup));
        if (dataRequest == null) {
            dataRequest = new DataRequest(xiamiSDK, dataResponse);
        }
        dataRequest.setOnPlayRequest(this);
        // Starts only if no reply thread is running. onXiamiExit nulls the field, so the next
        // wakeup starts a fresh thread on the same queue.
        startDataReplyThread(dataResponse, api);
    }

    public boolean startWork() {
        LG.e("startWork-----------");
        return api.startWork();
    }

    public void setContext(Context ctx) {
        this.context = ctx;
        LG.e("setContext-----------");
        api.setContext(ctx);
    }

    /**
     * 开启PlayThread线程
     */
    private void startPlayThread(XiamiSDK xiamiSDK) {
        if (playThread == null) {
            LG.e("startPlayThread-----------");
            callback = new PlayThread(xiamiSDK, mHandler);
            playThread = new Thread(callback);
            playThread.setName("PlayThread");
            if (context != null) {
                // Setting the audio manager before start() guarantees the new thread sees it,
                // because Thread.start orders earlier writes before the thread runs.
                callback.setAudioManager((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            }
            playThread.start();
        }
    }

    /**
     * 开启DataWorkerThread线程
     */
    private void startDataWorkThread(DataCallback callback, DataPoll dp) {
        // Only the constructor calls this. Once an exit from another thread has cleared the
        // worker, nothing here starts it again.
        if (dataWorkerThread == null) {
            LG.e("startDataWorkThread-----------");
            dataWorkerThread = new DataWorkerThread<Data>(callback, dp);
            dataWorkerThread.setName("DataWorkerThread");
            dataWorkerThread.start();
        }
    }

    /**
     * 开启DataReplyThread线程
     */
    private void startDataReplyThread(DataQuque<String> dq, DataReply dr) {
        if (dataReplayThread == null) {
            LG.e("startDataReplyThread-----------");
            dataReplayThread = new Thread(new DataReplayThread(dq, dr));
            dataReplayThread.setName("DataReplayThread");
            dataReplayThread.start();
        }
    }

    @Override
    public void onCall(Data data) {
        if (data == null) {
            LG.e("data is null", new SspDataException());
            return;
        }
        LG.e("onCall Thread name:" + Thread.currentThread().getName() + " " + data.toString());

        // Handled before the dataRequest check, because wakeup is what creates dataRequest. It
        // returns early, so a wakeup alone never starts the player thread.
        if (data.isFunc(Func.xiamiwakeup)) {
            mHandler.sendEmptyMessage(MSG_WAKE_UP);
            return;
        }

        // Requests that arrive before the first wakeup, or after an exit's reset, are logged and
        // dropped.
        if (dataRequest == null) {
            LG.e("dataRequest is null", new SspDataException());
            return;
        }

        if (data.isFunc(Func.recommendclasslist)) {

            dataRequest.getRecommendClassList(data);
        } else if (data.isFunc(Func.songlist)) {

            dataRequest.getSongList(data);
        } else if (data.isFunc(Func.albumlist)) {

            dataRequest.getAlbumList(data);
        } else if (data.isFunc(Func.rankclasslist)) {

            dataRequest.getRankClassList(data);
        } else if (data.isFunc(Func.ranksonglist)) {

            dataRequest.getRankSongList(data);
        } else if (data.isFunc(Func.radioclasslist)) {

            dataRequest.getRadioClassList(data);
        } else if (data.isFunc(Func.radiolist)) {

            dataRequest.getRadioList(data);
        } else if (data.isFunc(Func.radiosonglist)) {

            dataRequest.getRadioSongList(data);
        } else if (data.isFunc(Func.playpause)) {

            dataRequest.playPause(data);
        } else if (data.isFunc(Func.pre)) {
            // Offline example: a "pre" with no network pauses the player with 1. It then queues a
            // blank song with status 2, type 1, position 0 and duration 0. mHandler turns that
            // into a songinfo reply, and the image push is skipped because the image URL is empty.
            // The same fallback is used for next and playsong.
            if (NetType.NONE != getNetworkType()) {
                dataRequest.pre(data);
            } else {
                this.onPlayPause(1);
                SongWrapper songWrapper = new SongWrapper();
                songWrapper.setSongName("");
                songWrapper.setCurrentPosition(0);
                songWrapper.setDuration(0);
                songWrapper.setPlayStatus(2);
                songWrapper.setPlayType(1);
                mHandler.obtainMessage(MSG_SONGINFO, songWrapper).sendToTarget();
            }
        } else if (data.isFunc(Func.next)) {
            if (NetType.NONE != getNetworkType()) {
                dataRequest.next(data);
            } else {
                this.onPlayPause(1);
                SongWrapper songWrapper = new SongWrapper();
                songWrapper.setSongName("");
                songWrapper.setCurrentPosition(0);
                songWrapper.setDuration(0);
                songWrapper.setPlayStatus(2);
                songWrapper.setPlayType(1);
                mHandler.obtainMessage(MSG_SONGINFO, songWrapper).sendToTarget();
            }
        } else if (data.isFunc(Func.setplaymode)) {
            // Re-initialises the player before the new mode is applied.
            sendPlayInit();

            dataRequest.setPlayMode(data);
        } else if (data.isFunc(Func.xiamiexit)) {

            // Returns before the final message, so an exit does not immediately trigger
            // startPlayThread again.
            onXiamiExit();
            return;
        } else if (data.isFunc(Func.getnetimage)) {

            dataRequest.getNetImage(data);
        } else if (data.isFunc(Func.playsong)) {

            sendPlayInit();
            if (NetType.NONE != getNetworkType()) {
                dataRequest.playSong(data);
            } else {
                this.onPlayPause(1);
                SongWrapper songWrapper = new SongWrapper();
                songWrapper.setSongName("");
                songWrapper.setCurrentPosition(0);
                songWrapper.setDuration(0);
                songWrapper.setPlayStatus(2);
                songWrapper.setPlayType(1);
                mHandler.obtainMessage(MSG_SONGINFO, songWrapper).sendToTarget();
            }

        } else if (data.isFunc(Func.albumsonglist)) {

            dataRequest.getAlbumSongList(data);
        }
        // Sent for every request that gets this far, including unmatched functions. This is how
        // the first real request after a wakeup starts the player thread.
        mHandler.sendEmptyMessage(MSG_WHEN_REQUEST);
    }

    /**
     * 向播放线程发送初始化消息
     */
    private void sendPlayInit() {
        // MSG_PLAYER_INIT is sent before a play mode change or a song request is forwarded.
        if (playHandler != null) {
            playHandler.obtainMessage(PlayThread.MSG_PLAYER_INIT).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    /**
     * Sends 9 to the player, interrupts the reply thread and clears the SDK, request and
     * response. A later wakeup then builds fresh instances and a new reply thread. The worker
     * thread stops only when this is called from another thread (service destroy): the car's exit
     * arrives on the worker, which must stay to take the next wakeup.
     */
    public void onXiamiExit() {
        LG.e("onXiamiExit-----------");
        // The stop goes through the player's own queue, so requests already queued there are
        // handled first.
        if (playHandler != null) {
            // 结束播放线程
            playHandler.obtainMessage(PlayThread.MSG_PLAY_STOP).sendToTarget();
        }
        if (dataReplayThread != null) {
            // Interrupting is the only signal given to the reply thread. Nulling the field lets
            // the next wakeup start a new one.
            dataReplayThread.interrupt();
            dataReplayThread = null;
        }
        if (dataWorkerThread != null && dataWorkerThread != Thread.currentThread()) {
            dataWorkerThread.interrupt();
            dataWorkerThread = null;
        }
        // Posted rather than done inline, so handler messages already queued, such as a pending
        // song info, still find dataResponse set. The resets also land on the thread that
        // otherwise writes these fields.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With playThread cleared, the next MSG_WHEN_REQUEST builds a new PlayThread.
                // callback and playHandler keep their old values until the new player reports init
                // OK.
                playThread = null;
                dataRequest = null;
                dataResponse = null;
                xiamiSDK = null;
            }
        });
    }

    @Override
    public void onPlayList(List<OnlineSong> s, int position) {
        LG.e("onPlayList pos:" + position);
        if (null != playHandler) {

            // MSG_PLAY_LIST_POS carries the list in obj and the start position in arg1.
            playHandler.obtainMessage(PlayThread.MSG_PLAY_LIST_POS, position, 0, s).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    @Override
    public void onPlayPos(int position) {
        LG.e("onPlayPos pos:" + position);
        if (null != playHandler) {

            // MSG_PLAY_POS carries the position in arg1.
            playHandler.obtainMessage(PlayThread.MSG_PLAY_POS, position, 0).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    @Override
    public void onPlayPause(int pause) {
        LG.e("onPlayPause play:" + pause);
        if (null != playHandler) {

            // MSG_PLAY_PAUSE carries the pause flag in arg1. The offline paths pass 1.
            playHandler.obtainMessage(PlayThread.MSG_PLAY_PAUSE, pause, 0).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    @Override
    public void onPlayPre() {
        LG.e("onPlayPre");
        if (null != playHandler) {

            playHandler.obtainMessage(PlayThread.MSG_PLAY_PRE).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    @Override
    public void onPlayNext() {
        LG.e("onPlayNext");
        if (null != playHandler) {

            playHandler.obtainMessage(PlayThread.MSG_PLAY_NEXT).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    @Override
    public void onPlayMode(int mode) {
        LG.e("onPlayMode mode:" + mode);
        if (null != playHandler) {

            playHandler.obtainMessage(PlayThread.MSG_SET_PLAY_MODE, mode, 0).sendToTarget();
        } else {
            LG.e("playHandler is null");
        }
    }

    /**
     * Needs context to be set. Example: a mobile link reporting "CMNET" maps to NET (the match
     * ignores case), "cmwap" maps to WAP, and Wi-Fi maps to WIFI. Callers only compare against
     * NONE, so NET, WAP and WIFI all take the online path.
     */
    private NetType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 3G或4G移动网络
            String extraInfo = info.getExtraInfo();
            // A mobile connection with no extra info is treated as NET, so it takes the online
            // path.
            if (TextUtils.isEmpty(extraInfo)) {
                return NetType.NET;
            } else if (extraInfo.equalsIgnoreCase("cmnet")) {// cmnet为net接入，其余为wap接入
                return NetType.NET;
            } else {
                return NetType.WAP;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) { // WIFI连接
            return NetType.WIFI;
        }
        // Any other active network type, such as Ethernet, is reported as NONE, which sends onCall
        // down its offline fallback.
        return NetType.NONE;
    }
}
