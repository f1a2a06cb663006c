package com.baidu.tts.client;

/** Stand-in of the Baidu TTS SDK: an error of synthesis or playback. */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
