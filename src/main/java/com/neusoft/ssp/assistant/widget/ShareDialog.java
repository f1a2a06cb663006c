/*
 * Shows a bottom-anchored dialog with a row of share targets and a cancel text button; the
 * BaseActivity constructor applies ListDialogTheme. onCreate inflates the layout and looks up the
 * views. show() runs the framework show, then sets the window's bottom-slide animation, full
 * width, bottom gravity and zero decor padding, and finally wires the click listeners. Tapping the
 * cancel text or the outer layout cancels the dialog. Two targets check MApplication's wxapi and
 * show a toast when isWXAppInstalled returns false.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;

public class ShareDialog extends Dialog {
    private View layout;
    private TextView qxBt;
    private String negativeText;
    /**
     * Declared before onNegativeListener so that field's initializer sees a non-null value; with
     * the order swapped, onNegativeListener would start out null.
     */
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    private View.OnClickListener onNegativeListener = onDefaultClickListener;
    private View wxlt_bt, wxpyq_bt, wb_bt, qqlt_bt, qqkj_bt;
    /**
     * Set only by the BaseActivity constructor; the share-target listeners use it to show toasts
     * and read strings.
     */
    private BaseActivity ctx;
    private Thread thread;
    /**
     * -1 means no custom cancel-text colour; any other value is applied to qxBt in show.
     */
    private int color = -1;


    protected ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ShareDialog(BaseActivity com) {
        super(com, R.style.ListDialogTheme);
        this.ctx = com;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_dialog_share);
        qxBt = (TextView) findViewById(R.id.qx_bt);
        wxlt_bt = findViewById(R.id.wxlt_bt);
        wxpyq_bt = findViewById(R.id.wxpyq_bt);
        wb_bt = findViewById(R.id.wb_bt);
        qqlt_bt = findViewById(R.id.qqlt_bt);
        qqkj_bt = findViewById(R.id.qqkj_bt);
        layout = findViewById(R.id.qd_dialog_share_layout);

    }


    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.AnimDialogBottom);
        // The attributes are changed after super.show() and written back with setAttributes,
        // giving full width and bottom placement.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the MATCH_PARENT content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        show(this);
    }

    private void show(final ShareDialog dialog) {
        dialog.qxBt.setOnClickListener(dialog.onNegativeListener);
        if (color != -1) {
            dialog.qxBt.setTextColor(color);
        }
        // The outer layout acts as a tap-outside area that cancels the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        wxlt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the check reports the app as missing, the share-failed string is shown as a
                // short toast.
                if (!MApplication.getInstance().wxapi.isWXAppInstalled())
                    ctx.showShortToast(ctx.getString(R.string.fenxiangshibai));
            }
        });
        wxpyq_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MApplication.getInstance().wxapi.isWXAppInstalled())
                    ctx.showShortToast(ctx.getString(R.string.fenxiangshibai));
            }
        });
        // Clears any listener on this target, so taps on it run no handler.
        qqlt_bt.setOnClickListener(null);
    }

}
