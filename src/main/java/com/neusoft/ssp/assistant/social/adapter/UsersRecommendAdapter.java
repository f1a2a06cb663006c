/*
 * Binds a list of UserInfo rows to the qd_social_adapter_users_recommend layout, showing a display
 * name and a remotely loaded head image for each row. getView reuses recycled rows through a
 * ViewHolder kept as the row's tag. It then stores the row's UserInfo as a tag on the add icon,
 * the head image and the container, so shared click listeners can tell which user was tapped. Add
 * and head taps go to callbacks registered through the two setters, which are read at click time
 * and so may be set before or after rows are bound.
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

public class UsersRecommendAdapter extends MyBaseAdapter<UserInfo> {

	public UsersRecommendAdapter(Context context, List<UserInfo> mUsersInfo) {
		super(context, mUsersInfo);
	}

	/**
	 * Optional callbacks; while one is null, the matching taps do nothing.
	 */
	private OnAddClickListener<UserInfo> onAddClickListener;
	private OnHeadClickListener<UserInfo> onHeadClickListener;

	public void setAddOnClickListener(OnAddClickListener<UserInfo> clickListener) {
		this.onAddClickListener = clickListener;
	}

	public void setHeadOnClickListener(OnHeadClickListener clickListener) {
		this.onHeadClickListener = clickListener;
	}

	/**
	 * One instance serves every row: the user comes from the plain tag that getView sets on the
	 * add icon, not from a list position.
	 */
	private View.OnClickListener addOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onAddClickListener != null) {
				UserInfo user_info = (UserInfo) v.getTag();
				onAddClickListener.onAddClick(user_info);
			}
		}
	};

	/**
	 * Reads the user from the tag keyed by the head image's own view id, so getView must write it
	 * under that same key.
	 */
	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onHeadClickListener != null) {
				UserInfo user_info = (UserInfo) v.getTag(v.getId());
				onHeadClickListener.onHeadClick(user_info);
			}
		}
	};

	/**
	 * Reports the row's userId as its item id.
	 */
	@Override
	public long getItemIdByHook(int position) {
		UserInfo userinfo = getItem(position);
		return userinfo.userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_users_recommend, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.add_tv = (ImageView) convertView.findViewById(R.id.add_iv);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			holder.head_image_iv = (ImageView) convertView.findViewById(R.id.head_image_iv);
			holder.containerLayout = (ViewGroup)convertView.findViewById(R.id.container_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo item = getItem(position);
		// For a null item the recycled row keeps its previous text, image and tags.
		if (item != null) {
			// nickname wins over wxNickname. When both are empty the TextView is cleared.
			if (!TextUtils.isEmpty(item.nickname)) {
				holder.name.setText(item.nickname);
			} else if (!TextUtils.isEmpty(item.wxNickname)) {
				holder.name.setText(item.wxNickname);
			} else {
				holder.name.setText("");
			}
			// Requests the head image at 300 by 300 through the shared image loader.
			ImageHttpUtil.getInstance().loadImageView(context, holder.head_image_iv, item.userIcon, 300, 300);
			holder.add_tv.setTag(item);
			holder.add_tv.setOnClickListener(addOnClickListener);
			// Uses a keyed tag, which leaves the view's plain tag free and matches the lookup in
			// headOnClickListener.
			holder.head_image_iv.setTag(holder.head_image_iv.getId(), item);
			holder.head_image_iv.setOnClickListener(headOnClickListener);
			holder.containerLayout.setTag(item);
			// Container taps are handed to the adapter itself, with the user available as the
			// container's plain tag.
			holder.containerLayout.setOnClickListener(this);
		}
		return convertView;
	}

	static class ViewHolder {

		TextView name, tv_add;
		ImageView add_tv, head_image_iv;
		ViewGroup containerLayout;
	}
}
