/*
 * Receives progress values and completion notices, each keyed by an id.
 */
package com.neusoft.ssp.assistant.util.okhttputils;

public interface ProgressListener {
    void onProgress(int progress, long id);
    void onDone(long id);
}
