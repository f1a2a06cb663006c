/*
 * Builds a list dialog anchored to the bottom of the screen. A Builder writes the title, string
 * items, button texts, listeners and visibility flags straight into one dialog instance, and
 * create() hands back that same instance. On the first show(), the base Dialog runs onCreate,
 * which inflates the layout and finds the views. show() then pins the window to the bottom at full
 * width and fills the views from the stored fields. With null or empty items the dialog cancels
 * itself right after showing.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class HomeandCompanyDialog extends Dialog {
    /**
     * Only the one-argument constructor sets this, and that is the one Builder uses; show(dialog)
     * passes it to the list adapter.
     */
    private Context ctx;
    /**
     * These views stay null until onCreate runs on the first show(), so nothing may touch them
     * before that.
     */
    private ListView lv;

    private TextView headTv;

    private String mTitle;
    private String[] datas;
    private String positiveText;
    private String negativeText;
    private TextView qdBt;
    private TextView qxBt;
    private View layout;

       /*===============************按钮点击事件***************===============================*/

    //默认点击监听器
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        // Both buttons use this until the Builder replaces them. Cancelling rather than dismissing
        // also fires any OnCancelListener set through the Builder.
        @Override
        public void onClick(View v) {
            HomeandCompanyDialog.this.cancel();
        }
    };

    //确定按钮点击监听器
    private View.OnClickListener onPositiveListener = onDefaultClickListener;
    //取消按钮点击监听器
    private View.OnClickListener onNegativeListener = onDefaultClickListener;
    //列表点击监听器
    private AdapterView.OnItemClickListener itemClickListener = null;

    //确定，取消按钮是否显示
    private boolean isNegativeBtnShow = false;
    /**
     * Both flags start false, so a button stays hidden unless the Builder turns it on; setting
     * only its text or listener does not show it.
     */
    private boolean isPositiveBtnShow = false;

    protected HomeandCompanyDialog(Context context) {
        super(context, R.style.ListDialogTheme);
        this.ctx = context;
    }

    protected HomeandCompanyDialog(Context context, int theme) {
        super(context, theme);
    }

    protected HomeandCompanyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_dialog_homeorcompany);
        lv = findViewById(R.id.qd_dialog_list_lv);

        headTv = findViewById(R.id.qd_dialog_header_tv);
        qdBt = findViewById(R.id.qd_dialog_qd_tv);
        qxBt = findViewById(R.id.qd_dialog_qx_tv);
        layout = findViewById(R.id.qd_dialog_list_layout);
    }


    /**
     * Goes straight to the ListView, so it only works after onCreate has run. A listener stored
     * through the Builder is applied on the next show() and replaces this one.
     */
    public void setOnitemClickListener(AdapterView.OnItemClickListener listener) {
        lv.setOnItemClickListener(listener);
    }

    public void show() {
        // super.show() must come first because on the first call it triggers onCreate, which
        // creates the views that show(this) fills.
        super.show();
        getWindow().setWindowAnimations(R.style.AnimDialogBottom);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity, MATCH_PARENT width and zero decor padding make the dialog span the
        // screen width at the bottom edge; setAttributes pushes the edited params to the window.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        show(this);

    }

    private void show(HomeandCompanyDialog dialog) {

        // A null or empty title removes the header instead of leaving a blank row.
        if (!TextUtils.isEmpty(dialog.mTitle)) {
            dialog.headTv.setText(dialog.mTitle);
        } else {
            dialog.headTv.setVisibility(View.GONE);
        }

        // Buttons and the container click handler are only wired when there is at least one item.
        if (datas != null && datas.length != 0) {
            lv.setAdapter(new ArrayAdapter<>(ctx, R.layout.qd_homeorcompany_item, R.id.qd_list_dialog_item_tv, datas));
            // With no Builder listener, lv keeps whatever listener it already has, such as one set
            // through setOnitemClickListener.
            if (dialog.itemClickListener != null) {
                lv.setOnItemClickListener(dialog.itemClickListener);
            }

            // A hidden button gets no listener here; for a shown button, a null or empty text
            // keeps the label from the layout.
            if (!dialog.isNegativeBtnShow) {
                dialog.qxBt.setVisibility(View.GONE);
            } else {
                dialog.qxBt.setOnClickListener(dialog.onNegativeListener);
                if (!TextUtils.isEmpty(dialog.negativeText)) {
                    dialog.qxBt.setText(dialog.negativeText);
                }
            }

            if (!dialog.isPositiveBtnShow) {
                dialog.qdBt.setVisibility(View.GONE);
            } else {
                dialog.qdBt.setOnClickListener(dialog.onPositiveListener);
                if (!TextUtils.isEmpty(dialog.positiveText)) {
                    dialog.qdBt.setText(dialog.positiveText);
                }
            }
            // A click that reaches the container layout cancels the dialog.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   cancel();
                }
            });
        } else {
            // The dialog is already on screen at this point, so this closes it at once and fires
            // any cancel listener.
            cancel();
        }

    }

    /**
     * Runs the same filling steps as show(dialog), but with a caller-chosen row layout and text
     * view id, and it attaches no item click listener.
     */
    private void show(HomeandCompanyDialog dialog, int listItemlayout, int liTextResId) {
        if (!TextUtils.isEmpty(dialog.mTitle)) {
            dialog.headTv.setText(dialog.mTitle);
        }else {
            dialog.headTv.setVisibility(View.GONE);
        }

        if (datas != null && datas.length != 0) {
            lv.setAdapter(new ArrayAdapter<>(ctx, listItemlayout,liTextResId, datas));

            if (!dialog.isNegativeBtnShow) {
                dialog.qxBt.setVisibility(View.GONE);
            } else {
                dialog.qxBt.setOnClickListener(dialog.onNegativeListener);
                if (!TextUtils.isEmpty(dialog.negativeText)) {
                    dialog.qxBt.setText(dialog.negativeText);
                }
            }

            if (!dialog.isPositiveBtnShow) {
                dialog.qdBt.setVisibility(View.GONE);
            } else {
                dialog.qdBt.setOnClickListener(dialog.onPositiveListener);
                if (!TextUtils.isEmpty(dialog.positiveText)) {
                    dialog.qdBt.setText(dialog.positiveText);
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }else {
            cancel();
        }

    }


    public static class Builder{
        /**
         * Created eagerly, so every setter writes into the dialog that the caller will later show.
         */
        private HomeandCompanyDialog mDialog;

        public Builder(Context ctx) {
            mDialog = new HomeandCompanyDialog(ctx);
        }

        public HomeandCompanyDialog getmDialog() {
            return mDialog;
        }
              /*===============************标题***************===============================*/
        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }
              /*===============************Adapter***************===============================*/

        public Builder setData(String[] data ){
            mDialog.datas = data;
            return this;
        }

              /*===============************访问按钮的接口***************===============================*/

        //确定按钮
        public Builder setPositiveButton(View.OnClickListener positiveListener) {
            mDialog.onPositiveListener = positiveListener;
            return this;
        }

        //列表点击监听器
        public Builder setOnitemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            mDialog.itemClickListener = itemClickListener;
            return this;
        }

        //确定按钮
        public Builder setPositiveButton(String positiveText, View.OnClickListener positiveListener) {
            mDialog.positiveText = positiveText;
            mDialog.onPositiveListener = positiveListener;
            return this;
        }
        //取消按钮
        public Builder setNegativeButton(View.OnClickListener negativeListener) {
            mDialog.onNegativeListener = negativeListener;
            return this;
        }

        //取消按钮
        public Builder setNegativeButton(String negativeText, View.OnClickListener negativeListener) {
            mDialog.negativeText = negativeText;
            mDialog.onNegativeListener = negativeListener;
            return this;
        }
        //设置 取消按钮是否显示
        public Builder setNegativeBtnShow(boolean isShow) {
            mDialog.isNegativeBtnShow = isShow;
            return this;
        }
        //设置 确定按钮是否显示
        public Builder setPositiveBtnShow(boolean isShow) {
            mDialog.isPositiveBtnShow = isShow;
            return this;
        }


              /*===============*************AlertDialog的一些常规属性***************===============================*/

        /**
         * Sets whether this dialog is cancelable with the
         * {@link KeyEvent#KEYCODE_BACK BACK} key.
         */
        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }


        /**
         * Sets the callback that will be called if the dialog is canceled.
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mDialog.setOnCancelListener(onCancelListener);
            return this;
        }


        /**
         * Sets the callback that will be called when the dialog is dismissed for
         * any reason.
         */
        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mDialog.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * Returns the same instance as getmDialog(). Calling it twice builds no second dialog, and
         * Builder calls made later still change it.
         */
        public HomeandCompanyDialog create() {
            return mDialog;
        }

        public void setTextColor(){

        }
    }
}
