package com.neusoft.ssp.entity.programList.specialTopic;

import java.util.List;

/**
 * The programmes of a special topic.
 */
public class SpecialTopic {
    private String name;
    private String img2;

    private List<STopicPrograms> programs;

    public List<STopicPrograms> getPrograms() {
        return programs;
    }

    public void setPrograms(List<STopicPrograms> programs) {
        this.programs = programs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
