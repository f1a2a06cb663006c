package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer (not served by any registry): the player interface and its listeners. */
public interface IMediaPlayer {

    void start();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
