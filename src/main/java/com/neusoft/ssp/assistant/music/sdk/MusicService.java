/*
 * A bound service that owns the model, the SSPMessage object and the controller, and gives clients
 * the controller's Messenger binder. Each onBind reuses any existing instances, sets the
 * controller as the listener again and calls startWork again. onDestroy tells the controller to
 * exit before it releases the model and the message object, then nulls all three so a later bind
 * builds them again.
 */
package com.neusoft.ssp.assistant.music.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.ssp.assistant.music.sdk.api.SSPMessage;
import com.neusoft.ssp.assistant.music.sdk.api.SSPMessgeImpl;

public class MusicService extends Service {

    private MusicModelImpl musicModelImpl;

    private PlayCallback   playCallback;

    private MusicController musicController;

    private SSPMessage sspMessage;

    @Override
    public IBinder onBind(Intent intent) {

        LG.e("MusicService onBind");

        if (null == musicModelImpl) {
            musicModelImpl = new MusicModelImpl(this);
        }

        if (null == sspMessage) {
            sspMessage = new SSPMessgeImpl();
        }
        sspMessage.setContext(this);

        if (musicController == null) {
            // 初始化音乐播放控制类
            musicController = new MusicController(MusicService.this, musicModelImpl, sspMessage);
            // 播放回调接口设置
            musicModelImpl.setPlayCallback(musicController);
        }
        sspMessage.setListener(musicController);
        sspMessage.startWork();
        return musicController.getMessenger().getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LG.e("MusicService onDestroy");
        if (null != musicController) {
            LG.e("MusicService onDestroy 1");
            musicController.notifyExit();
            musicController = null;
        }
        if (null != musicModelImpl) {
            musicModelImpl.release();
            musicModelImpl = null;
        }
        if (null != sspMessage) {
            sspMessage.release();
            sspMessage = null;
        }
    }

}
