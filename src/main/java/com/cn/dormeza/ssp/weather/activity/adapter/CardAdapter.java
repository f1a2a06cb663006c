package com.cn.dormeza.ssp.weather.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.AppInfo;

/**
 * The nine life-index cards of the shown city, in AppInfo.card_name's order, each on its card's
 * colour.
 */
public class CardAdapter extends BaseAdapter {

	private static final int[] CARD_BG = { R.drawable.card_clothes, R.drawable.card_car, R.drawable.card_sport,
			R.drawable.card_ultraviolet, R.drawable.card_cold, R.drawable.card_wash, R.drawable.card_fish,
			R.drawable.card_air, R.drawable.card_umbrella };
	private final Context context;

	public CardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppInfo.card_name.length;
	}

	@Override
	public Object getItem(int position) {
		return AppInfo.card_name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView card = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		card.setGravity(Gravity.CENTER);
		card.setPadding(8, 24, 8, 24);
		card.setBackgroundResource(CARD_BG[position]);
		card.setText(AppInfo.card_name[position]);
		return card;
	}
}
