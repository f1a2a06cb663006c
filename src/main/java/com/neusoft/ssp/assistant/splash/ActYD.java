/*
 * Shows a swipeable guide before first use. initData turns each resource in images into a
 * full-size page, the adapter serves those pages, and initDots binds one dot per page from
 * children already present in lldots. Page changes move the disabled dot to the current page and
 * show the enter button only on the third page. The skip and enter buttons both record that the
 * guide was seen, route on to the main screen or the disclaimer, and close this screen; in
 * landscape it closes at once.
 */
package com.neusoft.ssp.assistant.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.mine.acitvity.EKMZSMActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.adapter.GuidePagerAdapter;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ActYD extends BaseActivity {
	private List<ImageView> list;
	private LinearLayout lldots;
	private ViewPager vpguide;
	private ImageView[] dots;
	private GuidePagerAdapter adapter;
	private int[] images = {};
	private View btnopenmain;
	private View tiaoguo_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qd_act_yd);
		vpguide = (ViewPager) findViewById(R.id.vp_carhelp);
		lldots = (LinearLayout) findViewById(R.id.lldots);
		btnopenmain = findViewById(R.id.btnopenmain);
		tiaoguo_bt = findViewById(R.id.tiaoguo_bt);
		// initData must run before the adapter is built, because the adapter takes the page list;
		// initDots runs after and sizes its dots from the same images array.
		initData();
		adapter = new GuidePagerAdapter(list);
		vpguide.setAdapter(adapter);
		initDots();
		tiaoguo_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide is marked as seen before anything else. MainActivity opens only when
				// "isfirststart" is non-empty, else the disclaimer that sets it opens; this screen closes
				// either way.
				MSharePreferenceUtil.getInstance().putString(ActYD.this, "hasyd", "abc");
				if (!TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(ActYD.this, "isfirststart"))) {
					Intent intent = new Intent(ActYD.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivityByAnim(intent);
				} else {
					startActivityByAnim(new Intent(ActYD.this, EKMZSMActivity.class));
				}
				finish();
			}
		});
		btnopenmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same routing as the skip button, so a change to either handler has to be copied
				// to the other.
				MSharePreferenceUtil.getInstance().putString(ActYD.this, "hasyd", "abc");
				if (!TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(ActYD.this, "isfirststart"))) {
					Intent intent = new Intent(ActYD.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivityByAnim(intent);
				} else {
					startActivityByAnim(new Intent(ActYD.this, EKMZSMActivity.class));
				}
				finish();
			}
		});
		vpguide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every dot is re-enabled and then only the selected one disabled, so a disabled
				// dot marks the current page; dots needs an entry for each page or dots[position]
				// throws.
				for (int i = 0; i < dots.length; i++) {
					dots[i].setEnabled(true);
				}
				dots[position].setEnabled(false);
				// Position 2 is the third page; elsewhere the enter button is INVISIBLE, so it
				// keeps its space in the layout.
				if (position == 2) {
					btnopenmain.setVisibility(View.VISIBLE);
				} else {
					btnopenmain.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化点的方法,请求几张就初始化几个点
	 */
	private void initDots() {
		// lldots must already hold at least images.length children, since getChildAt returns null
		// past the end and the next line would then throw.
		dots = new ImageView[images.length];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) lldots.getChildAt(i);
			dots[i].setEnabled(true);
			// The tag carries the dot's index so its click can move the pager to that page.
			dots[i].setTag(i);
			dots[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					vpguide.setCurrentItem(position);
				}
			});
		}

		// onPageSelected does not fire for the page shown first, so page 0's dot is marked here.
		if (dots.length > 0) {
			dots[0].setEnabled(false);
		}
	}

	/**
	 * 往集合中添加图片的方法,通过几张就添加几张
	 */
	private void initData() {
		list = new ArrayList<>();
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);
			iv.setImageResource(images[i]);//加载图片资源
			iv.setBackgroundColor(getResources().getColor(R.color.connectedBaseWhite));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			list.add(iv);
		}
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
		finish();
	}
}
