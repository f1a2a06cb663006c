/*
 * Callbacks through which DataRequest drives the player: start a new list at a position, move
 * within the current list, step back or forward, pause, or change the mode.
 */
package com.neusoft.ssp.xiami.sdknew;

import java.util.List;

public interface OnPlayRequest<T> {
    public void onPlayList(List<T> t, int pos);
    public void onPlayPos(int pos);
    public void onPlayPre();
    public void onPlayNext();
    public void onPlayPause(int status);
    public void onPlayMode(int mode);
}
