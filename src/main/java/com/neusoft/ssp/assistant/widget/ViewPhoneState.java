/*
 * Compound view showing a time string and a battery level. Both child views are found once at
 * construction, and setTime and setBatteryProgress write straight into them.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class ViewPhoneState extends LinearLayout {

	private TextView timeTv;
	private BatteryProgressBar batteryView ;
	private Context ctx;
	public ViewPhoneState(Context context) {
		super(context);
		// ctx must be set before init(), which inflates the layout with it.
		ctx = context;
		init();
	}
	
	public ViewPhoneState(Context context, AttributeSet attrs) {
		super(context,attrs);
		ctx = context;
		init();
	}
	
	public ViewPhoneState(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		init();
	}
	
	private void init() {
		inflate(ctx, R.layout.qd_view_phone_state, this);
		timeTv = (TextView) findViewById(R.id.qd_view_phone_state_sj);
		batteryView = (BatteryProgressBar) findViewById(R.id.qd_view_phone_state_batteryview);
	}
	
	public void setBatteryProgress(int batterLevel) {
		// The level is passed through unchanged; any range clamping is left to BatteryProgressBar.
		batteryView.setProgress(batterLevel);
	}
	
	public void setTime(String time) {
		timeTv.setText(time) ;
	}
	
}
