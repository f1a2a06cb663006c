/*
 * Binds a list of map search results (PoiItem) to rows that show a 1-based index, the title, the
 * snippet and the distance from one fixed origin point, worked out with the haversine formula. Two
 * constructor arguments fix how every row behaves: port_land picks the portrait or landscape
 * layouts, and fromIndex picks what the row's action button does. Values 1 and 2 open route choice
 * from the origin to the row. Values 3 to 7 save the row as home, company or a collection entry,
 * then refresh the parent NaviFragment and pop two fragments off the stack. All of those except
 * landscape value 5 also send the address to the server and, on success, rewrite the cached
 * address list in preferences. setmFragment must be called before any row button is clicked,
 * because every listener uses mFragment.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.entity.NaviEntity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.UserUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PoiDetailListAdp extends BaseAdapter {
	private List<PoiItem> list;
	private Context context;
	private int defItem;
	private TelephonyManager tm;
	private int firstPosition = 0;
	/**
	 * Layout mode: 1 selects the portrait layouts and listeners, and any other value selects the
	 * landscape branch of getView.
	 */
	int port_land;
	/**
	 * Row to highlight. -1 means nothing is selected, and in that case getView highlights row 0
	 * instead.
	 */
	private int selectedPosition;
	/**
	 * Host fragment the click listeners use for navigation, toasts, popping the back stack and
	 * reaching the parent NaviFragment. It is dereferenced without a check, so it must be set
	 * through setmFragment before the user can click a row button.
	 */
	private BaseFragment mFragment;
	/**
	 * Fixed origin for every row: the start of each distance shown and of each route handed to
	 * route choice.
	 */
	private double Latitude, Longitude; // 当前位置纬度 经度
	/**
	 * Scratch holder for the last formatted distance, overwritten by every getView call and by
	 * isbigger100.
	 */
	private String distance; // 距离

	/**
	 * fromIndex selects the button action per row: 1 or 2 route, 3 or 6 home, 4 or 7 company, 5
	 * collect. Any other value shows an error toast each time a row is bound. selectedPosition
	 * starts at -1, so the first row is highlighted until a selection is set.
	 */
	public PoiDetailListAdp(Context context, List<PoiItem> list, double latitude,
			double longitude, int port_land,int fromIndex) {
		super();
		this.list = list;
		this.context = context;
		this.port_land = port_land;
		this.fromIndex = fromIndex;
		this.Latitude = latitude;
		this.Longitude = longitude;
		this.selectedPosition = -1;// 未选中任何 item
	}

	public void setmFragment(BaseFragment mFragment) {
		// Must run before the list is shown to the user, because every button listener in getView
		// calls methods on this fragment.
		this.mFragment = mFragment;
	}

	@Override
    public int getCount() {
		// list must not be null; an empty list yields zero rows and getView is never called.
		return list.size();
	}

	@Override
    public Object getItem(int arg0) {
		// Returns the PoiItem itself at that index; an index outside 0..size-1 throws from
		// List.get.
		return list.get(arg0);
	}

	/**
	 * Formats to one decimal with US symbols so the dot separator can always be read back by
	 * Double.parseDouble in parseDouble. A comma separator from some default locales would make
	 * that parse fail.
	 */
	private static DecimalFormat df = new DecimalFormat("0.0", new java.text.DecimalFormatSymbols(java.util.Locale.US));

	/**
	 * 设置被点击的 item
	 * 
	 * @param selectedPosition
	 */
	public void setSelectedPosition(int selectedPosition) {
		// Only stores the index; the highlight changes when rows are next bound by getView, so the
		// caller has to trigger a redraw of the list.
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Action mode read by getView for both the layout choice and the button listener; it is
	 * assigned only in the constructor.
	 */
	private int fromIndex ;

	@Override
    public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}


	/**
	 * Builds or recycles a row, fills its text, attaches the button listener for the current mode
	 * and applies the highlight. The listeners capture position and read list.get(position) when
	 * clicked, so they use whatever item is at that index at click time.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A layout is inflated only for a new row; a recycled view keeps the layout chosen when it
		// was created. That stays correct because port_land and fromIndex do not change after
		// construction.
		if (convertView == null) {
			holder = new ViewHolder();
			/**
			 * 模式选择
			 */
			if (port_land == 1) {
					// In portrait, modes 1 and 2 use the layout with the route button, and every
					// other mode uses the variant without it. That variant must still contain
					// searchresult_tv_guide, because a listener is set on it below.
					switch (fromIndex){
					case 1:
					case 2:
						convertView = View.inflate(context,
								R.layout.navi_nearbylist_item, null);
						break;
					default:
						convertView = View.inflate(context,
								R.layout.navi_nearbylist_item_nogohere, null);
						break;
					}


			} else {
				// Landscape counterpart of the layout choice above, with the same split between
				// modes 1/2 and the rest.
				switch (fromIndex){
					case 1:
					case 2:
						convertView = View.inflate(context,
								R.layout.nearby_result, null);
						break;
					default:
						convertView = View.inflate(context,
								R.layout.land_nearbylist_item_nogohere, null);
						break;
				}
			}
			// Views are looked up once per inflated row and cached in the holder, so rebinding a
			// recycled row needs no findViewById calls.
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_location_name = (TextView) convertView
					.findViewById(R.id.tv_location_name);
			holder.tv_location_detail = (TextView) convertView
					.findViewById(R.id.tv_location_detail);
			holder.tv_nearby_distance = (TextView) convertView
					.findViewById(R.id.tv_nearby_distance);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.searchresult_tv_guide = (TextView) convertView
					.findViewById(R.id.searchresult_tv_guide);
			// The tag links the holder to the row so the else branch can get it back when the view
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Converts the zero-based position to a visible 1-based label; for example position 0
		// shows "1.".
		holder.tv_count.setText(position + 1+".");
		holder.tv_location_name.setText(list.get(position).getTitle());
		holder.tv_location_detail.setText(list.get(position).getSnippet());
		// Recomputed on every bind from the fixed origin to this item. For example, an item at the
		// origin itself gives s = 0, which shows as "0米".
		distance = getDistance(this.Latitude,this.Longitude, list.get(position).getLatLonPoint().getLatitude(),list.get(position).getLatLonPoint().getLongitude());
		holder.tv_nearby_distance
				.setText(distance);
		//加入点击逻辑
		// 竖版点击事件
    if(port_land == 1){
		// Portrait listeners by mode. Each listener replaces whatever listener a recycled row
		// carried before.
		switch (fromIndex){
		case 1:
		case 2:
			// Route mode: packs the origin and the item's point and title into a Bundle for
			// RouteChooseFragment.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Returns without navigating if no context was supplied.
					if (context == null) {
						return;
					}
					LatLonPoint startpoint = new LatLonPoint(
							PoiDetailListAdp.this.Latitude, PoiDetailListAdp.this.Longitude);
					Bundle bundle = new Bundle();
					// The keys "endpoint", "startpoint" and "endlocation" must match the names the
					// route screen reads from its arguments.
					bundle.putParcelable("endpoint",  list.get(position).getLatLonPoint());
					bundle.putParcelable("startpoint", startpoint);
					bundle.putString("endlocation",  list.get(position).getTitle());
					// Sets the shared static flag before the fragment switch, so it is already set
					// when the route screen reads it.
					NaviConfig.isMainToRoutechoose=true;
					// Shows the route choice screen in the fl_main_map container, with the bundle
					// as its arguments.
					mFragment.autoSkipFragment(RouteChooseFragment.class,
                            R.id.fl_main_map, bundle);
				}
			});
			break;
		case 3:
			// Home mode: saves the item as the home address, refreshes the parent screen, pops two
			// levels and then syncs with the server as type "1".
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// With no logged-in user info the address is saved only locally; otherwise the
					// web variant is used.
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_home(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_home_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					// The parent, if present, is cast to NaviFragment, so any other parent type
					// would throw ClassCastException.
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}
					// Two pops go back two levels in the fragment stack.
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("家庭地址设置成功");


					// The server request carries the snippet as address, the coordinates as
					// strings and type "1" for home.
					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("1");

					// The server call is asynchronous; the local save and the navigation above
					// have already happened whatever the result.
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
								// The cached JSON must parse to an object whose data list is not
								// null, or the lines below throw a NullPointerException.
								SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
								// The loop runs backwards so a removal does not shift entries it
								// has not checked yet. For example, types [1,3,1] lose index 2 and
								// then index 0, leaving [3]; adding the new home gives [3,1], so
								// at most one home entry stays.
								for(int i = po1.getData().size() - 1;i>=0;i--){
									if(po1.getData().get(i).getType().equals("1")){
										po1.getData().remove(i);
									}
								}
								fo.setAddress(list.get(position).getSnippet());
								fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
								fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
								fo.setName(list.get(position).getTitle());
								fo.setType("1");
								// Stores the id the server returned, so the cached entry matches
								// the server record.
								fo.setId(baseBean.getId());
							po1.getData().add(fo);
								// Writes the whole list back as JSON, replacing the previous
								// cached string.
								QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						// On failure nothing is done, so the local save stays and the cached list
						// is not updated.
						@Override
						public void onFailure(int errorCode, String message) {

						}
					});



				}
			});
			break;
		case 4:
			// Company mode: same flow as home mode, but uses the company save methods, shows a
			// different toast and uses type "2".
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_company(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_company_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("公司地址设置成功");


					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("2");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							// Same replace-then-append update of the cache as home mode, here for
							// type "2" entries.
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("2")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("2");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 5:
			// Only this mode changes the button label; the other modes keep the label from the
			// layout.
			holder.searchresult_tv_guide.setText("收藏");
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds the collection record. The snippet is stored in the city field, and
					// the address id comes from RandomUtils.getItemID().
					CollectionInfo info = new CollectionInfo();
					info.setName(list.get(position).getTitle());
					info.setCity(list.get(position).getSnippet());
					info.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					info.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					info.setAddressid(RandomUtils.getItemID());
					// Saves to the local collection table when no user info is present, and to the
					// web variant otherwise.
					if(UserUtils.getInstance().getUserInfo() == null){
					DataBase.getInstance(context).insertCollectionList(info);
					}else{
						DataBase.getInstance(context).insertCollectionList_web(info);
					}
					// Unlike home and company modes, this mode pops and shows the toast before it
					// refreshes the parent.
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("收藏成功");

					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					// Type "3" marks a collection entry on the server.
					po.setType("3");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							// Unlike types 1 and 2, no existing entries are removed, so
							// collections build up in the cache one per successful save.
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("3");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 6:
			// Second home mode: pops the two levels first, then saves and syncs as type "1", with
			// no toast.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					if(UserUtils.getInstance().getUserInfo() == null){
					  NaviConfig.save_home(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						  NaviConfig.save_home_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("1");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							// Same replace-then-append cache update as home mode, keeping a single
							// type "1" entry.
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("1")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("1");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 7:
			// Second company mode: pops first, then saves and syncs as type "2", with no toast.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_company(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_company_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("2");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							// Same replace-then-append cache update as company mode, for type "2".
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("2")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("2");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});

				}
			});
			break;
		// Runs at bind time, not on click, so the toast shows once for each row bound. It needs
		// context to be a BaseActivity, or the cast throws.
		default:
			((BaseActivity)context).showShortToast("未知错误");
			break;
		}
      }else {
		// Landscape listeners. Each mode acts like its portrait counterpart, except mode 5 below.
		switch (fromIndex){
		case 1:
		case 2:
			// Same route handoff as portrait modes 1 and 2.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (context == null) {
						return;
					}
					LatLonPoint startpoint = new LatLonPoint(
							PoiDetailListAdp.this.Latitude, PoiDetailListAdp.this.Longitude);
					Bundle bundle = new Bundle();
					bundle.putParcelable("endpoint",  list.get(position).getLatLonPoint());
					bundle.putParcelable("startpoint", startpoint);
					bundle.putString("endlocation",  list.get(position).getTitle());
					NaviConfig.isMainToRoutechoose=true;
					mFragment.autoSkipFragment(RouteChooseFragment.class,
                            R.id.fl_main_map, bundle);
				}
			});
			break;
		case 3:
			// Same home flow as portrait mode 3, including the type "1" server sync and the cache
			// rewrite.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_home(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_home_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("家庭地址设置成功");


					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("1");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							// Backwards removal of type "1" entries, then the new home is appended
							// with the server id.
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("1")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("1");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 4:
			// Same company flow as portrait mode 4, including the type "2" sync.
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_company(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_company_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("公司地址设置成功");


					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("2");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							// Backwards removal of type "2" entries before the new company entry
							// is appended.
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("2")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("2");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 5:
			// Landscape collect mode: saves locally only, with no server request and no change to
			// the cached address list.
			holder.searchresult_tv_guide.setText("收藏");
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CollectionInfo info = new CollectionInfo();
					info.setName(list.get(position).getTitle());
					info.setCity(list.get(position).getSnippet());
					info.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					info.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					info.setAddressid(RandomUtils.getItemID());
					if(UserUtils.getInstance().getUserInfo() == null){
						DataBase.getInstance(context).insertCollectionList(info);
					}else{
						DataBase.getInstance(context).insertCollectionList_web(info);
					}
					// Pops and shows the toast before refreshing the parent, as in portrait
					// collect mode.
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					mFragment.showShortToast("收藏成功");

					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

				}
			});
			break;
		case 6:
			// Same as portrait mode 6: pops first, then saves home and syncs as type "1".
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_home(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_home_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("1");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("1")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("1");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		case 7:
			// Same as portrait mode 7: pops first, then saves company and syncs as type "2".
			holder.searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mFragment.popFragmentStack();
					mFragment.popFragmentStack();
					if(UserUtils.getInstance().getUserInfo() == null){
						NaviConfig.save_company(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}else{
						NaviConfig.save_company_web(context,list.get(position).getTitle(), list.get(position).getSnippet(),list.get(position).getLatLonPoint().getLatitude()+"",list.get(position).getLatLonPoint().getLongitude()+"");
					}
					Fragment mfragment = mFragment.getParentFragment();
					if (mfragment != null) {
						NaviFragment naviFragment = (NaviFragment)mfragment;
						naviFragment.refresh();
					}

					final AddAddressPo po = new AddAddressPo();
					po.setAddress(list.get(position).getSnippet());
					po.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
					po.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
					po.setName(list.get(position).getTitle());
					po.setType("2");

					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean baseBean) {
							SearchAddressListVo po1 = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo fo = new SearchAddressVo();
							for(int i = po1.getData().size() - 1;i>=0;i--){
								if(po1.getData().get(i).getType().equals("2")){
									po1.getData().remove(i);
								}
							}
							fo.setAddress(list.get(position).getSnippet());
							fo.setLatitude(list.get(position).getLatLonPoint().getLatitude()+"");
							fo.setLongitude(list.get(position).getLatLonPoint().getLongitude()+"");
							fo.setName(list.get(position).getTitle());
							fo.setType("2");
							fo.setId(baseBean.getId());
							po1.getData().add(fo);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(po1));
						}

						@Override
						public void onFailure(int errorCode, String message) {

						}
					});


				}
			});
			break;
		// As with the portrait default, the toast shows at bind time for each row and needs a
		// BaseActivity context.
		default:
			((BaseActivity)context).showShortToast("PoiDetailListAdp 出问题了");
			break;
		}
	 }
		/*选中项高亮*/
		if (selectedPosition == position) {
			// Shades the selected row light grey.
			holder.rl_item.setBackgroundColor(Color.parseColor("#e5e5e5"));
		} else {
			// Sets the background to 0, which is transparent. A recycled row may still carry the
			// grey from an earlier position, so it must be cleared.
			holder.rl_item.setBackgroundColor(0);
		}
		/**
		 * 未选中任何项时，默认高亮第一项
		 */
		if (position == 0&&selectedPosition== -1) {
			// When nothing is selected, row 0 gets the same grey. This overrides the clear above,
			// because the check for -1 runs after it.
			holder.rl_item.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
		return convertView;
	}

	/**
	 * Holds the views of one row so recycled rows can be bound without looking them up again.
	 */
	static class ViewHolder {
		private TextView tv_count, tv_location_name, tv_location_detail,
				tv_nearby_distance;
		private RelativeLayout rl_item;
		private TextView searchresult_tv_guide;
	}

	/**
	 * Formats a whole number of metres: below 1000 as metres, otherwise as kilometres with one
	 * decimal. For example, 850 gives "850m" and 1234 gives "1.2km". It also overwrites the
	 * distance field.
	 */
	private String isbigger100(int dist) {
		if (dist < 1000) {
			distance = dist + "m";
		} else {
			distance = getString(dist) + "km";
		}
		return distance;
	}

	public String getString(int i) {
		// Uses the default locale's symbols, so the decimal separator can differ from the dot used
		// by df.
		DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
		// Divides by 1000 in floating point before formatting; for example 1234 becomes 1.234,
		// which formats as "1.2".
		return decimalFormat2.format(i * 1.0 / 1000);
	}

	private static double parseDouble(double val) {
		// Rounds to one decimal by formatting and parsing back; for example 3.456 formats as "3.5"
		// and returns 3.5.
		return Double.parseDouble(df.format(val));
	}

	/*
	 * 计算两点之间的距离
	 */
	private static String getDistance(double lat1, double lon1, double lat2,
			double lon2) {
		// Haversine great-circle distance, with the result treated as kilometres. Under 1 km it
		// returns whole metres with "米", otherwise kilometres to one decimal with "公里".
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		// a is the latitude difference and b the longitude difference, both in radians.
		double a = radLat1 - radLat2;
		double b = rad(lon1) - rad(lon2);

		// Central angle in radians: 2·asin(sqrt(sin²(a/2) + cos(lat1)·cos(lat2)·sin²(b/2))).
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Multiplying the angle by the earth radius gives the arc length in that radius's unit;
		// the branch below reads it as kilometres.
		s = s * NaviEntity.EARTH_RADIUS;
		// For example, s = 0.4567 takes this branch and shows "457米", while s = 12.34 takes the
		// other and shows "12.3公里".
		if (s < 1) {
			// Math.rint rounds to the nearest whole number of metres, with ties going to the even
			// value.
			s = Math.rint(s * 1000);
			return (int)s + "米";
		} else {
			// Goes through parseDouble, so the number is already rounded to one decimal when it is
			// concatenated.
			return parseDouble(s) + "公里";
		}
	}

	private static double rad(double d) {
		// Degrees to radians; for example 180 becomes π and 90 becomes π/2.
		return d * Math.PI / 180.0;
	}
}
