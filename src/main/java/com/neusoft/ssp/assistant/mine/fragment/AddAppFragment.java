/*
 * Lets the user choose which installed apps appear on the app screen, in landscape only; the
 * portrait view is an empty layout. refreshPages loads every installed app, records each one in
 * chooseMap by package name, and splits the list into swipeable grid pages of eight with a dot
 * indicator. Tapping a cell toggles that app's selected flag and records it in chooseMap. The done
 * button saves chooseMap through MAppManager, tells the parent AppFragment to rebuild its pages
 * and pops back, while the back button pops without saving.
 */
package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.mine.adapter.AddAppAdapter;
import com.neusoft.ssp.assistant.mine.adapter.MPagerAdapter;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;
import com.neusoft.ssp.assistant.mine.widget.AnimDianView;
import com.neusoft.ssp.assistant.util.apputil.MAppManager;
import com.neusoft.ssp.assistant.widget.ViewBlueBt;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAppFragment extends BaseFragment {
	private ViewTitleBar titleBar;
	private ViewPager viewPager;
	private ArrayList<View> views = new ArrayList<View>();
	private AnimDianView mdianView;
	private LayoutInflater inflater;
	/**
	 * Maps package name to entity. It holds every installed app, not only the selected ones, with
	 * the choice carried in each entity's selected flag.
	 */
	private Map<String, APPEntity> chooseMap;
	private List<APPEntity> mapps;
	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.qd_frag_add_app, container, false);
		mdianView = (AnimDianView) view.findViewById(R.id.qd_frag_add_app_dianview);
		viewPager = (ViewPager) view.findViewById(R.id.qd_frag_add_app_vp);
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_add_app_titlebar);
		chooseMap = new HashMap<String, APPEntity>();
		init();
		return view;
	}

	private void init() {
		titleBar.setCenterTv(getString(R.string.guanliyingyong )).setLeftBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment parentFragment = getParentFragment();
				if (parentFragment != null) {
					FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
					fragmentManager.popBackStack();
				}
			}
		}).addRightView(new ViewBlueBt(getActivity(),getString(R.string.wancheng)), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MAppManager.getInstance(getActivity()).saveChosenAppList(chooseMap);
				// The parent is cast to AppFragment, so this fragment must be hosted as a child of
				// one; any other parent throws ClassCastException.
				AppFragment parentFragment = (AppFragment) getParentFragment();
				if (parentFragment != null) {
					parentFragment.refreshPages();
					FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
					fragmentManager.popBackStack();
				}
			}
		});
		refreshPages();
	}
	@Override
	public void onResume() {
		// Rebuilds from the manager on every resume, so chooseMap is refilled with the entities it
		// returns.
		refreshPages();
		super.onResume();
	}
	private void refreshPages() {
		// viewPager is set only by the landscape view, so in portrait this returns at once.
		if (viewPager == null) {
			return;
		}
		mapps = new ArrayList<APPEntity>();
		mapps.addAll(MAppManager.getInstance(getActivity()).getAllInstallApps());
		for(int i = 0;i<mapps.size();i++){
			chooseMap.put(mapps.get(i).getPackageName(), mapps.get(i));
		}
		viewPager.removeAllViews();
		views.clear();
		// split the apps into pages of 8
		List<List<APPEntity>> plist = new ArrayList<List<APPEntity>>();
		// Example: 19 apps give the pages [0,8), [8,16) and [16,19). The subList pages are views
		// into mapps and share its entities.
		for (int i = 0; i < mapps.size(); i += 8) {
			plist.add(mapps.size() > i + 8 ? mapps.subList(i, i + 8) : mapps.subList(i, mapps.size()));
		}
		
	
		for (int i = 0; i < plist.size(); i++) {
			final int page =i;
			final View view = inflater.inflate(R.layout.qd_frag_page_app, viewPager, false);
			GridView gv = (GridView) view.findViewById(R.id.qd_frag_page_app_gv);
			final AddAppAdapter madapter = new AddAppAdapter(plist.get(page), getActivity());
			
			gv.setAdapter(madapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {					
					// Maps the page-local position back into mapps, so page 2, position 3 is index
					// 19. This relies on every page but the last holding exactly 8 apps.
					APPEntity entity = mapps.get(page * 8 + position);
					if(entity.isSelected()){
						entity.setSelected(false);
					}else{
						entity.setSelected(true);
					}
					madapter.modifySomeOnePosition(position, entity);
					// Putting under the same package key replaces the earlier entry with the
					// toggled entity.
					chooseMap.put(entity.getPackageName(), entity);
				}
			});
			views.add(view);
		}
		MPagerAdapter mpagerAdapter = new MPagerAdapter(views);
		viewPager.setAdapter(mpagerAdapter);
		// With fewer than two pages the dot indicator is hidden.
		if(plist.size()<2){
			mdianView.setVisibility(View.GONE);
		}else{
			mdianView.setDianCount(plist.size());			
		}
		viewPager.setOnPageChangeListener(new MyPagerChangeListener());

	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qd_empty, container, false);
	}

	/**
	 * Forwards pager scroll, selection and idle events to the dot indicator.
	 */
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
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			mdianView.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

	}

}
