/*
 * Base for listeners that a Subject notifies: each instance carries action keys and a QBundle, and
 * update() hands the stored bundle to the subclass's onUpdate.
 */
package com.neusoft.ssp.assistant.social.broadcast;

import java.io.Serializable;

/**
 * 引入观察者模式，完成消息的互相通知。
 */
public abstract class Observer implements Serializable {

    @SuppressWarnings("CanBeFinal")
    private String action;
    private QBundle bundle;
    private String action2;

    public void putBundle(QBundle bundle2) {
        bundle = bundle2;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getAction2() {
        return action2;
    }

    public void setAction2(String action2) {
        this.action2 = action2;
    }

    /**
     * this method is called to perform update observer
     */
    public void update() {
        // Passes whatever putBundle last stored, or null if it was never called, so putBundle must
        // run before update.
        onUpdate(this.bundle);
    }

    protected abstract void onUpdate(QBundle bundle2);

}
