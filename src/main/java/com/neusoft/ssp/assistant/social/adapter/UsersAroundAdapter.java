/*
 * Shows users as rows with a display name, an avatar and an add control, and sends taps on each to
 * a separate callback. The add control carries the user in its plain tag, the avatar keeps it
 * under a tag keyed by its own view id, and the row container carries it in its plain tag for the
 * base adapter's item-click path. The two listener fields are created once per adapter and look
 * the user up from the tapped view, so they stay correct as rows are recycled.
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

public class UsersAroundAdapter extends MyBaseAdapter<UserInfo> {

	/**
	 * Either callback may be null, and taps on the matching views are then ignored.
	 */
	private OnAddClickListener<UserInfo> onAddClickListener;
	private OnHeadClickListener<UserInfo> onHeadClickListener;

	private View.OnClickListener addOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (onAddClickListener != null) {
				onAddClickListener.onAddClick((UserInfo) view.getTag());
			}
		}
	};
	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onHeadClickListener != null) {
				onHeadClickListener.onHeadClick((UserInfo) view.getTag(view.getId()));
			}
		}
	};

	public UsersAroundAdapter(Context context, List<UserInfo> list) {
		super(context, list);

	}

	public void setAddOnClickListener(OnAddClickListener<UserInfo> onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	public void setHeadOnClickListener(OnHeadClickListener<UserInfo> onHeadClickListener) {
		this.onHeadClickListener = onHeadClickListener;
	}

	@Override
	public long getItemIdByHook(int position) {
		// Item ids are the users' userId values.
		return getItem(position).userId;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in a holder kept as the row's tag; a recycled
		// row reuses the holder, so every bound view below is reset.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_users_around, viewGroup, false);
			holder.name = (TextView) view.findViewById(R.id.name_tv);
			holder.add_tv = (ImageView) view.findViewById(R.id.add_iv);
			holder.head_image_iv = (ImageView) view.findViewById(R.id.head_image_iv);
			holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserInfo userInfo = getItem(position);
		if (userInfo != null) {
			// The name falls back from nickname to wxNickname, then to empty text, so no stale
			// name survives recycling.
			if (!TextUtils.isEmpty(userInfo.nickname)) {
				holder.name.setText(userInfo.nickname);
			} else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
				holder.name.setText(userInfo.wxNickname);
			} else {
				holder.name.setText("");
			}
			// Requests the user's icon into the avatar at 300 by 300.
			ImageHttpUtil.getInstance().loadImageView(context, holder.head_image_iv, userInfo.userIcon, 300, 300);
			// The plain tag holds the user that addOnClickListener gives to the add callback.
			holder.add_tv.setTag(userInfo);
			holder.add_tv.setOnClickListener(addOnClickListener);

			// Stored under the avatar's own id, the key headOnClickListener reads it back with.
			holder.head_image_iv.setTag(holder.head_image_iv.getId(), userInfo);
			holder.head_image_iv.setOnClickListener(headOnClickListener);

			// The container tag lets the base adapter's onClick pass this user to the item-click
			// callback.
			holder.containerLayout.setTag(userInfo);
			holder.containerLayout.setOnClickListener(this);
		}
		return view;
	}

	/**
	 * Child views of one row, cached in its tag.
	 */
	static class ViewHolder {
		TextView name;
		ImageView add_tv;
		ImageView head_image_iv;
		ViewGroup containerLayout;
	}

}
