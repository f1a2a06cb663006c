/*
 * Turns media-button broadcasts into broadcasts on the action "ssp.music.command.action" that
 * carry a "command" string extra. Only key-up events count. Pause, play, stop, next, previous and
 * the play/pause toggle each map to one command, and any other key sends nothing.
 */
package com.neusoft.ssp.assistant.music.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 媒体按键广播接收器，将按键转成音乐命令广播
 *
 */
public class MyMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LG.e("KEYCODE_MEDIA_PLAY:" + MyMediaButtonReceiver.this.toString());
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            Bundle bundle = intent.getExtras();
            KeyEvent keyEvent = (KeyEvent) bundle.get(Intent.EXTRA_KEY_EVENT);

            // The event is read twice from the same extra: event decides the key-up check and
            // keyEvent supplies the key code.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event.getAction() != KeyEvent.ACTION_UP) {

                LG.e("action not up");
                return;
            }

            int keyCode = keyEvent.getKeyCode();

            String command = null;
            if (KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY1");

                command = "ssp:pause";
            } else if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY2");

                command = "ssp:play";

            } else if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY3");

                command = "ssp:stop";
            } else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY4");

                command = "ssp:next";

            } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY5");

                command = "ssp:previous";
            } else if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {

                LG.e("KEYCODE_MEDIA_PLAY6");
                command = "ssp:togglepause";
            } else {
                // Unmapped keys leave here, so no broadcast is sent with a null command.
                return;
            }

            // The intent names no package or component, so every receiver registered for this
            // action gets it.
            Intent intent1 = new Intent("ssp.music.command.action");
            intent1.putExtra("command", command);
            context.sendBroadcast(intent1);
        }
    }

}
