package com.example.lenovo.drawerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in of a small bottom-drawer library (not served by any registry): a vertical layout whose
 * first child is the handle and whose other children are the drawer's content; a tap on the handle
 * opens or closes the drawer and tells the listener.
 */
public class DrawerLayout extends LinearLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 1;

    private DrawerListener listener;
    private boolean opened;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setOpened(!opened);
                }
            });
        }
        setOpened(opened);
    }

    public void setInitialState(int state) {
        setOpened(state == STATE_OPENED);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    private void setOpened(boolean open) {
        boolean changed = open != opened;
        opened = open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
        if (changed && listener != null) {
            if (open) {
                listener.drawerOpened();
            } else {
                listener.drawerClosed();
            }
        }
    }

    public interface DrawerListener {
        void drawerOpened();

        void drawerClosed();
    }
}
