/*
 * Shows the usage_right dialog with a title and cancel and OK buttons, and touching outside does
 * not close it. Callers attach click handlers to the buttons through setCancle and setUp once the
 * dialog is created.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.R;

public class SeeAppRightDialog extends Dialog implements android.view.View.OnClickListener
{
    Context context;
    private TextView title = null;
    private Button updatenow = null;
    private Button cancleButton = null;
    private UpdateDialogListener listener;

    public SeeAppRightDialog(Context context)
    {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    public SeeAppRightDialog(Context context, UpdateDialogListener listener)
    {
        super(context, R.style.dialog_style);
        this.listener = listener;
        this.context = context;
    }

    public void colseDialog()
    {
        this.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_right);
        title = (TextView)findViewById(R.id.dialog_title);
        cancleButton = (Button)findViewById(R.id.btnCancel);
        // The OK button (id btnOK) is held as updatenow, and setUp attaches to it.
        updatenow = (Button)findViewById(R.id.btnOK);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title)
    {
        if (this.title != null)
        {
            this.title.setText(title);
        }
    }

    /**
     * Must run after onCreate, since both buttons are looked up there.
     */
    public void setCancle(View.OnClickListener clickListener)
    {
        cancleButton.setOnClickListener(clickListener);
    }

    public void setUp(View.OnClickListener clickListener)
    {
        updatenow.setOnClickListener(clickListener);
    }

    public interface UpdateDialogListener
    {
        public void onClick(View v);
    }

    @Override
    public void onClick(View v)
    {
        // onCreate registers no button with this dialog, so this forwards clicks only when the
        // dialog itself is passed to setCancle or setUp.
        listener.onClick(v);
    }

}
