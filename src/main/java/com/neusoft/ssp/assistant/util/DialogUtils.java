package com.neusoft.ssp.assistant.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.neusoft.ssp.assistant.social.ui.OnConfirmCancel;
import com.neusoft.ssp.assistant.widget.MDialogUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

/** The one confirm dialog and the one loading dialog shown at a time. */
public class DialogUtils {
    private static MyDialog confirmDialog;
    private static Dialog loadingDialog;

    public static void showConfirmDialog(Activity activity, String message, final OnConfirmCancel listener) {
        dismiss();
        confirmDialog = new MyDialog.MyDialogBuilder(activity)
                .setContextText(message)
                .setLeftButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onDialogConfirm();
                    }
                })
                .setrightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onDialogCancel();
                    }
                }).create();
        confirmDialog.show();
    }

    public static void dismiss() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    public static void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        loadingDialog = MDialogUtil.createLoadingDialog(context);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
