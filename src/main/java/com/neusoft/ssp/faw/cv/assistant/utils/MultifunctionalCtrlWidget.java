/*
 * Builds a download control from widget_multifunctional: a progress bar, size and speed labels, a
 * pause label and an action button. The bar can be driven two ways: setProgressy resizes its width
 * against the screen width, while setProgressj sets a 0 to 100 progress value. Both use the total
 * given to setMax, which must be called first. setOnPause switches between showing the size and
 * speed details and showing a single status message, and setIcon picks one of two button styles.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.R;

/**
 * 多功能组件，包含下载中，已暂停，预安装功能
 */
public class MultifunctionalCtrlWidget extends LinearLayout {
	private View view;

	private ProgressBar imgProgress;


	private TextView currentSize, appSize, speed, onpause, bias;

	/**
	 * The bar's LayoutParams, fetched once in initView and changed in place by setProgressy.
	 */
	private LinearLayout.LayoutParams params;

	/**
	 * Full bar width in pixels: the default display width minus 20 dp, measured when the view is
	 * built.
	 */
	private int width;
	private long max;
	private Button button;

	public MultifunctionalCtrlWidget(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MultifunctionalCtrlWidget(final Context context) {
		super(context);
		initView(context);
	}


	private void initView(final Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.widget_multifunctional, null);
		imgProgress = (ProgressBar) view.findViewById(R.id.imgProgress);
		currentSize = (TextView) view.findViewById(R.id.curren_size);
		appSize = (TextView) view.findViewById(R.id.appsize);
		bias = (TextView) view.findViewById(R.id.bias);

		speed = (TextView) view.findViewById(R.id.speed);
		button = (Button) view.findViewById(R.id.ctrl);

		onpause = (TextView) view.findViewById(R.id.onpause1);

		width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()
				- AppUtil.dip2px(context, 20);
		// Cast to LinearLayout params, so the layout must place imgProgress inside a LinearLayout,
		// or this cast throws.
		params = (android.widget.LinearLayout.LayoutParams) imgProgress
				.getLayoutParams();
		this.addView(view);
	}

	public void setMax(long max) {
		this.max = max;
	}

	public void setProgressy(long progress) {
		double p=ArithUtil.div((double)progress, (double)max);
		// A ratio of 1 or more, e.g. progress past max, clamps the bar to the full width.
		if(p<1.0){

			params.width = (int) ArithUtil.mul(p, width);
			// Setting the same params object again makes the new width take effect.
			imgProgress.setLayoutParams(params);
		}else{
			params.width = width;
			imgProgress.setLayoutParams(params);
		}
	}

	public void setCurrentsize(String text) {
		currentSize.setText(text);
	}

	public void setAppsize(String text) {
		appSize.setText(text);
	}

	public void setSpeed(String text) {
		speed.setText(text);
	}
	public void setProgressj(long progress) {
		// Progress is scaled to a percent: 30 of max 120 gives 30*1.0/120*100 = 25.
		imgProgress.setMax(100);
		imgProgress.setProgress((int)(progress*1.0/max*100));
	}

	public void isShowProgress(boolean isShow) {
		// GONE also frees the bar's space in the layout, unlike INVISIBLE.
		if (isShow) {
			imgProgress.setVisibility(View.VISIBLE);
		} else {
			imgProgress.setVisibility(View.GONE);

		}
	}

	public void setText(String text) {
		button.setText(text);
	}

	public void setIcon(int drawableId) {
		// 1 selects the normal9 background and 2 the not_normal9 background, each with its own
		// text colour; other values leave the button as it is.
		switch (drawableId) {
		case 1:
			button.setBackgroundResource(R.drawable.normal9);
			button.setTextColor(Color.rgb(111, 181, 215));
			break;
		case 2:
			button.setBackgroundResource(R.drawable.not_normal9);
			button.setTextColor(Color.rgb(215, 105, 34));
			break;
		default:
			break;
		}

	}
	public void setOnclick(OnClickListener listener){
		button.setOnClickListener(listener);
	}
	/**
	 * 设置是否显示暂停标记
	 * 
	 * @param status
	 */
	public void setOnPause(int status) {
		// 1 (paused) and 3 (waiting for Wi-Fi) hide the four detail labels and show onpause with
		// its status text; 2 restores the details and hides onpause; other values change nothing.
		switch (status) {
		case 1:
			currentSize.setVisibility(View.GONE);
			appSize.setVisibility(View.GONE);
			bias.setVisibility(View.GONE);
			speed.setVisibility(View.GONE);
			onpause.setVisibility(View.VISIBLE);
			onpause.setText("已暂停");
			break;
		case 2:
			currentSize.setVisibility(View.VISIBLE);
			appSize.setVisibility(View.VISIBLE);
			bias.setVisibility(View.VISIBLE);
			speed.setVisibility(View.VISIBLE);
			onpause.setVisibility(View.GONE);
		
			break;
		case 3:

			currentSize.setVisibility(View.GONE);
			appSize.setVisibility(View.GONE);
			bias.setVisibility(View.GONE);
			speed.setVisibility(View.GONE);
			onpause.setVisibility(View.VISIBLE);
			onpause.setText("等待Wi-Fi环境下载");
			break;

		default:
			break;
		}
	}
}
