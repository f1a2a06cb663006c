/*
 * A speed-dial tile with three states: empty, showing an add-contact label; filled, showing the
 * contact name; and marked for deletion, showing a delete icon over the current text. oldState
 * remembers the last state that was not a delete, so reCoverState can leave delete mode.
 */
package com.neusoft.ssp.assistant.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class QuickCallBt extends FrameLayout {
    public static final int STATE_NO_NUM = 1;
    public static final int STATE_HAS_NUM = 2;
    public static final int STATE_DELETE_NUM = 3;
    private View deleteButton;
    private TextView tv;
    private int state = STATE_NO_NUM;
    private int oldState = STATE_NO_NUM;
    private Context mcontext;


    public QuickCallBt(Context context) {
        super(context);
        this.mcontext = context;
        initView();
    }

    public QuickCallBt(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        initView();
    }

    public QuickCallBt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        initView();
    }


    private void initView() {
        inflate(mcontext, R.layout.qd_view_item_kjth, this);
        deleteButton = findViewById(R.id.qd_view_item_kjth_delete_iv);
        tv = ((TextView) findViewById(R.id.qd_view_item_kjth_delete_iv_tv));
        deleteButton.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
    }

    public void setState(int state, String name) {

        if (state == QuickCallBt.STATE_DELETE_NUM) {
            // Marking a tile that is already marked keeps the saved state, so recovery still
            // returns to, for example, HAS_NUM rather than DELETE_NUM.
            if (this.state != QuickCallBt.STATE_DELETE_NUM) {
                this.oldState = this.state;
            }
            this.state = state;
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // A state other than delete becomes both the current and the recovery state; the name
            // is shown only when the state is not STATE_NO_NUM.
            this.state = state;
            if (this.state == QuickCallBt.STATE_NO_NUM) {
                this.oldState = this.state;
                tv.setText(R.string.tianjialianxiren);
            } else {
                this.oldState = this.state;
                tv.setText(name);
            }
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void reCoverState() {
        // Only the state and the icon change; the label keeps the text from the last setState that
        // was not a delete.
        this.state = oldState;
        deleteButton.setVisibility(View.GONE);
    }

    public int getState() {
        return state;
    }
}
