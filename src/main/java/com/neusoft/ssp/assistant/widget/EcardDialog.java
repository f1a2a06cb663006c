/*
 * Shows a text and a single button in a dialog. MyDialogBuilder writes the text, the button label
 * and the listener into one new instance. show() displays it so onCreate inflates ecard_dialog and
 * finds the views, and then showDialog copies the stored values into them.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

/**
 * 电子名片dialog
 *
 */
public class EcardDialog extends AlertDialog {
    private TextView txtcontext;
    private Button ecard_btn;

    private String contextStr;
    private String buttonStr ;
    private View.OnClickListener btnListener;
    private Context context;

    public void show() {
        super.show();
        // Runs after super.show() because the views exist only once onCreate has run.
        showDialog(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecard_dialog);
        txtcontext = (TextView)findViewById(R.id.txtcontext);
        ecard_btn = (Button)findViewById(R.id.ecard_btn);
    }

    protected EcardDialog(Context context) {
        super(context);
    }

    protected EcardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void showDialog(EcardDialog dialog)
    {
        // A null text leaves whatever the layout shows.
        if (contextStr != null)
        {
            dialog.txtcontext.setText(contextStr);
        }

        // The listener is attached only together with a non-null label, so setButton with a null
        // label leaves the button without this listener.
        if (buttonStr != null)
        {
            dialog.ecard_btn.setText(buttonStr);
            dialog.ecard_btn.setOnClickListener(btnListener);
        }
    }

    public static class MyDialogBuilder
    {
        private EcardDialog mydialog;

        public MyDialogBuilder(Context context)
        {
            mydialog = new EcardDialog(context);
        }

        public MyDialogBuilder setContextText(String str)
        {
            mydialog.contextStr = str;
            return this;
        }

        public MyDialogBuilder setButton(String str, View.OnClickListener listener)
        {
            mydialog.buttonStr = str;
            mydialog.btnListener = listener;
            return this;
        }

        public EcardDialog create()
        {
            // Returns the same instance each time; calling show() on it applies the stored values.
            return mydialog;
        }
    }
}
