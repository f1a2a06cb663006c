package com.neusoft.ssp.entity.programList;

import java.util.List;

/**
 * One programme of a channel schedule.
 */
public class ChannelSchedul {

    private String id;
    private String img;
    private String name;
    private String programName;
    private List<StreamsPro> streams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public List<StreamsPro> getStreams() {
        return streams;
    }

    public void setStreams(List<StreamsPro> streams) {
        this.streams = streams;
    }
}
