package com.neusoft.ssp.assistant.base;

import android.os.Bundle;

public abstract class XWalkBaseActivity extends BaseActivity {
    protected String ercodeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable failedRunnable = new Runnable() {
            @Override
            public void run() {
                onXWalkFailed();
            }
        };
        Runnable readyRunnable = new Runnable() {
            @Override
            public void run() {
                onXWalkReady();
            }
        };
        // The page is shown in the system WebView, which is ready as soon as the screen is built.
        if (!isFinishing()) readyRunnable.run();
    }

    protected abstract void onXWalkReady();

    /**
     * By default a runtime failure closes the activity; subclasses can override this to handle it
     * differently.
     */
    protected void onXWalkFailed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




}
