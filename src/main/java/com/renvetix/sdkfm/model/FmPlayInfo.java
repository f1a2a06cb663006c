/*
 * Mutable play-state holder passed to the ReplyApi play-info callbacks; every field is public with
 * no checks.
 */
package com.renvetix.sdkfm.model;

public class FmPlayInfo {
    public String radioId;
    public String radioTitle;
    public String artistName;
    public String programId;
    public String programName;
    public int radioType;
    public int playPosition;
    public int playOrPause;
    public int startTime;
    public int endTime;
    public int duration;
    public int result;
    public int store;
}
