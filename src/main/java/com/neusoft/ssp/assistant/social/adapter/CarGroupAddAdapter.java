/*
 * Binds a list of Group objects into rows that show the group name and one of three join states
 * read from each group's cached map. getView reuses rows through a ViewHolder stored as the row's
 * tag. It puts the Group on both the add icon and the row container, so one shared click listener
 * can hand it to the registered OnAddClickListener.
 */
package com.neusoft.ssp.assistant.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.Group;

import java.util.List;

/**
 * 加入车友会适配器
 */
public class CarGroupAddAdapter extends MyBaseAdapter<Group> {
	/**
	 * Null until setOnAddClickListener is called, and clicks before then are ignored.
	 */
	private OnAddClickListener<Group> onAddClickListener;

	public CarGroupAddAdapter(Context context, List<Group> list) {
		super(context, list);
	}

	@Override
	public long getItemIdByHook(int position) {
		Group group=getItem(position);
		// Row ids come from the group's own id rather than from its position.
		return group.groupId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_cargroup_add, parent,false);
			holder.name=(TextView)convertView.findViewById(R.id.name_tv);
			holder.add_iv=(View)convertView.findViewById(R.id.add_iv);
			holder.tv_add=(View)convertView.findViewById(R.id.tv_add);
			holder.containerLayout = (ViewGroup)convertView.findViewById(R.id.container_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		Group group=getItem(position);
		// A null item leaves the recycled row showing its earlier content.
		if(group!=null){
		// An empty name keeps whatever text a recycled row held before.
		if (!TextUtils.isEmpty(group.groupName)) {
			holder.name.setText(group.groupName);
		}
			
		// The presence of a key decides the state, not its value. "isme" hides both markers,
		// otherwise "added" shows the text marker, otherwise the add icon shows; "isme" wins if
		// both keys are set.
		if(group.getMapCached().get("isme")!=null){
			holder.tv_add.setVisibility(View.GONE);
			holder.add_iv.setVisibility(View.GONE);
		}else if(group.getMapCached().get("added")!=null){
			holder.tv_add.setVisibility(View.VISIBLE);
			holder.add_iv.setVisibility(View.GONE);
		}else{
			holder.tv_add.setVisibility(View.GONE);
			holder.add_iv.setVisibility(View.VISIBLE);
		}

		// Tags are reset on every bind because rows are recycled, so a click reports the group the
		// row shows now.
		holder.add_iv.setTag(group);
		holder.add_iv.setOnClickListener(addOnClickListener);
		holder.containerLayout.setTag(group);
		holder.containerLayout.setOnClickListener(addOnClickListener);
		}
		return convertView;
	}
	
	private  View.OnClickListener addOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(onAddClickListener!=null)
				onAddClickListener.onAddClick((Group) v.getTag());
		}
	};
	
	public void setOnAddClickListener(OnAddClickListener<Group> onAddClickListener){
		this.onAddClickListener=onAddClickListener;
	}

	static class ViewHolder{
		TextView name;
		View add_iv,tv_add;
		ViewGroup containerLayout;
	}

}
