/*
 * Mutable holder for a snapshot of playback: play state, position, duration, program and parent
 * ids, names, source and album art. It is handed to the ReplyApi play-info callbacks before a
 * control action, during play and on completion. Its fields are public and start at 0 or null, and
 * it has no logic beyond a toString that prints every field.
 */
package com.renvetix.sdkmusic.model;

public class MusicPlayInfo {
    public int result;
    public int playOrPause;
    public int playPosition;
    public int duration;
    public String programeId;
    public String musicName;
    public String artistName;
    public String parentId;
    public String source;

    public String albumName;
    public String albumImage;

    @Override
    public String toString() {
        return "MusicPlayInfo{" +
                "result=" + result +
                ", playOrPause=" + playOrPause +
                ", playPosition=" + playPosition +
                ", duration=" + duration +
                ", programeId='" + programeId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", parentId='" + parentId + '\'' +
                ", source='" + source + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumImage='" + albumImage + '\'' +
                '}';
    }
}
