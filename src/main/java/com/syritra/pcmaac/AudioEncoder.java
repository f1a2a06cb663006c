package com.syritra.pcmaac;

/** Records the microphone into AAC frames. */
public interface AudioEncoder {
    void setEncoderAACParam(AacParam param);

    void startEncoder();

    void stopEncoder();
}
