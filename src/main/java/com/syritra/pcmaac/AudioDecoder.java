package com.syritra.pcmaac;

/** Plays an AAC stream read frame by frame. */
public interface AudioDecoder {
    void setAACParamDecoder(AacParam param);

    void startDecoder();

    void stopDecoder();
}
