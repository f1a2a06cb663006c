/*
 * Feeds an ExpandableListView of offline map provinces (groups) and their cities (children), and
 * filters them by a typed name. Filtering runs through ArrayFilter. performFiltering reads a clone
 * of the list taken at construction and matches province and city names. publishResults then
 * rewrites provinceList in place, putting a search-result group first when the query is non-empty,
 * and refreshes the list and expands group 0. The view methods read provinceList and the static
 * NaviConfig.isSearchOffline flag on every call to choose row heights, arrows, notes and whether
 * group 0 reacts to clicks, while the expand and collapse callbacks keep isOpen in step so the
 * arrows match.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.neusoft.ssp.assistant.mine.acitvity.OfflineMapActivity;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.utils.OffineGroup;
import com.neusoft.ssp.assistant.navi.navi.utils.OfflineChild;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OfflineListAdapter<T> extends BaseExpandableListAdapter implements ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener, Filterable {
	/**
	 * This is the caller's list itself, not a copy. publishResults clears and refills it, so the
	 * caller also sees the filtered contents.
	 */
	private List<OfflineMapProvince> provinceList = null;
	/**
	 * Unfiltered snapshot taken at construction. Every filter run starts from it because
	 * provinceList gets overwritten.
	 */
	private ArrayList<OfflineMapProvince> provinceList_regison = null;
	private OfflineMapManager amapManager;
	private Context mContext;
	/**
	 * Open state per group position. onGroupExpand and onGroupCollapse set it, and getGroupView
	 * reads it to pick the arrow.
	 */
	private boolean[] isOpen;
	private ExpandableListView listview;
	private OfflineMapActivity activity;

	private ArrayFilter mFilter;
	
	private ArrayList<OfflineMapProvince> mOriginalValues;
	
	private boolean isSearch;
	
	
	private  List<OfflineMapProvince> mObjects;
	/**
	 * Guards the copy from provinceList_regison into mOriginalValues and from there into the
	 * working list during filtering.
	 */
	private final Object mLock = new Object();

	public OfflineListAdapter(ArrayList<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Context mContext,
			ExpandableListView listview, OfflineMapActivity activity) {
		this.provinceList = provinceList;
		this.amapManager = amapManager;
		this.mContext = mContext;
		// one extra slot for the search result group added by the filter
		isOpen = new boolean[provinceList.size() + 1];
		// ArrayList.clone is shallow, so the province objects are shared and only the list itself
		// is separate.
		provinceList_regison = (ArrayList<OfflineMapProvince>) provinceList.clone();
		this.listview = listview;
		this.activity = activity;
	}
	
	 
    

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * 获取一级标签内容栏的ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取一级标签内容栏的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null city list counts as no children, so getChildView is never asked for a child of
		// such a group.
		if (provinceList.get(groupPosition).getCityList() == null) {
			return 0;
		}
		return provinceList.get(groupPosition).getCityList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	/**
	 * 获取一级父View的数量
	 */
	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	/**
	 * 获取一级父View的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取一级父View栏的控件
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup paramViewGroup) {

		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			OffineGroup mOfflineGroup = new OffineGroup(mContext, amapManager);
			convertView = mOfflineGroup.getOffLineChildView();
			holder.mOfflineGroup = mOfflineGroup;
			convertView.setTag(holder);
		} 
		
		// The group click listener is reinstalled on every group bind so it follows the current
		// isSearchOffline value. Returning true consumes the click, so outside search mode tapping
		// group 0 cannot expand or collapse it. Returning false leaves expanding to the list.
		if(NaviConfig.isSearchOffline){
			listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return false;
				}
			});
		}else{
			listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					if(groupPosition == 0){
						return true;
					}else{
						return false;
					}
				}
			});
		}
		// In search mode group 0 gets height 30 and every other group 60; otherwise groups 0 and 1
		// get 30 and the rest 60.
		if(groupPosition == 0 || groupPosition == 1){
			if(NaviConfig.isSearchOffline){
				if(groupPosition == 0){
					holder.mOfflineGroup.setheight(30);
				}else{
					holder.mOfflineGroup.setheight(60);
				}
			}else{
				holder.mOfflineGroup.setheight(30);				
			}
		}else{
			holder.mOfflineGroup.setheight(60);
		}
		holder.mOfflineGroup.setProvince(true);
		OfflineMapProvince province = provinceList.get(groupPosition);
		// The arrow is hidden for group 0 in search mode and for groups 0 and 1 otherwise. Other
		// groups show it, with the second argument true while isOpen says the group is closed.
		if(NaviConfig.isSearchOffline){
			if(groupPosition == 0){
				holder.mOfflineGroup.setIv_upanddown(false, false);
			}else{
				if(isOpen[groupPosition]){
					holder.mOfflineGroup.setIv_upanddown(true, false);
				}else{
					holder.mOfflineGroup.setIv_upanddown(true, true);
				}
			}
		}else{
			if(groupPosition == 0 || groupPosition == 1){
				holder.mOfflineGroup.setIv_upanddown(false, false);
			}else{
				if(isOpen[groupPosition]){
					holder.mOfflineGroup.setIv_upanddown(true, false);
				}else{
					holder.mOfflineGroup.setIv_upanddown(true, true);
				}
			}
		}
		
		// Only position 2 passes true to setOffLineProvice.
		if(groupPosition == 2){
			holder.mOfflineGroup.setOffLineProvice(true,province);
		}else{
			holder.mOfflineGroup.setOffLineProvice(false,province);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 获取子View
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			OfflineChild mOfflineChild = new OfflineChild(mContext, amapManager);
			convertView = mOfflineChild.getOffLineChildView();
			holder.mOfflineChild = mOfflineChild;
			convertView.setTag(holder);
		}

		// Children of group 0 get a white background and all others a grey one. Outside search
		// mode the first two children of group 0 also get a note text with its own color. Every
		// other case clears the note, which a recycled row needs.
		if (groupPosition == 0) {
			holder.mOfflineChild.setbackcolor(Color.parseColor("#ffffff"));
			if (childPosition == 0) {
				if(NaviConfig.isSearchOffline){
					holder.mOfflineChild.setBeizhu(false,"","");
				}else{
					holder.mOfflineChild.setBeizhu(true,"(跨城导航必备)","#0397ff");					
				}
			}else if(childPosition == 1){
				if(NaviConfig.isSearchOffline){
					holder.mOfflineChild.setBeizhu(false,"","");
				}else{
					holder.mOfflineChild.setBeizhu(true,"(当前城市)","#888888");					
				}
			}else{
				holder.mOfflineChild.setBeizhu(false,"","");
			}
		} else {
			holder.mOfflineChild.setbackcolor(Color.parseColor("#efeff4"));
			holder.mOfflineChild.setBeizhu(false,"","");
		}
		holder.mOfflineChild.setProvince(false);
		// Safe to index because getChildrenCount bounded childPosition by this same list's size.
		OfflineMapCity city = (OfflineMapCity) provinceList.get(groupPosition).getCityList().get(childPosition);
		holder.mOfflineChild.setOffLineCity(city);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		isOpen[groupPosition] = false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		isOpen[groupPosition] = true;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once and reused, so its citylist carries over between runs.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}



	/**
	 * Android runs performFiltering on a worker thread and publishResults on the UI thread.
	 * citylist is shared between the two and is replaced, once filled, only for a non-empty prefix.
	 */
	public class ArrayFilter extends Filter {
		 /**
		  * Cities matched by the last non-empty query. It is volatile so publishResults on the UI
		  * thread sees the list performFiltering assigned. An empty query leaves it as it was.
		  */
		 volatile ArrayList<OfflineMapCity> citylist = new ArrayList<OfflineMapCity>();
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();
			synchronized (mLock) {
				mOriginalValues = (ArrayList<OfflineMapProvince>) provinceList_regison.clone();
			}
			// A null or empty prefix returns every province unfiltered.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<OfflineMapProvince> list;
				synchronized (mLock) {
					list = new ArrayList<OfflineMapProvince>();
					list.addAll(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Matching is a lowercase substring test, and the startsWith check is already
				// covered by indexOf. Example: prefix "AB" becomes "ab" and matches the name "cab"
				// at index 1.
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<OfflineMapProvince> values;
				synchronized (mLock) {
					values = new ArrayList<OfflineMapProvince>();
					values.addAll(mOriginalValues);
				}
				final int count = values.size();
				final ArrayList<OfflineMapProvince> newValues = new ArrayList<OfflineMapProvince>();
				ArrayList<OfflineMapCity> found = new ArrayList<OfflineMapCity>();
				for (int i = 0; i < count; i++) {
					OfflineMapProvince city = values.get(i);
					String provideName = city.getProvinceName().toString().toLowerCase();
					if (provideName.startsWith(prefixString) || provideName.indexOf(prefixString.toString()) != -1) {
						// A province matches by its own name only. Its cities are scanned below
						// whether or not it matched.
						newValues.add(city);
					}
					// Null entries in a city list are skipped.
					for(int j = 0;values.get(i).getCityList() != null && j < values.get(i).getCityList().size();j++){
						if (values.get(i).getCityList().get(j) == null) {
							continue;
						}
						String cityName = values.get(i).getCityList().get(j).getCity().toLowerCase();
						if (cityName.startsWith(prefixString) || cityName.indexOf(prefixString.toString()) != -1) {
							// Each matching city is fetched from the manager by its lowercased
							// name and added only if not already present, so a city found twice
							// appears once.
							if (!found.contains(amapManager.getItemByCityName(cityName))) {
								found.add(amapManager.getItemByCityName(cityName));
							}
						}
					}
					
				}
				citylist = found;
				results.values = newValues;
				results.count = newValues.size();

			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The no-result notice appears only when neither a city nor a province matched.
			if (citylist.size() == 0 && results.count == 0) {
				activity.shownocity(true);
			} else {
				activity.shownocity(false);
			}
			if (provinceList == null) {
				return;
			}
			
			// provinceList is cleared in place, so every holder of the list sees the new contents.
			provinceList.clear();
			OfflineMapProvince mapProvince = new OfflineMapProvince();
			mapProvince.setProvinceName("搜索结果");
			mapProvince.setCityList(citylist);
			// The search-result group is added only for a non-empty query, so it is group 0 while
			// searching and absent otherwise.
			if(!TextUtils.isEmpty(constraint)){				
				provinceList.add(mapProvince);
			}
			if (results.values != null && !provinceList.contains(results.values)) {
				provinceList.addAll((Collection<? extends OfflineMapProvince>) results.values);
			}

			notifyDataSetChanged();
			// Expanding group 0 opens the search results when present, or the first province after
			// an empty query. This also fires onGroupExpand, which marks the group open.
			if (listview != null && provinceList != null && provinceList.size() > 0) {
				listview.expandGroup(0);
			}

		}

	}
	/**
	 * True only for the first child of a group whose position is above 7.
	 */
	private boolean isProvinceItem(int gpPosition, int chilPosition) {
		if (isNormalProvinceGroup(gpPosition)&& chilPosition == 0) {
			return true;
		}
			return false;
	}
	
	/**
	 * Copies a province's name, size, completion code, state and URL into a new city object, so
	 * the province can be handled where a city is expected.
	 */
	public OfflineMapCity getCicy(OfflineMapProvince province) {
		OfflineMapCity city = new OfflineMapCity();
		city.setCity(province.getProvinceName());
		city.setSize(province.getSize());
		city.setCompleteCode(province.getcompleteCode());
		city.setState(province.getState());
		city.setUrl(province.getUrl());
		return city;
	}
	private boolean isNormalProvinceGroup(int groupPosition){
		if(groupPosition >7 ){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Converts bytes to megabytes, truncating to two decimals. Example: 1,048,575 bytes gives
	 * 0.999999 MB; times 100 is 99.9999, cast to 99, divided by 100 gives "0.99 M".
	 */
	public String getcitySize(OfflineMapCity city) {
		return (((double) ((int) ((double) city.getSize() / 1024 / 1024 * 100))) / 100) + " M";
	}
	
	
	
	

	/**
	 * Tag kept on recycled rows. Group rows fill only mOfflineGroup, and child rows only
	 * mOfflineChild.
	 */
	public final class ViewHolder {
		public OfflineChild mOfflineChild;

		public OffineGroup mOfflineGroup;
	}

}
