/*
 * Pages through full-size images, one ImageView per entry of images, with the child views of
 * lldots used as a page indicator. The dot of the current page is disabled and the others are
 * enabled, and tapping a dot jumps to its page. initData must run before the adapter is built from
 * list, and initDots needs the pager ready for its click handlers.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.adapter.GuidePagerAdapter;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CarHelpActivity extends BaseActivity {
	/**
	 * Drawable resource ids; each entry becomes one page and is paired with one dot.
	 */
	private int[] images = new int[] {

	};

	private ViewPager vpguide;
	private List<ImageView> list;
	private LinearLayout lldots;
	private ImageView[] dots;
	private GuidePagerAdapter adapter;
	private ViewTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void portOnCreate(Bundle bundle) {
		setContentView(R.layout.activity_car_help);
		vpguide = (ViewPager) findViewById(R.id.vp_carhelp);
		lldots = (LinearLayout) findViewById(R.id.lldots);
		titleBar = (ViewTitleBar) findViewById(R.id.titlebar_car);
		initData();
		adapter = new GuidePagerAdapter(list);
		vpguide.setAdapter(adapter);
		initDots();
		settitlebar();
		vpguide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Enables every dot, then disables the selected one. For example, selecting page 2
				// of 3 leaves dots 0 and 1 enabled and dot 2 disabled.
				for (int i = 0; i < dots.length; i++) {
					dots[i].setEnabled(true);
				}
				dots[arg0].setEnabled(false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void settitlebar() {
		titleBar.setLeftBackBtn(null);
		titleBar.setCenterTv("帮助");
	}

	@Override
	protected void landOnCreate(Bundle bundle) {

	}

	/**
	 * Dots are not created here. They are taken from the existing children of lldots, so the
	 * layout must hold at least images.length ImageView children.
	 */
	private void initDots() {
		dots = new ImageView[images.length];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) lldots.getChildAt(i);
			dots[i].setEnabled(true);
			// The tag stores the dot's index so its click handler can read the page to show.
			dots[i].setTag(i);
			dots[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					vpguide.setCurrentItem(position);
				}
			});
		}

		// The first page is the one shown first, so its dot starts disabled; the guard skips this
		// when there are no images.
		if (dots.length > 0) {
			dots[0].setEnabled(false);
		}

	}

	private void initData() {
		list = new ArrayList<ImageView>();
		for (int i = 0; i < images.length; i++) {
			ImageView img_icon = new ImageView(this);
			img_icon
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			img_icon.setImageResource(images[i]);
			img_icon.setBackgroundColor(getResources().getColor(
					R.color.connectedBaseWhite));
			img_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			list.add(img_icon);
		}
	}
}
