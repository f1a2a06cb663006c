/*
 * Adapter for a selectable list of apps, each row showing an icon, a name and a selection
 * indicator. The indicator's selected state mirrors APPEntity.isSelected. modifySomeOnePosition
 * replaces one entry and refreshes. setDatas only swaps the list, so a redraw needs a separate
 * notifyDataSetChanged. getDatas returns the list the adapter itself reads, so changes made
 * through it appear on the next refresh.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;

import java.util.List;

public class AddAppAdapter extends BaseAdapter {

	private List<APPEntity> datas;
	private Context context;

	public List<APPEntity> getDatas() {
		return datas;
	}

	public AddAppAdapter(List<APPEntity> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<APPEntity> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {

		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.qd_item_app, null);
			holder.tv = (TextView) convertView.findViewById(R.id.qd_item_app_tv);
			holder.selectiv=(ImageView) convertView.findViewById(R.id.qd_item_app_select_iv);
			holder.iv = (ImageView) convertView.findViewById(R.id.qd_item_app_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list must be non-null here; getView is only asked for positions below getCount.
		APPEntity data=datas.get(position);
		//设置是否被选中
		if(data.isSelected()){
			holder.selectiv.setSelected(true);
		}else{
			holder.selectiv.setSelected(false);
		}

		// The indicator is always made visible; only its selected state changes between rows.
		holder.selectiv.setVisibility(View.VISIBLE);
		holder.iv.setImageDrawable(data.getDrawable());
		holder.tv.setText(data.getAppName());
		return convertView;
	}

	//修改数据，刷新界面
	public void modifySomeOnePosition(int current,APPEntity appEntity){
		// current must be a valid index, or List.set throws IndexOutOfBoundsException. The
		// replacement list entry is then redrawn.
		datas.set(current,appEntity);
		notifyDataSetChanged();

	}

	class ViewHolder {
		TextView tv;
		ImageView selectiv,iv;
	}
}
