/*
 * Forwards each reply and setup call to the MusicAPI singleton and adds a connection flag that
 * gates most replies. startWork sets the flag before starting the API, and setConnect can turn it
 * off or on later. While the flag is false, song info, list, play state, play mode and image
 * replies are dropped without error. Wake-up replies, context, listener and release pass through
 * whatever the flag says. Album images go out as PNG Base64 text rather than as bitmaps.
 */
package com.neusoft.ssp.assistant.music.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.neusoft.ssp.assistant.music.api.MusicAPI;
import com.neusoft.ssp.assistant.music.api.MusicRequestListener;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 与SSP交互接口.
 */
public class SSPMessgeImpl implements SSPMessage {
    /**
     * Taken once from the singleton when the object is built; every forwarding method checks it
     * for null before use.
     */
    private MusicAPI api = MusicAPI.getInstance();
    private boolean connected;//未连接时不调用服务

    @Override
    public boolean startWork() {
        // The flag stays set even if the API start below fails or throws, so later replies are
        // still forwarded.
        connected = true;
        try {
            return api.startWork();
        } catch (Exception e) {

        }
        // Reached only when startWork threw; the exception is swallowed and reported as false.
        return false;
    }

    // 将图片转为PNG格式的Base64字符串,失败时返回空串.
    private String bitmapBuilder(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 70 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
        try {
            baos.flush();
            byte bm[] = baos.toByteArray();
            baos.close();
            // Base64.DEFAULT wraps long output with line breaks, so the receiver gets multi-line
            // text.
            return Base64.encodeToString(bm, Base64.DEFAULT);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void replySongInfo(int mRequesetId, int status_code, int aplayer_index, int playlist_count, String phoneSongName, String phoneAlbumName, String phoneSinger, String phoneAlbumPath) {
        // When not connected the reply is dropped silently, and the caller gets no sign that
        // nothing was sent.
        if (!connected) {
            return;
        }
        if (api != null) {
            api.replySongInfo(mRequesetId, status_code, aplayer_index, playlist_count, phoneSongName, phoneAlbumName, phoneSinger, phoneAlbumPath);
        }
    }

    @Override
    public void replyPlayOrPause(int mRequesetId, int status_code) {
        if (!connected) {
            return;
        }
        if (api != null) {
            api.replyPlayOrPause(mRequesetId, status_code);
        }
    }

    @Override
    public void replyPhoneplpa(int mRequesetId, int status_code) {
        if (!connected) {
            return;
        }
        if (api != null) {
            api.replyPhoneplpa(mRequesetId, status_code);
        }
    }

    @Override
    public void replayLocalList(int mRequesetId, int status_code, int functionScene, int musicSource, List<AudioItem> list) {
        if (!connected) {
            return;
        }
        if (api != null) {
            api.replayLocalList(mRequesetId, status_code, functionScene, musicSource, list);
        }
    }

    @Override
    public void setContext(Context context) {
        if (api != null) {
            api.setContext(context);
        }
    }

    @Override
    public void setConnect(boolean b) {
        connected = b;
    }

    @Override
    public void setListener(MusicRequestListener listener) {
        if (api != null) {
            api.setMusicRequestListener(listener);
        }
    }

    @Override
    public void replayPlayMode(int mRequesetId, int playMode) {
        if (!connected) {
            return;
        }
        if (api != null) {
            api.replayPlayMode(mRequesetId, playMode);
        }
    }

    @Override
    public void replayGetLocalImage(int mRequestId, String albumImagePath, Bitmap bitmap) {
        if (!connected) {
            return;
        }
        // A null bitmap still produces a reply, with an empty image string, so the request is
        // answered either way.
        String albumImgBase64 = "";
        if (bitmap != null) {
            albumImgBase64 = bitmapBuilder(bitmap);
        }
        if (api != null) {
            api.replayGetLocalImage(mRequestId, albumImagePath, albumImgBase64);
        }
    }

    @Override
    public void replayWakeUp() {
        // Not gated by the connection flag, unlike the other replies.
        if (api != null) {
            api.replayWakeUp();
        }
    }

    @Override
    public void release() {
        if (api != null) {
            api.release();
        }
    }
}
