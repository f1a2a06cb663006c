package com.syritra.pcmaac;

/** Hands the decoder its stream: the header first, then frames until null. */
public interface FrameRead {
    byte[] readFrame();

    AACHelper.AdtsHeader readHeaderFrame();

    void readFrameEnd(String msg);
}
