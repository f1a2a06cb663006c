package com.cn.dormeza.ssp.weather.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;

/**
 * The city manager's grid: one item per stored city (name and today's temperatures, "刷新中" on the
 * city being refreshed, a delete button in delete mode) and a last "+" item that adds a city.
 */
public class CityItemAdapter extends BaseAdapter {

	private final Activity activity;
	/** The code of the city being refreshed, or "". */
	private final String refreshingCode;

	public CityItemAdapter(Activity activity, String refreshingCode) {
		this.activity = activity;
		this.refreshingCode = refreshingCode;
	}

	@Override
	public int getCount() {
		return AppInfo.cityInfos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < AppInfo.cityInfos.size() ? AppInfo.cityInfos.get(position).get(0) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout item = new LinearLayout(activity);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setPadding(16, 16, 16, 16);
		TextView name = new TextView(activity);
		item.addView(name);
		if (position == AppInfo.cityInfos.size()) {
			name.setText("+");
			return item;
		}
		CityCardData city = AppInfo.cityInfos.get(position).get(AppInfo.cityInfos.get(position).size() > 1 ? 1 : 0);
		name.setText(city.getmCityname());
		TextView temp = new TextView(activity);
		temp.setText(city.getMinTemp() + "~" + city.getMaxTemp() + "\u2103"
				+ (city.getmCitycode().equals(refreshingCode) ? " 刷新中" : ""));
		item.addView(temp);
		if (AppInfo.isDelete) {
			TextView delete = new TextView(activity);
			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppInfo.deleteOneItem(activity, position);
					notifyDataSetChanged();
				}
			});
			item.addView(delete);
		}
		return item;
	}
}
