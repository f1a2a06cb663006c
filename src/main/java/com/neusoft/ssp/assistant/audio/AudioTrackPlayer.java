package com.neusoft.ssp.assistant.audio;

/** Whether playing audio may ignore the loss of audio focus (set while talk or a voice plays). */
public class AudioTrackPlayer {
    private static final AudioTrackPlayer INSTANCE = new AudioTrackPlayer();
    private volatile boolean beIgnorePlaying;

    public static AudioTrackPlayer getInstance() {
        return INSTANCE;
    }

    public void setBeIgnorePlaying(boolean beIgnorePlaying) {
        this.beIgnorePlaying = beIgnorePlaying;
    }

    public boolean isBeIgnorePlaying() {
        return beIgnorePlaying;
    }
}
