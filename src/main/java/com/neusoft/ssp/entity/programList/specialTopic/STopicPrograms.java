package com.neusoft.ssp.entity.programList.specialTopic;

import java.util.List;

/**
 * One programme of a special topic.
 */
public class STopicPrograms {

    private String id;
    private String name;
    private List<STopicStreams> streams;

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

    public List<STopicStreams> getStreams() {
        return streams;
    }

    public void setStreams(List<STopicStreams> streams) {
        this.streams = streams;
    }
}
