package com.renvetix.sdkvr;

import android.content.Context;
import android.content.Intent;

import com.renvetix.sdkvr.ssp.SdkVrSspApi;

/**
 * Tells the phone's music of the car's voice sessions with the broadcasts its players listen for
 * ("com.neusoft.ssp.assistant.voice.start" and ".end"), then answers the car.
 */
public class SdkVrModelImpl implements SdkVrModel {

    public static final String ACTION_VOICE_START = "com.neusoft.ssp.assistant.voice.start";
    public static final String ACTION_VOICE_END = "com.neusoft.ssp.assistant.voice.end";

    private final Context context;
    private SdkVrSspApi sspReply;

    public SdkVrModelImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void setSspReply(SdkVrSspApi sspReply) {
        this.sspReply = sspReply;
    }

    @Override
    public void onVoiceStart(Object userData) {
        send(ACTION_VOICE_START, userData);
    }

    @Override
    public void onVoiceEnd(Object userData) {
        send(ACTION_VOICE_END, userData);
    }

    private void send(String action, Object userData) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        if (sspReply != null) {
            sspReply.reply(userData, 0);
        }
    }
}
