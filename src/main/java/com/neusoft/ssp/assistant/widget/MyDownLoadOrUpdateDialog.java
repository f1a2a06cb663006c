/*
 * Shows an alert dialog with an optional title, a text body and one or two buttons, configured
 * through the nested builder and applied when show() is called. The builder setters only write
 * into the dialog's fields. show() runs the framework show first so onCreate has inflated the
 * layout and looked up the views, and then showDialog copies the stored values into them. A second
 * button also reveals the divider view port_line and restyles the first button as the left half of
 * the pair.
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

public class MyDownLoadOrUpdateDialog extends AlertDialog {
    /**
     * Custom title content; when it is set, it is added to view_title and the built-in tv_title is
     * hidden.
     */
    private View titleView;
    private String titleStr, contextStr, leftBtnString, rightBtnString;
    private Spanned spannableStr;
    private View.OnClickListener onPositiveListener, onNegativeListener;
    private Button set_btn, cancel_btn;
    private ViewGroup view_title;
    private TextView tv_title,txtcontext;
    private Context context;
    private View port_line;

    public MyDownLoadOrUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyDownLoadOrUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override public void show() {
        super.show();
        showDialog(this);
    }
    /**
     * Applies, in order, the title view, body text, left button, right button and title text; each
     * step runs only when its value was set.
     */
    private void showDialog(MyDownLoadOrUpdateDialog mydialog ) {

        if (titleView != null) {
            mydialog.view_title.setVisibility(View.VISIBLE);
            // Added once; a later show() finds it already in view_title.
            if (titleView.getParent() != mydialog.view_title) {
                mydialog.view_title.addView(titleView);
            }
            // With both a title view and a title string set, the string is still written to
            // tv_title below but stays hidden.
            tv_title.setVisibility(View.GONE);
        }
        if (contextStr != null) {
            mydialog.txtcontext.setText(contextStr);
        }
        // Spanned text set second overrides the plain string when both are present.
        if (spannableStr != null) {
            mydialog.txtcontext.setText(spannableStr);
        }
        if (leftBtnString != null) {
            mydialog.cancel_btn.setText(leftBtnString);
            mydialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom);
            // onPositiveListener goes to the left button cancel_btn; onNegativeListener goes to
            // set_btn below.
            mydialog.cancel_btn.setOnClickListener(onPositiveListener);
        }

        // Example: with left and right both set, cancel_btn gets the left-corner background and
        // set_btn the right-corner one, with port_line shown between them. With left only,
        // cancel_btn keeps the full bottom background.
        if (rightBtnString != null) {
            mydialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_left);
            mydialog.set_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_right);
            mydialog.set_btn.setVisibility(View.VISIBLE);
            mydialog.port_line.setVisibility(View.VISIBLE);
            mydialog.set_btn.setText(rightBtnString);
            mydialog.set_btn.setOnClickListener(onNegativeListener);
        }
        // A null or empty title leaves view_title as the layout or the title-view branch left it.
        if (!TextUtils.isEmpty(titleStr)) {
            mydialog.view_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydownload_update_dialog);
        view_title = (ViewGroup) findViewById(R.id.view_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txtcontext=(TextView)findViewById(R.id.txtcontext);
        cancel_btn = (Button) findViewById(R.id.cancel_btn_home);
        set_btn = (Button) findViewById(R.id.set_btn_home);
        port_line = (View) findViewById(R.id.port_line);
    }
    /**
     * create() returns the single dialog made in the constructor, so setters called after create()
     * still affect it.
     */
    public static class MyDialogBuilder {
        private MyDownLoadOrUpdateDialog mydialog;

        public MyDialogBuilder(Context context) {
            mydialog = new MyDownLoadOrUpdateDialog(context);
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

        public MyDialogBuilder setTitleView(View titleView) {
            mydialog.titleView = titleView;
            return this;
        }
        public MyDialogBuilder setTitleTv(String titleTv) {
            mydialog.titleStr = titleTv;
            return this;
        }
        public MyDownLoadOrUpdateDialog create() {
            return mydialog;
        }
    }

}
