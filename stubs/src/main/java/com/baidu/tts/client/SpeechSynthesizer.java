package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the Baidu TTS SDK's synthesizer: this machine has no speech engine or audio out, so
 * speak() keeps the text (see {@link #spoken}) and plays it out in time on the main looper, one
 * progress step per character, with the same callbacks as the engine; stop() cuts it short.
 */
public class SpeechSynthesizer {
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "HIGH_SPEED_SYNTHESIZE";
    /** Milliseconds one character takes to say. */
    static final int CHAR_MS = 150;

    private static SpeechSynthesizer instance;
    /** Every text given to speak(), in order. */
    public static final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;
    private boolean initialised;
    private int next;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public void auth(TtsMode mode) {
    }

    public int setAudioStreamType(int type) {
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        initialised = true;
        return 0;
    }

    public int speak(final String text) {
        final String id = String.valueOf(next++);
        final SpeechSynthesizerListener l = listener;
        if (l == null) {
            return -1;
        }
        if (!initialised || text == null || text.isEmpty()) {
            handler.post(new Runnable() {
                public void run() {
                    l.onError(id, new SpeechError(-1, initialised ? "text is empty" : "tts not initialised"));
                }
            });
            return 0;
        }
        spoken.add(text);
        handler.post(new Runnable() {
            public void run() {
                l.onSynthesizeStart(id);
                l.onSynthesizeDataArrived(id, new byte[0], 100);
                l.onSynthesizeFinish(id);
                l.onSpeechStart(id);
            }
        });
        final int n = text.length();
        for (int i = 1; i <= n; i++) {
            final int progress = i;
            handler.postDelayed(new Runnable() {
                public void run() {
                    l.onSpeechProgressChanged(id, progress);
                    if (progress == n) {
                        l.onSpeechFinish(id);
                    }
                }
            }, (long) CHAR_MS * i);
        }
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void release() {
        stop();
        initialised = false;
        listener = null;
    }
}
