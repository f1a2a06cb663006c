/*
 * Android bound service that, on each bind, builds the FM model and the SSP model, hands the SSP
 * model's API to the FM model, starts the SSP work and returns a binder exposing this service.
 */
package com.renvetix.sdkfm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvetix.sdkfm.model.FmModelImpl;
import com.renvetix.sdkfm.ssp.QtSspModelImpl;

public class SdkService extends Service{

    FmModelImpl fmModel;
    QtSspModelImpl sspModel;

    public class LocalBinder extends Binder {
        SdkService getService() {

            // Return this instance of SdkService so clients can call public methods
            return SdkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        fmModel = new FmModelImpl(this);

        //初始化并开始任务
        sspModel = new QtSspModelImpl(this, fmModel);

        // The wiring happens before startWork, so the FM model already holds the API when the work
        // starts.
        fmModel.setApi(sspModel.getApi());

        boolean success = sspModel.startWork();
        if(success){
            LG.e("start work ok");
        }else{
            LG.e("start work error");

        }

        return new LocalBinder();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy without a prior bind, when fmModel is still null.
        if (fmModel != null) {
            fmModel.unbindNetBroadcastReceiver();
        }

    }

}
