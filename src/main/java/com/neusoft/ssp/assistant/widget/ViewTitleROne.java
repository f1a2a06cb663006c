/*
 * Right-side title widget with a clickable image and a clickable text, both inflated from one
 * layout. Each setter returns the view so both can be set in one chain.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class ViewTitleROne extends LinearLayout {

	private ImageView imgSaoma;
	private TextView tv;
	
	public ViewTitleROne(Context context) {
		super(context);
		initView(context);
	}

	public ViewTitleROne(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ViewTitleROne(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context ctx) {
		inflate(ctx, R.layout.qd_view_title_right_style_1, this);
		imgSaoma = (ImageView) findViewById(R.id.qd_view_title_right_saoma);
		tv = (TextView) findViewById(R.id.qd_view_title_right_tv);
	}

	public ViewTitleROne setImg(int imgId, View.OnClickListener listener) {
		// An imgId of 0 keeps the layout's image, but the listener is still replaced, even with
		// null.
		if(imgId != 0)
			imgSaoma.setImageResource(imgId);
		imgSaoma.setOnClickListener(listener);
		return this;
	}
	
	public ViewTitleROne setTv(CharSequence str, View.OnClickListener listener) {
		// Null or empty text keeps the layout's text, while the listener is assigned regardless.
		if(!TextUtils.isEmpty(str))
			tv.setText(str);
		tv.setOnClickListener(listener);
		return this;
	}
}
