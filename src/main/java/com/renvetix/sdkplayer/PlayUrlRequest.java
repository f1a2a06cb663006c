package com.renvetix.sdkplayer;

/**
 * Hooks that run before a URL is handed to the player.
 */
public interface PlayUrlRequest {
    /**
     * @param item 播放前置操作
     */
    void playFromRequestUrl(AudioItem item);

    /**
     * @param playUrl 播放信息
     * @return 是否播放
     */
    boolean checkUrlBeforePlay(String playUrl);

}
