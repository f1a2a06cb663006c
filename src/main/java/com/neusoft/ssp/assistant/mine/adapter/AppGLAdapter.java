/*
 * Backs a list view of app records with a parallel list of per-row selection flags. setData
 * replaces the records and resets every flag to false, so both lists keep the same length and
 * index order. The selection methods toggle, set or clear flags and then refresh the view. The
 * getters report the selected positions or records. getView fills each row with the record's icon,
 * name, version, combined size in megabytes and a category label.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppGLAdapter extends BaseAdapter {

	private List<APPDaoBean> datas;
	private Context ctx;
	/**
	 * Holds one selection flag per row, matched by index to datas; it is null until setData is
	 * first called.
	 */
	private List<Boolean> states;
	
	public AppGLAdapter(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public void setData(List<APPDaoBean> datas) {
		this.datas = datas;
		// The list is rebuilt on every call, so any earlier selection is dropped. With null data
		// it stays an empty list rather than null.
		states = new ArrayList<>();
		if(datas != null){
			for(int i = 0;i < datas.size(); i++){
				states.add(false);
			}
		}
	}
	
	/**
	 * Returns the indices whose flag is true, in ascending order. Returns null if setData has
	 * never been called.
	 */
	public List<Integer> getSelectedPoi(){
		List<Integer> goalList = null;
		if(states != null){
			goalList = new ArrayList<Integer>();
			for(int i = 0;i < states.size(); i++){
				if (states.get(i)) {
					goalList.add(i);
				}
			}
			notifyDataSetChanged();
		}
		return goalList;
	}
	
	public List<APPDaoBean> getSelectedItem(){
		List<APPDaoBean> list = null;
		if(datas != null){
			list = new ArrayList<APPDaoBean>();
			for(int i = 0;i < datas.size(); i++){
				if (states.get(i)) {
					list.add(datas.get(i));
				}
			}
			notifyDataSetChanged();
		}
		return list;
	}
	
	public void clearSelected(){
		if (states!=null) {
			for(int i = 0;i<states.size(); i++){
				states.set(i, false);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Flips one row's flag. The position must be from 0 to size-1, or List.set throws.
	 */
	public void selectItem(int position){
		if (states!=null) {
			states.set(position, !states.get(position));
			notifyDataSetChanged();
		}
	}
	
	public void allSelected(){
		if (states!=null) {
			for(int i = 0;i<states.size(); i++){
				states.set(i, true);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount(){
		return datas == null? 0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null? null:datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.item_cjbgl, null);
			holder.iv = (ImageView) view.findViewById(R.id.item_cjbgl_iv);
			holder.nameTv = (TextView) view.findViewById(R.id.item_cjbgl_name_tv);
			holder.versionTv = (TextView) view.findViewById(R.id.item_cjbgl_version_tv);
			holder.typeTv = (TextView) view.findViewById(R.id.item_cjbgl_type_tv);
			holder.typeBg = holder.typeTv.getBackground();
			holder.sizeTv = (TextView) view.findViewById(R.id.item_cjbgl_size_tv);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		APPDaoBean bean = datas.get(position);
		if (TextUtils.isEmpty(bean.getCar_icon_url())) {
			// Cancels any pending load for this recycled ImageView, so an image requested for an
			// earlier row cannot land on this one.
			Picasso.with(ctx).cancelRequest(holder.iv);
			holder.iv.setImageResource(R.mipmap.default_icon);
		}else {
			Picasso.with(ctx)
			.load(bean.getCar_icon_url())
			.placeholder(R.mipmap.default_icon)
			.error(R.mipmap.default_icon)
			.transform(PicassoUtil.getTransformation(holder.iv))
			.noFade()
			.into(holder.iv);
		}
		
		holder.nameTv.setText(bean.getCar_app_name());
		holder.versionTv.setText(ctx.getString(R.string.banben) + bean.getCar_version());
		
        // Adds the car and phone sizes, taken as bytes, and converts the total to megabytes. For
        // example, car "1048576" plus phone "524288" gives 1572864 / 1024 / 1024 = 1.5, shown as
        // "1.5" followed by the M string. If the phone size is empty, only the car size is used.
        double tempData = 0;
        if (TextUtils.isEmpty(bean.getPhone_size())) {
            tempData = Double.valueOf(bean.getCar_size());
        } else {
            tempData = Double.valueOf(bean.getCar_size())
                    + Long.valueOf(bean.getPhone_size());
        }
        tempData = tempData / 1024 / 1024;
		
		DecimalFormat df = new DecimalFormat("0.0");
		holder.sizeTv.setText(df.format((float) tempData) + ctx.getString(R.string.M));
		
		// The row's selection flag drives the selected drawable state of the size view.
		holder.sizeTv.setSelected(states.get(position));
		
		String typeStr ="驾驶";
		// Restores the default background first, so cases that never call setBackgroundResource do
		// not keep a recycled row's category drawable.
		holder.typeTv.setBackgroundDrawable(holder.typeBg);
		// Type ids outside 1 to 7 keep the default label set just above.
		switch (bean.getType_id()) {
			case 1:
				typeStr = "爱车";
				break;
			case 2:
				typeStr = "驾驶";
				holder.typeTv.setBackgroundResource(R.mipmap.btn_classify_music);
				break;
			case 3:
				typeStr = "探索";
				break;
			case 4:
				typeStr = "音乐";
				holder.typeTv.setBackgroundResource(R.mipmap.btn_classify_music);
				break;
			case 5:
				typeStr = "新闻";
				holder.typeTv.setBackgroundResource(R.mipmap.btn_classify_news);
				break;
			case 6:
				typeStr = "导航";
				holder.typeTv.setBackgroundResource(R.mipmap.btn_classify_map);
				break;
			case 7:
				typeStr = "生活";
				holder.typeTv.setBackgroundResource(R.mipmap.btn_classify_life);
				break;
			default:
				break;
		}
		holder.typeTv.setText(typeStr);
		return view;
	}
	
	class ViewHolder {
		ImageView iv;
		TextView nameTv;
		TextView versionTv;
		TextView typeTv;
		android.graphics.drawable.Drawable typeBg;
		TextView sizeTv;
	}
}
