package com.neusoft.ssp.assistant.social.model;

/**
 * Receives the latest time as a string together with its DataFrom source, or an error message.
 */
public interface LastMillisModelCallback {
    void onLastMillisSuccess(DataFrom dataFrom, String lastMillis);
    void onLastMillisFailed(String error);
}
