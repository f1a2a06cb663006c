package com.neusoft.ssp.entity.programList;

import java.util.List;

/**
 * The on-demand programmes of an answer.
 */
public class Ondemand {
    private String name;
    private String img;

    private List<Programs> programs;

    public List<Programs> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Programs> programs) {
        this.programs = programs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
