package com.syritra.pcmaac;

/** Receives what the encoder makes: each ADTS frame, the level and the time recorded. */
public interface EncoderCallback {
    void encodePrepare();

    /** one AAC frame with its ADTS header */
    void encode(byte[] bytes);

    void encodeEnd();

    /** the microphone level in dBFS (-100 silence .. 0 loudest) */
    void volumeUpDown(int db);

    /** whole seconds recorded so far */
    void onTimeUp(int time);
}
