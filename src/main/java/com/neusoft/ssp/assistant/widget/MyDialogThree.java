/*
 * Shows an alert dialog with an optional title, a text body and up to three buttons, configured
 * through the nested builder before show(). The builder setters only store values in the dialog's
 * fields. show() calls the framework show first, which runs onCreate on the first call so the
 * views are found, and then showDialog copies the stored values into those views. A button is set
 * up only when its text was given. Its background depends on which other buttons are present, so
 * later checks restyle buttons that earlier checks set.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class MyDialogThree extends AlertDialog {
    private View titleView;
    /**
     * A null string means that part was not configured, and showDialog skips it; titleStr is also
     * skipped when it is empty.
     */
    private String titleStr, contextStr, leftBtnString, rightBtnString,threeBtnString;
    private Spanned spannableStr;
    /**
     * onPositiveListener is attached to the left button cancel_btn, onNegativeListener to the
     * right button set_btn, and onThreeBtnListener to three_btn.
     */
    private View.OnClickListener onPositiveListener, onNegativeListener,onThreeBtnListener;
    private Button set_btn, cancel_btn;
    private Button three_btn;
    private ViewGroup view_title;
    private TextView tv_title,txtcontext;
    private Context context;

    public MyDialogThree(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialogThree(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override public void show() {
        super.show();
        showDialog(this);
    }
    /**
     * Reads views that onCreate looks up; calling it before onCreate would hit null fields, which
     * is why show() runs super.show() first.
     */
    private void showDialog(MyDialogThree mydialog) {

        // A title view goes into view_title and makes it visible; tv_title stays shown as well.
        if (titleView != null) {
            mydialog.view_title.setVisibility(View.VISIBLE);
            // Added once; a later show() finds it already in view_title.
            if (titleView.getParent() != mydialog.view_title) {
                mydialog.view_title.addView(titleView);
            }
        }
        if (contextStr != null) {
            mydialog.txtcontext.setText(contextStr);
        }
        // When both plain and spanned text are set, the spanned text wins because it is applied
        // second.
        if (spannableStr != null) {
            mydialog.txtcontext.setText(spannableStr);
        }
        // Example: left only gives cancel_btn the full bottom background. Adding right switches it
        // to the left-corner background and gives set_btn the right-corner one. Adding a third
        // turns both to the middle background, and three_btn takes the bottom one.
        if (leftBtnString != null) {
            mydialog.cancel_btn.setText(leftBtnString);
            mydialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom);
            mydialog.cancel_btn.setOnClickListener(onPositiveListener);
        }

        // set_btn is made visible only here, so without right text it keeps whatever visibility
        // the layout gives it.
        if (rightBtnString != null) {
            mydialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_left);
            mydialog.set_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_right);
            mydialog.set_btn.setVisibility(View.VISIBLE);
            mydialog.set_btn.setText(rightBtnString);
            mydialog.set_btn.setOnClickListener(onNegativeListener);
        }

        // three_btn is the view with id set_btn_cancel, looked up in onCreate.
        if (threeBtnString != null) {
            mydialog.set_btn.setBackgroundResource(R.drawable.mydialog_btn_middle);
            mydialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_middle);

            mydialog.three_btn.setVisibility(View.VISIBLE);
            mydialog.three_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom);

            mydialog.three_btn.setText(threeBtnString);
            mydialog.three_btn.setOnClickListener(onThreeBtnListener);
        }


        // A non-empty title string also makes view_title visible, independently of the title-view
        // branch above.
        if (!TextUtils.isEmpty(titleStr)) {
            mydialog.view_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialogthree);
        view_title = (ViewGroup) findViewById(R.id.view_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txtcontext=(TextView)findViewById(R.id.txtcontext);
        cancel_btn = (Button) findViewById(R.id.cancel_btn_home);
        set_btn = (Button) findViewById(R.id.set_btn_home);
        three_btn=(Button)findViewById(R.id.set_btn_cancel);
    }
    /**
     * One builder yields one dialog: create() returns the instance made in the constructor, and
     * later setter calls still change it.
     */
    public static class MyDialogBuilder {
        private MyDialogThree mydialog;
        public MyDialogBuilder(Context context) {
            mydialog = new MyDialogThree(context);
        }

        public MyDialogBuilder setContextText(String contextText) {
            mydialog.contextStr=contextText;
            return this;
        }
        public MyDialogBuilder setSpanContextText(Spanned spanContextText) {
            mydialog.spannableStr = spanContextText;
            return this;
        }
        public MyDialogBuilder setLeftButton(String left,
                                             View.OnClickListener onLeftListener) {
            mydialog.leftBtnString = left;
            mydialog.onPositiveListener = onLeftListener;
            return this;
        }
        public MyDialogBuilder setrightButton(String right,
                                              View.OnClickListener onRightListener) {
            mydialog.rightBtnString = right;
            mydialog.onNegativeListener = onRightListener;
            return this;
        }
        public MyDialogBuilder setthreeButton(String three,
                                              View.OnClickListener onThreeListener) {
            mydialog.threeBtnString = three;
            mydialog.onThreeBtnListener = onThreeListener;
            return this;
        }
        public MyDialogBuilder setTitleView(View titleView) {
            mydialog.titleView = titleView;
            return this;
        }
        public MyDialogBuilder setTitleTv(String titleTv) {
            mydialog.titleStr = titleTv;
            return this;
        }
        public MyDialogThree create() {
            return mydialog;
        }
    }

}
