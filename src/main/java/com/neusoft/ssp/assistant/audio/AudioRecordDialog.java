package com.neusoft.ssp.assistant.audio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** The box shown while a voice message records: its state, the level and the last seconds. */
public class AudioRecordDialog {
    private static final int LEVELS = 7;
    private final Context context;
    private Dialog dialog;
    private TextView text;
    private String state = "手指上滑，取消发送";
    private int level;

    public AudioRecordDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setPadding(40, 40, 40, 40);
        text.setBackgroundColor(0xcc000000);
        dialog = new Dialog(context);
        dialog.setContentView(text);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        stateRecording();
    }

    public void stateRecording() {
        show("手指上滑，取消发送");
    }

    public void stateWantCancel() {
        show("松开手指，取消发送");
    }

    public void stateLengthShort() {
        show("录音时间过短");
    }

    public void stateCountDown(long seconds) {
        show("还可以说 " + seconds + " 秒");
    }

    /** level 1..7 */
    public void updateVolumeLevel(int level) {
        this.level = Math.max(0, Math.min(LEVELS, level));
        show(state);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void show(String state) {
        this.state = state;
        if (text == null) {
            return;
        }
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < LEVELS; i++) {
            bars.append(i < level ? '▮' : '▯');
        }
        text.setText(bars + "\n" + state);
    }
}
