package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.activity.adapter.HotCityAdapter;
import com.cn.dormeza.ssp.weather.activity.adapter.MyExpandableListAdapter;
import com.cn.dormeza.ssp.weather.activity.adapter.SearchListAdapter;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.sql.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a city: hot cities, a search by name, and the cities of each province from the city
 * database. A chosen city's weather is requested (AppInfo.requestAddCityAndGetData), which then
 * opens the main screen (first city) or returns 20. Leaving with no city stored returns 23.
 */
public class AddCityActivity extends Activity {

	/** The cities of the opened province. */
	public static List<CityCardData> childDatas = new ArrayList<CityCardData>();
	private DBHelper db;
	private List<CityCardData> searchDatas = new ArrayList<CityCardData>();

	/** 325: the weather of the chosen city could not be had. */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 325) {
				Toast.makeText(AddCityActivity.this, "添加城市失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_city);
		db = new DBHelper(this);
		AppInfo.hotCityDatas.clear();
		for (String code : AppInfo.HotCityCodeList) {
			CityCardData city = db.QueryHotCity(code);
			if (city != null && city.getmCitycode() != null) {
				AppInfo.hotCityDatas.add(city);
			}
		}
		GridView hot = (GridView) findViewById(R.id.hot_city_grid);
		hot.setAdapter(new HotCityAdapter(this));
		hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addCity(AppInfo.hotCityDatas.get(position));
			}
		});

		final ListView search = (ListView) findViewById(R.id.search_list);
		search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addCity(searchDatas.get(position));
			}
		});
		((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				searchDatas = s.length() == 0 ? new ArrayList<CityCardData>() : db.QuerySearchCity(s.toString());
				search.setAdapter(new SearchListAdapter(AddCityActivity.this, searchDatas));
			}
		});

		final CityCardData[] provinces = db.QueryGroupCity();
		ExpandableListView all = (ExpandableListView) findViewById(R.id.city_expand);
		all.setAdapter(new MyExpandableListAdapter(this, provinces));
		all.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				childDatas = db.QueryChildCity(provinces[groupPosition].getmCitycode().substring(0, 5));
				return false;
			}
		});
		all.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				addCity(db.QueryChildCity(provinces[groupPosition].getmCitycode().substring(0, 5)).get(childPosition));
				return true;
			}
		});
	}

	private void addCity(CityCardData city) {
		List<CityCardData> cities = new ArrayList<CityCardData>();
		cities.add(city);
		AppInfo.requestAddCityAndGetData(0, cities, this, 0);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && AppInfo.cityInfos.isEmpty()) {
			setResult(23);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
