/*
 * Shows a progress dialog that neither the back key nor an outside touch can close; callers push a
 * title, a status text and a bar value through setState once the dialog has been created.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class LinkUpGradeProgressDialog extends Dialog  {
    public LinkUpGradeProgressDialog(Context context) {
        super(context);
    }

    public LinkUpGradeProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LinkUpGradeProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    private TextView tvTitle;
    private TextView tvProgress;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.qd_linkupgrade_progress_dialog);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvProgress = (TextView) this.findViewById(R.id.progresstv);
        pb = (ProgressBar) this.findViewById(R.id.progressbar);
    }

    /**
     * Does nothing until onCreate has run on the first show, because the views are still null
     * before that; pprogress goes to the ProgressBar, which clamps it to its own range.
     */
    public void setState(String ptitle,String ptv, int pprogress){
        if (tvTitle == null || tvProgress == null || pb == null) {
            return;
        }
        tvTitle.setText(ptitle);
        tvProgress.setText(ptv);
        pb.setProgress(pprogress);
    }

}
