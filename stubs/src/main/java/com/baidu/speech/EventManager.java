package com.baidu.speech;

/** Stand-in of the Baidu speech SDK: a recognizer ("asr") or wake-up ("wp") manager. */
public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
