package com.neusoft.ssp.qqmusic.view.moudle;

/**
 * One timed piece of a lyric line: its start and length in milliseconds and its text.
 */
public class LyricCharacter {

    private final long startTime;
    private final long duration;
    private final String text;

    public LyricCharacter(long startTime, long duration, String text) {
        this.startTime = startTime;
        this.duration = duration;
        this.text = text;
    }
}
