package com.neusoft.ssp.entity.programList;

import java.util.List;

/**
 * An anchor and the sounds it offers.
 */
public class Anchor {
    private String name;
    private String img;

    private List<Sound> sound;

    public List<Sound> getSound() {
        return sound;
    }

    public void setSound(List<Sound> sound) {
        this.sound = sound;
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
