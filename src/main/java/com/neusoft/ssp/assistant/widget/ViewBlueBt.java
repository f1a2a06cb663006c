/*
 * Compound view that inflates a button layout into itself and keeps its text view. The label comes
 * either from the CharSequence constructor, applied during init, or later from setTv.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class ViewBlueBt extends LinearLayout {

	private TextView tv;
	private CharSequence mstr;

	public ViewBlueBt(Context context) {
		super(context);
		init(context);
	}
	
	public ViewBlueBt(Context context, CharSequence str) {
		super(context);
		this.mstr = str;
		init(context);
	}
	
	public ViewBlueBt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ViewBlueBt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context ctx) {
		inflate(ctx, R.layout.qd_title_blue_bt, this);
		tv = (TextView) findViewById(R.id.qd_title_blue_bt_tv);
		// mstr is assigned before init only in the CharSequence constructor; the other
		// constructors leave it null, and null or empty text keeps whatever the layout defines.
		if(!TextUtils.isEmpty(mstr)) {
			tv.setText(mstr);
		}
	}

	public void setTv(CharSequence tvstr) {
		tv.setText(tvstr);
	}
}
