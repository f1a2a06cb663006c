package com.syritra.pcmaac;

/** The 7-byte ADTS header of an AAC frame: writing one and reading one back. */
public class AACHelper {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    public static class AdtsHeader {
        /** the MediaCodec profile (2 = AAC LC) */
        public int profile;
        public int sampleFrequencyIndex;
        public int sampleRate;
        public int channelconfig;
        /** the frame's length, header included */
        public int frameLength;

        @Override
        public String toString() {
            return "AdtsHeader{profile=" + profile + ", sampleRate=" + sampleRate + ", channelconfig="
                    + channelconfig + ", frameLength=" + frameLength + "}";
        }
    }

    /** The header for a frame of payloadLength bytes. */
    public static byte[] adtsHeader(int payloadLength, int profile, int freqIndex, int channelConfig) {
        int length = payloadLength + 7;
        byte[] h = new byte[7];
        h[0] = (byte) 0xFF;
        h[1] = (byte) 0xF1;
        h[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channelConfig >> 2));
        h[3] = (byte) (((channelConfig & 3) << 6) + (length >> 11));
        h[4] = (byte) ((length & 0x7FF) >> 3);
        h[5] = (byte) (((length & 7) << 5) + 0x1F);
        h[6] = (byte) 0xFC;
        return h;
    }

    /** Fills the header from the frame's first bytes; a missing sync word leaves sampleRate 0. */
    public void readADTSHeader(AdtsHeader header, byte[] data) {
        if (data.length < 7 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xF0) != 0xF0) {
            return;
        }
        header.profile = ((data[2] & 0xC0) >> 6) + 1;
        header.sampleFrequencyIndex = (data[2] & 0x3C) >> 2;
        header.sampleRate = header.sampleFrequencyIndex < SAMPLE_RATES.length ? SAMPLE_RATES[header.sampleFrequencyIndex] : 0;
        header.channelconfig = ((data[2] & 0x01) << 2) | ((data[3] & 0xC0) >> 6);
        header.frameLength = ((data[3] & 0x03) << 11) | ((data[4] & 0xFF) << 3) | ((data[5] & 0xE0) >> 5);
    }
}
