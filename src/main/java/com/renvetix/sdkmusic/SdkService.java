/*
 * Bound Android service: each bind obtains an SdkModel, builds an SdkMusicApi around it, registers
 * that api on the model, starts it and logs whether startWork succeeded. The returned binder
 * exposes the service and a MusicModelImpl built with the service as Context. On destroy the
 * model's network receiver is unbound.
 */
package com.renvetix.sdkmusic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvetix.sdkmusic.model.SdkModel;
import com.renvetix.sdkmusic.ssp.api.SdkMusicApi;
import com.renvetix.sdkplayer.MusicModel;
import com.renvetix.sdkplayer.MusicModelImpl;

public class SdkService extends Service {

    private SdkModel sdkModel;
    private SdkMusicApi sdkMusicApi;

    @Override
    public IBinder onBind(Intent intent) {

        // Runs on every onBind call, so the fields are replaced with a freshly created api each
        // time.
        sdkModel = SdkModel.getInstance(SdkService.this);
        sdkMusicApi = new SdkMusicApi("QDriveMusic", sdkModel, SdkService.this);
        sdkModel.setApi(sdkMusicApi);

        if(sdkMusicApi.startWork())
        {
            LG.e("start work ok");
        }
        else
        {
            LG.e("start work error");
        }

        return new MusicSdkBinder(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // sdkModel is assigned only in onBind, so it is null if the service was never bound.
        if (sdkModel != null) {
            sdkModel.unbindNetBroadcastReceiver();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class MusicSdkBinder extends Binder {
        public MusicSdkBinder(Context context) {
            // Field initializers run before this body, so musicModel is always null here and each
            // new binder builds its own MusicModelImpl.
            if (null == musicModel) {
                musicModel = new MusicModelImpl(context);
            }
        }

        //返回Service对象，后面可以通过访Service中的共有方法
        public SdkService getService() {
            return SdkService.this;
        }

        public MusicModel musicModel = null;
    }

}
