/*
 * Shows a two-button choice dialog whose title names a location. Either button closes the dialog
 * and passes the clicked view to the caller's CustomDialogListener, which can tell the buttons
 * apart by view id. The views exist only after onCreate runs, so title updates made before the
 * dialog is created have no effect.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.R;
import com.zenlara.btdemo.CtrlCarAPI;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener
{
    Context context;
    private Button btn_local = null;
    private Button btn_u = null;
    private TextView title = null;
    private CustomDialogListener listener;
    CtrlCarAPI carApi;// 控制车接口

    public CustomDialog(Context context)
    {
        // This constructor keeps the default dialog theme and sets no listener, so a click only
        // dismisses the dialog.
        super(context);
        this.context = context;
        carApi = CtrlCarAPI.getInstance(context);
    }

    public CustomDialog(Context context, CustomDialogListener listener)
    {
        super(context, R.style.dialog_style);
        this.carApi = CtrlCarAPI.getInstance(context);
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
        setContentView(R.layout.custom_dialog);
        btn_local = (Button)findViewById(R.id.btn_local);
        btn_u = (Button)findViewById(R.id.btn_u);
        title = (TextView)findViewById(R.id.dialog_title);
        btn_local.setOnClickListener(this);
        btn_u.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title)
    {
        if (this.title != null)
        {
            // Appends 位置 to the given text, so 车载 is shown as 车载位置.
            this.title.setText(title + "位置");
        }
    }

    public interface CustomDialogListener
    {
        public void onClick(View v);
    }

    @Override
    public void onClick(View v)
    {
        // Dismisses first, so the listener runs with the dialog already closing.
        dismiss();
        if (listener != null)
        {
            listener.onClick(v);
        }
    }

}
