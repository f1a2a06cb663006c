/*
 * Reusable title bar inflated from one layout with left, center, right and search slots. Chainable
 * setters show a slot's text or image and attach its click handler. On KitKat and later, the top
 * strip is sized to the status bar height. setScrollBg ties the bar's background alpha to a scroll
 * view's offset. startannimationshow and stopannimation swap the title and side icons for a frame
 * animation and back, and stop relies on the drawable captured by start.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

public class ViewTitleBar extends RelativeLayout {

	private TextView leftTv;
	private ImageView leftImg;

	private TextView rightTv;
	private ImageView rightImg;

	private TextView centerTv;
	private Context ctx;

	private ViewGroup qd_view_titlebar_search_layout;
	private ViewGroup centerLayout;
	private ViewGroup leftLayout;
	private ViewGroup rightLayout;

	private View titleView;
	private ImageView iv_annimation;
	private AnimationDrawable animationDrawable;
	private View titlebView;

	/**
	 * Every setter uses the views looked up here, so each constructor sets ctx and then calls
	 * this.
	 */
	private void initView() {
		inflate(ctx, R.layout.qd_view_titlebar, this);
		leftTv = (TextView) findViewById(R.id.qd_view_titlebar_left_tv);
		leftImg = (ImageView) findViewById(R.id.qd_view_titlebar_left_img);
		rightTv = (TextView) findViewById(R.id.qd_view_titlebar_right_tv);
		rightImg = (ImageView) findViewById(R.id.qd_view_titlebar_right_img);
		centerTv = (TextView) findViewById(R.id.qd_view_titlebar_center_tv);

		leftLayout = (ViewGroup) findViewById(R.id.qd_view_titlebar_left_layout);
		rightLayout = (ViewGroup) findViewById(R.id.qd_view_titlebar_right_layout);
		centerLayout = (ViewGroup) findViewById(R.id.qd_view_titlebar_center_layout); 
		qd_view_titlebar_search_layout = (ViewGroup) findViewById(R.id.qd_view_titlebar_search_layout);
		titleView = findViewById(R.id.qd_view_title_bar_top);
		titlebView = findViewById(R.id.qd_view_title_bar_title);
		iv_annimation=(ImageView) this.findViewById(R.id.iv_annimation);
		// Below KitKat, the top strip keeps the height defined in the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams params = titleView.getLayoutParams();
			params.height = MPhoneUtil.getInstance().getStatusBarHeight(ctx);
			titleView.setLayoutParams(params);
		}
	}


	/**
	 * The same colour goes to the title row and the status-bar strip so they read as one band;
	 * missing views are skipped.
	 */
	public ViewTitleBar setBG(int color) {
		View viewTitle = findViewById(R.id.qd_view_title_bar_title);
		if (viewTitle != null)
			viewTitle.setBackgroundColor(color);
		View viewTitleBar = findViewById(R.id.qd_view_title_bar_top);
		if (viewTitleBar != null)
			viewTitleBar.setBackgroundColor(color);
		return this;
	}

	/**
	 * Both backgrounds start fully transparent (colour 0) until the scroll listener paints them.
	 */
	public ViewTitleBar setScrollBg(MScrollView mSc) {
		View viewTitle = findViewById(R.id.qd_view_title_bar_title);
		if (viewTitle != null)
			viewTitle.setBackgroundColor(0);
		View viewTitleBar = findViewById(R.id.qd_view_title_bar_top);
		if (viewTitleBar != null)
			viewTitleBar.setBackgroundColor(0);
		if (mSc != null) {
			// fade the title bar in over the first 100dp of scrolling
			mSc.setOnScrollChanged(new MScrollView.OnScrollChanged() {
				@Override
				public void onScroll(int x, int y, int oldx, int oldy) {
					// The fade distance is 100dp, converted to pixels on every scroll event.
					int pxHeight = MPhoneUtil.getInstance().dip2px(
							MApplication.getInstance(), 100);
					if (y <= pxHeight && y >= 0) {
						// Alpha grows linearly with the offset, e.g. pxHeight 300 and y 150 give
						// 150/300*255 = 127.5, cast to 127.
						float scale = (float) y / pxHeight * 255;
						View viewTitle = findViewById(R.id.qd_view_title_bar_title);
						if (viewTitle != null)
							viewTitle.setBackgroundColor(Color.argb((int) scale,
									3, 151, 255));
						View viewTitleBar = findViewById(R.id.qd_view_title_bar_top);
						if (viewTitleBar != null)
							viewTitleBar.setBackgroundColor(Color.argb(
									(int) scale, 3, 151, 255));
					} else if (y > pxHeight) {
						View viewTitle = findViewById(R.id.qd_view_title_bar_title);
						if (viewTitle != null)
							viewTitle.setBackgroundColor(Color.argb((int) 255,
									3, 151, 255));
						View viewTitleBar = findViewById(R.id.qd_view_title_bar_top);
						if (viewTitleBar != null)
							viewTitleBar.setBackgroundColor(Color.argb(
									(int) 255, 3, 151, 255));
					}
				}
			});
		}

		return this;
	}

	/**
	 * 
	 * 添加
	 */
	public ViewTitleBar addLeftView(View view,
			View.OnClickListener clickListener) {
		// The view is appended after any existing children, and Android rejects a view that
		// already has a parent.
		leftLayout.addView(view);
		view.setOnClickListener(clickListener);
		return this;
	}


	public ViewTitleBar addRightView(View view,
			View.OnClickListener clickListener) {
		rightLayout.addView(view);
		view.setOnClickListener(clickListener);
		return this;
	}


	public ViewTitleBar addCenterView(View view,
			View.OnClickListener clickListener) {
		centerLayout.addView(view);
		view.setOnClickListener(clickListener);
		return this;
	}


	public ViewTitleBar addSearchView(View view,
			View.OnClickListener clickListener) {
		qd_view_titlebar_search_layout.addView(view);
		view.setOnClickListener(clickListener);
		return this;
	}

	/**
	 * 
	 * left
	 */
	public ViewTitleBar setLeftTv(CharSequence text,
			View.OnClickListener clickListener) {
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(clickListener);
		leftTv.setText(text);
		return this;
	}


	public ViewTitleBar setLeftImg(int resId,
			View.OnClickListener clickListener) {
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setOnClickListener(clickListener);
		leftImg.setImageResource(resId);
		return this;
	}

	/**
	 * The back image is shown either way; with a null listener the default handler calls
	 * finishByAnim, which requires the hosting context to be a BaseActivity.
	 */
	public ViewTitleBar setLeftBackBtn(OnClickListener listener) {
		leftImg.setVisibility(View.VISIBLE);
		if (listener == null) {
			leftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) ctx).finishByAnim();
				}
			});
		} else {
			leftImg.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * center
	 */

	public ViewTitleBar setCenterTv(CharSequence text) {
		centerTv.setVisibility(View.VISIBLE);
		centerTv.setText(text);
		return this;
	}

	public ViewTitleBar setCenterTvSize(float size) {
		centerTv.setVisibility(View.VISIBLE);
		centerTv.setTextSize(size);
		return this;
	}

	public String getCenterTv() {
		// Returns the current center text.
		return centerTv.getText().toString();
	}
	/**
	 * The image's drawable must be an AnimationDrawable; it is kept in animationDrawable for
	 * stopannimation.
	 */
	public ViewTitleBar startannimationshow(){
		centerTv.setVisibility(View.INVISIBLE);
		leftImg.setVisibility(View.INVISIBLE);
		rightImg.setVisibility(View.INVISIBLE);
		iv_annimation.setVisibility(View.VISIBLE);
		animationDrawable = (AnimationDrawable)iv_annimation.getDrawable(); 
		animationDrawable.start();
		return this;
	}
	public ViewTitleBar stopannimation(){
		centerTv.setVisibility(View.VISIBLE);
		leftImg.setVisibility(View.VISIBLE);
		rightImg.setVisibility(View.VISIBLE);
		// Uses the drawable stored by startannimationshow, so it must not be called before that.
		animationDrawable.stop();
		iv_annimation.setVisibility(View.GONE);
		return this;
	}
	/**
	 * 
	 * right
	 */
	public ViewTitleBar setRightTv(CharSequence str,
			View.OnClickListener listener) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(listener);
		rightTv.setText(str);
		return this;
	}

	public ViewTitleBar setRightTv(CharSequence str) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(str);
		return this;
	}

	public ViewTitleBar setRightTv(View.OnClickListener listener) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(listener);
		return this;
	}

	public ViewTitleBar setRightTvBackground(int resId) {
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setBackgroundResource(resId);
		return this;
	}

	public String getRightTv() {
		return rightTv.getText().toString();
	}

	public ViewTitleBar setRightTextSize(int textSize) {
		// The null check guards calls made before initView has found the view.
		if (rightTv != null) {
			rightTv.setTextSize(textSize);
		}
		return this;
	}

	public ViewTitleBar setRightTextColor(int color) {
		if (rightTv != null) {
			rightTv.setTextColor(color);
		}
		return this;
	}

	public ViewTitleBar setRightTvVisible() {
		rightTv.setVisibility(View.VISIBLE);
		return this;
	}

	public ViewTitleBar setRightTvInvisible() {
		// GONE also frees the slot's space in the layout, unlike INVISIBLE.
		rightTv.setVisibility(View.GONE);
		return this;
	}
	
	public ViewTitleBar setRightIvInvisible() {
		rightImg.setVisibility(View.GONE);
		return this;
	}

	public ViewTitleBar setLeftIvInvisible() {
		leftImg.setVisibility(View.GONE);
		return this;
	}

	
	/**
	 * Switches the right slot from icon to text; setTvInvisibleAndIvVisible does the reverse.
	 */
	public ViewTitleBar setIvInvisibleAndTvVisible(CharSequence str) {
		rightImg.setVisibility(View.GONE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(str);
		return this;
	}

	public ViewTitleBar setTvInvisibleAndIvVisible(int resId) {
		rightImg.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.GONE);
		rightImg.setImageResource(resId);
		return this;
	}

	public ViewTitleBar setRightTvEnable(boolean bool) {
		rightTv.setEnabled(bool);
		return this;
	}

	public ViewTitleBar setRightImg(int resId,
			View.OnClickListener clickListener) {
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(clickListener);
		rightImg.setImageResource(resId);
		return this;
	}

	public ViewTitleBar setRightImg(int resId) {
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(resId);
		return this;
	}

	public ImageView getRightImg() {
		return rightImg;
	}

	/**
	 * Shows both the icon and the text of the right slot, with one listener for both.
	 */
	public ViewTitleBar setRight(int resId, View.OnClickListener clickListener) {
		rightImg.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(clickListener);
		rightImg.setOnClickListener(clickListener);
		rightImg.setImageResource(resId);
		return this;
	}

	public ViewTitleBar setRLayoutVisible(int visible) {
		// Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
		rightLayout.setVisibility(visible);
		return this;
	}



	public ViewTitleBar(Context context) {
		// ctx is stored before initView, which inflates with it and later reads it for the status
		// bar height.
		super(context);
		ctx = context;
		initView();
	}

	public ViewTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	public ViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		initView();
	}

	public void setTitleVisible(boolean is) {
		if (is) {
			// Only the title row is toggled; the status-bar strip above it stays visible.
			titlebView.setVisibility(View.VISIBLE);
		} else {
			titlebView.setVisibility(View.GONE);
		}
	}
}
