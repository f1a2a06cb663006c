package com.baidu.tts.client;

/** Stand-in of the Baidu TTS SDK: online, offline or mixed synthesis. */
public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
