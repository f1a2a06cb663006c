package com.neusoft.ssp.assistant.bean;

import android.os.Bundle;

/** EventBus event: a group's name or notice was edited (type 0 or 1), values in the bundle. */
public class CreateEditBean {
    private final Bundle bundle;
    private final int type;

    public CreateEditBean(Bundle bundle, int type) {
        this.bundle = bundle;
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getType() {
        return type;
    }
}
