/*
 * A foreground service that, when created, prepares the speech helper, registers a high-importance
 * notification channel on Android O and later, promotes itself to the foreground and initialises
 * push messaging. It then starts a background loop on a shared single-thread executor. After a
 * five-second delay, the loop wakes once per second while MApplication.isRun is true. On each pass
 * it clears the speaking flag once more than three seconds have passed since LAST_SPEAK_TIME, and
 * posts a call that dismisses the listening view to PushMessage's handler.
 */
package com.neusoft.ssp.assistant.qdpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.speak.Speak;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushService extends Service {
    String CHANNEL_ONE_ID = "com.primedu.cn";
    String CHANNEL_ONE_NAME = "Channel One";


    /**
     * A single-thread executor, so submitted tasks run one at a time, and a task queued after the
     * polling loop waits until that loop ends.
     */
    public static ExecutorService speakViewSingleThread = Executors.newSingleThreadExecutor();
    /**
     * Zero means no speech time is recorded, and the loop treats zero like an expired time.
     */
    public static long LAST_SPEAK_TIME = 0;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Speak.getInstance();
        // Channels exist only from Android O onward, and this one must be created before the
        // foreground notification below refers to it by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(notificationChannel);
        }
        // startForeground needs a notification. On O and later it is built on the channel created
        // above, and earlier versions get an empty Notification.
        startForeground(10012,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        new Notification.Builder(this).setChannelId(CHANNEL_ONE_ID).getNotification() :
                        new Notification());

        PushMessage.getInstance().init(this);

        speakViewSingleThread.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (MApplication.isRun) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long currentTime = System.currentTimeMillis();
                    // Example: with LAST_SPEAK_TIME at 10000 and the clock at 13001, the gap is
                    // 3001, which exceeds 3000, so the time resets to 0 and isSpeaking is cleared.
                    // At 12500 both are left alone.
                    if (LAST_SPEAK_TIME == 0 || currentTime - LAST_SPEAK_TIME > 3000) {
                        LAST_SPEAK_TIME = 0;
                        if (Speak.isSpeaking) {
                            Speak.isSpeaking = false;
                        }

                    }
                    // This dismissal is posted on every pass, whatever the check above decided. It
                    // runs on the handler's thread, not on the executor thread.
                    PushMessage.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Speak.getInstance().disMissListenMsgView();
                        }
                    });

                }
            }
        });
    }
}
