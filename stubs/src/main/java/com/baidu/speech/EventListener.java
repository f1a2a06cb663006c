package com.baidu.speech;

/** Stand-in of the Baidu speech SDK: the listener of a recognizer or wake-up manager's events. */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
