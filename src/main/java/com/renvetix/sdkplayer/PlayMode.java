/*
 * Four play modes, each with an int flag; getModeByFlag finds the mode for a flag.
 */
package com.renvetix.sdkplayer;

public enum PlayMode {

    LOOP(0x00),
    RANDOM(0x01),
    SINGLE(0x02),
    ORDER(0x03);

    public final int flag;

    PlayMode(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }

    public static PlayMode getModeByFlag(int flag) {

        for (PlayMode mode : PlayMode.values()) {
            if (mode.getFlag() == flag) {
                return mode;
            }
        }

        // An unknown flag, for example 7, maps to LOOP instead of null.
        return LOOP;
    }

}
