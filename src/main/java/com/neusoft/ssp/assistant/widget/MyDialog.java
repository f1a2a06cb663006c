/*
 * Two-button message dialog configured through MyDialogBuilder, which writes into one MyDialog's
 * fields. onCreate finds the views, and each show() then applies the title, body text and buttons
 * from those fields. The second button, its divider and the header appear only when their values
 * are set. updateDialog changes the body and the title of a dialog that has already been created.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class MyDialog extends AlertDialog {
    private String contextStr;
    private String leftBtnString;
    private String rightBtnString;
    private String titleStr;
    private Spanned spannableStr;
    /**
     * Holds the theme id from the two-argument constructor, and 0 otherwise.
     */
    private int clicktype = 0;
    private Context context;
    private View titleView;
    private ViewGroup view_title;
    private TextView txtcontext;
    private TextView tv_title;
    private Button cancel_btn;
    private Button set_btn;
    private View port_line;
    private View.OnClickListener onPositiveListener;
    private View.OnClickListener onNegativeListener;

    @Override
    public void show() {
        super.show();
        showDialog(this);
    }

    /**
     * Runs after super.show() because the views are found only in onCreate, which the first show
     * triggers.
     */
    private void showDialog(MyDialog mDialog) {

        if (titleView != null) {//view布局显示抬头
            mDialog.view_title.setVisibility(View.VISIBLE);
            // The parent check stops a repeated show from adding the same title view again; a view
            // can have only one parent, so a second addView would throw.
            if (titleView.getParent() != mDialog.view_title) {
                mDialog.view_title.addView(titleView);
            }
            tv_title.setVisibility(View.GONE);
        }
        if (contextStr != null) {
            mDialog.txtcontext.setText(contextStr);
        }

        // When both texts are set the Spanned one wins, because it is applied second.
        if (spannableStr != null) {
            mDialog.txtcontext.setText(spannableStr);
        }

        // The left button uses the positive listener and the right button the negative one;
        // without a right label the left button keeps the mydialog_btn_bottom background.
        if (leftBtnString != null) {//左侧button显示
            mDialog.cancel_btn.setText(leftBtnString);
            mDialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom);
            mDialog.cancel_btn.setOnClickListener(onPositiveListener);
        }
        if (rightBtnString != null) {//右侧button显示
            // A right label switches the left button to its left-half background and reveals the
            // right button and the divider between them.
            mDialog.cancel_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_left);
            mDialog.set_btn.setBackgroundResource(R.drawable.mydialog_btn_bottom_right);
            mDialog.set_btn.setVisibility(View.VISIBLE);
            mDialog.port_line.setVisibility(View.VISIBLE);
            mDialog.set_btn.setText(rightBtnString);
            mDialog.set_btn.setOnClickListener(onNegativeListener);
        }
        // With both a title view and a title string, the header shows the title view, and tv_title
        // receives the text while staying hidden.
        if (!TextUtils.isEmpty(titleStr)) {//抬头text显示
            mDialog.view_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleStr);
        }

    }


    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.clicktype = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
        setCanceledOnTouchOutside(false);
        view_title = (ViewGroup) findViewById(R.id.view_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txtcontext = (TextView) findViewById(R.id.txtcontext);
        // Long body text scrolls inside the text view instead of stretching the dialog.
        txtcontext.setMovementMethod(ScrollingMovementMethod.getInstance());//添加滚动

        cancel_btn = (Button) findViewById(R.id.cancel_btn_home);
        set_btn = (Button) findViewById(R.id.set_btn_home);
        port_line = findViewById(R.id.port_line);
    }

    /**
     * Needs onCreate to have run; a null text keeps the current body, and the header is refreshed
     * from titleStr as well.
     */
    public void updateDialog(String text) {
        if (text != null) {
            txtcontext.setText(text);
        }
        if (!TextUtils.isEmpty(titleStr)) {
            view_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleStr);
        }
    }


    /**
     * Every setter returns the builder for chaining, and create returns the one dialog made in the
     * constructor, so repeated create calls share it.
     */
    public static class MyDialogBuilder{
        private MyDialog mydialog;
        public MyDialogBuilder(Context context) {
            mydialog = new MyDialog(context);
        }

        public MyDialogBuilder(Context context,int theme){
            mydialog = new MyDialog(context,theme);
        }

        public MyDialogBuilder setContextText(String contextStr){
            mydialog.contextStr = contextStr;
            return this;
        }

        public MyDialogBuilder setSpanContextText(Spanned span){
            mydialog.spannableStr = span;
            return  this;
        }

        public MyDialogBuilder setLeftButton(String btnString,View.OnClickListener onLeftListener){
            mydialog.leftBtnString = btnString;
            mydialog.onPositiveListener = onLeftListener;
            return this;
        }

        public MyDialogBuilder setrightButton(String btnString,View.OnClickListener onRightListener){
            mydialog.rightBtnString = btnString;
            mydialog.onNegativeListener = onRightListener;
            return this;
        }

        public MyDialogBuilder setTitleView(View view){
            mydialog.titleView = view;
            return this;
        }

        public MyDialogBuilder setTitleTv(String title){
            mydialog.titleStr = title;
            return this;
        }

        public MyDialog create(){
            return mydialog;
        }
    }
}
