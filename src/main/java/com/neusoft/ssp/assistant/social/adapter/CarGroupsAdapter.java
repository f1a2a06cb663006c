package com.neusoft.ssp.assistant.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.presenter.OnCachedRedGroupMsgListener;
import com.neusoft.ssp.assistant.social.ui.OnCargroupNewMessage;

import java.util.List;

/**
 * 车友会列表适配器
 */
public class CarGroupsAdapter extends  MyBaseAdapter<Group>{
	private OnChatClickListener<Group> onChatClickListener;
	private OnLocationClickListener<Group> onLocationClickListener;
	private OnBellClickListener<Group> onBellClickListener;
	private OnTipClickListener<Trip> onTipClickListener;
	private OnCachedRedGroupMsgListener<Integer> onCachedRedMsgListener;
	private OnCargroupNewMessage onCargroupNewMessage;

	public void setOnCargroupNewMessage(OnCargroupNewMessage onCargroupNewMessage){
		this.onCargroupNewMessage=onCargroupNewMessage;
	}

	public void setOnCachedRedMsgListener(OnCachedRedGroupMsgListener<Integer> onCachedRedMsgListener){
		this.onCachedRedMsgListener=onCachedRedMsgListener;
	}

	public CarGroupsAdapter(Context context, List<Group> list) {
		super(context, list);
	}

	public void setOnTipClickListener(OnTipClickListener<Trip> onTipClickListener){
		this.onTipClickListener=onTipClickListener;
	}

	public void setOnBellClickListener(OnBellClickListener<Group> onBellClickListener){
		this.onBellClickListener=onBellClickListener;
	}

	public void setOnLocationClickListener(OnLocationClickListener<Group> onLocationClickListener){
		this.onLocationClickListener=onLocationClickListener;
	}

	public void setOnChatClickListener(OnChatClickListener<Group> onChatClickListener) {
		this.onChatClickListener=onChatClickListener;
	}

	@Override
	public long getItemIdByHook(int position) {
		Group group=getItem(position);
		return group.groupId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_groups, parent,false);
			holder.txt_content=(TextView)convertView.findViewById(R.id.txt_content);
			holder.txt_id=(TextView)convertView.findViewById(R.id.txt_id);
			holder.chezhu_icon=(View)convertView.findViewById(R.id.chezhu_icon);
			holder.tv_trip=(TextView) convertView.findViewById(R.id.tv_trip);
			holder.iv_trip=(ImageView) convertView.findViewById(R.id.iv_trip);
			holder.layout_trip = (View)convertView.findViewById(R.id.layout_trip);
			holder.txt_count=(TextView)convertView.findViewById(R.id.txt_count);
			holder.rel_messagewarn=(View)convertView.findViewById(R.id.rel_messagewarn);
			holder.rel_textcentent=(View)convertView.findViewById(R.id.rel_textcentent);
			holder.btn_messagewarn=(View)convertView.findViewById(R.id.btn_messagewarn);
			holder.containerLayout = (ViewGroup)convertView.findViewById(R.id.container_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		Group group=getItem(position);
		if(group!=null){
		holder.txt_content.setText(group.groupName);
	    holder.txt_id.setText("ID:" + group.groupId);
	    holder.txt_count.setText("("+group.count+")");

		// The red dot shows only for a positive cached count for this groupId. A null count, or no
		// listener, hides it.
		if(onCachedRedMsgListener!=null){
		Integer messageCount = onCachedRedMsgListener.getGroupRedMsgCount(group.groupId);
			if(messageCount != null && messageCount > 0){
				holder.rel_messagewarn.setVisibility(View.VISIBLE);				
			}else {
				holder.rel_messagewarn.setVisibility(View.GONE);
			}
		}else {
			holder.rel_messagewarn.setVisibility(View.GONE);
		}
	   boolean myGroup = false;

	   // Only the type is checked, so any Boolean stored under "myGroup", even false, marks the
	   // row as the user's own group. sortMyGroups sets and clears this key.
	   if(group.getMapCached().get("myGroup") instanceof Boolean){
		   holder.chezhu_icon.setVisibility(View.VISIBLE);
		   myGroup = true;
	   }else{
		   holder.chezhu_icon.setVisibility(View.GONE);
	   }

		Object applyCountObj=group.getMapCached().get("applyCount");
		// The apply badge shows only for an Integer above 0. Its click reaches the bell branch of
		// chatOnClickListener.
		if(applyCountObj instanceof Integer && (Integer) applyCountObj>0){
			holder.btn_messagewarn.setTag(group);
			holder.btn_messagewarn.setOnClickListener(chatOnClickListener);
			holder.btn_messagewarn.setVisibility(View.VISIBLE);
		}else{
			holder.btn_messagewarn.setVisibility(View.GONE);
		}

		Object tripObj=group.getMapCached().get("trip");
		if(tripObj instanceof Trip){
			holder.layout_trip.setVisibility(View.VISIBLE);
				// This sets isMyTrip to true on the shared Trip object itself, and nothing here
				// sets it back to false.
				if(myGroup){
				     ((Trip) tripObj).isMyTrip=true;
					holder.tv_trip.setText(R.string.routing_close);
					holder.iv_trip.setBackgroundResource(R.drawable.button_pressed_close_trip);
				}else{
					holder.tv_trip.setText(R.string.routing_join);
					holder.iv_trip.setBackgroundResource(R.drawable.button_pressed_join_trip);
				}
			holder.layout_trip.setTag(tripObj);
			holder.layout_trip.setOnClickListener(chatOnClickListener);
		}else{
			holder.layout_trip.setVisibility(View.GONE);
		}

	    holder.rel_textcentent.setTag(group);
	    holder.rel_textcentent.setOnClickListener(chatOnClickListener);
		}
		return convertView;
	}

	/**
	 * The view's tag decides the branch. A Group tag first clears that group's cached red count,
	 * so onCachedRedMsgListener must be set before any Group-tagged view can be clicked.
	 */
	private View.OnClickListener chatOnClickListener = new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Object o = v.getTag();
					if (o instanceof Group) {
				Integer redMsgCount = onCachedRedMsgListener.removeGroupRedMsgCount(((Group) o).groupId);
					    if (redMsgCount != null && redMsgCount > 0) {
//					    	如果点击掉小红点 未读消息发送更改;
							View parentView = (View) v.getParent();
							// The dot is hidden directly in the row, without a refresh. The
							// external total drops by 1 per group, not by redMsgCount.
							View messagewarn = parentView.findViewById(R.id.rel_messagewarn);
							if(messagewarn!=null)messagewarn.setVisibility(View.GONE);
							if(CarGroupsAdapter.this.onCargroupNewMessage!=null)
							CarGroupsAdapter.this.onCargroupNewMessage.cargroupMsgDecrement(1);
						}
						// The content area opens the chat and the badge goes to the bell listener.
						// Both clear the red dot first.
						if (v.getId() == R.id.rel_textcentent) {
							if (o instanceof Group && CarGroupsAdapter.this.onChatClickListener != null) {
								CarGroupsAdapter.this
										.onChatClickListener.onChatClick((Group) o);
							}

						} else if (v.getId() == R.id.btn_messagewarn) {
							if (o instanceof Group && CarGroupsAdapter.this.onBellClickListener != null) {
								CarGroupsAdapter.this.onBellClickListener.onBellClick((Group) o);
							}

						}
					}
					else if(o instanceof Trip && CarGroupsAdapter.this.onTipClickListener!=null){
							CarGroupsAdapter.this.onTipClickListener.onTripClick((Trip)o);
					}
			}

		};

	/**
	 * Neither addList nor add refreshes the view. A null list or item is ignored.
	 */
	public void addList(List<Group> moreList){
		if(moreList!=null){
			list.addAll(moreList);
		}
	}

	@Override
	public void add(Group newItem){
		if(newItem!=null)
		list.add(newItem);
	}

	/**
	 * 判断哪里是我自己的车友会，有控制权
	 */
	public Group sortMyGroups(int userId) {
		LG.e("sortMyGroups userId:" + userId);
		if (isEmpty()) {
			return null;
		}
		Group ownGroup = null;
		List<Group> groups = list;
		for (int i = 0; i < groups.size(); i++) {
			Group group = groups.get(i);
			if (group.groupMasterId == userId) {
				LG.e("sortMyGroups master:" + group.toString());
				group.getMapCached().put("myGroup", true);
				ownGroup = group;
				if (i > 0) {
					groups.set(i, groups.get(0));
					groups.set(0, group);
				}
			} else {
				group.getMapCached().remove("myGroup");
			}
		}

		return ownGroup;
	}

	/**
	 * The count is replaced by the given value, not added to it.
	 */
	public void updateCount(int targetGroupId, int incrementCount) {
		LG.e("updateCount groupId:" + targetGroupId + " count:" + incrementCount);
		if (isEmpty()) {
			return;
		}
		for (Group group : list) {
			if (group != null && group.groupId == targetGroupId) {
				group.count = incrementCount;
			}
		}
	}

	/**
	 * @Description: 车友会申请数
	 */
	public void updateApplyCount(int targetGroupId, int incrementApplyCount) {
		LG.e("updateApplyCount groupId:" + targetGroupId + " count:" + incrementApplyCount);
		if (isEmpty()) {
			return;
		}
		for (Group group : list) {
			if (group != null && group.groupId == targetGroupId) {
				Object objVar=group.getMapCached().get("applyCount");
				if(objVar instanceof Integer){
			    	group.getMapCached().put("applyCount", (Integer)objVar+incrementApplyCount);
				}else{
					group.getMapCached().put("applyCount", incrementApplyCount);
				}
			}
		}
	}

	/**
	 * Matching uses Group.equals through indexOf, and only count is copied. Groups missing from
	 * newGroups stay unchanged, and nothing is added.
	 */
	public void update(List<Group> newGroups) {
		if(newGroups == null || newGroups.isEmpty()){
			return;
		}
		if (isEmpty()) {
			return;
		}
		for (int i = 0; i < this.list.size(); i++) {
			Group group = this.list.get(i);
			if (group != null) {
				int hasCount = newGroups.indexOf(group);
				if (hasCount > -1) {
					group.count = newGroups.get(hasCount).count;
				}
			}
		}
	}

	/**
	 * Each group takes the first trip with its groupid. Groups with no match keep any trip stored
	 * earlier.
	 */
	public void updateTrip(List<Trip> trips) {
		if(trips == null || trips.isEmpty()){
			return;
		}
		if (isEmpty()) {
			return;
		}
		for (int i = 0; i < this.list.size(); i++) {
			Group group = this.list.get(i);
			if (group != null) {
				for (Trip trip : trips) {
					if (trip != null && group.groupId == trip.groupid) {
						group.getMapCached().put("trip", trip);
						break;
					}

				}
			}
		}
	}

	/**
	 * @Description:停止行程 去掉text
	 */
	public void removeTrip(Trip trip) {
		// The trip is removed from every group with that groupid. No refresh is triggered.
		if (trip == null) {
			return;
		}
		if (isEmpty()) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Group group = list.get(i);
			if (group != null && group.groupId == trip.groupid) {
				group.getMapCached().remove("trip");
			}
		}
	}

	static class ViewHolder{
		TextView txt_content,txt_id,tv_trip;
		ImageView iv_trip;
		View chezhu_icon,rel_messagewarn,rel_textcentent, btn_messagewarn,layout_trip;
		TextView txt_count;
		ViewGroup containerLayout;
	}

}
