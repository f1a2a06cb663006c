/*
 * Android service whose binding starts a music player and the Xiami controller, and whose
 * destruction tears both down.
 */
package com.neusoft.ssp.xiami.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.xiami.sdknew.XiamiController;

/**
 * 虾米sdk
 */
public class XiaMiService extends Service {
    private XiamiController xiamiController;
    private MusicPlayer mMusicPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        LG.e("onBind");
        mMusicPlayer = new MyMusicPlayer(XiaMiService.this);
        mMusicPlayer.init();
        // The controller is created once and reused across binds, but it gets the context and
        // startWork again on every bind.
        if (xiamiController == null) {
            xiamiController = new XiamiController();
        }

        xiamiController.setContext(getApplicationContext());
        xiamiController.startWork();
        // No binder is returned, so binding gives the client no interface to call.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null-checked because onDestroy can run without any bind having happened.
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
        if (xiamiController != null) {
            xiamiController.onXiamiExit();
        }
    }

}
