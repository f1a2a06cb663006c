/*
 * Builds a list picker anchored to the bottom of the screen. The Builder writes straight into a
 * ListDialog's fields. show() first displays the window, then docks it full-width at the bottom,
 * then binds the title, items, buttons and colours from those fields, so configuration must be
 * done before show(). An empty item array makes the dialog cancel itself right after appearing.
 * Tapping the container, or by default either button, cancels it.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import java.util.List;

public class ListDialog extends Dialog {

    protected ListDialog(Context context) {
        // Only this constructor applies ListDialogTheme and stores ctx, which the adapter in show
        // needs; the Builder uses this one.
        super(context, R.style.ListDialogTheme);
        ctx = context;
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private ListView lv;
    private TextView headTv;
    private TextView qdBt;
    private TextView qxBt;
    private View layout;
    private View head_line;
    private String mTitle;
    private String positiveText;
    private String negativeText;
    private String[] datas;
    private Context ctx;
    /**
     * Default action for both buttons: it cancels the dialog, which also fires any
     * OnCancelListener given to the Builder.
     */
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    /**
     * Index of the row drawn as selected; -1 matches no row, since positions start at 0.
     */
    private int choosedPosition = -1;
    private View.OnClickListener onPositiveListener = onDefaultClickListener;
    private View.OnClickListener onNegativeListener = onDefaultClickListener;
    private AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * Text colour for the list rows and both buttons; -1 means keep the layout's colours, so the
     * colour value -1 itself (opaque white) cannot be applied.
     */
    private int color = -1;
    /**
     * Both buttons stay hidden unless the Builder turns them on.
     */
    private boolean isNegativeBtnShow = false;
    private boolean isPositiveBtnShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_dialog_list);
        lv = (ListView) findViewById(R.id.qd_dialog_list_lv);
        headTv = (TextView) findViewById(R.id.qd_dialog_header_tv);
        qdBt = (TextView) findViewById(R.id.qd_dialog_qd_tv);
        qxBt = (TextView) findViewById(R.id.qd_dialog_qx_tv);
        layout = (View) findViewById(R.id.qd_dialog_list_layout);
        head_line = findViewById(R.id.head_line);
    }

    /**
     * Sets the listener directly on the ListView, so it only works after onCreate has built the
     * views; Builder.setOnitemClickListener instead stores the listener for show to apply.
     */
    public void setOnitemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        lv.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void show() {
        super.show();
        // The window is changed after super.show() so that it exists with its attributes: it is
        // stretched to full width and content height, pinned to the bottom, and left without decor
        // padding.
        getWindow().setWindowAnimations(R.style.AnimDialogBottom);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//设置控件到边界的距离
        getWindow().setAttributes(layoutParams);//设置生效
        // Binding runs on every show, so Builder settings changed between shows take effect on the
        // next one.
        show(this);
    }

    private void show(ListDialog mDialog) {

        if (!TextUtils.isEmpty(mDialog.mTitle)) {
            mDialog.headTv.setText(mDialog.mTitle);
        } else {
            // A null or empty title hides both the header text and its divider line.
            head_line.setVisibility(View.GONE);
            mDialog.headTv.setVisibility(View.GONE);
        }

        // With no items the dialog cancels itself right after appearing, and no buttons get wired.
        if (datas == null || datas.length == 0) {
            cancel();
            return;
        }
        MArrayAdapter adapter = new MArrayAdapter(ctx, R.layout.qd_list_dialog_item, R.id.qd_list_dialog_item_tv, datas);
        lv.setAdapter(adapter);
        // A listener from the Builder replaces any listener set earlier on the ListView; a null
        // one leaves the earlier listener in place.
        if (itemClickListener != null) {
            lv.setOnItemClickListener(itemClickListener);
        }
        // Each button is shown only when enabled, and a custom label replaces the layout text only
        // when it is non-empty.
        if (!mDialog.isNegativeBtnShow) {
            mDialog.qxBt.setVisibility(View.GONE);
        } else {
            mDialog.qxBt.setOnClickListener(onNegativeListener);
            if (color != -1) {
                mDialog.qxBt.setTextColor(color);
            }
            if (!TextUtils.isEmpty(mDialog.negativeText)) {
                mDialog.qxBt.setText(mDialog.negativeText);
            }
        }
        if (!mDialog.isPositiveBtnShow) {
            mDialog.qdBt.setVisibility(View.GONE);
        } else {
            mDialog.qdBt.setOnClickListener(onPositiveListener);
            if (color != -1) {
                mDialog.qdBt.setTextColor(color);
            }
            if (!TextUtils.isEmpty(mDialog.positiveText)) {
                mDialog.qdBt.setText(mDialog.positiveText);
            }
        }

        // Taps that land on the container itself, and not on a child that handles them, cancel the
        // dialog.
        layout.setOnClickListener(new View.OnClickListener() {//点击空白dialog消失

            @Override
            public void onClick(View arg0) {
                ListDialog.this.cancel();
            }
        });

    }

    /**
     * ArrayAdapter that, after the default row is built, marks the chosen row as selected and
     * recolours its text. The selected flag is set or cleared on every call because row views are
     * recycled; otherwise a reused view would keep an old selection.
     */
    private class MArrayAdapter<T> extends ArrayAdapter<T> {

        public MArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public MArrayAdapter(Context context, int resource, T[] objects) {
            super(context, resource, objects);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public MArrayAdapter(Context context, int resource, List<T> objects) {
            super(context, resource, objects);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            if (choosedPosition == position) {
                v.findViewById(R.id.qd_list_dialog_item_tv).setSelected(true);
            } else {
                v.findViewById(R.id.qd_list_dialog_item_tv).setSelected(false);
            }
            if (color != -1) {
                ((TextView) v.findViewById(R.id.qd_list_dialog_item_tv)).setTextColor(color);
            }

            return v;
        }
    }

    /**
     * Fluent setters that write into the single ListDialog made in the constructor; create and
     * getmDialog return that same instance.
     */
    public static class Builder {
        private ListDialog mDialog;

        public Builder(Context ctx) {
            mDialog = new ListDialog(ctx);
        }

        public ListDialog getmDialog() {
            return mDialog;
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setData(String[] data) {
            mDialog.datas = data;
            return this;
        }

        /**
         * setTextColor and setListItemColor write the same field, so the last call wins for the
         * rows and the buttons alike.
         */
        public Builder setTextColor(int color) {
            mDialog.color = color;
            return this;
        }

        /**
         * A null listener leaves the button with no click action instead of the default cancel.
         */
        public Builder setPositiveButton(View.OnClickListener listener) {

            mDialog.onPositiveListener = listener;
            return this;
        }

        public Builder setOnitemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            mDialog.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            mDialog.positiveText = positiveText;
            mDialog.onPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            mDialog.onNegativeListener = listener;
            return this;
        }

        public Builder setChoosedPosition(int choosedPosition) {
            mDialog.choosedPosition = choosedPosition;
            return this;
        }

        public Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            mDialog.negativeText = negativeText;
            mDialog.onNegativeListener = listener;
            return this;
        }

        public Builder setNegativeBtnShow(boolean neg) {
            mDialog.isNegativeBtnShow = neg;
            return this;
        }

        public Builder setPositiveBtnShow(boolean pos) {
            mDialog.isPositiveBtnShow = pos;
            return this;
        }

        /**
         * These three go straight to the Dialog, unlike the other setters, whose values wait for
         * show.
         */
        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mDialog.setOnDismissListener(onDismissListener);
            return this;
        }

        public ListDialog create() {
            return mDialog;
        }

        public Builder setListItemColor(int itemColor) {
            mDialog.color = itemColor;
            return this;
        }

    }
}
