/*
 * Dialog built from the hongbaolayout layout, whose single button gets a click listener supplied
 * through the builder. The listener is attached on each show, after onCreate has found the button.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.neusoft.ssp.assistant.R;

public class MyDialogHongBao extends AlertDialog {

    private View hongbaobt;
    public View.OnClickListener listener;

    @Override
    public void show() {
        super.show();
        showDialog(this);
    }

    private void showDialog(MyDialogHongBao mDialog) {

        // A null listener leaves the button with whatever listener it already had, including one
        // from an earlier show.
        if (mDialog.listener!=null&&hongbaobt!=null){
            hongbaobt.setOnClickListener(listener);
        }


    }


    public MyDialogHongBao(Context context) {
        super(context);
    }

    public MyDialogHongBao(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbaolayout);
        hongbaobt = findViewById(R.id.hongbaobt);
    }

    /**
     * Only the button listener can be set, and create returns the same dialog each time.
     */
    public static class MyDialogBuilder {
        private MyDialogHongBao mydialog;

        public MyDialogBuilder(Context context) {
            mydialog = new MyDialogHongBao(context);
        }

        public MyDialogBuilder setBtListener(View.OnClickListener leftlistener) {
            mydialog.listener = leftlistener;
            return this;
        }


        public MyDialogHongBao create() {
            return mydialog;
        }
    }

}
