/*
 * Holds one shared single-thread executor, so submitted tasks run one at a time, in order.
 */
package com.neusoft.ssp.assistant.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static ExecutorService singleThread = Executors.newSingleThreadExecutor();
}
