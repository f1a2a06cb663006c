/*
 * Builds a themed dialog from the onlydialog layout, whose single clickable view reports a
 * positive-button click. The Builder keeps the context and listener until create(), which inflates
 * the layout, wires the listener if one was given, and anchors the window near the bottom-right
 * corner.
 */
package com.neusoft.ssp.assistant.constant;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.neusoft.ssp.assistant.R;

public class OnlyPicDialog extends Dialog {
    public OnlyPicDialog(Context context) {
        super(context);
    }

    public OnlyPicDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The button text is ignored; only the listener is kept, and a later call replaces an
         * earlier one.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public OnlyPicDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final OnlyPicDialog dialog = new OnlyPicDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.onlydialog, null);
            // With no listener set, the view gets no click handler and the dialog is returned
            // unwired.
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.xiu_fu_page_flage).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes the dialog itself and BUTTON_POSITIVE, so the listener
                                // can dismiss it through its first argument.
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }

            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            // setContentView replaces the content view added just above, so the layout ends up as
            // the dialog's whole content.
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // With BOTTOM | RIGHT gravity, lp.x and lp.y are pixel offsets from the right and
            // bottom edges, here 80 and 100.
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            lp.x = 80;
            lp.y = 100;
            return dialog;
        }
    }
}
