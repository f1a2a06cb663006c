/*
 * Shows a custom-layout toast from any thread by posting the work to the main looper. A static
 * field keeps the last toast, so each new message cancels the one still on screen instead of
 * queueing behind it.
 */
package com.neusoft.ssp.assistant.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;

public class ToastUtils {

    private static Toast mToast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String content) {
        // Empty content returns before anything is posted, so no blank toast appears.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(MApplication.getInstance(), content, Toast.LENGTH_SHORT);
                View toastLayout = LayoutInflater.from(MApplication.getInstance()).inflate(R.layout.toast,null);
                TextView toast_tv=(TextView) toastLayout.findViewById(R.id.toast_tv);
                toast_tv.setText(content);
                mToast.setView(toastLayout);
                // Stretches the toast across the screen width and places it 70 pixels below the
                // top edge.
                mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 70);
                mToast.show();
            }
        });

    }
}
