/*
 * Text playback contract with a lifecycle from init to destroy; completion is reported through
 * ICallBack.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

public interface TTS {
    void init();
    void playText(String s);
    boolean isPlaying();
    void stopSpeak();
    void destroy();
    void setCallback(ICallBack callback);
}
