/*
 * Shows a version-update prompt with a title, body text, current and new version labels, and
 * cancel and confirm buttons. Callers attach their own click handlers through setCancle and setUp.
 * The text setters do nothing until onCreate has looked the views up.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.R;

public class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener
{
    Context context;
    private TextView title = null;
    private TextView contents = null;
    private Button updatenow = null;
    private Button cancleButton = null;
    private TextView nowversion;
    private TextView updateversion;
    private UpdateDialogListener listener;

    public CustomUpdateDialog(Context context)
    {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    public CustomUpdateDialog(Context context, UpdateDialogListener listener)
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
        setContentView(R.layout.more_new_dialog);
        title = (TextView)findViewById(R.id.dialog_title);
        contents = (TextView)findViewById(R.id.dialog_content);
        cancleButton = (Button)findViewById(R.id.btnCancel);
        // The confirm button is the view with id btnClear in more_new_dialog, and setUp attaches
        // to it.
        updatenow = (Button)findViewById(R.id.btnClear);
        nowversion = (TextView)findViewById(R.id.nowversion);
        updateversion = (TextView)findViewById(R.id.upversion);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title)
    {
        if (this.title != null)
        {
            this.title.setText(title);
        }
    }

    public void setContentsText(String contents)
    {
        if (this.contents != null)
        {
            this.contents.setText(contents);
        }
    }

    public interface UpdateDialogListener
    {
        public void onClick(View v);
    }

    public void setnowversion(String text)
    {
        if (nowversion != null)
        {
            nowversion.setText(text);
        }
    }

    public void setupversion(String text)
    {
        if (updateversion != null)
        {
            updateversion.setText(text);
        }
    }

    /**
     * cancleButton and updatenow are assigned only in onCreate, so setCancle and setUp must run
     * after the dialog has been created, for example after show.
     */
    public void setCancle(View.OnClickListener clickListener)
    {
        cancleButton.setOnClickListener(clickListener);
    }

    public void setUp(View.OnClickListener clickListener)
    {
        updatenow.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v)
    {
        // onCreate registers no button with this dialog, so this runs only if a caller passes the
        // dialog itself to setCancle or setUp. It then forwards the view to the listener given in
        // the constructor.
        listener.onClick(v);
    }

}
