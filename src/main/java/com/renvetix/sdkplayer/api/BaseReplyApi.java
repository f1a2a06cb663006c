/*
 * Outgoing replies for wake-up, play or pause, progress, buffering, other status codes and play
 * mode.
 */
package com.renvetix.sdkplayer.api;

import com.renvetix.sdkplayer.PlayMode;

public interface BaseReplyApi {

    void replyWakeUp();

    void replyPlayorpause(int action);

    void replyPlayProgress(int current, int duration);

    void replyBufferingProgress(int progress, int duration);

    void replyOtherstatus(int status);

    void replyPlayMode(PlayMode mode);
}
