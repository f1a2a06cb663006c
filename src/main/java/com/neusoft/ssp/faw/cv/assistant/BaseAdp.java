package com.neusoft.ssp.faw.cv.assistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.listener.AdapterListener;

import java.util.ArrayList;

/**
 * The store's list adapters: one row per app of the list given to setConditions, each row built
 * by the given listener.
 */
public class BaseAdp extends BaseAdapter {

	private ArrayList<AppInfoBean> conditions = new ArrayList<AppInfoBean>();
	private AdapterListener adapterListener;

	public void setConditions(ArrayList<AppInfoBean> conditions, AdapterListener adapterListener) {
		this.conditions = conditions;
		this.adapterListener = adapterListener;
	}

	@Override
	public int getCount() {
		return conditions == null ? 0 : conditions.size();
	}

	@Override
	public Object getItem(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapterListener.onGetView(position, convertView);
	}
}
