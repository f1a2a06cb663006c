package com.neusoft.ssp.assistant.util;

public class DoubleCheckUtils {
    private static final long INTERVAL = 500;
    private static long lastClick;

    /** True for a second click within half a second of the last. */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean twice = now - lastClick < INTERVAL;
        lastClick = now;
        return twice;
    }
}
