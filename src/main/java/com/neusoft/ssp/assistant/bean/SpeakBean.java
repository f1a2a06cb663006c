package com.neusoft.ssp.assistant.bean;

/** One received piece of talk: its audio (Base64) and its place in the sequence. */
public class SpeakBean {
    private final String context;
    private final int index;

    public SpeakBean(String context, int index) {
        this.context = context;
        this.index = index;
    }

    public String getContext() {
        return context;
    }

    public int getIndex() {
        return index;
    }
}
