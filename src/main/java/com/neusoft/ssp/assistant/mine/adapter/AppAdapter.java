/*
 * Adapter that shows app icons and names and, while there are fewer than 8 apps, one extra "add
 * app" tile at the end. getCount adds that slot, and getView recognises it as the position equal
 * to datas.size(). Each real app's icon comes from its Drawable when one is set, and otherwise
 * from its resource id. setDatas swaps the list without refreshing the view.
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

public class AppAdapter extends BaseAdapter {

	private List<APPEntity> datas;
	private Context context;

	public List<APPEntity> getDatas() {
		return datas;
	}

	public AppAdapter(List<APPEntity> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<APPEntity> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		} else if (datas.size() < 8) {
			return datas.size() + 1;
		} else {
			return datas.size();
		}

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
			holder.iv = (ImageView) convertView.findViewById(R.id.qd_item_app_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The only position past the real entries is the appended add tile.
		if (position == datas.size()) {//最后一应用（添加）
			holder.tv.setText(R.string.tianjiayingyong);
			holder.iv.setImageResource(R.drawable.qd_selector_add_app_bt);
		} else {
			holder.tv.setText(datas.get(position).getAppName());
			// A loaded Drawable takes priority. Otherwise getIcon is used as a resource id.
			if(datas.get(position).getDrawable()!=null){
				holder.iv.setImageDrawable(datas.get(position).getDrawable());
			}else{
				holder.iv.setImageResource(datas.get(position).getIcon());
			}

		}


		return convertView;
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
	}
}
