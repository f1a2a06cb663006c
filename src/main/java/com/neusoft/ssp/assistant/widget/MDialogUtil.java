/*
 * Factory methods that build, but do not show, plain Dialogs from layouts: a wrap-content loading
 * box with a cancel view, and a full-screen notice that neither the back key nor an outside touch
 * closes.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.neusoft.ssp.assistant.R;

public class MDialogUtil {

    /**
     * The dialog ignores the back key, so the user closes it through the layout's cancel view,
     * which dismisses it.
     */
    public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.qd_dialog_loading, null);
        // Only the qd_dialog_view subtree becomes the dialog content, sized to wrap its contents.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.qd_dialog_view);
        View cancelView = layout.findViewById(R.id.qd_dialog_loading_cancel);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // setCancelable(false) also stops outside touches from cancelling the dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        return loadingDialog;

    }

    /**
     * Builds the same dialog, but a non-null canelListener replaces the default dismiss, so that
     * listener must dismiss the dialog itself if it should close.
     */
    public static Dialog createLoadingDialog(Context context, View.OnClickListener canelListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.qd_dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.qd_dialog_view);
        View cancelView = layout.findViewById(R.id.qd_dialog_loading_cancel);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (canelListener != null) {
            cancelView.setOnClickListener(canelListener);
        } else {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
        return loadingDialog;

    }


    /**
     * Full-screen notice dialog; FEATURE_NO_TITLE is requested before the content is set, because
     * window features must be set before content is added.
     */
    public static Dialog createPirateDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.qd_dialog_pirate, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_pirate_remind);
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);//不能点击dialog外区域退出
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = dialog.getWindow();
        // Clearing the padding and setting both sizes to MATCH_PARENT makes the layout fill the
        // screen edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.CENTER);
        win.setContentView(layout);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置控件宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置控件高度
        win.setAttributes(lp);//使之生效

        return dialog;

    }

}
