/*
 * Resolves a play URL for an AudioItem off the main thread, then hands playback to a
 * MusicModelImpl on the main thread. playFromRequestUrl queues work on a lazily created
 * single-thread executor, so lookups run one at a time in call order. Each lookup calls
 * getPlayUrl, stores the result on the item and posts to a main-looper Handler. There the model
 * plays the URL or the item, or the play callback receives error code 1 when no URL came back.
 */
package com.renvetix.sdkmusic.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvetix.sdkmusic.LG;
import com.renvetix.sdkmusic.http.MyHttpClient;
import com.renvetix.sdkmusic.http.bean.Data;
import com.renvetix.sdkmusic.http.bean.RootData;
import com.renvetix.sdkplayer.AudioItem;
import com.renvetix.sdkplayer.MusicModelImpl;
import com.renvetix.sdkplayer.PlayCallback;
import com.renvetix.sdkplayer.PlayUrlRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicPlayUrlRequest implements PlayUrlRequest {
    /**
     * Created on first use from the worker thread and bound to the main looper, so musicModel is
     * only called on the UI thread.
     */
    private Handler mHandler = null;
    protected MusicModelImpl musicModel;
    private ExecutorService executorService;
    public MusicPlayUrlRequest(MusicModelImpl musicModel) {
        this.musicModel = musicModel;
    }

    /**
     * 播放控制 播放网络音乐
     */
    @Override
    public void playFromRequestUrl(final AudioItem audioItem) {
        // Created on the first request and then reused, so one thread runs all lookups one after
        // another.
        if (executorService==null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String idStr = audioItem.getBundle().getString("idStr");
                // A nonempty bundle idStr wins; otherwise the numeric id is used. For example, a
                // missing idStr with id 42 gives "42".
                final String programeId = TextUtils.isEmpty(idStr)?audioItem.id+"":idStr;
                final String url = getPlayUrl(programeId, audioItem.getBundle().getString("source"));
                // Set even when the lookup failed, so playurl can become null here.
                audioItem.playurl = url;
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (musicModel == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // The "play0" bundle flag picks the overload that plays only the URL
                            // instead of the whole item.
                            if (audioItem.getBundle().getBoolean("play0")) {
                                musicModel.play(url);
                            } else {
                                musicModel.play(audioItem); // 调用musicmodel播放
                            }
                        } else {
                            PlayCallback callback = musicModel.getPlayCallback();
                            if (callback != null) {
                                // Code 1 is reported whenever getPlayUrl returned null or an empty
                                // string.
                                callback.onPlayError(audioItem, 1);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes a synchronous HTTP call through MyHttpClient, so it must not run on the main thread;
     * playFromRequestUrl calls it from the executor.
     */
    public String getPlayUrl(String programeId, String source) {
        LG.e("getPlayUrl:" + programeId);
        MyHttpClient httpClient = MyHttpClient.getInstance();
        String src = httpClient.musicUrl(SdkModel.BR, programeId, SdkModel.KEY, source);
        Gson gson = new Gson();
        RootData rootData;
        // Any parse exception is logged and turned into null, which the caller reports as play
        // error 1.
        try {
            rootData = gson.fromJson(src, RootData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only the first entry's url is used; a null reply, a null or empty data list, or a null
        // first entry all give null.
        if (rootData != null && rootData.data != null && !rootData.data.isEmpty()) {
            Data data = rootData.data.get(0);
            if (data != null) {
                LG.e("getPlayUrl" );
                return data.url;
            }
        }
        return null;
    }

    /**
     * Returns false for every url.
     */
    @Override
    public boolean checkUrlBeforePlay(String url) {
        // 不同动态获取url的实现方式不同，根据业务实现
        return false;
    }


}
