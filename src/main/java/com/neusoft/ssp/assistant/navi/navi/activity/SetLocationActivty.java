/*
 * Lets the user pick a location by searching and then either opens the matching results screen or
 * stores the current position, depending on the integer "homeorcompany" extra. Each edit in the
 * search box sends an asynchronous input-tips request for the city from the "setLocation" extra,
 * and onGetInputtips swaps the history list for the suggestion list. A suggestion with a point
 * opens SearchResultActivity directly; other picks run a POI keyword search whose result, in
 * onPoiSearched, opens MoreSearchResultActivity. Every search or pick is written to the database
 * and to the shared NaviConfig.historyList, which getSearchHistoryList reloads from the database
 * whenever the screen resumes.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.SearchHistoryAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SetLocationActivty extends BaseActivity implements TextWatcher,
		Inputtips.InputtipsListener, View.OnClickListener,PoiSearch.OnPoiSearchListener {
	private ViewTitleBar titleBar;
	private AutoCompleteTextView autoTextview;
	private ListView minputlist;
	private EnterSearchAdapter esAdapter;
	/**
	 * list_tip and listString are rebuilt together in onGetInputtips, so row i of the list view
	 * maps to list_tip.get(i) and listString.get(i).
	 */
	private List<Tip> list_tip;
	private Context context;
	private ArrayList<HashMap<String, String>> listString;
	private Button btn_mylocation, btn_choosepoint;
	/**
	 * City used for both tips and POI searches; when it is null or empty, keyWordSearch sends
	 * nothing.
	 */
	private String curcity;
	private SearchHistoryAdapter searchAdapter;
	private ListView history_listview;
	private ImageView btn_delete_search;
	private int index;//记录从哪个搜索结果进入了 MoreSearchResultActivity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private PoiResult poiResult; // poi返回的结果
	private String selectFirsthistory;
	private String selectFirst;
	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_location_activty);
		context = this;
		Intent intent = getIntent();
		curcity = intent.getStringExtra("setLocation");
		// 0 and 3 mean home, 1 and 4 mean company, 2 means a collection entry; when the extra is
		// absent it is 5, which matches none of the branches in onClick.
		homeorcompany=intent.getIntExtra("homeorcompany",5);
		Log.e("DTQ", "SetLocationActivty  homeorcompany = "+homeorcompany);
		// Passed on to MoreSearchResultActivity, e.g. homeorcompany 1 gives fromIndex 4, and the
		// default 5 gives 8.
		fromIndex=homeorcompany+3;
		findView();
		setclick();
		settitlebar();
		// Posted rather than called, so the history loads from the main thread's queue after
		// portOnCreate returns; onResume also reloads it.
		setLocation_historyHandler.post(setLocation_historyRunnable);
	}

	private void settitlebar() {
		titleBar = (ViewTitleBar) findViewById(R.id.qd_activity_setsearch);
		titleBar.setLeftBackBtn(null);
		ViewSearch search = new ViewSearch(this);
		autoTextview = (AutoCompleteTextView) search
				.findViewById(R.id.edit_search);
		btn_delete_search = (ImageView) search.findViewById(R.id.btn_delete_search);
		btn_delete_search.setOnClickListener(this);
		titleBar.addCenterView(search, null);
		autoTextview.addTextChangedListener(this);

	}

	/**
	 * findView must run before this, since it binds the two buttons and the list used here.
	 */
	private void setclick() {
		btn_choosepoint.setOnClickListener(this);
		btn_mylocation.setOnClickListener(this);

		minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Row 0, and a tip without a point, runs a keyword search on its name instead of
				// opening one result. History stores only the name with no city, so tapping it
				// later in history also runs a keyword search.
				if (arg2== 0 || list_tip.get(arg2).getPoint() == null) {
					index=0;
					selectFirst=listString.get(arg2).get("name");
					keyWordSearch(listString.get(arg2).get("name"));
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.setName(listString.get(arg2).get("name"));
					DataBase.getInstance(context).insertSearchHistoryList(
							searchHistory);
					NaviConfig.historyList.add(searchHistory);
				} else {
					Log.e("DTQ", "minputlist 子项点击");
					String strName = listString.get(arg2).get("name");
					String strAddress = listString.get(arg2).get("address");
					Intent intent = new Intent(SetLocationActivty.this,
							SearchResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("point", list_tip.get(arg2).getPoint());
					bundle.putString("location_name", strName);
					bundle.putString("location_detail", strAddress);
					bundle.putInt("homeorcompany",homeorcompany);
					intent.putExtras(bundle);
					startActivityByAnim(intent);

					// The city field is set to district plus address, so it is non-empty and a
					// later tap on this history row opens the result screen without searching
					// again.
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.setName(list_tip.get(arg2).getName());
					searchHistory.setCity(list_tip.get(arg2).getDistrict()
							+ list_tip.get(arg2).getAddress());
					searchHistory.setLatitude(list_tip.get(arg2).getPoint()
							.getLatitude());
					searchHistory.setLongitude(list_tip.get(arg2).getPoint()
							.getLongitude());
					DataBase.getInstance(context).insertSearchHistoryList(
							searchHistory);
					NaviConfig.historyList.add(searchHistory);
				}
			}
		});

	}

	private void findView() {
		minputlist = (ListView) findViewById(R.id.port_setsearch_listview);
		history_listview = (ListView) findViewById(R.id.history_listview);
		btn_mylocation = (Button) findViewById(R.id.btn_mylocation);
		btn_choosepoint = (Button) findViewById(R.id.btn_choosepoint);
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onGetInputtips(List<Tip> list, int rCode) {
		// 搜索关键字的结果展示列表
		if (list == null || list.size() == 0) {
			return;
		}
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// 正确返回
			history_listview.setVisibility(View.INVISIBLE);
			list_tip = list;
			listString = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < list_tip.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", list_tip.get(i).getName());
				map.put("address", list_tip.get(i).getAddress());
				listString.add(map);

			}
			// The adapter receives the current box text along with the two parallel lists.
			esAdapter = new EnterSearchAdapter(list_tip, listString, this,
					autoTextview.getText() + "", 3);
			minputlist.setAdapter(esAdapter);
			minputlist.setVisibility(View.VISIBLE);
			esAdapter.notifyDataSetChanged();

		} else {
			showShortToast("无搜索结果");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_choosepoint:// 地图选点
				Intent intent = new Intent(SetLocationActivty.this,
						ChoosAndAddMarkerActivity.class);
				intent.putExtra("homeorcompany",homeorcompany);
				startActivityByAnim(intent);
				break;
			case R.id.btn_mylocation:// 定位点
				// Only modes 0 and 1 show a confirmation toast; 3 and 4 save the same home or
				// company data silently, and 2 adds a collection row instead.
				if(homeorcompany==0){
					NaviConfig.save_home(context,NaviConfig.geoName,NaviConfig.geoAddress,""+NaviConfig.startlocationlatitude,""+NaviConfig.startlocationlongitude);
					showShortToast("家庭地址设置成功");
				}else if(homeorcompany==1){
					NaviConfig.save_company(context,NaviConfig.geoName,NaviConfig.geoAddress,""+NaviConfig.startlocationlatitude,""+NaviConfig.startlocationlongitude);
					showShortToast("公司地址设置成功");
				}else if(homeorcompany==2){
					CollectionInfo collectionInfo=new CollectionInfo();
					collectionInfo.setName(NaviConfig.geoName);
					collectionInfo.setCity(NaviConfig.geoAddress);
					collectionInfo.setLatitude(""+ NaviConfig.startlocationlatitude);
					collectionInfo.setLongitude(""+ NaviConfig.startlocationlongitude);
					DataBase.getInstance(this).insertCollectionList(collectionInfo);
				}else if(homeorcompany==3){
					//设置家庭地址
					NaviConfig.save_home(context,NaviConfig.geoName,NaviConfig.geoAddress,""+NaviConfig.startlocationlatitude,""+NaviConfig.startlocationlongitude);
				}else if(homeorcompany==4){
					//设置公司地址
					NaviConfig.save_company(context,NaviConfig.geoName,NaviConfig.geoAddress,""+NaviConfig.startlocationlatitude,""+NaviConfig.startlocationlongitude);
				}
				// Runs for every mode, so with the default 5 the screen closes without saving
				// anything.
				finish();
				break;
			case R.id.btn_delete_search:
				// Clearing the text fires onTextChanged again with an empty string, which skips
				// the search-button setup but still sends a tips request.
				autoTextview.setText("");
				titleBar.setRightTv("",null);
				btn_delete_search.setVisibility(View.INVISIBLE);
				minputlist.setVisibility(View.INVISIBLE);
				history_listview.setVisibility(View.VISIBLE);
				break;
		}
	}
	private String loginStr;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 实时监听搜索框
		if (s.length() > 0) {
			btn_delete_search.setVisibility(View.VISIBLE);
			loginStr = s + "";
			titleBar.setRightTv("搜索", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog("正在搜索");
					// index 1 makes onPoiSearched send loginStr rather than selectFirst.
					index=1;
					keyWordSearch(autoTextview.getText() + "");
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.setName(autoTextview.getText() + "");
					DataBase.getInstance(context).insertSearchHistoryList(
							searchHistory);
					NaviConfig.historyList.add(searchHistory);
				}
			});
		}
		// A tips request goes out on every change; its answer arrives in onGetInputtips.
		String newText = s.toString().trim();
		Log.e("DTQ", "SearchActivity newText = " + newText);
		InputtipsQuery inputquery = new InputtipsQuery(newText, curcity);
		Inputtips inputTips = new Inputtips(this, inputquery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the box here also fires onTextChanged with empty text, and
		// getSearchHistoryList then shows history again.
		autoTextview.setText("");
		btn_delete_search.setVisibility(View.INVISIBLE);
		titleBar.setRightTv("",null);
		getSearchHistoryList();
	}

	Handler setLocation_historyHandler = new Handler();
	final Runnable setLocation_historyRunnable = new Runnable() {
		@Override
		public void run() {
			getSearchHistoryList();
		}
	};

	private void getSearchHistoryList() {
		Log.e("DTQ", "historyList.size = " + NaviConfig.historyList.size());
		minputlist.setVisibility(View.INVISIBLE);
		history_listview.setVisibility(View.VISIBLE);
		// Replaces the shared list with a fresh database read, so entries appended elsewhere are
		// dropped in favour of what the database holds.
		NaviConfig.historyList = DataBase.getInstance(context)
				.getSearchHistoryList();
		// With no history, no adapter or item listener is installed on this call.
		if (NaviConfig.historyList.isEmpty()) {
			return;
		}
		// Reversed in place so the rows show in the opposite order to the database read; the click
		// listener below indexes this same reversed list by position.
		Collections.reverse(NaviConfig.historyList);

		searchAdapter = new SearchHistoryAdapter(context,
				NaviConfig.historyList, 1);
		history_listview.setAdapter(searchAdapter);
		history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Entries saved by name only have no city, so they rerun a keyword search; entries
				// with a city carry coordinates and open the result screen directly.
				if (TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {

					selectFirsthistory=NaviConfig.historyList.get(position).getName();
					index=0;
					selectFirst=selectFirsthistory;
					keyWordSearch(selectFirsthistory);

				} else {

					String strName = NaviConfig.historyList
							.get(position).getName();
					String strAddress = NaviConfig.historyList
							.get(position).getCity();
					// la holds the longitude and lo the latitude, so LatLonPoint below receives
					// latitude first.
					double la = NaviConfig.historyList
							.get(position).getLongitude();
					double lo = NaviConfig.historyList
							.get(position).getLatitude();
					Intent intent = new Intent(SetLocationActivty.this,
							SearchResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("point", new LatLonPoint(lo, la));
					bundle.putString("location_name", strName);
					bundle.putString("location_detail", strAddress);
					bundle.putInt("homeorcompany",homeorcompany);
					intent.putExtras(bundle);
					startActivityByAnim(intent);
				}
			}
		});
	}
	private ArrayList<PoiItem> poiItemsList;
	/*
	 *开始进行搜索
	 */
	private PoiSearch mPoiSearch = null;
	private int fromIndex;
	private int homeorcompany;
	private void keyWordSearch(String key) {
		Log.e("DTQ", "keyWordSearch key = "+key+"curcity = "+curcity);
		if(curcity!=null&&!"".equals(curcity)){
			LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude,
					NaviConfig.startlocationlongitude);
			PoiSearch.Query query = new PoiSearch.Query(key, "", curcity);// 第一个参数表示搜索的关键字,第二个参数表示poi搜搜类型,第三个参数表示poi搜索区域(空字符串代表全国）
			// With page size 10 and page 0, a search returns at most ten POIs.
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置第几页
			mPoiSearch = new PoiSearch(SetLocationActivty.this, query);
			mPoiSearch.setOnPoiSearchListener(this);
			mPoiSearch.searchPOIAsyn();

		}
	}
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {// 获取到搜索结果
		// Dismissed before the result code is checked, so the "正在搜索" dialog closes on failure as
		// well as success.
		dismissDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			Log.e("DTQ", "检索成功");
			poiResult = result;
			// A successful search with no POI list opens nothing and shows no toast.
			if (poiResult.getPois() == null) {
				return;
			}
			// Copied into an ArrayList because putParcelableArrayListExtra takes that type.
			poiItemsList = new ArrayList<PoiItem>();
			for (PoiItem poiItem : poiResult.getPois()) {
				poiItemsList.add(poiItem);
			}
			Log.e("DTQ",  "list.size " + poiItemsList.size());
			Intent intent = new Intent(SetLocationActivty.this,
					MoreSearchResultActivity.class);
			intent.putExtra("fromIndex",fromIndex);
			// The index chooses which extra is sent. 0 sends the chosen name as selectlocation
			// (a suggestion searched by name, or history). 1 sends the typed text as loginStr.
			if(index==0){
				intent.putExtra("selectlocation",selectFirst);
			}else{
				intent.putExtra("loginStr",loginStr);
			}
			intent.putParcelableArrayListExtra("poilist", poiItemsList);
			startActivityByAnim(intent);

		}else{
			showShortToast("无搜索结果");
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {// 获取某一项搜索结果

	}
}
