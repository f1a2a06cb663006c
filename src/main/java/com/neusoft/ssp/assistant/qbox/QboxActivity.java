/*
 * Sets the qbox layout when created through the portrait hook, and finishes at once when created
 * through the landscape hook, so the screen shows only in portrait.
 */
package com.neusoft.ssp.assistant.qbox;

import android.os.Bundle;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;

public class QboxActivity extends BaseActivity {
    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_qbox);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
