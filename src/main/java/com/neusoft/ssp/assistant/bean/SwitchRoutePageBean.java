package com.neusoft.ssp.assistant.bean;

import android.os.Bundle;

/** EventBus event: open the route page with these arguments. */
public class SwitchRoutePageBean {
    private final Bundle bundle;

    public SwitchRoutePageBean(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
