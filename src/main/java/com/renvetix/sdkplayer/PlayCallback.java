/*
 * Listener for higher-level playback events: an audio item before play, playing, failing,
 * completing or dying, pause and start positions, end status, buffering and position progress, and
 * play mode changes.
 */
package com.renvetix.sdkplayer;

public interface PlayCallback {
    void onPlayBefore(AudioItem item);
    void onPlayAudioItem(AudioItem item);
    void onPlayError(AudioItem item, int errorCode);
    void onPlayPause(long position);
    void onPlayStart(long position);
    void onPlayEnd(int status);

    void onCompletion(AudioItem item);
    void onAudioItemDied(AudioItem item);
    /**
     *
     * @param progress 緩存進度
     * @param duration 總時長
     */
    void onBufferingProgress(int progress, int duration);
    void onSeekChanged(int current, int duration, Object obj);
    void onPlayModeChanged(PlayMode mode);
}
