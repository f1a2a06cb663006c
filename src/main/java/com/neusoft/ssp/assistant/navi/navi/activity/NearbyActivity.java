/*
 * Runs a nearby-search screen that starts either a category POI search around the start location
 * or a keyword search helped by live input tips, then hands the results to other activities.
 * Portrait setup reads the city and location text from the launching intent, builds the title
 * bar's search box, binds the views and listeners, and fills the location labels. Typing requests
 * input tips asynchronously, and onGetInputtips fills the suggestion list. Choosing a suggestion
 * either opens SearchResultActivity with its point or runs a keyword POI search. Category taps and
 * the title bar's search action also run POI searches, and onPoiSearched reads the shared index
 * field, set before each search, to choose which extra describes the query when it opens
 * MoreSearchResultActivity.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.andexert.library.RippleView;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for clicks, ripple completions, text edits, input tips and POI
 * results, so every callback works on the same fields below.
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener,
		PoiSearch.OnPoiSearchListener, TextWatcher, Inputtips.InputtipsListener, RippleView.OnRippleCompleteListener {
	/**附近功能的点击事件**/
	private TextView tv_port_scenic, tv_port_food, tv_port_hotel,
			tv_port_bank, tv_port_market, tv_port_gas, tv_port_park, tv_port_more;
	/**
	 * Ripple wrappers around the category buttons; portsetonclickLisener registers only these and
	 * the delete button, so category searches start from onComplete.
	 */
	private RippleView rv_scenic,rv_food,rv_hotel,rv_bank,rv_market,
			rv_gas,rv_park,rv_more;
	private Context context;
	private AutoCompleteTextView autoTextview;// 输入框
	private TextView tv_nearby_location;
	private TextView tv_nearby_location_detail;
	private ViewTitleBar titleBar;
	/**
	 * City used to scope input tips and both search kinds; when it is null or empty, both searches
	 * return without querying.
	 */
	private String curCity;// 当前城市
	private String curlocation;// 当前位置
	private String curlocation_detail;// 当前位置的地理描述
	/**
	 * Suggestion name that is searched by keyword and sent as "selectlocation" when index is 0.
	 */
	private String selectFirst;// 选择输入提示后用于搜索的名称
	/**
	 * Last category keyword, sent as "key" when index is neither 0 nor 1; the "更多" case sets it
	 * without starting a search.
	 */
	private String keyword;
	private ListView minputlist;
	/**
	 * One map per tip, with keys name, address and poiID, rebuilt on each successful tips
	 * response. Its positions match list_tip, which the item click handler relies on to find the
	 * point.
	 */
	private ArrayList<HashMap<String,String>> listString;
	private EnterSearchAdapter esAdapter;
	private List<Tip> list_tip;
	/**
	 * Latest non-empty input text, sent as "loginStr" when index is 1.
	 */
	private String loginStr;// 搜索输入框中输入的内容
	private ProgressBar search_progress;
    private ImageView btn_delete_search;//当输入中心界面中删除输入框的按钮

	/**
	 * Marks the source of the pending search: 0 for a suggestion, 1 for the title bar's search
	 * action, -1 for a category. For example, tapping the bank ripple sets -1, so the result
	 * intent carries "key" = "银行".
	 */
	private int index = -1;
	/**
	 * poi搜索
	 */
	private PoiSearch.Query query;// Poi查询条件类
	/**
	 * Replaced by every search; its listener is this activity, so results arrive in onPoiSearched.
	 */
	private PoiSearch mPoiSearch;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Copy of the latest result page, passed on as "poilist".
	 */
	private ArrayList<PoiItem> poiItemsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 横屏控件初始化后回调事件
	 */
	@Override
	protected void landOnCreate(Bundle savedInstanceState) {

	}

	/**
	 * 竖屏控件初始化后回调事件
	 */
	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		// The order matters: settitlebar finds btn_delete_search and the search box, and
		// findPortView finds the list and ripples, and both must run before portsetonclickLisener
		// and setUI use those views.
		setContentView(R.layout.activity_nearby);
		context = this;
		Intent intent = getIntent();
		curCity = intent.getStringExtra("curcity");
		curlocation = intent.getStringExtra("curlocation");
		curlocation_detail = intent.getStringExtra("curlocation_detail");
		// Keeps only the text after the first "省". For example, "A省B市C路" becomes "B市C路"; text
		// without that character is used as it is.
		if(curlocation_detail.indexOf("省") != -1){
			curlocation_detail = curlocation_detail.substring(curlocation_detail.indexOf("省") + 1);
		}else{
			curlocation_detail = intent.getStringExtra("curlocation_detail");
		}
		settitlebar();
		findPortView();
		portsetonclickLisener();
		setUI();
	}

	private void setUI() {
		Log.e("DTQ", "NaviConfig.geoName = " + NaviConfig.geoName);
		tv_nearby_location.setText(curlocation);
		tv_nearby_location_detail.setText(curlocation_detail);
	}

	/**
	 * 设置标题栏
	 */
	private void settitlebar() {
		titleBar = (ViewTitleBar) findViewById(R.id.qd_activity_nearbyTitleBar);
		// The search box, delete button and progress bar are looked up inside this ViewSearch, not
		// in the activity layout.
		ViewSearch viewSearch = new ViewSearch(this);
		titleBar.addCenterView(viewSearch, null);
		titleBar.setLeftImg(R.drawable.return_map, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 页面的返回时调用的方法
				titleBar.setLeftBackBtn(null);
			}
		});
        autoTextview = (AutoCompleteTextView) viewSearch.findViewById(R.id.edit_search);
		btn_delete_search = (ImageView) viewSearch.findViewById(R.id.btn_delete_search);
		search_progress = (ProgressBar)viewSearch.findViewById(R.id.search_progress);
		// Each edit now reaches onTextChanged, which drives the input-tip requests.
		autoTextview.addTextChangedListener(this);
	}

	/**
	 * 为控件设置点击监听事件，设置listener 竖屏
	 */
	private void portsetonclickLisener() {
		// 给附近分类按钮设置监听
		rv_food.setOnRippleCompleteListener(this);
		rv_hotel.setOnRippleCompleteListener(this);
		rv_scenic.setOnRippleCompleteListener(this);
		rv_park.setOnRippleCompleteListener(this);
		rv_gas.setOnRippleCompleteListener(this);
		rv_bank.setOnRippleCompleteListener(this);
		rv_market.setOnRippleCompleteListener(this);
		rv_more.setOnRippleCompleteListener(this);
		btn_delete_search.setOnClickListener(this);
		// Position 0 always runs a keyword search by name. Any other position opens the map page
		// when its tip has a point and otherwise searches by name. Every path saves a
		// SearchHistory both to the database and to NaviConfig.historyList.
		minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					index = 0;
					/**
					 * 选择第一项触发方法
					 */
					selectFirst = listString.get(0).get("name");
					keyWordSearch(selectFirst);
					SearchHistory history = new SearchHistory();
					history.setName(selectFirst);
					DataBase.getInstance(context).insertSearchHistoryList(history);
					NaviConfig.historyList.add(history);
				} else {
					Log.e("DTQ", "minputlist 子项点击");
					//点击项的名称和地址
					String location_name = listString.get(i).get("name");
					String location_detail = listString.get(i).get("address");
					// A tip without coordinates cannot be placed on the map page, so its name is
					// searched the same way as the first item.
					if(list_tip.get(i).getPoint()==null){
						index = 0;
						/**
						 * 没有坐标的提示项，直接调用keyWordSearch按名称搜索
						 */
						selectFirst = listString.get(i).get("name");
						keyWordSearch(selectFirst);
						SearchHistory history = new SearchHistory();
						history.setName(selectFirst);
						DataBase.getInstance(context).insertSearchHistoryList(history);
						NaviConfig.historyList.add(history);
					}else{
						Intent intent = new Intent(NearbyActivity.this, SearchResultActivity.class);
						Bundle bundle = new Bundle();
						// The point comes from list_tip at the same position as the clicked row in
						// listString.
						bundle.putParcelable("point", list_tip.get(i).getPoint());
						//SearchResultActivity地图页面需要的地点说明
						bundle.putString("location_name", location_name);
						bundle.putString("location_detail", location_detail);
						bundle.putInt("homeorcompany", 8);
						intent.putExtras(bundle);
						startActivityByAnim(intent);
						SearchHistory history = new SearchHistory();
						history.setName(location_name);
						DataBase.getInstance(context).insertSearchHistoryList(history);
						NaviConfig.historyList.add(history);
					}
				}
			}
		});
	}

	/**
	 * 关联控件 竖屏（酒店，餐饮，停车场，加油站，银行，超市，景点，更多）
	 */
	private void findPortView() {
		tv_port_food = (TextView) findViewById(R.id.tv_port_food);
		tv_port_hotel = (TextView) findViewById(R.id.tv_port_hotel);
		tv_port_park = (TextView) findViewById(R.id.tv_port_park);
		tv_port_gas = (TextView) findViewById(R.id.tv_port_gas);
		tv_port_bank = (TextView) findViewById(R.id.tv_port_bank);
		tv_port_market = (TextView) findViewById(R.id.tv_port_market);
		tv_port_more = (TextView) findViewById(R.id.tv_port_more);
		tv_port_scenic = (TextView) findViewById(R.id.tv_port_scenic);
		tv_nearby_location = (TextView) findViewById(R.id.tv_nearby_location);
		tv_nearby_location_detail = (TextView) findViewById(R.id.tv_nearby_location_detail);
		minputlist = (ListView)findViewById(R.id.lv_enterlistview);

		rv_food = (RippleView)findViewById(R.id.rv_food);
		rv_hotel = (RippleView)findViewById(R.id.rv_hotel);
		rv_scenic = (RippleView)findViewById(R.id.rv_scenic);
		rv_park = (RippleView)findViewById(R.id.rv_park);
		rv_gas = (RippleView)findViewById(R.id.rv_gas);
		rv_bank = (RippleView)findViewById(R.id.rv_bank);
		rv_market = (RippleView)findViewById(R.id.rv_market);
		rv_more = (RippleView)findViewById(R.id.rv_more);

		//设置水波纹持续时间
		rv_food.setRippleDuration(200);
		rv_hotel.setRippleDuration(200);
		rv_scenic.setRippleDuration(200);
		rv_gas.setRippleDuration(200);
		rv_bank.setRippleDuration(200);
		rv_market.setRippleDuration(200);
		rv_more.setRippleDuration(200);
		rv_park.setRippleDuration(200);
	}

	/**
	 * 根据关键词搜索 (点击列表结果搜索)
	 */
	private void keyWordSearch(String searchWord) {
		// Without a city, this closes the progress dialog that the search action opened and
		// returns, so no POI callback follows.
		if (curCity == null || "".equals(curCity)) {
			dismissDialog();
			return;
		}
		LatLonPoint point = new LatLonPoint(NaviConfig.startlocationlatitude,
				NaviConfig.startlocationlongitude);
		// The query is limited to the city with no search bound; only the first page of 10 results
		// is requested.
		PoiSearch.Query query = new PoiSearch.Query(searchWord, "", curCity);
		query.setPageSize(10);
		query.setPageNum(0);
		mPoiSearch = new PoiSearch(this, query);
		mPoiSearch.setOnPoiSearchListener(this);
		// The result is delivered asynchronously to onPoiSearched.
		mPoiSearch.searchPOIAsyn();
	}

	/**
	 * 点击控件时调用的方法
	 */
	public void onClick(View v) {
		// Of the ids below, only the delete button is given this listener in the shown code.
		switch (v.getId()) {
		case R.id.btn_delete_search:
			// Clearing the text calls onTextChanged with empty text, which hides the progress bar
			// and the delete button.
			autoTextview.setText("");
			btn_delete_search.setVisibility(View.INVISIBLE);
			minputlist.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_port_hotel:
			keyword = "酒店";
			nearbySearch(keyword);
			break;
		case R.id.tv_port_more:
			keyword = "更多";
			// "更多" opens MoreNearbyActivity instead of searching.
			Intent intent = new Intent(this, MoreNearbyActivity.class);
			startActivityByAnim(intent);
			break;
		case R.id.tv_port_park:
			keyword = "停车场";
			nearbySearch(keyword);
			break;
		case R.id.tv_port_bank:
			keyword = "银行";
			nearbySearch(keyword);
			break;
		case R.id.tv_port_scenic:
			keyword = "景点";
			nearbySearch(keyword);
			break;
		case R.id.tv_port_gas:
			keyword = "加油站";
			nearbySearch(keyword);
			break;
		case R.id.tv_port_market:
			keyword = "超市";
			nearbySearch(keyword);
			break;
		}
	}

	/**
	 * 附近搜索
	 */
	private void nearbySearch(String searchWord) {
		// Resetting to -1 makes onPoiSearched send the category keyword as "key".
		index = -1;
		if (curCity == null || "".equals(curCity)) {
			return;
		}
		LatLonPoint point = new LatLonPoint(NaviConfig.startlocationlatitude,
				NaviConfig.startlocationlongitude);
        /**
         * (附近地点 ， 范围)
         */
		PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, 10000);
		PoiSearch.Query query = new PoiSearch.Query(searchWord, "", curCity);
		query.setPageSize(10);
		query.setPageNum(0);
		mPoiSearch = new PoiSearch(this, query);
		mPoiSearch.setOnPoiSearchListener(this);
		// The bound limits results to a circle of radius 10000 around the start coordinates from
		// NaviConfig, in addition to the city in the query.
		mPoiSearch.setBound(bound);
		mPoiSearch.searchPOIAsyn();
	}

	private void setclick() {
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int errCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is closed first, so it goes away for every result code, including failures.
		dismissDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 成功搜索到结果
			this.poiResult = result;
			// 如果搜索内容为空
			if (poiResult.getPois() == null) {
				return;
			}
			// Copied into an ArrayList because putParcelableArrayListExtra requires that type.
			poiItemsList = new ArrayList<PoiItem>();
			for (PoiItem poiItem : poiResult.getPois()) {
				poiItemsList.add(poiItem);
			}
			if (poiItemsList.size() == 0) {
				showShortToast("暂无搜索结果");
			} else {
				Log.e("DTQ", "list.size " +poiItemsList.size() + "index = " + index);
				Intent intent = new Intent(NearbyActivity.this,
						MoreSearchResultActivity.class);
				intent.putExtra("fromIndex", 2);
                // index: 0 点击提示列表项, 1 点击搜索按钮, 其他为附近分类搜索
                if (index == 0) {
					// The extra depends on the index the search set: the chosen suggestion, the
					// typed text, or the category keyword.
					intent.putExtra("selectlocation", selectFirst);
				} else if(index == 1){
					intent.putExtra("loginStr", loginStr);
				} else {
					intent.putExtra("key", keyword);
				}
				intent.putParcelableArrayListExtra("poilist", poiItemsList);
				startActivityByAnim(intent);
			}
		}
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// With text present but no tips, this stops the spinner, shows the delete button and keeps
		// the old suggestion list.
		if(!TextUtils.isEmpty(autoTextview.getText())){
			if(tipList == null||tipList.size()==0){
				Log.e("DTQ", "无联想结果  autoTextview.getText = " + autoTextview.getText());
                search_progress.setVisibility(View.GONE);
				btn_delete_search.setVisibility(View.VISIBLE);
				return;
			}
		}
		// On success, each tip becomes one map in listString at the same position, so list clicks
		// can read list_tip and listString together.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 成功搜索到结果

            search_progress.setVisibility(View.GONE);


			list_tip = tipList;
			listString = new ArrayList<HashMap<String, String>>();
			Log.e("DTQ", "搜索结果成功 tipList.size = " + tipList.size());
			for (int i = 0; i < tipList.size(); i++) {
				HashMap<String, String> map = new HashMap<String,String>();
				map.put("name",tipList.get(i).getName());
				map.put("address",tipList.get(i).getAddress());
				map.put("poiID",tipList.get(i).getPoiID());
				listString.add(map);
			}
			Log.e("DTQ", "listString =" + listString.size());
			// The adapter receives the current input text along with both lists.
			esAdapter = new EnterSearchAdapter(tipList, listString, this,autoTextview.getText()+"",1);
			minputlist.setAdapter(esAdapter);
			minputlist.setVisibility(View.VISIBLE);
			esAdapter.notifyDataSetChanged();
		}

	}

	/**************** 监听输入框中输入的内容开始 ****************/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text hides both the spinner and the delete button.
		if(s.length() == 0){
            search_progress.setVisibility(View.GONE);
            btn_delete_search.setVisibility(View.GONE);

        }
		// Non-empty text shows the spinner and hides the delete button until tips arrive. It also
		// installs a new search action on the title bar at every keystroke.
		if(s.length()>0) {
            search_progress.setVisibility(View.VISIBLE);
            btn_delete_search.setVisibility(View.GONE);

			loginStr = "" + s;
			titleBar.setRightTv("搜索", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog is closed in onPoiSearched, or in keyWordSearch when no city is
					// known.
					showDialog("正在搜索");
					index = 1;
					keyWordSearch(""+autoTextview.getText());
					SearchHistory history = new SearchHistory();
					history.setName(""+autoTextview.getText());
					DataBase.getInstance(context).insertSearchHistoryList(history);
					NaviConfig.historyList.add(history);
				}
			});
		}
		// Tips are requested for every change, including when the trimmed text is empty.
		String newText = s.toString().trim();
		Log.e("DTQ", "newText = " + newText);
		// 构造查询条件(关键字，城市)
		InputtipsQuery inputQuery = new InputtipsQuery(newText, curCity);
		Inputtips inputTips = new Inputtips(this, inputQuery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**************** 监听输入框中输入的内容结束 ****************/

	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onComplete(RippleView rippleView) {
		// Maps each category ripple to its keyword; the food category ("美食") exists only here, not
		// in onClick.
		switch (rippleView.getId()){
			case R.id.btn_delete_search:
				autoTextview.setText("");
				btn_delete_search.setVisibility(View.INVISIBLE);
				minputlist.setVisibility(View.INVISIBLE);
				break;
			case R.id.rv_hotel:
				keyword = "酒店";
				nearbySearch(keyword);
				break;
			case R.id.rv_more:
				keyword = "更多";
				Intent intent = new Intent(this, MoreNearbyActivity.class);
				startActivityByAnim(intent);
				break;
			case R.id.rv_food:
				keyword = "美食";
				nearbySearch(keyword);
				break;
			case R.id.rv_park:
				keyword = "停车场";
				nearbySearch(keyword);
				break;
			case R.id.rv_bank:
				keyword = "银行";
				nearbySearch(keyword);
				break;
			case R.id.rv_scenic:
				keyword = "景点";
				nearbySearch(keyword);
				break;
			case R.id.rv_gas:
				keyword = "加油站";
				nearbySearch(keyword);
				break;
			case R.id.rv_market:
				keyword = "超市";
				nearbySearch(keyword);
				break;
			default:
		}
	}
}
