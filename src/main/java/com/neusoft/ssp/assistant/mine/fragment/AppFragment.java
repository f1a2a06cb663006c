/*
 * Shows the apps the manager reports as openable, in landscape, as swipeable grid pages of eight
 * with a dot indicator, and opens an app when its cell is tapped. Each page's adapter gets its
 * slice of apps, and a tap whose position equals the slice size is taken as the add cell, which
 * opens AddAppFragment in the mine layout. refreshPages rebuilds everything. It runs on creation,
 * and in landscape also on resume and when the fragment is shown or hidden, and AddAppFragment
 * calls it after saving a selection. The portrait view is an empty layout.
 */
package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.mine.adapter.AppAdapter;
import com.neusoft.ssp.assistant.mine.adapter.MPagerAdapter;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;
import com.neusoft.ssp.assistant.mine.widget.AnimDianView;
import com.neusoft.ssp.assistant.util.apputil.MAppManager;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AppFragment extends BaseFragment {
	private ViewTitleBar titleBar;
	private ViewPager viewPager;
	private ArrayList<View> views = new ArrayList<View>();
	private AnimDianView mdianView;
	private LayoutInflater inflater;

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.qd_frag_app, container, false);
		mdianView = (AnimDianView) view.findViewById(R.id.qd_frag_app_dianview);
		viewPager = (ViewPager) view.findViewById(R.id.qd_frag_app_vp);
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_app_titlebar);
		init();
		return view;
	}

	private void init() {
		titleBar.setCenterTv(getString(R.string.yingyong)).setLeftIvInvisible();
		refreshPages();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!isScreenOriatationPortrait()){
			refreshPages();
		}
	}

	public void refreshPages() {
		// viewPager exists only once the landscape view is built, and getActivity is null after
		// detaching; both cases skip the rebuild.
		if (viewPager == null) {
			return;
		}
		if(getActivity() == null){
			return;
		}
		viewPager.removeAllViews();
		views.clear();
		List<APPEntity> ml = MAppManager.getInstance(getActivity()).getCanOpenAPPs();
		// split the apps into pages of 8
		List<List<APPEntity>> plist = new ArrayList<List<APPEntity>>();
		for (int i = 0; i < ml.size(); i += 8) {
			plist.add(ml.size() > i + 8 ? ml.subList(i, i + 8) : ml.subList(i, ml.size()));
		}
		// make sure there is a page with a free slot for the "add" item
		if (plist.size() > 0 && plist.get(plist.size() - 1).size() == 8) {
			// Example: 16 apps make two full pages, so this empty third page is added. 13 apps
			// make pages of 8 and 5, and the add cell sits at position 5 of page 2. No apps at all
			// still yields one empty page.
			plist.add(new ArrayList<APPEntity>());
		} else if (plist.size() == 0) {
			plist.add(new ArrayList<APPEntity>());
		}
		for (int i = 0; i < plist.size(); i++) {
			View view = inflater.inflate(R.layout.qd_frag_page_app, viewPager, false);
			GridView gv = (GridView) view.findViewById(R.id.qd_frag_page_app_gv);
			final AppAdapter madapter = new AppAdapter(plist.get(i), getActivity());
			gv.setAdapter(madapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					// A position equal to the data size is the cell after the last app, handled as
					// the add cell.
					if (madapter.getDatas().size() == position) {
						skipFragment(AddAppFragment.class,R.id.qd_frag_mine_layout,null );
					}else{						
						boolean openSuccess =MAppUtil.openApp(getActivity(), madapter.getDatas().get(position).getPackageName());
						if(!openSuccess){
							((BaseActivity)getActivity()).showShortToast("打开失败");
						}
					}
				}
			});
			views.add(view);
		}
		MPagerAdapter mpagerAdapter = new MPagerAdapter(views);
		viewPager.setAdapter(mpagerAdapter);
		if (plist.size() < 2) {
			mdianView.setVisibility(View.GONE);
		} else {
			// The indicator is made visible again because an earlier rebuild with a single page
			// may have hidden it.
			mdianView.setVisibility(View.VISIBLE);
			mdianView.setDianCount(plist.size());
		}
		
		// A new adapter starts on page 0, so the indicator is reset to match.
		mdianView.setSelectPosition(0);
		mdianView.invalidate();
	
		viewPager.setOnPageChangeListener(new MyPagerChangeListener());
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!isScreenOriatationPortrait()){			
			refreshPages();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qd_empty, container, false);
	}

	class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				mdianView.onPageScrollEnd();
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			mdianView.setSelectPosition(arg0);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mdianView.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

	}
	

}
