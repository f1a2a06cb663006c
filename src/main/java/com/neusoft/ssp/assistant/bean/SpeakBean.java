package com.neusoft.ssp.assistant.bean;

/** One received piece of talk: its audio (Base64) and its place in the sequence. */
public class SpeakBean implements Comparable<SpeakBean> {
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

    /** In the order the pieces were spoken. */
    @Override
    public int compareTo(SpeakBean o) {
        return index < o.index ? -1 : (index == o.index ? 0 : 1);
    }
}
