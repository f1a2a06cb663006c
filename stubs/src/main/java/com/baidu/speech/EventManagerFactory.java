package com.baidu.speech;

import android.content.Context;

import standin.navi.SpeechInput;

/**
 * Stand-in of the Baidu speech SDK's factory: "asr" gives a recognizer, "wp" a wake-up manager,
 * both listening to standin.navi.SpeechInput (this machine has no microphone or speech cloud).
 */
public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        if ("asr".equals(name)) {
            return new SpeechInput.Recognizer();
        }
        if ("wp".equals(name)) {
            return new SpeechInput.WakeUp(context);
        }
        throw new IllegalArgumentException("unknown event manager " + name);
    }
}
