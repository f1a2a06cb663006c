/*
 * Shows the qd_act_car layout in portrait and closes itself at once when created in landscape.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.os.Bundle;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;

/**
 * 车控活动
 */
public class CarActivity extends BaseActivity {

	@Override
	protected void portOnCreate(Bundle bundle) {
		setContentView(R.layout.qd_act_car);
	}

	@Override
	protected void landOnCreate(Bundle bundle) {
		finish();

	}

}
