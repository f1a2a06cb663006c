package com.cn.dormeza.ssp.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A city page that scrolls and refreshes when pulled down at its top: a pull of more than
 * REFRESH_DISTANCE calls the listener's onRefresh once, until onRefreshComplete. Touches also
 * go to the given gesture detector (swiping between cities).
 */
public class CustomPullScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int REFRESH_DISTANCE = 120;
	private final LinearLayout content;
	private GestureDetector detector;
	private OnRefreshListener listener;
	private float downY = -1;
	private boolean refreshing;

	public CustomPullScrollView(Context context) {
		this(context, null);
	}

	public CustomPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setGestureDetector(GestureDetector detector) {
		this.detector = detector;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Adds the page's view; index 0 is the top of the page. */
	public void addChild(View child, int index) {
		content.addView(child, Math.min(index, content.getChildCount()));
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (detector != null) {
			detector.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getScrollY() == 0 ? ev.getY() : -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > REFRESH_DISTANCE && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
