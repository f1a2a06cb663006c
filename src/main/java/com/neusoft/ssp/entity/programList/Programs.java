package com.neusoft.ssp.entity.programList;

import java.util.List;

/**
 * One on-demand programme.
 */
public class Programs {

    private String id;
    private String name;
    private List<StreamsPro> streams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StreamsPro> getStreams() {
        return streams;
    }

    public void setStreams(List<StreamsPro> streams) {
        this.streams = streams;
    }
}
