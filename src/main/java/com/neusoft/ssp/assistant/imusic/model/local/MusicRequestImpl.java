/*
 * Sends playback commands as Messenger messages to a bound MusicService, and turns the service's
 * replies into MusicResponse callbacks and voice-command results. startMusicServiceConnect must
 * come first: until onServiceConnected creates remoteMessenger, every send is dropped. Once the
 * service answers the handshake (code 0), the handler asks for the current item (20). That reply
 * fetches the list (10), which fills the audioItems cache that the has* checks and play() depend
 * on. The playStatus flag follows replies 11, 12 and 13 and decides whether a toggle sends start
 * or pause. The bound flag lives in the application-wide Bundle, so every caller in the app sees
 * the same value.
 */
package com.neusoft.ssp.assistant.imusic.model.local;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.listener.ExecuteVRResultListener;
import com.neusoft.ssp.assistant.imusic.listener.VR2MusicNotifyListener;
import com.neusoft.ssp.assistant.imusic.model.MusicRequest;
import com.neusoft.ssp.assistant.imusic.model.MusicResponse;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.MusicService;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;

import java.util.List;

/**
 * All replies are handled on the thread whose Looper built incomingHandler, so audioItems,
 * playStatus and the voice flags are only changed there and in the receiver.
 */
public class MusicRequestImpl implements VR2MusicNotifyListener, MusicRequest<AudioItem> {

    /**
     * These are the operation ids that onVRAction switches on; any other id only sets vrFlag.
     */
    public static final int VR_MUSIC_PLAY = 0x0A81;// 2689
    public static final int VR_MUSIC_PAUSE = 0x0A82;// 2690
    /**
     * Holds VR_MUSIC_NEXT or VR_MUSIC_PRE while a voice skip waits for its play-info reply;
     * checkPreNextAction resets it to 0 after answering.
     */
    private int vrAction = 0;
    public static final int VR_MUSIC_NEXT = 0x0A84;// 2692
    public static final int VR_MUSIC_PRE = 0x0A88;// 2696

    /**
     * Result codes passed to ExecuteVRResultListener.onResult; success is reported as 0.
     */
    public static final int VR_ERRORCODE_NO_SONG = 721159;
    public static final int VR_ERRORCODE_PLAY_FAIL = 721160;
    public static final int VR_ERRORCODE_NO_PRE = 721161;
    public static final int VR_ERRORCODE_NO_NEXT = 721162;

    private Context context;
    /**
     * Set by onVRAction and cleared by the first replyVr, so each voice request gets at most one
     * answer even though the handlers for 11, 12 and 13 all call replyVr.
     */
    private boolean vrFlag;

    /**
     * When this is null, replyVr still clears vrFlag but reports nothing.
     */
    private ExecuteVRResultListener executeVRResultListener;
    private VoiceBroadcastReceiver voiceBroadcastReceiver;
    /**
     * 是否处于播放状态 true表示处于播放状态.
     */
    private boolean playStatus;


    /**
     * 音乐全局变量.
     */
    private List<AudioItem> audioItems;


    /**
     * Null until onServiceConnected and again after a disconnect; each sendMsg overload silently
     * skips sending while it is null.
     */
    private Messenger remoteMessenger;
    /**
     * Set when the service answers message 0 and cleared on disconnect; onServiceConnected only
     * sends the handshake while it is false.
     */
    private boolean remoteInit;
    /**
     * May be null: every handler branch checks it, so replies still update audioItems and
     * playStatus with no listener attached.
     */
    private MusicResponse musicResponse;


    /**
     * getApplicationBundle casts this context to Activity, so connecting and disconnecting need an
     * Activity here.
     */
    public MusicRequestImpl(Context context) {
        this.context = context;

    }


    /**
     * Only unregisters the voice receiver added in startMusicServiceConnect; unbinding the service
     * is left to stopMusicServiceConnect.
     */
    @Override
    public void relase() {
        if (context != null && voiceBroadcastReceiver != null) {
            context.unregisterReceiver(voiceBroadcastReceiver);
        }
    }

    /**
     * Can be set at any time; replies that arrive before it is set only update local state.
     */
    public void setMusicResponse(MusicResponse musicResponse) {
        this.musicResponse = musicResponse;

    }

    /**
     * Play and pause are acknowledged at once and only recorded in tmpVrFlag, because the voice
     * session has paused the music; the voice-end broadcast carries them out. Next and pre are
     * sent right away and answered later by checkPreNextAction.
     */
    @Override
    public void onVRAction(int operationId) {
        LG.e("onVRAction operationId=============================================:" + operationId);
        vrFlag = true;
        switch (operationId) {
            case VR_MUSIC_PLAY:// 播放
                LG.e("onVRAction VR_MUSIC_PLAY");
                tmpVrFlag = 0;
                replyVr(0, null);
                break;
            case VR_MUSIC_PAUSE:// 暂停
                LG.e("onVRAction VR_MUSIC_PAUSE");
                tmpVrFlag = 1;
                replyVr(0, null);
                break;
            case VR_MUSIC_NEXT:// 下一首
                LG.e("onVRAction VR_MUSIC_NEXT");
                // Must be set before next() so the following play-info reply (13) is matched to
                // this voice request.
                vrAction = VR_MUSIC_NEXT;
                next();
                break;
            case VR_MUSIC_PRE:// 上一首
                LG.e("onVRAction VR_MUSIC_PRE");
                vrAction = VR_MUSIC_PRE;
                pre();
                break;
        }
    }

    /**
     * Progress goes in arg1 and total time in arg2 of message 16; the service's progress updates
     * come back under the same code.
     */
    @Override
    public void seekTo(int progress, int totalTime) {
        sendMsg(16, progress, totalTime);
    }

    /**
     * The reply (20) carries the current item and also triggers fetchAudioItems.
     */
    @Override
    public void getCurrentAudioItem() {
        sendMsg(20);
    }

    /**
     * Reads the list cached from the last reply 10, so it returns false before the first fetch
     * completes.
     */
    @Override
    public boolean hasAudioItems() {
        return audioItems != null && !audioItems.isEmpty();


    }

    /**
     * checkPreNextAction uses this to report that a voice skip has no other song to move to.
     */
    @Override
    public boolean hasOneAudioItem() {
        return audioItems != null && audioItems.size() == 1;
    }

    /**
     * Null means no list has arrived yet; hasEmptyAudioItems covers a list that arrived but was
     * empty.
     */
    @Override
    public boolean hasNullAudioItems() {
        return audioItems == null;
    }

    @Override
    public boolean hasEmptyAudioItems() {
        return audioItems != null && audioItems.isEmpty();
    }

    /**
     * Sends message 22 with arg1 = 1; cancelTimer sends the same code with arg1 = 0.
     */
    @Override
    public void runTimer() {
        sendMsg(22, 1);

    }

    @Override
    public void cancelTimer() {
        sendMsg(22, 0);
    }

    /**
     * Toggles according to playStatus: while playing it sends 12 (pause), otherwise 11 (start).
     * With no cached songs it sends nothing and returns false.
     */
    @Override
    public boolean play() {
        LG.e("play");
        if (audioItems != null && !audioItems.isEmpty()) {
            int what;
            if (playStatus) {// 暂停歌曲表示播放状态
                LG.e("play1");
                what = 12;
            } else {// 表示播放步骤
                LG.e("play2");
                what = 11;
            }
            // Drops any queued but not yet handled reply with the same code from the local handler
            // before the request goes out.
            incomingHandler.removeMessages(what);
            sendMsg(what);
            return true;
        }
        return false;
    }

    /**
     * 播放操作.
     *
     * @param isVrPlay true请求播放，false请求暂停
     * @return 返回值0：vr请求播放，且成功  1：非vr请求暂停，且成功 2：其它.
     */
    private int play(boolean isVrPlay) {
        int what, result;
        // Examples: isVrPlay = true while paused gives result 0 and sends 11; isVrPlay = false
        // while playing gives result 1 and sends 12. Unlike play(), this does not check
        // audioItems.
        if (isVrPlay && playStatus == false) {// vr请求播放，且当前处于暂停状态
            LG.e("play>1");
            result = 0;
            what = 11;
        } else if (!isVrPlay && playStatus == true) {// 非vr请求暂停，且当前处于播放状态
            LG.e("play>2");
            result = 1;
            what = 12;
        } else {// 其它操作
            // The requested state already holds, so nothing is sent; the voice receiver reads 2 as
            // "music was not playing".
            return 2;
        }
        incomingHandler.removeMessages(what);
        sendMsg(what);
        return result;
    }


    /**
     * The mode object travels in msg.obj of message 23; the service reports the mode back as reply
     * 18.
     */
    @Override
    public void setPlayMode(MusicModelImpl.PlayMode playMode) {
        sendMsg(23, playMode);
    }

    /**
     * Message 15; if a voice skip is pending, its answer comes from the next reply 13.
     */
    @Override
    public void next() {
        incomingHandler.removeMessages(15);
        sendMsg(15);
    }

    @Override
    public void pre() {
        incomingHandler.removeMessages(14);
        sendMsg(14);
    }

    /**
     * Reply 10 replaces audioItems entirely with the list it carries.
     */
    @Override
    public void fetchAudioItems() {
        sendMsg(10);
    }

    /**
     * The item goes in msg.obj of message 13, which is the same code the service uses for
     * play-info replies.
     */
    @Override
    public void playAudioItem(AudioItem musicItem) {
        sendMsg(13, musicItem);
    }

    /**
     * Message 17; incomingHandler has no case for it, so playStatus is not changed here.
     */
    @Override
    public void stopPlay() {
        sendMsg(17);
    }

    /**
     * Works like play(boolean) but also answers the voice request itself: with no songs it replies
     * VR_ERRORCODE_NO_SONG, when the state already matches it replies 0 at once, and otherwise the
     * later reply 11 or 12 answers.
     */
    void vrPlay(boolean isVrPlay) {
        LG.e("vrPlay1");
        if (audioItems != null && !audioItems.isEmpty()) {
            int what;
            if (isVrPlay && playStatus == false) {// 请求播放，且当前是处于暂停状态
                LG.e("vrPlay1.2");
                what = 11;
            } else if (!isVrPlay && playStatus == true) {// 请求暂停，且当前是处于播放状态
                LG.e("vrPlay1.3");
                what = 12;
            } else {// 其它操作属于误操作,返回vr的执行指令
                LG.e("vrPlay1.4");

                replyVr(0, null);
                return;
            }
            sendMsg(what);
        } else {
            replyVr(VR_ERRORCODE_NO_SONG, getString(R.string.vr_errorcode_no_song));
            LG.e("vrPlay1.1");

        }

    }


    /**
     * Only the first call after onVRAction reaches the listener; later calls find vrFlag false and
     * do nothing.
     */
    private void replyVr(int retCode, String msg) {
        if (vrFlag) {
            LG.e("replyVr==========================================================1");
            vrFlag = false;
            LG.e("retCode:" + retCode + " msg:" + msg);
            if (executeVRResultListener != null) {
                LG.e("executeVRResultListener != null");
                executeVRResultListener.onResult(retCode, msg);
            }
        }
    }


    /**
     * 上一首或者下一首播放完成后，检查下是否还有音乐.
     */
    private void checkPreNextAction(AudioItem audioItem) {
        // Acts only on voice skips; manual next and pre leave vrAction at 0, so their replies are
        // ignored here.
        if (vrAction == VR_MUSIC_PRE || vrAction == VR_MUSIC_NEXT) {
            // A null item comes from a failed send in sendMsg(int) or a reply 13 with no item, and
            // is reported as a play failure.
            if (audioItem == null) {
                replyVr(VR_ERRORCODE_PLAY_FAIL, getString(R.string.vr_errorcode_play_fail));
            } else if (hasOneAudioItem()) {
                if (vrAction == VR_MUSIC_PRE) {
                    replyVr(VR_ERRORCODE_NO_PRE, getString(R.string.vr_errorcode_no_pre));
                } else if (vrAction == VR_MUSIC_NEXT) {
                    replyVr(VR_ERRORCODE_NO_NEXT, getString(R.string.vr_errorcode_no_next));
                }
            } else {
                replyVr(0, null);
            }
            vrAction = 0;
        }
    }

    /**
     * Key into the application Bundle; its value stays true from the start of connecting until
     * unbind or disconnect.
     */
    private String serviceBinded = "startMusicServiceConnect";

    /**
     * Returns early when context is null or the shared flag already says bound. The flag is set
     * before bindService, so a second call made before the connection arrives also returns early.
     */
    public void startMusicServiceConnect() {
        LG.e("startMusicServiceConnect1");
        if (context == null) {
            return;
        }
        LG.e("startMusicServiceConnect2");
        Bundle bundle = getApplicationBundle();
        // 要判断在主进程中，服务是否已经绑定，不然后边会报错
        if (bundle.getBoolean(serviceBinded)) {//已经绑定
            return;
        }
        LG.e("startMusicServiceConnect3");

        bundle.putBoolean(serviceBinded, true);
        // The car's voice sessions pause the music and resume it (relase unregisters).
        if (voiceBroadcastReceiver == null) {
            voiceBroadcastReceiver = new VoiceBroadcastReceiver();
            IntentFilter voice = new IntentFilter("com.neusoft.ssp.assistant.voice.start");
            voice.addAction("com.neusoft.ssp.assistant.voice.end");
            context.registerReceiver(voiceBroadcastReceiver, voice);
        }

        // Binding through the application context ties the binding to the application rather than
        // the Activity; the result arrives later in mServiceConnection.
        Intent mIntent = new Intent(context.getApplicationContext(), MusicService.class);
        try {
            context.getApplicationContext().bindService(mIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } finally {
            LG.e("startMusicServiceConnect4");

        }

    }


    /**
     * Unbinds only when the shared flag is set, then clears it, so repeated calls unbind at most
     * once.
     */
    @Override
    public void stopMusicServiceConnect() {
        Bundle bundle = getApplicationBundle();
        if (bundle.getBoolean(serviceBinded)) {
            context.getApplicationContext().unbindService(mServiceConnection);
            bundle.putBoolean(serviceBinded, false);
        }
    }

    /**
     * Creates MApplication.mBundle on first use; every instance then reads and writes this same
     * Bundle.
     */
    private Bundle getApplicationBundle() {
        MApplication application = (MApplication) ((Activity) context).getApplication();
        if (application == null) {
            return null;
        }
        if (application.mBundle == null) {
            application.mBundle = new Bundle();
        }
        return application.mBundle;
    }


    /**
     * replyTo is set so the service answers into incomingHandler. Only this overload calls
     * checkPreNextAction(null) when sending fails, so a failed voice next or pre is reported as a
     * play failure.
     */
    private void sendMsg(int msgCode) {
        if (remoteMessenger != null) {
            Message msg = Message.obtain();
            msg.what = msgCode;
            msg.replyTo = mMessenger;
            try {
                remoteMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                checkPreNextAction(null);
            }
        }
    }

    /**
     * This overload carries an object and also sends the handshake with a null obj.
     */
    private void sendMsg(int msgCode, Object obj) {
        if (remoteMessenger != null) {
            Message msg = Message.obtain();
            msg.what = msgCode;
            msg.obj = obj;
            msg.replyTo = mMessenger;
            try {
                remoteMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by runTimer and cancelTimer to send a single int in arg1.
     */
    private void sendMsg(int msgCode, int progress) {
        if (remoteMessenger != null) {
            Message msg = Message.obtain();
            msg.what = msgCode;
            msg.arg1 = progress;
            msg.replyTo = mMessenger;
            try {
                remoteMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only by seekTo, with two ints in arg1 and arg2.
     */
    private void sendMsg(int msgCode, int progress, int totalTime) {
        if (remoteMessenger != null) {
            Message msg = Message.obtain();
            msg.what = msgCode;
            msg.arg1 = progress;
            msg.arg2 = totalTime;
            msg.replyTo = mMessenger;
            try {
                remoteMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LG.e("service disconnected");
            // Clears the shared flag so the next startMusicServiceConnect binds again, and nulls
            // the messenger so sends are dropped meanwhile.
            Bundle bundle = getApplicationBundle();
            if (bundle != null) {
                bundle.putBoolean(serviceBinded, false);
            }
            remoteMessenger = null;
            remoteInit = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LG.e("service onServiceConnected");
            // Sets the flag again, which also covers a reconnect after onServiceDisconnected
            // cleared it.
            Bundle bundle = getApplicationBundle();
            if (bundle != null) {
                bundle.putBoolean(serviceBinded, true);
            }

            if (service != null) {
                // A reconnect brings a new binder, so the messenger is made anew.
                remoteMessenger = new Messenger(service);
                // Handshake: message 0 with a null obj; the service's answer sets remoteInit.
                if (!remoteInit) {
                    sendMsg(0, null);

                }
            }
        }
    };


    private Handler incomingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 跟service沟通成功
                    LG.e("request 0");
                    // Once the channel is confirmed, the handler requests the current item; that
                    // reply in turn fetches the list.
                    remoteInit = true;
                    sendMsg(20);
                    break;

                case 10:// audio list
                    LG.e("musicResponse MSG_LOCAL_MUSIC_LIST");
                    // An unchecked cast; the cached list is replaced as a whole, not merged.
                    audioItems = (List<AudioItem>) msg.obj;
                    if (musicResponse != null) {
                        musicResponse.getAudioItems(audioItems);
                    }
                    break;
                // An unplayable song is removed from the cache and playback skips forward, but
                // only if a list was already loaded; the listener is told in either case.
                case 19:// 异常音乐
                    LG.e("musicResponse MusicController.MSG_DIED_MUSIC");
                    AudioItem obj = (AudioItem) msg.obj;
                    if (audioItems != null) {
                        audioItems.remove(obj);
                        next();
                    }
                    if (musicResponse != null) {
                        musicResponse.getDiedAudioItem(obj);
                    }
                    break;
                case 11:// 开始播放
                    LG.e("musicResponse MusicController.MSG_START_MUSIC");
                    // Marks the music as playing, notifies the listener and answers any pending
                    // voice play with success.
                    playStatus = true;
                    if (musicResponse != null) {
                        musicResponse.onPlayStart();
                    }
                    replyVr(0, null);
                    break;
                case 12:// 暂停播放
                    LG.e("musicResponse MusicController.MSG_PAUSE_MUSIC");
                    playStatus = false;
                    if (musicResponse != null) {
                        musicResponse.onPlayPause();
                    }
                    replyVr(0, null);
                    break;

                case 13:// 当前播放的音乐信息
                    LG.e("musicResponse MusicController.MSG_PLAY_INFO_MUSIC");
                    AudioItem audioItem = (AudioItem) msg.obj;
                    if (audioItem != null) {
                        // playStatus comes from the item's own play field, so it is true only when
                        // that field equals Player.Play.START.
                        playStatus = audioItem.play == Player.Play.START;
                        if (musicResponse != null) {
                            musicResponse.onPlayAudioItem(audioItem);
                        } else {
                            LG.e("musicResponse MusicController.MSG_PLAY_INFO_MUSIC 1");
                        }

                    } else {
                        LG.e("musicResponse MusicController.MSG_PLAY_INFO_MUSIC 2");

                    }
                    // Runs even for a null item, so a pending voice skip is answered with a play
                    // failure.
                    checkPreNextAction(audioItem);
                    break;
                // Each current-item reply also refreshes the song list through message 10.
                case 20:// get new playing
                    LG.e("musicResponse MusicController.MSG_GET_INFO_MUSIC");
                    fetchAudioItems();
                    if (musicResponse != null) {
                        musicResponse.getAudioItem(msg.obj);
                    }
                    break;
                case 18:// 播放模式
                    LG.e("musicResponse MusicController.MSG_MODE_MUSIC");
                    if (musicResponse != null) {
                        musicResponse.getPlayMode((MusicModelImpl.PlayMode) msg.obj);
                    }
                    break;
                case 16:// 播放进度
                    LG.e("musicResponse MusicController.MSG_SEEK_CHANGE_MUSIC");
                    if (musicResponse != null) {
                        // arg1 is passed as the total time and the String in obj as the changed
                        // time.
                        musicResponse.onProgressChange(msg.arg1, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Set to 0 for play or 1 for pause, or -1 when no voice play or pause is pending; it is reset
     * to -1 at every voice end.
     */
    private int tmpVrFlag = -1;// vr请求的播放(0)或暂停(1)，语音结束后执行

    /**
     * Declared after incomingHandler, so field initializers run in order and this wraps a handler
     * that already exists.
     */
    private Messenger mMessenger = new Messenger(incomingHandler);

    // 监听语音开始和结束的广播.
    class VoiceBroadcastReceiver extends BroadcastReceiver {
        /**
         * True only when the voice start actually paused music that was playing (play(false)
         * returned 1).
         */
        private boolean tmpPlay;
        /**
         * True outside a voice session; a second start broadcast before the end is ignored.
         */
        private boolean isEnd = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            LG.e("voice onReceive");
            if (intent != null) {
                if ("com.neusoft.ssp.assistant.voice.start".equals(intent.getAction()) && isEnd) {
                    LG.e("com.neusoft.ssp.assistant.voice.start");
                    isEnd = false;
                    // true表示当前操作是处于播放状态
                    tmpPlay = play(false) == 1;
                } else if ("com.neusoft.ssp.assistant.voice.end".equals(intent.getAction())) {
                    LG.e("com.neusoft.ssp.assistant.voice.end");
                    LG.e("onReceive tmpVrFlag:" + tmpVrFlag);
                    // A pending voice command wins; otherwise music resumes only if it was playing
                    // at voice start. For example, while playing, the start pauses it and sets
                    // tmpPlay to true; with no command, the end calls play(true), which sends 11.
                    if (tmpVrFlag == 0) {
                        play(true);
                    } else if (tmpVrFlag == 1) {
                        play(false);
                    } else if (tmpVrFlag == -1 && tmpPlay) {// 语音前处于播放状态则恢复播放
                        play(true);
                    }
                    // Clears all session state so the next voice start begins fresh.
                    tmpVrFlag = -1;
                    isEnd = true;
                    tmpPlay = false;
                }
            }
        }
    }


    /**
     * Returns null without a context, so a voice reply then carries a null message.
     */
    private String getString(int resID) {
        if (context != null) {
            return context.getString(resID);
        }
        return null;
    }

}
