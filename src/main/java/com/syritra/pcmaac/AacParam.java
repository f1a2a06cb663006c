package com.syritra.pcmaac;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/** The AAC stream's settings, shared by the encoder and the decoder. */
public class AacParam {
    public int sampleRate = 22050;
    public int channelCount = 2;
    public int channelOut = AudioFormat.CHANNEL_OUT_STEREO;
    public int channelIn = AudioFormat.CHANNEL_IN_STEREO;
    /** the ADTS sampling frequency index (7 = 22050 Hz) */
    public int freqIndex = 7;
    public int channelConfig = 2;
    public int aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
    public int bitRate = 64000;
    /** how long a codec call waits for a buffer, in microseconds */
    public long waitTime = 10000;
}
