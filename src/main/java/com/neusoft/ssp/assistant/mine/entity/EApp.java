package com.neusoft.ssp.assistant.mine.entity;

/**
 * A white-listed app of the head unit's app list: type, share state, name, package, its icons and
 * its launch scheme.
 */
public class EApp {

    private int type;
    private int state;
    private String name;
    private String packageName;
    private int icon;
    private int noIcon;
    private int mirrorIcon;
    private Object data;
    private String scheme;

    public EApp(int type, int state, String name, String packageName, int icon, int noIcon, int mirrorIcon,
                Object data, String scheme) {
        this.type = type;
        this.state = state;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.noIcon = noIcon;
        this.mirrorIcon = mirrorIcon;
        this.data = data;
        this.scheme = scheme;
    }

    public int getState() {
        return state;
    }
}
