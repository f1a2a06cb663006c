package com.neusoft.ssp.assistant.bean;

/** EventBus event: show or hide the main screen's bottom bar (a View visibility). */
public class MainBottomVisibleBean {
    private final int visible;

    public MainBottomVisibleBean(int visible) {
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }
}
