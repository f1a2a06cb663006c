package com.neusoft.ssp.entity.programList.specialTopic;

/**
 * One stream of a special-topic programme.
 */
public class STopicStreams {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
