/*
 * Base class for a playback front end that drives the player in MusicService and turns its
 * PlayCallback events into BaseReplyApi replies. Construction registers a connectivity receiver
 * that reports to onNetChanged, which is left to subclasses. bindService binds the service from
 * the main thread, and onServiceConnected keeps the MusicModelImpl taken from the binder. Until
 * that connection arrives, play only logs, seekTo does nothing and getPlayMode returns null.
 * Subclasses supply the reply target and a play-source string that tags their playlist and limits
 * release to their own source. mMusicInfo is never assigned here, so a subclass must set it before
 * play or setPlayMode.
 */
package com.renvetix.sdkplayer.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renvetix.sdkplayer.AudioItem;
import com.renvetix.sdkplayer.LG;
import com.renvetix.sdkplayer.MusicInfo;
import com.renvetix.sdkplayer.MusicModelImpl;
import com.renvetix.sdkplayer.MusicService;
import com.renvetix.sdkplayer.PlayCallback;
import com.renvetix.sdkplayer.PlayMode;

import java.util.List;

public abstract class MusicBaseModel implements ServiceConnection, PlayCallback, NetBroadcastReceiver.OnNetCallback {

    protected MusicModelImpl musicModel;
    /**
     * Set and cleared by the connection callbacks and release; release unbinds only while it is
     * true.
     */
    protected volatile boolean isBinded;
    protected MusicInfo mMusicInfo;
    protected Context context;
    /**
     * Created lazily on the main looper by bindService or play and nulled by release, so a later
     * call builds a new one.
     */
    protected volatile Handler mHandler;
    protected NetBroadcastReceiver netBroadcastReceiver;


    public MusicBaseModel(Context context) {
        this.context = context;
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver(this);
        }
        // The receiver stays registered until unbindNetBroadcastReceiver is called; release does
        // not unregister it.
        context.registerReceiver(netBroadcastReceiver, netFilter);

    }

    public abstract BaseReplyApi getBaseReplyApi();


    public void bindService() {
        LG.e("wakeup 2");
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Binding is posted to the main thread, and the model is usable only after
        // onServiceConnected runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                context.bindService(new Intent(context, MusicService.class), MusicBaseModel.this, Context.BIND_AUTO_CREATE);
            }
        });

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LG.e("onServiceConnected");
        isBinded = true;
        // The binder is cast to MusicService.MusicBinder, so any other binder type throws
        // ClassCastException.
        musicModel = ((MusicService.MusicBinder) service).musicModel;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        isBinded = false;
    }


    @Override
    public void onAudioItemDied(AudioItem item) {
        //被kill
    }


    @Override
    public void onPlayError(AudioItem item, int errorCode) {
        LG.e("onPlayError:" + errorCode);
        Bundle bundle = item.getBundle();
        // The error code is written into the item's bundle under the key "error", with the bundle
        // itself as the lock.
        synchronized (bundle) {
            bundle.putInt("error", errorCode);
        }

        BaseReplyApi baseReplyApi = getBaseReplyApi();
        // Error code 5 is answered with other-status 6, and any other code with 4.
        if (errorCode == 0x05) {
            if (baseReplyApi != null) {
                baseReplyApi.replyOtherstatus(6);
            }
        } else {
            if (baseReplyApi != null) {
                baseReplyApi.replyOtherstatus(4);
            }
        }

    }


    @Override
    public void onPlayPause(long position) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        if (baseReplyApi != null) {
            // Pause replies 1 here, and start replies 0 below.
            baseReplyApi.replyPlayorpause(1);
        }

    }

    @Override
    public void onPlayStart(long position) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        if (baseReplyApi != null) {
            baseReplyApi.replyPlayorpause(0);
        }
    }


    @Override
    public void onPlayEnd(int status) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        LG.e("onPlayEnd:" + status);
        if (baseReplyApi != null) {
            baseReplyApi.replyOtherstatus(status);
        }
    }

    @Override
    public void onSeekChanged(int current, int duration, Object obj) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        if (baseReplyApi != null) {
            // The extra obj argument is not forwarded.
            baseReplyApi.replyPlayProgress(current, duration);
        }
    }

    @Override
    public void onBufferingProgress(int progress, int duration) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        if (baseReplyApi != null) {
            baseReplyApi.replyBufferingProgress(progress, duration);
        }
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {
        BaseReplyApi baseReplyApi = getBaseReplyApi();
        if (baseReplyApi != null) {
            baseReplyApi.replyPlayMode(mode);
        }
    }


    public void play(final List<AudioItem> items, final int finalPos) {

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (musicModel != null) {
                    // The model receives the info with index 0 and the new items, and only then is
                    // index moved to finalPos and played. All of this runs on the main thread
                    // after play has returned.
                    mMusicInfo.index = 0;
                    musicModel.setPlaySource(getPlaySource());
                    mMusicInfo.audioItems = items;
                    musicModel.setMusicInfo(mMusicInfo);
                    mMusicInfo.index = finalPos;
                    musicModel.playIndex(mMusicInfo.index);
                } else {
                    LG.e("musicModel is null");
                }
            }
        });


    }

    protected void release() {
        if (musicModel != null) {
            // The shared model is released only when checkPlaySource accepts this model's source,
            // leaving playback from another source alone.
            if (musicModel.checkPlaySource(getPlaySource())) {
                musicModel.release();
            }
        }
        if (isBinded) {
            context.unbindService(this);
            isBinded = false;
        }
        mHandler = null;
    }

    public void unbindNetBroadcastReceiver() {
        if (context != null) {
            try {
                context.unregisterReceiver(netBroadcastReceiver);
            } catch (Exception e) {

            }
        }
    }


    public void setPlayMode(PlayMode playMode) {
        // The mode is kept in mMusicInfo even while the service is not connected.
        mMusicInfo.playMode = playMode;
        if (musicModel != null) {
            musicModel.setPlayMode(getPlaySource(), playMode);
        }
    }

    public PlayMode getPlayMode() {
        if (musicModel != null) {
            return musicModel.getPlayMode(getPlaySource());
        }
        return null;
    }

    public void seekTo(int current, int duration) {
        if (musicModel != null) {
            musicModel.seekTo(current, duration);
        }
    }

    public abstract String getPlaySource();
}
