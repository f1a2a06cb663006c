/*
 * Lists the search results passed in, one row per city name, and uses the title color for cities
 * that already have a card. The constructor checks every result against the CityCardDataEdit store
 * once and keeps the matches in cardCodeArr; getView only reads that list.
 */
package com.cn.dormeza.ssp.weather.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This list is kept and read directly, so changes to it by the caller show up in getCount and
	 * getView.
	 */
	private List<CityCardData> searchCityDatas;

	private List<String> cardCodeArr = new ArrayList<String>();

	LayoutInflater mInflater;

	public SearchListAdapter(Context context, List<CityCardData> searchCityDatas) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Assigned before getCardCodeList, because that method iterates this list.
		this.searchCityDatas = searchCityDatas;
		getCardCodeList(context);
	}

	@Override
	public int getCount() {
		return searchCityDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();

			// 获取控件对象
			holder.txt_item = (TextView) convertView.findViewById(R.id.txt_item);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);

			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 保存数据
		holder.txt_item.setText(searchCityDatas.get(position).getmCityname());
		// The arrow is hidden on every row of this list.
		holder.img_right.setVisibility(View.GONE);

		// Both branches set a color, so a recycled row never keeps the previous city's highlight.
		if (cardCodeArr.contains(searchCityDatas.get(position).getmCitycode())) {
			holder.txt_item.setTextColor(context.getResources().getColor(R.color.title_txt_color));
		} else {
			holder.txt_item.setTextColor(context.getResources().getColor(R.color.detail_secondary_color));
		}
		return convertView;
	}

	public final class ViewHolder {
		/** 城市名称文本 */
		public TextView txt_item;
		/** 点击时箭头 */
		public ImageView img_right;
	}

	/**
	 * Clears cardCodeArr, adds the code of each result that has a card, closes the store and
	 * returns the same list instance.
	 */
	public List<String> getCardCodeList(Context context) {
		if (cardCodeArr != null) {
			cardCodeArr.clear();
		}
		CityCardDataEdit fde = new CityCardDataEdit(context);
		for (int i = 0; i < searchCityDatas.size(); i++) {
			String iStr = fde.isExistCard(searchCityDatas.get(i).getmCitycode());
			if (iStr != null) {
				cardCodeArr.add(iStr);
			}
		}
		fde.closeFiveDataTable();
		return cardCodeArr;
	}
}
