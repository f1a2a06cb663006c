/*
 * Connects one music model to two command sources: an app UI that talks through Android Messenger
 * messages, and a device link that calls the MusicRequestListener notify methods and gets its
 * answers through SSPMessageReply. Device commands that change playback are posted to
 * incomingHandler, so they run in order with the app's commands; device queries are answered at
 * once. The model reports changes back through PlayCallback, and each report goes to the app's
 * Messenger and, on a three-thread pool, to the device. The song list is read once on the pool,
 * and requests made while it loads are answered when it arrives.
 */
package com.neusoft.ssp.assistant.music.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.neusoft.ssp.assistant.music.api.MusicRequestListener;
import com.neusoft.ssp.assistant.music.sdk.api.SSPMessageReply;
import com.neusoft.ssp.assistant.music.sdk.player.AlbumUtil;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音乐播放控制
 */
public class MusicController implements MusicRequestListener, PlayCallback {

    // 页大小
    private static final int PAGESIZE = 20;
    // 本地音乐列表消息
    public static final int MSG_LOCAL_MUSIC_LIST = 10;
    // 开始消息
    public static final int MSG_START_MUSIC = 11;
    // 暂停消息
    public static final int MSG_PAUSE_MUSIC = 12;
    // 播放消息
    public static final int MSG_PLAY_INFO_MUSIC = 13;
    // 上一首消息
    public static final int MSG_PRE_MUSIC = 14;
    // 下一首消息
    public static final int MSG_NEXT_MUSIC = 15;
    // seekbar改变消息
    public static final int MSG_SEEK_CHANGE_MUSIC = 16;
    // 停止消息
    public static final int MSG_STOP_MUSIC = 17;
    // 播放模式消息
    public static final int MSG_MODE_MUSIC = 18;
    // 被杀死的音乐消息
    public static final int MSG_DIED_MUSIC = 19;
    // 获取当前歌曲信息
    public static final int MSG_GET_INFO_MUSIC = 20;
    // 本地音乐信息通知
    private static final int MSG_LOCAL_MUSIC_LIST_OK = 21;
    // 定时器消息
    public static final int MSG_TIMER_MUSIC = 22;
    // 播放模式消息
    public static final int MSG_MODE_NONUP_MUSIC = 23;

    // 音乐播放Model
    private MusicModel musicModelImpl;
    // Context
    private Context context;
    // 语音请求处理接口
    private volatile SSPMessageReply sspMessageReply;
    // 与app端通信的Messenger
    private Messenger remoteMessenger;
    /**
     * Wraps incomingHandler; its binder is what MusicService returns from onBind, so every app
     * message lands in handleMessage.
     */
    private Messenger messenger;
    // 线程池
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    // log tag
    private String tag = "MusicController ";
    // 是否需要发送到设备端
    private volatile boolean isSendDevice;
    // 是否需要发送到app端
    private volatile boolean isSendUI;
    // 是否被唤醒过，唤醒过才回复唤醒
    private volatile boolean isWakeUp;
    // 音乐信息列表
    private volatile List<AudioItem> audioItems;
    // 是否需要发送当前歌曲信息
    private boolean needSendSongInfo;
    private boolean registMedia;
    // 判断本地音频读取是否完成
    private volatile boolean isReading;
    // 请求的页码
    private volatile int pageNum = 0;

    /**
     * Built with no Looper argument, so it runs on the thread that creates the controller; every
     * update of audioItems after a read happens here, in the same order as the app commands.
     */
    private Handler incomingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only the first message's replyTo is kept and later ones are ignored; until that
            // first message arrives, sendMsg drops everything meant for the app.
            if (remoteMessenger == null) {

                remoteMessenger = msg.replyTo;
            }
            // A what of 0 is a handshake; after this reply it matches no case and falls through to
            // default.
            if (msg.what == 0) {

                LG.e("msg 0 初始化回复");
                // 如果收到是值是0的消息，则返回一个消息告诉app端
                sendMsg(0, null);
            }

            switch (msg.what) {

            // 播放暂停消息处理
                case MSG_PAUSE_MUSIC:
                    LG.e("MusicController MSG_PAUSE_MUSIC");
                    pausePlay();
                    break;
                // 开始播放消息处理
                case MSG_START_MUSIC:
                    LG.e("MusicController MSG_START_MUSIC");
                    startPlay();
                    break;
                // 下一首消息处理
                case MSG_NEXT_MUSIC:
                    // Next requests queued together move one song: after a deleted song the app
                    // asks twice.
                    removeMessages(MSG_NEXT_MUSIC);
                    playNext();
                    break;
                // 上一首消息处理
                case MSG_PRE_MUSIC:
                    playPre();
                    break;
                // 停止消息处理
                case MSG_STOP_MUSIC:
                    playStop();
                    break;
                // 定时器处理
                case MSG_TIMER_MUSIC:
                    // An arg1 of 0 cancels the timer and any other value starts it.
                    if (msg.arg1 == 0) {
                        musicModelImpl.cancelTimer();
                    } else {
                        musicModelImpl.runTimer();
                    }
                    break;
                // 直接设置播放模式
                case MSG_MODE_NONUP_MUSIC: {
                    MusicModelImpl.PlayMode mode = (MusicModelImpl.PlayMode) msg.obj;
                    setNonUpPlayMode(mode);
                }
                    break;
                // 消息播放模式处理
                case MSG_MODE_MUSIC: {
                    MusicModelImpl.PlayMode mode = (MusicModelImpl.PlayMode) msg.obj;
                    setTurnPlayMode(mode);
                }
                    break;
                // seekbar改变后消息处理
                case MSG_SEEK_CHANGE_MUSIC:
                    LG.e("MSG_SEEK_CHANGE_MUSIC");
                    // The position reaches the model as a progress and max pair, not as a time.
                    int progress = msg.arg1;
                    int max = msg.arg2;
                    LG.e("progress --- " + progress + " max --- " + max);
                    musicModelImpl.seekTo(progress, max);
                    break;
                // 播放列表信息消息处理
                case MSG_LOCAL_MUSIC_LIST:
                    LG.e("MusicController MSG_LOCAL_MUSIC_LIST");
                    // audioItems is null before the first read finishes and again after
                    // notifyExit. The request is flagged and a read starts only if none is
                    // running, so two quick requests start one read.
                    if (null == audioItems) {
                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST 2");
                        isSendUI = true;
                        if (isReading) {
                            return;
                        }
                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST 2.1");
                        fixedThreadPool.execute(new ThreadGetLocalMusic());
                    } else {
                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST 3");
                        sendLocalMusicList(audioItems);
                    }
                    break;

                // 播放歌曲消息处理
                case MSG_PLAY_INFO_MUSIC:
                    LG.e("MSG_INFO_MUSIC " + (AudioItem) msg.obj);
                    playAudioItem((AudioItem) msg.obj);
                    break;
                // 获取当前歌曲信息
                case MSG_GET_INFO_MUSIC:
                    LG.e("MusicController MSG_GET_INFO_MUSIC");
                    // During a read the model's current song isn't loaded yet (setMusicInfo runs
                    // on the OK message), so the reply waits for the read to finish.
                    if (isReading) {

                        needSendSongInfo = true;
                        return;
                    }
                    sendMsg(MSG_GET_INFO_MUSIC, musicModelImpl.getAudioItem());
                    break;
                case MSG_LOCAL_MUSIC_LIST_OK:
                    LG.e("MusicController MSG_LOCAL_MUSIC_LIST_OK 1");

                    Object object = msg.obj;
                    // A null result is only logged; the pending flags below are still served, and
                    // audioItems keeps its earlier value.
                    if (object == null) {
                        LG.e("MusicInfo is null!", new NullPointerException());
                    }
                    // The read is over whatever it returned, so a later request can start another.
                    isReading = false;
                    if (object instanceof MusicInfo) {

                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST_OK 1.2");
                        MusicInfo objs = (MusicInfo) object;

                        // audioItems takes the read list by reference, so it is the same list
                        // object as the one in the MusicInfo given to the model.
                        audioItems = objs.audioItems;
                        // 初始化model中的歌曲信息
                        musicModelImpl.setMusicInfo(objs);
                    }

                    // 如果读取过程中请求过当前歌曲信息
                    if (needSendSongInfo) {
                        needSendSongInfo = false;
                        sendMsg(MSG_GET_INFO_MUSIC, musicModelImpl.getAudioItem());
                    }

                    if (isSendUI) {
                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST_OK 1.3");
                        isSendUI = false;
                        sendLocalMusicList(audioItems);
                    }
                    if (isSendDevice) {
                        LG.e("MusicController MSG_LOCAL_MUSIC_LIST_OK 1.4");
                        isSendDevice = false;
                        // The device page goes out from the pool with pageNum as last set by
                        // notifyLocalList.
                        fixedThreadPool.execute(new Runnable() {

                            @Override
                            public void run() {

                                if (audioItems != null) {

                                    replyPage(audioItems, pageNum);
                                }
                            }
                        });

                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     *
     * 功能描述: 音乐控制器构造函数
     *
     * @param context
     * @param model
     *            音乐播放model
     * @param sspMessageReply
     *            请求消息处理接口
     */
    public MusicController(Context context, MusicModel model, SSPMessageReply sspMessageReply) {

        // Also registers itself as the model's callback and starts the first read at once, so
        // isReading is already true when the first request comes in.
        this.musicModelImpl = model;
        this.context = context;
        this.sspMessageReply = sspMessageReply;

        // 用于接收app端消息
        messenger = new Messenger(incomingHandler);
        // 设置播放接口
        musicModelImpl.setPlayCallback(this);
        // 获取本地音乐资源
        fixedThreadPool.execute(new ThreadGetLocalMusic());
    }

    // 上一首
    public void playPre() {

        musicModelImpl.playPre();
    }

    // 下一首
    public void playNext() {

        musicModelImpl.playNext();
    }

    // 开始播放
    public void startPlay() {

        LG.e("startPlay()");
        // The boolean returned by the model's start is sent to both the app and the device as the
        // playing state.
        sendStartMusic(musicModelImpl.start());
    }

    // 暂停播放
    public void pausePlay() {
        sendPauseMusic(musicModelImpl.pause());
    }

    // 停止播放
    public void playStop() {

        musicModelImpl.playStop();
        // A stop is reported as a pause with isPause true, whatever the model did.
        sendPauseMusic(true);
    }

    // 切换到下一个播放模式
    public void setTurnPlayMode(MusicModelImpl.PlayMode mode) {
        LG.e(tag + "setPlayMode:" + mode.name());
        // 获取播放模式
        MusicModelImpl.PlayMode playMode = MusicModelImpl.PlayMode.getModeByFlag((mode.getFlag() + 1) % 3);
        musicModelImpl.setPlayMode(playMode);
    }

    // 设置播放模式
    public void setNonUpPlayMode(MusicModelImpl.PlayMode mode) {
        LG.e(tag + "setPlayMode:" + mode.name());
        musicModelImpl.setPlayMode(mode);
    }

    // 播放audioItem
    public void playAudioItem(AudioItem audioItem) {

        musicModelImpl.playAudioItem(audioItem);
    }

    // 发送请求并返回本地音乐列表信息
    public void sendLocalMusicList(final List<AudioItem> audios) {
        LG.e("sendLocalMusicList");
        sendMsg(MSG_LOCAL_MUSIC_LIST, audios);
    }

    // 发送开始播放状态
    public void sendStartMusic(final boolean isStart) {

        sendMsg(MSG_START_MUSIC, isStart);
        // The position is read on the calling thread before the hand-off, so the device gets the
        // value from the time of the command; dividing by 1000 truncates, e.g. 83500 becomes 83.
        final long curPos = musicModelImpl.getCurrentPosition();

        fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // Device state code 0 means playing and 1 means paused, matching
                // notifyPlayOrPause.
                sspMessageReply.replyPlayOrPause(isStart ? 0 : 1, (int) (curPos / 1000));
            }
        });
    }

    // 发送暂停状态
    public void sendPauseMusic(final boolean isPause) {

        sendMsg(MSG_PAUSE_MUSIC, isPause);
        final long curPos = musicModelImpl.getCurrentPosition();

        fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // The code sent is always 1, whatever isPause is.
                sspMessageReply.replyPlayOrPause(1, (int) (curPos / 1000));
            }
        });
    }

    // 返回消息给UI
    public void sendMsg(int what, Object object) {

        if (remoteMessenger != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = object;
            try {

                remoteMessenger.send(message);
            } catch (RemoteException e) {

                // On a RemoteException the message is lost and remoteMessenger is kept.
                e.printStackTrace();
            }
        }
    }

    // 返回消息给UI
    public void sendMsg(int what, int arg1, int arg2, Object object) {

        if (remoteMessenger != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = object;
            try {

                remoteMessenger.send(message);
            } catch (RemoteException e) {

                e.printStackTrace();
            }
        }
    }

    // 发送消息给本地handler
    public void sendHandlerMsg(final int what, final Object obj) {

        // Lets the notify methods hand work to incomingHandler, so it runs in the same order as
        // the app commands.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        incomingHandler.sendMessage(msg);
    }

    // 返回消息给设备端和UI
    public void sendInfoMusic(final AudioItem audioItem) {

        sendMsg(MSG_PLAY_INFO_MUSIC, audioItem);

        fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // The state argument is fixed at 0 here, while notifyGetSongInfo takes it from
                // audioItem.play; both times are truncated by dividing by 1000.
                sspMessageReply.replySongInfo(0, 0, (int) (audioItem.currentPositon / 1000), (int) (audioItem.duration / 1000), audioItem.songName,
                        audioItem.artistName, audioItem.albumImage, String.valueOf(audioItem.id));
            }
        });

    }

    private void sendPlayMode(final MusicModelImpl.PlayMode playMode) {

        sendMsg(MSG_MODE_MUSIC, playMode);

        fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // The device receives the mode's int flag, not the enum.
                replyPlayMode(playMode.getFlag());
            }
        });

    }

    private void sendDiedAudioItem(AudioItem audioItem) {

        sendMsg(MSG_DIED_MUSIC, audioItem);
    }

    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public void onPlayAudioItem(AudioItem audioItem) {

        LG.e("onPlayAudioItem " + audioItem.toString());
        sendInfoMusic(audioItem);
    }

    @Override
    public void onPlayPause(long currentPosition) {

        LG.e("onPlayPause currentPosition:" + currentPosition);
        // The position passed in is only logged; sendPauseMusic reads the model's current position
        // itself.
        sendPauseMusic(true);
    }

    @Override
    public void onPlayStart(long currentPosition) {

        LG.e("onPlayStart currentPosition:" + currentPosition);
        sendStartMusic(true);
    }

    @Override
    public void onSeekChanged(int progress, int max, Object obj) {

        sendMsg(MSG_SEEK_CHANGE_MUSIC, progress, max, obj);
    }

    @Override
    public void onPlayModeChanged(MusicModelImpl.PlayMode mode) {

        LG.e("MusicController onPlayModeChanged:" + mode.name());
        sendPlayMode(mode);
    }

    @Override
    public void onAudioItemDied(final AudioItem audioItem) {

        sendDiedAudioItem(audioItem);

    }

    @Override
    public void notifyExit() {

        // Marks the device link as down and drops the cached list, so the next list request or
        // wake-up starts a new read.
        if (null != sspMessageReply) {
            sspMessageReply.setConnect(false);
        }
        if (null != audioItems) {

            // clear() empties the list object itself, which is also the list inside the MusicInfo
            // passed to setMusicInfo.
            audioItems.clear();
            audioItems = null;
        }
    }

    @Override
    public void notifyLocalList(int pageNum) {

        sspMessageReply.setConnect(true);
        LG.e("notifyLocalList() pageNum:" + pageNum);
        // Stored for the delayed reply that the OK message sends when a read is still running.
        this.pageNum = pageNum;
        if (null == audioItems) {

            LG.e("notifyLocalList()1");
            isSendDevice = true;// 标记需要发送到设备端
            if (isReading) {
                return;
            }
            fixedThreadPool.execute(new ThreadGetLocalMusic());
        } else {
            LG.e("notifyLocalList()4");
            replyPage(audioItems, pageNum);
        }
    }

    // pageNum从1开始
    private void replyPage(List<AudioItem> audioItems, int pageNum1) {

        // Pages are 20 items and start at 1. With 45 songs there are ceil(45/20) = 3 pages, n = 5,
        // page 2 copies items 20 to 39 and page 3 copies 5 items from index 40. If the page is 0
        // or less, or the list is null or empty, the list passes through unchanged with allPageNum
        // 0 and dstLen 20.
        List<AudioItem> list = audioItems;
        int allPageNum = 0;
        int dstLen = PAGESIZE;

        if (audioItems != null && pageNum1 > 0) {
            int len = audioItems.size();
            if (len > 0) {
                if (pageNum1 <= (int) Math.ceil(len / (float) PAGESIZE)) {
                    // 最后一页的歌曲数
                    int n = len % PAGESIZE;
                    LG.e("replyPage len:" + len);
                    LG.e("replyPage n:" + n);
                    allPageNum = len / PAGESIZE + (n == 0 ? 0 : 1);
                    LG.e("replyPage allPageNum:" + allPageNum);
                    dstLen = n;
                    // Every page before the last is full, and so is the last page when the length
                    // is a multiple of 20 (n is 0): with 40 songs, page 2 copies 20 items.
                    if (pageNum1 < allPageNum || n <= 0) {
                        dstLen = PAGESIZE;
                    }
                    LG.e("replyPage dstLen:" + dstLen);
                    AudioItem[] items = new AudioItem[len];
                    audioItems.toArray(items);
                    AudioItem[] pageItems = new AudioItem[dstLen];
                    System.arraycopy(items, (pageNum1 - 1) * PAGESIZE, pageItems, 0, dstLen);
                    List<AudioItem> pageList = new ArrayList<>();
                    Collections.addAll(pageList, pageItems);
                    list = pageList;
                } else {
                    // A page past the end sends a null list with allPageNum 0 and dstLen 20.
                    LG.e("pageNum超越了页码最大值!", new Exception());
                    list = null;
                }
            }
        }

        sspMessageReply.replayLocalList(0, allPageNum, dstLen, pageNum1, list);
    }

    @Override
    public void notifyPlayOrPause(int action) {
        LG.e("notifyPlayOrPause() status:" + action);
        // 0 表示开始播放，1 表示暂停
        if (action == 0) {
            // Any action other than 0 or 1 is ignored.
            incomingHandler.sendEmptyMessage(MSG_START_MUSIC);
        } else if (action == 1) {
            incomingHandler.sendEmptyMessage(MSG_PAUSE_MUSIC);
        }

    }

    @Override
    public void notifyGetLocalImage(String albumImageSource) {
        LG.e("notifyGetLocalImage() status:" + albumImageSource);
        // An empty path, or one ending in "/", gets a reply with a null name and a null bitmap.
        if (!TextUtils.isEmpty(albumImageSource)) {

            LG.e("notifyGetLocalImage() albumImage:" + albumImageSource);

            if (!albumImageSource.endsWith("/")) {

                // The device gets the last path segment as the name and the bitmap from AlbumUtil
                // after toRoundBitmap.
                String name = getPathEnd(albumImageSource);
                Bitmap albumImage = AlbumUtil.getAlbumImageBitmap(albumImageSource);
                albumImage = AlbumUtil.toRoundBitmap(albumImage);
                sspMessageReply.replayGetLocalImage(0, name, albumImage);
                return;
            }
        }
        sspMessageReply.replayGetLocalImage(0, null, null);

        LG.e("notifyGetLocalImage() albumImage is null");
        return;
    }

    private String getPathEnd(String albumImageSource) {
        // split drops trailing empty strings, so "a/b/cover.jpg" gives "cover.jpg"; a string of
        // slashes alone gives an empty array and comes back unchanged.
        String[] strings = albumImageSource.split("/");
        if (strings != null && strings.length > 0) {
            return strings[strings.length - 1];
        }
        return albumImageSource;
    }

    @Override
    public void notifyGetPlayMode() {
        int mode = musicModelImpl.getPlayMode();
        replyPlayMode(mode);
    }

    private void replyPlayMode(int mode) {
        LG.e("replyPlayMode mode:" + mode);
        sspMessageReply.replayPlayMode(0, mode);
    }

    @Override
    public void notifyGetSongInfo() {

        LG.e("notifyGetSongInfo");

        AudioItem audioItem = musicModelImpl.getAudioItem();
        if (audioItem != null) {

            // State 0 means the player is at START and 1 covers every other state; with no current
            // song the reply says paused, with zero times and empty strings.
            sspMessageReply.replySongInfo(0, audioItem.play == Player.Play.START ? 0 : 1, (int) (audioItem.currentPositon / 1000),
                    (int) (audioItem.duration / 1000), audioItem.songName, audioItem.artistName, audioItem.albumImage,
                    String.valueOf(audioItem.id));
        } else {
            sspMessageReply.replySongInfo(0, 1, 0, 0, "", "", "", "");

        }

    }

    @Override
    public void notifyPre() {

        LG.e("notifyPre");
        incomingHandler.sendEmptyMessage(MSG_PRE_MUSIC);
    }

    @Override
    public void notifyNext() {
        LG.e("notifyNext");
        incomingHandler.sendEmptyMessage(MSG_NEXT_MUSIC);
    }

    @Override
    public void notifyPlayLocalSong(String id) {

        LG.e("notifyPlayLocalSong id:" + id);

        // An unknown id is only logged; a song that is found is played on the handler thread.
        AudioItem audioItem = musicModelImpl.getAudioItem(id);
        if (audioItem != null) {
            LG.e("notifyPlayLocalSong1 " + audioItem.toString());
            sendHandlerMsg(MSG_PLAY_INFO_MUSIC, audioItem);
        } else {
            LG.e("notifyPlayLocalSong2 ");
        }

    }

    @Override
    public void notifyMode(int mode) {
        LG.e("notifyMode mode:" + mode);
        // This goes through MSG_MODE_MUSIC, so the model gets the mode after the one whose flag
        // was sent: a 1 from the device sets the mode with flag 2.
        sendHandlerMsg(MSG_MODE_MUSIC, MusicModelImpl.PlayMode.getModeByFlag(mode));
    }

    @Override
    public void notifyWakeUp() {
        LG.e("notifyWakeUp");

        // The model's init is posted to run on the handler thread, while the connect flag and the
        // reply go on from this thread.
        incomingHandler.post(new Runnable() {

            @Override
            public void run() {

                musicModelImpl.init();
            }
        });

        sspMessageReply.setConnect(true);
        isWakeUp = true;
        // With no list loaded, a read starts and ThreadGetLocalMusic.run sends the wake-up reply
        // when it finishes.
        if (null == audioItems) {
            // 还没有本地资源，先读取，读取后回复唤醒
            fixedThreadPool.execute(new ThreadGetLocalMusic());
        } else {
            // 已有本地资源，直接回复唤醒
            replyWakeUp();
        }
    }

    private void replyWakeUp() {
        // 当没有调用过唤醒时不回复
        LG.e("replayWakeUp1");
        // isWakeUp is set only in notifyWakeUp and is never cleared, so reads before the first
        // wake-up send no reply and every finished read after it sends one.
        if (!isWakeUp) {
            return;
        }
        LG.e("replayWakeUp2");
        fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                sspMessageReply.replayWakeUp();
            }
        });
    }

    /**
     * Maps media-session transport controls straight onto the model and shows a Toast for each
     * one; return values are ignored, so nothing is replied from here.
     */
    private class MyMediaSessionCallback extends MediaSession.Callback {

        @Override
        public void onPlay() {
            super.onPlay();
            Toast.makeText(context, "MyMediaSessionCallback onPlay", Toast.LENGTH_LONG).show();

            if (musicModelImpl != null) {
                musicModelImpl.start();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (musicModelImpl != null) {
                musicModelImpl.pause();
            }
            Toast.makeText(context, "MyMediaSessionCallback onPause", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            if (musicModelImpl != null) {
                musicModelImpl.playNext();
            }
            Toast.makeText(context, "MyMediaSessionCallback onSkipToNext", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            if (musicModelImpl != null) {
                musicModelImpl.playPre();
            }
            Toast.makeText(context, "MyMediaSessionCallback onSkipToPrevious", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * isReading is set in the constructor, on the thread that creates the task, so it is already
     * true before execute() returns and another request in the same handler pass sees it; the OK
     * message clears it.
     */
    class ThreadGetLocalMusic implements Runnable {

        public ThreadGetLocalMusic() {

            isReading = true;
        }

        @Override
        public void run() {

            Message msg = Message.obtain();
            msg.what = MSG_LOCAL_MUSIC_LIST_OK;
            msg.obj = musicModelImpl.getMusicInfo();
            // The wake-up reply is queued before the OK message is handled, so the device can hear
            // of the wake-up before audioItems is set.
            replyWakeUp();
            incomingHandler.sendMessage(msg);
        }

    }

}
