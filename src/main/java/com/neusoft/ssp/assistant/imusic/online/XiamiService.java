package com.neusoft.ssp.assistant.imusic.online;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.neusoft.ssp.assistant.imusic.LG;
import com.neusoft.ssp.assistant.imusic.online.play.PlayThread;
import com.neusoft.ssp.xiami.sdknew.Rank;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankType;

import java.util.List;

/**
 * Online rank songs for the music tab, bound by MusicRadioRequestImpl through a Messenger. In: 0
 * hello (replyTo), 1 rank id (obj) fetches its songs, 12 next page of a rank, 6 play list (obj) at
 * index arg1, 7 previous, 8 next, 9 play 0 / pause 1 (arg1), 10 play mode (arg1), 14 stop. Out: 0
 * hello, 1 rank songs, 4 next page, 6 SongWrapper of the song now prepared, 9 play state, 10 play
 * mode, 13 progress percent (arg1) and time (obj). Playback runs on PlayThread.
 */
public class XiamiService extends Service {

    private XiamiSDK xiamiSDK;
    private PlayThread playThread;
    private Messenger client;

    /** PlayThread's reports: 0 ready, 10 play state, 11 prepared song, 12 mode, 13 progress. */
    private final Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    playThread.getChildHandler().sendEmptyMessage(PlayThread.MSG_PLAYER_INIT);
                    break;
                case PlayThread.MSG_PLAY_PROGRESS:
                    reply(9, null, msg.arg1);
                    break;
                case PlayThread.MSG_PLAY_PREPARE:
                    reply(6, msg.obj, 0);
                    break;
                case 12:
                    reply(10, null, msg.arg1);
                    break;
                case 13:
                    reply(13, msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    client = msg.replyTo;
                    reply(0, null, 0);
                    break;
                case 1:
                    fetchRank((String) msg.obj, 1);
                    break;
                case 12:
                    fetchRank((String) msg.obj, 4);
                    break;
                case 6:
                    toPlayer(PlayThread.MSG_PLAY_LIST_POS, msg.obj, msg.arg1);
                    break;
                case 7:
                    toPlayer(PlayThread.MSG_PLAY_PRE, null, 0);
                    break;
                case 8:
                    toPlayer(PlayThread.MSG_PLAY_NEXT, null, 0);
                    break;
                case 9:
                    toPlayer(PlayThread.MSG_PLAY_PAUSE, null, msg.arg1);
                    break;
                case 10:
                    toPlayer(PlayThread.MSG_SET_PLAY_MODE, null, msg.arg1);
                    break;
                case 14:
                    toPlayer(PlayThread.MSG_PLAY_STOP, null, 0);
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        xiamiSDK = new XiamiSDK(this, "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
        playThread = new PlayThread(xiamiSDK, playHandler);
        playThread.setAudioManager((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        new Thread(playThread, "XiamiPlayThread").start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        toPlayer(PlayThread.MSG_PLAY_STOP, null, 0);
        super.onDestroy();
    }

    private void fetchRank(String rankId, final int answer) {
        Rank rank = Rank.getRankById(rankId);
        if (rank == null) {
            LG.e("XiamiService unknown rank " + rankId);
            reply(answer, null, 0);
            return;
        }
        xiamiSDK.getRankSongs(RankType.valueOf(rank.name()), new OnlineSongsCallback() {
            @Override
            public void onResponse(int code, List<OnlineSong> songs) {
                reply(answer, code == 0 ? songs : null, 0);
            }
        });
    }

    private void toPlayer(int what, Object obj, int arg1) {
        Handler child = playThread.getChildHandler();
        if (child != null) {
            child.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    private void reply(int what, Object obj, int arg1) {
        if (client == null) {
            return;
        }
        try {
            client.send(Message.obtain(null, what, arg1, 0, obj));
        } catch (RemoteException e) {
            LG.e("XiamiService reply", e);
        }
    }
}
