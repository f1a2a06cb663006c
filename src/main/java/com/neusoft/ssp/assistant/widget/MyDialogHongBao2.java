/*
 * Shows a fixed-layout alert dialog with a main button and a close button, configured through the
 * nested builder. onCreate inflates the layout and finds both buttons. show() runs the framework
 * show first, which runs onCreate on the first call, and only then wires the click handlers, so
 * the views exist when the listeners are attached. The main button runs the builder's listener,
 * or, when none was set, asks MPhoneUtil to place a call. The close button dismisses the dialog.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

public class MyDialogHongBao2 extends AlertDialog {
    /**
     * Both stay null until onCreate runs, and showDialog skips wiring whichever one is still null.
     */
    private View hongbaobt,closebt;
   private Context context;
    private View.OnClickListener listener ;

    public MyDialogHongBao2(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialogHongBao2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override public void show() {
        super.show();
        showDialog(this);
    }
    private void showDialog(final MyDialogHongBao2 mydialog ) {
        if (hongbaobt != null) {
            hongbaobt.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // A supplied listener replaces the default call behaviour completely; the
                    // return stops the call from also happening.
                    if(listener!=null){ listener.onClick(v); return; }
                    if(context==null)return;
                    // The cast requires the dialog to have been built with a BaseActivity context;
                    // any other Context makes the click throw ClassCastException.
                    MPhoneUtil.getInstance().callTel((BaseActivity)context, "4000000000");
                }
            });
        }
        if(closebt!=null){
            closebt.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    if(mydialog!=null) mydialog.dismiss();
                }
            });
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbaolayout2);
        hongbaobt = (View) findViewById(R.id.hongbaobt);
        closebt=(View) findViewById(R.id.close_btn);
    }
    /**
     * The builder holds a single dialog made in its constructor, and create() returns that same
     * instance each time.
     */
    public static class MyDialogBuilder {
        private MyDialogHongBao2 mydialog;

        public MyDialogBuilder(Context context) {
            mydialog=new MyDialogHongBao2(context);

        }
        public MyDialogBuilder setBtListener(View.OnClickListener listtener) {
            mydialog.listener = listtener;
            return this;
        }
        public MyDialogHongBao2 create() {
            return mydialog;
        }
    }

}
