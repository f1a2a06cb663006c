/*
 * Drives radio playback in a separate bound service by exchanging Messenger messages, and reports
 * the service's replies to one UpdateRadioCall. startMusicServiceConnect binds the service. Once
 * it is connected, a hello message carrying the reply Messenger is sent, and the service's hello
 * reply triggers a request for the rank list. List, song, play-state, mode and progress replies
 * then arrive in IncomingHandler and are passed on. Commands such as next, pre, play and play mode
 * go out as numbered message codes. Whether the service is bound is kept as a flag in a Bundle on
 * the application object, shared by every instance.
 */
package com.neusoft.ssp.assistant.imusic.model.online;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.imusic.ActivityCall;
import com.neusoft.ssp.assistant.imusic.model.MusicRequest;
import com.neusoft.ssp.assistant.imusic.model.MusicResponse;
import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.xiami.sdknew.Rank;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.neusoft.ssp.assistant.imusic.online.XiamiService;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicRadioRequestImpl implements MusicRequest<SongWrapper>, ActivityCall{

    /**
     * Must be an Activity whose application is MApplication, because getApplicationBundle casts it
     * that way.
     */
    private Context context;
    private ServiceConnection serviceConnection;
    private Messenger remoteMessager;
    /**
     * The last play state reported by the service in message 9; play() sends the opposite value.
     */
    int playPause;
    /**
     * The song list from the last rank-list reply (message 1); playAudioItem searches only this
     * list.
     */
    private List<OnlineSong> onlineSongs;

    // Receives the replies sent back by the service.
    private Messenger messengerReciever;

    /**
     * Key of the bound flag in the application bundle.
     */
    private String serviceBinded = "startMusicRadioServiceConnect";

    public void setUpdateRadioCall(UpdateRadioCall updateRadioCall) {
        this.updateRadioCall = updateRadioCall;
    }

    private UpdateRadioCall updateRadioCall;



    /**
     * Static, so every instance shares it; it maps keys 1 to 6 to rank ids and is refilled with
     * the same entries by each constructor.
     */
    static private Map<Integer, String> rankIdMap = new HashMap<>();

    /**
     * Nothing in this class changes it, so each list request asks for the rank at key 1.
     */
    static private int idCount = 1;

    public MusicRadioRequestImpl(Context context) {
        rankIdMap.put(1, Rank.billboard.getId());
        rankIdMap.put(2, Rank.newmusic_all.getId());
        rankIdMap.put(3, Rank.music_original.getId());
        rankIdMap.put(4, Rank.music_demo.getId());
        rankIdMap.put(5, Rank.music_oumei.getId());
        rankIdMap.put(6, Rank.mnet.getId());
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The flag is also set here, so a connection the framework makes again after a
                // disconnect is recorded as bound.
                Bundle bundle = getApplicationBundle();
                if (bundle != null) {
                    bundle.putBoolean(serviceBinded, true);
                }
                LG.e("xiami onServiceConnected");
                remoteMessager = new Messenger(service);
                // Message 0 is the hello; replyTo tells the service which Messenger gets its
                // replies.
                Message msg = new Message();
                msg.what = 0;
                msg.replyTo = messengerReciever;
                try {
                    remoteMessager.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LG.e(" onServiceDisconnected");
                // Only the flag is cleared; remoteMessager keeps the old Messenger, and a failed
                // send through it is caught and logged.
                Bundle bundle = getApplicationBundle();
                if (bundle != null) {
                    bundle.putBoolean(serviceBinded, false);
                }
            }
        };
        this.context = context;
        // messengerReciever is an instance field, so this creates one handler per object, on the
        // constructing thread.
        if (messengerReciever == null) {
            messengerReciever = new Messenger(new IncomingHandler());
        }
    }

    @Override
    public void startMusicServiceConnect(){
        LG.e("impl startMusicServiceConnect");
        Bundle bundle = getApplicationBundle();
        // A missing key reads as false, so the first call binds; the flag is set before
        // bindService so that a repeated call returns early instead of binding twice.
        if(bundle.getBoolean(serviceBinded)) {
            LG.e("impl startMusicServiceConnect 0");
            return;
        }
        LG.e("impl startMusicServiceConnect 1");
        bundle.putBoolean(serviceBinded, true);

            // This is an explicit intent -- tell the framework to use XiamiService from
            // this app, by specifying "XiamiService" as the component.
            Intent i = new Intent(context.getApplicationContext(), XiamiService.class);

            // BIND_AUTO_CREATE creates the service if it is not running; the binding is made on
            // the application context, not the activity.
            context.getApplicationContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stopMusicServiceConnect() {
        LG.e("impl stopMusicServiceConnect");
        Bundle bundle = getApplicationBundle();
        // The flag is cleared here after unbinding, as well as in onServiceDisconnected.
        if(bundle.getBoolean(serviceBinded)) {
            LG.e("impl stopMusicServiceConnect 1");
            context.getApplicationContext().unbindService(serviceConnection);
            bundle.putBoolean(serviceBinded, false);
        }
    }


    private Bundle getApplicationBundle() {
        // Creates the shared bundle on first use; it lives on the application object, so the flag
        // carries across activities and instances.
        MApplication application = ((MApplication)((Activity)context).getApplication());
        if (application.mBundle == null) {
            application.mBundle = new Bundle();
        }
        return application.mBundle;
    }

    @Override
    public boolean hasAudioItems() {
        // A null list and an empty list both count as no items.
        if (onlineSongs == null ||(onlineSongs != null && onlineSongs.size() <= 0)) return false;
        return true;
    }

    /**
     * Fixed answers; the radio list is judged only by hasAudioItems.
     */
    @Override
    public boolean hasNullAudioItems() {
        return false;
    }

    @Override
    public boolean hasEmptyAudioItems() {
        return false;
    }

    @Override
    public boolean hasOneAudioItem() {
        return false;
    }

    @Override
    public void next() {
        // Code 8 is next and code 7 is previous, both without payload.
        sendRequestMessage(8, null);
    }

    @Override
    public void pre() {
        sendRequestMessage(7, null);
    }

    @Override
    public boolean play() {
        // sendRequestMessage(9, 1) picks the int overload, so the value goes in arg1: a stored
        // state of 0 sends 1, and any other state sends 0. The actual state comes back later in
        // message 9, so this returns false at once.
        if (playPause == 0) {
            sendRequestMessage(9, 1);
        } else {
            sendRequestMessage(9, 0);
        }
        return false;
    }

    @Override
    public void stopPlay() {
        // Code 14 stops playback.
        sendRequestMessage(14, null);
    }

    @Override
    public void seekTo(int seek, int from) {

    }

    @Override
    public void getCurrentAudioItem() {

    }

    @Override
    public void setMusicResponse(MusicResponse response) {

    }

    @Override
    public void setPlayMode(MusicModelImpl.PlayMode playMode) {
        LG.e("setPlayMode:" + playMode.getFlag());
        // The mode flag travels in arg1 with code 10.
        sendRequestMessage(10, playMode.getFlag());
    }

    @Override
    public void fetchAudioItems() {
        // The same request as after the hello: code 1, with the rank id for key idCount in obj.
        sendRequestMessage(1, rankIdMap.get(idCount));
    }

    @Override
    public void playAudioItem(SongWrapper songWrapper) {
        LG.e("playAudioItem");
        // Nothing is sent when no song is given or no list has been loaded.
        if (songWrapper == null || onlineSongs == null || onlineSongs.isEmpty()) {
            LG.e("playAudioItem 0");
            return;
        }
        for (int i = 0; i < onlineSongs.size(); i++) {
            OnlineSong song = onlineSongs.get(i);
            // Songs match by id, and the first match sends message 6 with the whole list in obj
            // and its index in arg1; a match at position 3 sends arg1 = 3.
            if (song != null && song.getSongId() == songWrapper.getLongSongId()) {
                LG.e("playAudioItem 1");
                sendRequestMessage(6, onlineSongs, i);
                break;
            }
        }

    }

    @Override
    public void relase() {
        // Releasing only unbinds; the loaded list and the callback stay.
        stopMusicServiceConnect();
    }

    @Override
    public void runTimer() {

    }

    @Override
    public void cancelTimer() {

    }

    @Override
    public void onVRAction(int vrNum) {
    }

    public void requestRankNextPage(String id){
        // Code 12, with the rank id in obj.
        sendRequestMessage(12,id);
    }
/**********远程传递消息方法**********/

    @Override
    public void sendRequestMessage(int message, Object obj) {
        // These overloads fill unset fields with null or 0, and each one ends in the four-argument
        // form.
        sendRequestMessage(message, obj, 0);
    }

    @Override
    public void sendRequestMessage(int message, int arg) {
        sendRequestMessage(message, null, arg);
    }

    @Override
    public void sendRequestMessage(int message, Object obj, int arg) {
        sendRequestMessage(message, obj, arg, 0);
    }

    @Override
    public void sendRequestMessage(int messageType, Object obj, int arg1, int arg2) {
        // Before the service connects there is no Messenger, so commands are dropped without
        // notice.
        if (remoteMessager == null) return;
        // Message.obtain takes a recycled message from the pool.
        Message msg = Message.obtain();
        msg.what = messageType;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        try {
            remoteMessager.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created this object.
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hello reply: the service is bound and ready, so the first rank list is
                // requested.
                case 0:
                    //等待远程方才连接上并完成绑定
                    LG.e("XiamiService.MSG_HELLO");
                    //请求获取榜单列表
                    sendRequestMessage(1, rankIdMap.get(idCount));
                    break;
                case 1:
                    // A null obj keeps the previous list, which is still passed on and may itself
                    // be null.
                    if (msg.obj != null) {
                        onlineSongs = (List<OnlineSong>) msg.obj;
                    }
                    LG.e("XiamiService.notifyRankList");
                    updateList(onlineSongs);
                    break;
                case 4:
                    // This list goes to the callback without replacing onlineSongs, so
                    // playAudioItem still searches the rank list.
                    updateList((List<OnlineSong>) msg.obj);
                    break;
                case 6:
                    //远程控制更新当主歌曲
                    LG.e("XiamiService.notifyPlaySong");
                    updateSong((SongWrapper) msg.obj);
                    break;
                case 9:
                    LG.e("XiamiService.notifyPlayPause");
                    // Stored so that the next play() sends the opposite state.
                    playPause = msg.arg1;
                    updatePlayPause(msg.arg1);
                    break;
                case 10:
                    updatePlayMode(msg.arg1);
                    break;
                case 13:
                    // arg1 and the obj string go to the callback unchanged.
                    updatePlayProgress(msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Each forwarder below does nothing while no callback is set.
     */
    public void updateList(List<OnlineSong> onlineSongs) {
        if (updateRadioCall != null) {
            updateRadioCall.updateList(onlineSongs);
        }
    }

    public void updatePlayMode(Integer depthLevel) {
        if (updateRadioCall != null) {
            updateRadioCall.updatePlayMode(depthLevel);
        }
    }

    public void updateSong(SongWrapper songWrapper) {
        if (updateRadioCall != null) {
            updateRadioCall.updateSong(songWrapper);
        }
    }

    public void updatePlayPause(Integer depth) {
        if (updateRadioCall != null) {
            updateRadioCall.updatePlayPause(depth);
        }
    }

    public void updatePlayProgress(int id, String time) {
        if (updateRadioCall != null) {
            updateRadioCall.updatePlayProgress(id, time);
        }
    }
}
