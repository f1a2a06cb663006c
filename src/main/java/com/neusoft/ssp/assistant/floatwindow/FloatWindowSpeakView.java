/*
 * A speak view type whose only member takes a volume level from callers.
 */
package com.neusoft.ssp.assistant.floatwindow;

public class FloatWindowSpeakView {

    public void updateVolumeLevel(int volumeLevel){
    }

}
