/*
 * Shows a dialog with a title, a progress text and a progress bar, updated through setState.
 * onCreate turns off cancelling by the back key and by touching outside, inflates the layout and
 * finds the three views. setState then writes the given values into them.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class ProgressDialog extends Dialog {
    private TextView tvTitle, tvProgress;
    private ProgressBar pb;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls keep the back key and outside taps from closing the dialog while progress is
        // shown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.qd_progress_dialog);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = (TextView) findViewById(R.id.progresstv);
        pb = (ProgressBar) findViewById(R.id.progressbar);
    }

    public void setState(String Title, String Tv, int progress) {
        // The views exist only after onCreate, which the framework runs on the first show(); calls
        // made before that are dropped silently, not queued.
        if (tvTitle == null || tvProgress == null || pb == null) {
            return;
        }
        tvTitle.setText(Title);
        tvProgress.setText(Tv);
        // The value is read against the ProgressBar's max as defined by the layout.
        pb.setProgress(progress);
    }
}
