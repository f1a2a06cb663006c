package com.neusoft.ssp.assistant.netty.po;

/** The AAC parameters of a member's microphone, so others can decode his talk. */
public class MicParamPo {
    private int sampleRate;
    private int channelCount;
    private int freqIndex;
    private int channelConfig;
    private int aacProfile;
    private String mimeType;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getFreqIndex() {
        return freqIndex;
    }

    public void setFreqIndex(int freqIndex) {
        this.freqIndex = freqIndex;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getAacProfile() {
        return aacProfile;
    }

    public void setAacProfile(int aacProfile) {
        this.aacProfile = aacProfile;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
