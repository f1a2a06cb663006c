/*
 * Pairs a view with a flag saying whether it is to be removed.
 */
package com.neusoft.ssp.assistant.phone.widget;

import android.view.View;

public class ViewOperation{
    boolean remove;
    View view;

    public ViewOperation(View view, boolean remove) {
        this.view = view;
        this.remove = remove;
    }
}
