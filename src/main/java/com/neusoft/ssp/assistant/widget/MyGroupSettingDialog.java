/*
 * A plain Dialog subclass that only forwards its three constructors to Dialog and adds no layout
 * or behaviour; the cancelable constructor is protected, so it is reachable only from this package
 * or subclasses.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class MyGroupSettingDialog extends Dialog {

    public MyGroupSettingDialog(@NonNull Context context) {
        super(context);
    }

    public MyGroupSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyGroupSettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
