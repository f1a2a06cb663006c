/*
 * Shows UserInfo entries as grid cells with an avatar and a name, recycling cells through a
 * ViewHolder kept in the view's tag. The avatar depends on an Integer "type" in each user's params
 * map. Each cell's container carries its UserInfo and uses the adapter itself as click listener,
 * so click handling is inherited from MyBaseAdapter.
 */
package com.neusoft.ssp.assistant.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.http.ImageHttpUtil;

import java.util.List;

public class CarGroupUsersAdapter extends MyBaseAdapter<UserInfo> {
	public CarGroupUsersAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.qd_social_addfriend_gridview_item, parent,false);
			holder.name=(TextView)convertView.findViewById(R.id.txt_name);
			holder.imageView=(ImageView)convertView.findViewById(R.id.img_carfriend);
			holder.containerLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		UserInfo userInfo=getItem(position);
		if(userInfo!=null){

		// Types 1 and 2 clear the background and load nothing. Any other value, or a missing or
		// non-Integer type, loads userIcon at 300x300.
		final Object typeObj=userInfo.getParamsMap().get("type");
		if(typeObj instanceof Integer){
			int type=(Integer)typeObj;
			if (type == 1) {
				holder.imageView.setBackground(null);
			}else if (type == 2) {
				holder.imageView.setBackground(null);
			}else{
				ImageHttpUtil.getInstance().loadImageView(context,holder.imageView,userInfo.userIcon,300,300);
			}
		}else{
			ImageHttpUtil.getInstance().loadImageView(context,holder.imageView,userInfo.userIcon,300,300);
		}

		// nickname wins over wxNickname, and if both are empty the recycled cell keeps its old
		// text.
		if(!TextUtils.isEmpty(userInfo.nickname)){
				holder.name.setText(userInfo.nickname);
		}else if(!TextUtils.isEmpty(userInfo.wxNickname)){
				holder.name.setText(userInfo.wxNickname);
		}

		holder.containerLayout.setTag(userInfo);
		holder.containerLayout.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public long getItemIdByHook(int position) {
		// Ids are plain positions, so they change when the list is reordered.
		return position;
	}

	static class ViewHolder{
		TextView name;
		ImageView imageView;
		ViewGroup containerLayout;
	}

}
