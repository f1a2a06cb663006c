package com.neusoft.ssp.qqmusic.view.moudle;

import java.util.ArrayList;

/**
 * One line of a lyric: its start and length in milliseconds, its timed pieces and its text.
 */
public class LyricLine {

    private long startTime;
    private long duration;
    private ArrayList<LyricCharacter> lyricCharacterList;
    private String lineContent;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLyricCharacterList(ArrayList<LyricCharacter> lyricCharacterList) {
        this.lyricCharacterList = lyricCharacterList;
    }

    public String getLineContent() {
        return lineContent;
    }

    public void setLineContent(String lineContent) {
        this.lineContent = lineContent;
    }
}
