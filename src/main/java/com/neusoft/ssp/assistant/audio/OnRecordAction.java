/*
 * Callbacks for recording progress: countdown, volume, finish and raw recorded bytes.
 */
package com.neusoft.ssp.assistant.audio;

/**
 * 录音调用
 * Record action.
 */

public interface OnRecordAction {
    void onRecordTimeDown(int leftDownTime);

    void onRecordVolume(int volume);

    void onRecordFinish();

    void onRecord(byte[] data);
}
