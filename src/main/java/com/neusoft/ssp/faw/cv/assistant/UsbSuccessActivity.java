/*
 * Connection-status screen for the car link. onCreate shows "互联中" or "等待连接" based on
 * Constants.ConectState, calls AppAndGpsUseUtil.linkStart, registers with ActivityControl and
 * broadcasts "conect.succcess". The static instance is set in onCreate and cleared in onDestroy,
 * so other code can reach setTextShow and setTextWait while the screen exists. The back key sends
 * the task to the background instead of finishing the activity.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AppAndGpsUseUtil;

public final class UsbSuccessActivity extends Activity {
    private BroadcastReceiver myReceiver;
    public static UsbSuccessActivity instance;
    private TextView faw_txt;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Log.v("xy", "UsbSuccessActivity create...");
        setContentView(R.layout.faw_connect_main);
        faw_txt = (TextView) findViewById(R.id.faw_txt);
        if (Constants.ConectState == 1) {
            faw_txt.setText("互联中");
        } else {
            faw_txt.setText("等待连接");
        }
        AppAndGpsUseUtil.linkStart();
        ActivityControl.getInstance().addActivity(this);
        sendBroadcast(new Intent("conect.succcess"));
    }

    // 公共接口，设置faw_txt为互联中显示
    public void setTextShow() {
        faw_txt.setText("互联中");
    }

    // 公共接口，设置faw_txt为等待连接显示
    public void setTextWait() {
        faw_txt.setText("等待连接");
    }

    /**
     * Returns null before onCreate and after onDestroy, so callers must check the result.
     */
    public static Activity getInstance() {
        return instance;
    }


    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        Log.v("xy", "hclink...usbsuccessActivity onDestroy");

    }

    /**
     * 捕获回退键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Returning true consumes the key, so the activity stays alive in the background.
        	moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goHomePage() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(homeIntent);
    }
}
