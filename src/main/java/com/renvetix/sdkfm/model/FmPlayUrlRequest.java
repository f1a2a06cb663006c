/*
 * Hands an audio item to the MusicModel for playback, logging and skipping when the model, item or
 * play URL is missing.
 */
package com.renvetix.sdkfm.model;

import android.text.TextUtils;

import com.renvetix.sdkplayer.AudioItem;
import com.renvetix.sdkplayer.LG;
import com.renvetix.sdkplayer.MusicModel;
import com.renvetix.sdkplayer.PlayUrlRequest;

public class FmPlayUrlRequest implements PlayUrlRequest {
    protected MusicModel musicModel;

    public FmPlayUrlRequest(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    @Override
    public void playFromRequestUrl(AudioItem audioItem) {
        // TextUtils.isEmpty treats a null and an empty playurl alike.
        if (musicModel == null || audioItem == null || TextUtils.isEmpty(audioItem.playurl)) {
            LG.e("playFromRequestUrl exception url is empty");
            return;
        }

        musicModel.play(audioItem);
    }

    @Override
    public boolean checkUrlBeforePlay(String url) {
        // Answers false for every url without reading it.
        return false;
    }
}
