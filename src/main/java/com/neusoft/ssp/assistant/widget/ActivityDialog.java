/*
 * Shows an activity image in a dialog. MyDialogBuilder stores a click listener on a new instance.
 * show(imgurl) first displays the dialog, whose onCreate inflates the layout and finds the two
 * image views. It then wires the listener to the image and a dismiss action to the close view, and
 * loads the URL into the image with Picasso.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.R;
import com.squareup.picasso.Picasso;

public class ActivityDialog extends AlertDialog {
    private ImageView activitybt;
    private ImageView dismissbt;
    /**
     * Set only through MyDialogBuilder.setBtListener; when it is null, show(imgurl) wires nothing
     * and loads no image.
     */
    private View.OnClickListener listener;

    public void show(String imgurl) {
        // super.show() runs onCreate on the first show, so activitybt and dismissbt are found
        // before showDialog uses them.
        super.show();
        showDialog(this, imgurl);
    }

    public ActivityDialog(Context context) {
        super(context);
    }

    public ActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void showDialog(final ActivityDialog dialog, String imgurl)
    {
        if ((dialog.listener != null) && (activitybt != null))
        {
            activitybt.setOnClickListener(listener);
            dismissbt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The same mipmap serves as placeholder while loading and as fallback on a failed
            // load; noFade puts the result in place without the fade-in.
            Picasso.with(dialog.getContext())
                    .load(imgurl)
                    .placeholder(R.mipmap.position_map_icon_start)
                    .error(R.mipmap.position_map_icon_start)
                    .noFade()
                    .into(activitybt);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_dia_activity);
        activitybt = (ImageView)findViewById(R.id.activitybt);
        dismissbt = (ImageView)findViewById(R.id.dismissbt);
    }

    public static class MyDialogBuilder
    {
        private ActivityDialog mydialog;

        public MyDialogBuilder(Context context)
        {
            mydialog = new ActivityDialog(context);
        }

        public MyDialogBuilder setBtListener(View.OnClickListener listener) {
            mydialog.listener = listener;
            return this;
        }

        public ActivityDialog create() {
            return mydialog;
        }
    }
}
