package com.neusoft.ssp.entity.programList;

/**
 * One stream of a programme.
 */
public class StreamsPro {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
