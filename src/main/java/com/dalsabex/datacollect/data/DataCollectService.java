package com.dalsabex.datacollect.data;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalsabex.datacollect.LG;
import com.dalsabex.datacollect.netty.YunNettyClient;
import com.zenlara.datacollect.netty.YunRequestCallback;
import com.zenlara.datacollect.netty.bean.CollectBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the collected data to the data-collection server (YunNettyClient.YUN_HOST/YUN_PORT),
 * one CollectBean a request, while isUpload is set.
 */
public class DataCollectService extends Service {
    public static boolean isUpload = true;

    /** The answer to one upload. */
    public interface Answer {
        void onAnswer(CollectBean sent, CollectBean answer, String error);
    }

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private YunNettyClient client;
    private volatile boolean connected;

    public class LocalBinder extends Binder {
        public DataCollectService getService() {
            return DataCollectService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new YunNettyClient(YunNettyClient.YUN_HOST, YunNettyClient.YUN_PORT);
        client.setNettyLife(new com.qrive.netty.client.NettyLife() {
            @Override
            public void onNettyLife(int state) {
                connected = state == SUCCESS;
            }
        });
    }

    /** Sends the bean; the answer (or the error) comes on a worker thread, at once while upload is off. */
    public void upload(final CollectBean bean, final Answer answer) {
        if (!isUpload) {
            LG.e("upload off, dropped " + bean.getCode());
            answer.onAnswer(bean, null, "upload off");
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    client.connect();
                }
                if (!connected) {
                    answer.onAnswer(bean, null, "no connection to " + YunNettyClient.YUN_HOST + ":" + YunNettyClient.YUN_PORT);
                    return;
                }
                client.sendMsg(bean, new YunRequestCallback<CollectBean>(CollectBean.class) {
                    @Override
                    public void onResult(CollectBean response, CollectBean result) {
                        answer.onAnswer(bean, result, result == null || result.getErrcode() == -1
                                ? (result == null ? "unreadable answer" : result.getErrmsg()) : null);
                    }

                    @Override
                    public void onTimeOut() {
                        answer.onAnswer(bean, null, "timeout");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        sender.shutdownNow();
        client.disconnect();
        super.onDestroy();
    }
}
