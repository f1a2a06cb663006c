/*
 * Events the low-level player sends upward, plus reading and clearing a saved resume position.
 */
package com.renvetix.sdkplayer;

public interface PlayerCallback {
    void onPrepared(int currentPosition, int duration);

    void onBufferingProgress(int progress, int duration);

    void onSeekChanged(int current, int duration, Object obj);

    void onError(int errorCode, long lastPosition);

    void onPlayCompletion();

    long getLastSeek();

    void setLastPosition(long lastPosition);
}
