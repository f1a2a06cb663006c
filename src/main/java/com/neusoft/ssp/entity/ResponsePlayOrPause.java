/*
 * Adds an int play state, with a getter and setter, to the response fields inherited from
 * ResponseBaseList.
 */
package com.neusoft.ssp.entity;

public class ResponsePlayOrPause extends ResponseBaseList {


    private int  playState;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
