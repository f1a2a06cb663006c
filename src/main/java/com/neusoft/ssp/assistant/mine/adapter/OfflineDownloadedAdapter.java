/*
 * Feeds an ExpandableListView with the offline map cities that the AMap OfflineMapManager reports
 * as downloading or downloaded. initCityList runs from the constructor and from notifyDataChange.
 * It copies the manager's lists, finds the provinces of the downloaded cities, builds for each
 * province a list of its cities in SUCCESS state, resets the per-group open flags and installs a
 * click listener that keeps header groups from expanding. The group layout hangs on two flags:
 * with nothing downloading, group 0 is a header and provinces follow; otherwise groups 0 and 1 are
 * a header and a count row over the downloading cities, and if downloads also exist, group 2 is a
 * second header before the provinces. getGroupView and getChildView render this layout, and the
 * expand and collapse callbacks keep isOpen in step for the arrow icon.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.utils.OfflineChild;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineDownloadedAdapter extends BaseExpandableListAdapter
		implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	private Context mContext;
	private OfflineMapManager mOfflineMapManager;
	private ExpandableListView listview;
	/**
	 * Copy of the manager's downloading cities, refilled on each initCityList; it backs the child
	 * rows of the groups that come before the "downloaded" section.
	 */
	private List<OfflineMapCity> cities_loading = new ArrayList<OfflineMapCity>();
	/**
	 * Distinct provinces that own at least one downloaded city, kept in the order their first such
	 * city appears in cities_loaded; index i here is province group i plus the current offset.
	 */
	private List<OfflineMapProvince> provinces_list = new ArrayList<OfflineMapProvince>();
	/**
	 * Copy of the manager's downloaded cities, used only to work out which provinces to list.
	 */
	private List<OfflineMapCity> cities_loaded = new ArrayList<OfflineMapCity>();
	/**
	 * Holds the last single-entry map built in initCityList; each loop pass overwrites it.
	 */
	private Map<OfflineMapProvince, List<OfflineMapCity>> mapseleted = new HashMap<OfflineMapProvince, List<OfflineMapCity>>();
	/**
	 * Parallel to provinces_list: entry i is a one-key map from provinces_list.get(i) to its
	 * SUCCESS cities, so lookups read list_seleted.get(i).get(provinces_list.get(i)).
	 */
	private List<Map<OfflineMapProvince, List<OfflineMapCity>>> list_seleted = new ArrayList<Map<OfflineMapProvince, List<OfflineMapCity>>>();

	/**
	 * One open flag per group, sized to getGroupCount() and reset to all false by each
	 * initCityList; getGroupView reads it to choose the up or down arrow.
	 */
	private boolean[] isOpen;
	/**
	 * True when the manager reports no downloaded cities; with noLoadingcity it picks one of three
	 * group layouts.
	 */
	private boolean noLoadedCity;
	/**
	 * True when the manager reports no downloading cities; this case takes priority over
	 * noLoadedCity in every branch below.
	 */
	private boolean noLoadingcity;

	/**
	 * Needs a non-null manager and list view, because initCityList reads the manager and sets the
	 * click listener on the list view straight away.
	 */
	public OfflineDownloadedAdapter(Context context,
			OfflineMapManager mOfflineMapManager,
			ExpandableListView listview) {
		this.mContext = context;
		this.mOfflineMapManager = mOfflineMapManager;
		this.listview = listview;
		initCityList();
	}

	/**
	 * Rebuilds every list and flag from the manager's current state, then refreshes the list
	 * through notifyDataSetChanged.
	 */
	public void notifyDataChange() {
		initCityList();
	}

	/**
	 * Both flags must be set before isOpen is sized and before the list view asks for
	 * getGroupCount, because both depend on them.
	 */
	private void initCityList() {

		if (provinces_list != null) {
			provinces_list.clear();
		}

		if (list_seleted != null) {
			list_seleted.clear();
		}

		// Removing each element through the iterator empties the list the same way clear() would,
		// and keeps the same list object.
		if (cities_loading != null) {
			for (final Iterator<OfflineMapCity> it = cities_loading.iterator(); it
					.hasNext();) {
				OfflineMapCity value = it.next();
				it.remove();
			}
		}

		// The manager's lists are read again just below to fill the copies, so the flags and the
		// copies come from separate calls.
		if (mOfflineMapManager.getDownloadOfflineMapCityList().size() == 0) {
			noLoadedCity = true;
		} else {
			noLoadedCity = false;
		}

		if (mOfflineMapManager.getDownloadingCityList().size() == 0) {
			noLoadingcity = true;
		} else {
			noLoadingcity = false;
		}

		cities_loading.addAll(mOfflineMapManager.getDownloadingCityList());

        if (cities_loaded!= null) {
		     for (final Iterator<OfflineMapCity> it = cities_loaded.iterator(); it.hasNext();) {
                OfflineMapCity value = it.next();
                it.remove();
            }
        }
		
		cities_loaded.addAll(mOfflineMapManager.getDownloadOfflineMapCityList());
		
		// provinces_list was already cleared above, so this loop finds nothing to remove.
		if (provinces_list != null) {
		     for (final Iterator<OfflineMapProvince> it = provinces_list.iterator(); it.hasNext();) {
                OfflineMapProvince value = it.next();
                it.remove();
            }
        }
		
		// whichProvince is called up to three times per city; a city whose province is not found
		// is skipped, and contains() stops a province from being added twice.
		for (int i = 0; i < cities_loaded.size(); i++) {
			if (whichProvince(cities_loaded.get(i)) != null && !provinces_list.contains(whichProvince(cities_loaded.get(i))))
				provinces_list.add(whichProvince(cities_loaded.get(i)));
		}

		// Child lists come from each province's full city list filtered by SUCCESS state, not from
		// cities_loaded, so a province shows all its finished cities.
		for (int i = 0; i < provinces_list.size(); i++) {

			mapseleted = getmap(provinces_list.get(i));
			list_seleted.add(mapseleted);
		}

		// Sizes match getGroupCount: with 4 provinces that is 5 groups with nothing downloading,
		// and 7 groups when both sections exist; with nothing downloaded, provinces_list is empty
		// and there are 2 groups.
		if (noLoadingcity) {
			isOpen = new boolean[provinces_list.size() + 1];
		} else if (noLoadedCity) {
			isOpen = new boolean[provinces_list.size() + 1 + 1];
		} else {
			isOpen = new boolean[provinces_list.size() + 1 + 2];
		}


		// A new listener replaces the old one on each rebuild, so it always reads the current
		// flags.
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Header groups consume the click so they cannot be expanded
				if (noLoadingcity) {
					// Returning true consumes the click, so group 0 (the only header here) never
					// expands while province groups do.
					return groupPosition == 0;

				} else {
					// Groups 0 and 2 are the header rows in the three-section layout; group 1, the
					// download count row, stays expandable.
					return groupPosition == 2 || groupPosition == 0;
				}
			}
		});
				
				
		notifyDataSetChanged();
	}

	/**
	 * Headers and the count row come before the provinces: 1 group ahead of them with nothing
	 * downloading, 2 with nothing downloaded, 3 with both.
	 */
	@Override
	public int getGroupCount() {

		if (noLoadingcity) {
			return provinces_list.size() + 1;

		} else if (noLoadedCity) {

			return provinces_list.size() + 1 + 1;
		} else {
			return provinces_list.size() + 1 + 2;
		}

	}

	/**
	 * Province groups map to list_seleted index groupPosition minus 1 or minus 3; in the second
	 * layout groups 0 to 2 all report the number of downloading cities.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {		

		if (noLoadingcity) {
			return list_seleted.get(groupPosition-1).get(provinces_list.get(groupPosition-1)).size();
		} else {
			if (noLoadingcity) {
				return (groupPosition == 1 || groupPosition == 0) ? cities_loading.size()
						: list_seleted.get(groupPosition - 2)
								.get(provinces_list.get(groupPosition - 2)).size();
			} else {
				return (groupPosition == 1 || groupPosition == 0 || groupPosition == 2) ? cities_loading
						.size() : list_seleted.get(groupPosition - 3)
						.get(provinces_list.get(groupPosition - 3)).size();
			}
		}
	}

	/**
	 * Header and count groups return null; for example with both sections and group 5, the offset
	 * is 3 and the result is provinces_list.get(2).
	 */
	@Override
	public Object getGroup(int groupPosition) {
		int offset = provinceOffset();
		return groupPosition < offset ? null : provinces_list.get(groupPosition - offset);
	}

	/**
	 * Number of groups ahead of the first province group; it matches the branches in
	 * getGroupCount.
	 */
	private int provinceOffset() {
		return noLoadingcity ? 1 : (noLoadedCity ? 2 : 3);
	}

	/**
	 * Groups below the offset, other than the header with nothing downloading, take their children
	 * from cities_loading; later groups read the province's SUCCESS list at groupPosition minus
	 * offset.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		int offset = provinceOffset();
		if (noLoadingcity && groupPosition == 0) {
			return null;
		}
		List<OfflineMapCity> localList = groupPosition < offset ? cities_loading
				: list_seleted.get(groupPosition - offset).get(provinces_list.get(groupPosition - offset));
		OfflineMapCity city = localList.get(childPosition);
		return city;
	}

	/**
	 * Ids are plain positions, so after notifyDataChange the same id can name a different group or
	 * child.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * A recycled convertView keeps the size, colours and visibility set for its last group, so
	 * every branch sets them again.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.downloadeditem, null);
		}
		TextView tv_regioncount = (TextView) convertView
				.findViewById(R.id.tv_regioncount);
		ImageView iv_upanddown = (ImageView) convertView
				.findViewById(R.id.iv_upanddown);

		RelativeLayout rl_group = (RelativeLayout) convertView
				.findViewById(R.id.rl_group);
		RelativeLayout rl_name = (RelativeLayout) convertView
				.findViewById(R.id.rl_name);

		// Header rows are 30dp high, grey and without the arrow; province and count rows are 60dp
		// high, white and show it.
		if (noLoadingcity) {
			if (groupPosition == 0) {
				tv_regioncount.setText("已下载");
				tv_regioncount.setTextSize(14);
				iv_upanddown.setVisibility(View.GONE);
				tv_regioncount.setTextColor(Color.parseColor("#888888"));
				rl_group.setBackgroundColor(Color.parseColor("#efeff4"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));
				
							
				
				
			} else {

				tv_regioncount.setText(provinces_list.get(groupPosition - 1).getProvinceName());
				iv_upanddown.setVisibility(View.VISIBLE);

				tv_regioncount.setTextSize(16);
				tv_regioncount.setTextColor(Color.parseColor("#000000"));
				rl_group.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));

			}
		} else if (noLoadedCity) {
			if (groupPosition == 0) {
				tv_regioncount.setText("下载中");
				tv_regioncount.setTextSize(14);
				iv_upanddown.setVisibility(View.GONE);
				tv_regioncount.setTextColor(Color.parseColor("#888888"));
				rl_group.setBackgroundColor(Color.parseColor("#efeff4"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));

			} else if (groupPosition == 1) {

				// The count row shows the number of downloading cities; its children are those
				// cities.
				tv_regioncount.setText(cities_loading.size() + "个地区");
				iv_upanddown.setVisibility(View.VISIBLE);

				tv_regioncount.setTextSize(16);
				tv_regioncount.setTextColor(Color.parseColor("#000000"));
				rl_group.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));

			} else{

				tv_regioncount.setText(provinces_list.get(groupPosition-2).getProvinceName());
				iv_upanddown.setVisibility(View.VISIBLE);

				tv_regioncount.setTextSize(16);
				rl_group.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));

			}

		} else {
			if (groupPosition == 0) {
				tv_regioncount.setText("下载中");
				tv_regioncount.setTextSize(14);
				iv_upanddown.setVisibility(View.GONE);
				tv_regioncount.setTextColor(Color.parseColor("#888888"));
				rl_group.setBackgroundColor(Color.parseColor("#efeff4"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));

			} else if (groupPosition == 1) {

				tv_regioncount.setText(cities_loading.size() + "个地区");
				iv_upanddown.setVisibility(View.VISIBLE);

				tv_regioncount.setTextSize(16);
				tv_regioncount.setTextColor(Color.parseColor("#000000"));
				rl_group.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));

			} else if (groupPosition == 2) {
				tv_regioncount.setText("已下载");
				tv_regioncount.setTextSize(14);
				iv_upanddown.setVisibility(View.GONE);
				tv_regioncount.setTextColor(Color.parseColor("#888888"));
				rl_group.setBackgroundColor(Color.parseColor("#efeff4"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 30)));

			} else {

				tv_regioncount.setText(provinces_list.get(groupPosition-3).getProvinceName());
				iv_upanddown.setVisibility(View.VISIBLE);

				tv_regioncount.setTextSize(16);
				rl_group.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_regioncount.setTextColor(Color.parseColor("#000000"));
				rl_group.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));
				rl_name.setLayoutParams(new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						MPhoneUtil.getInstance().dip2px(mContext, 60)));

			}
		}
		// The arrow follows isOpen rather than isExpanded, so it only moves once the expand and
		// collapse callbacks have updated the flags.
		if (isOpen[groupPosition]) {
			iv_upanddown.setImageDrawable(mContext.getResources().getDrawable(
					R.mipmap.off_icon_up));

		} else {

			iv_upanddown.setImageDrawable(mContext.getResources().getDrawable(
					R.mipmap.off_icon_down));

		}
		return convertView;
	}

	/**
	 * Views follow the holder pattern: a fresh OfflineChild is built only when there is nothing to
	 * recycle, and its root view stores the holder in its tag.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			OfflineChild loadedChild = new OfflineChild(mContext,
					mOfflineMapManager);
			View childView = loadedChild.getOffLineChildView();
			holder.mOfflineChild = loadedChild;
			childView.setTag(holder);
			convertView = childView;
		}
		// Reset on every bind, because a recycled OfflineChild may hold state from an earlier row.
		holder.mOfflineChild.setProvince(false);
		OfflineMapCity city = null;
		
		
		// City lookup follows the same group layout as getChildrenCount: count and header groups
		// read cities_loading, province groups read list_seleted at position minus 1, 2 or 3.
		if (noLoadingcity) {
			if (groupPosition == 0) {
				// In this layout group 0 is the header, so it has no city and setOffLineCity gets
				// null.
				city = null;
				Log.e("DTQ", "noLoadingCity:groupPosition == 0childPosition=="+childPosition+"mapCity == null");

			} else {
				city = list_seleted.get(groupPosition - 1)
						.get(provinces_list.get(groupPosition - 1))
						.get(childPosition);
				
				Log.e("DTQ", "noLoadingCity:groupPosition == 0childPosition=="+childPosition+city.getCity());
			}
		} else if (noLoadedCity) {

			if (groupPosition == 0) {
				city = cities_loading.get(childPosition);	
				Log.e("DTQ", "LoadingCity+noLoadedCity:groupPosition == 0childPosition=="+childPosition+city.getCity());
			}  else if(groupPosition == 1){
				city = cities_loading.get(childPosition);
				Log.e("DTQ", "LoadingCity+noLoadedCity:groupPosition == 1childPosition=="+childPosition+city.getCity());	
			}else {
				city = list_seleted.get(groupPosition - 2)
						.get(provinces_list.get(groupPosition - 2))
						.get(childPosition);
				Log.e("DTQ", "LoadingCity+noLoadedCity:groupPosition > 1childPosition=="+childPosition+city.getCity());
			}

		} else {

			if (groupPosition == 0) {
				city = cities_loading.get(childPosition);
				Log.e("DTQ", "LoadingCity+LoadedCity:groupPosition == 0childPosition=="+childPosition+city.getCity());
			} else if (groupPosition == 1 || groupPosition == 2) {
				city = cities_loading.get(childPosition);
				Log.e("DTQ", "LoadingCity+LoadedCity:groupPosition ==1||2childPosition=="+childPosition+city.getCity());
			} else {
				city = list_seleted.get(groupPosition - 3)
						.get(provinces_list.get(groupPosition - 3))
						.get(childPosition);
				Log.e("DTQ", "LoadingCity+LoadedCity:groupPosition > 2childPosition=="+childPosition+city.getCity());
			}

		}

		// Each call binds exactly one city, or null, into the reused OfflineChild before the view
		// goes back to the list.
		holder.mOfflineChild.setOffLineCity(city);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Takes effect when this adapter is registered as the list's expand listener; groupPosition
	 * has to be below isOpen.length, which is sized from the same layout.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		isOpen[groupPosition] = true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		isOpen[groupPosition] = false;
	}

	/**
	 * Linear scan over the manager's province list that uses the city list's contains(), so a
	 * match depends on OfflineMapCity equality; returns null when no province holds the city.
	 */
	public OfflineMapProvince whichProvince(OfflineMapCity city) {
		List<OfflineMapProvince> localList = mOfflineMapManager
				.getOfflineMapProvinceList();
		for (int i = 0; i < localList.size(); i++) {
			List<OfflineMapCity> tem_List = localList.get(i).getCityList();
			boolean boo = tem_List.contains(city);
			if (boo) {
				return localList.get(i);
			}
		}
		return null;
	}

	/**
	 * Builds a one-key map from the province to the subset of its cities whose state equals
	 * OfflineMapStatus.SUCCESS; a province with no finished city maps to an empty list.
	 */
	public Map<OfflineMapProvince, List<OfflineMapCity>> getmap(
			OfflineMapProvince province) {

		List<OfflineMapCity> cityList = province.getCityList();
		Map<OfflineMapProvince, List<OfflineMapCity>> map = new HashMap<OfflineMapProvince, List<OfflineMapCity>>();

		List<OfflineMapCity> cityList_result = new ArrayList<OfflineMapCity>();
		for (int j = 0; j < cityList.size(); j++) {

			if (cityList.get(j).getState() == OfflineMapStatus.SUCCESS) {
				cityList_result.add(cityList.get(j));
			}
		}
		map.put(province, cityList_result);
		return map;
	}

	/**
	 * Stored in the child view's tag so a recycled view can reach its OfflineChild again without
	 * rebuilding it.
	 */
	public final class ViewHolder {
		public OfflineChild mOfflineChild;
	}

}
