/*
 * Shows a list of users as rows with a display name, an avatar and a check box, and keeps each
 * user's selection on the user object as a non-null marker under the "isCheckBox" key of its
 * params map. The state lives on the items rather than the views, so each getView call restores a
 * recycled row's check box from the map, and getCheckedCount recounts over the whole list.
 * Check-box clicks update the marker and send the new count to an optional listener. selectAll
 * sets or clears the marker on every user and redraws the rows. Row clicks go through the base
 * adapter's item-click path.
 */
package com.neusoft.ssp.assistant.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.http.ImageHttpUtil;

import java.util.List;

public class FriendsSelectAdapter extends MyBaseAdapter<UserInfo> implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Receives the recounted selection after a check box changes through the row listeners; when
	 * null, no count is sent.
	 */
	private OnCheckCountListener onCheckCountListener;
	/**
	 * Shared marker for a selected user: only whether "isCheckBox" maps to a non-null value
	 * matters, never which object it is.
	 */
	private Object emptyObject = new Object();

	public FriendsSelectAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public long getItemIdByHook(int position) {
		// The base adapter's getItemId delegates here, so item ids are the users' userId values.
		return getItem(position).userId;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A new row is inflated and its child views cached in a holder kept as the row's tag; a
		// recycled row reuses that holder, so every view below must be reset for the new position.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_friends_select, viewGroup, false);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserInfo userInfo = getItem(position);
		if (userInfo != null) {
			// The name falls back from nickname to wxNickname, then to empty text, so a recycled
			// row never keeps the previous user's name.
			if (!TextUtils.isEmpty(userInfo.nickname)) {
				holder.name.setText(userInfo.nickname);
			} else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
				holder.name.setText(userInfo.wxNickname);
			} else {
				holder.name.setText("");
			}

			// The check state is written on every bind because a recycled check box may still show
			// another user's state.
			if (userInfo.getParamsMap().get("isCheckBox") != null) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// The click listener reads the user back from this tag, so it always acts on the user
			// the row shows now.
			holder.checkBox.setTag(userInfo);
			// By the time onClick runs the check box has already toggled, so isChecked is the new
			// state; it is stored in the map and the count recomputed over the list, e.g. with one
			// of three users marked, checking a second reports 2.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UserInfo userInfo = (UserInfo) view.getTag();
					CheckBox cb = (CheckBox) view;
					if (userInfo != null) {
						if (cb.isChecked()) {
							userInfo.getParamsMap().put("isCheckBox", emptyObject);
						} else {
							userInfo.getParamsMap().put("isCheckBox", null);
						}
						if (onCheckCountListener != null) {
							onCheckCountListener.onCheckCountUpdate(getCheckedCount());
						}
					}
				}
			});

			// Requests the user's icon into the avatar view at 300 by 300.
			ImageHttpUtil.getInstance().loadImageView(context, holder.iv_head, userInfo.userIcon, 300, 300);

			// With the user in the container's tag, the base adapter's onClick can pass it to the
			// item-click callback.
			holder.containerLayout.setTag(userInfo);
			holder.containerLayout.setOnClickListener(this);
		}

		return view;
	}

	/**
	 * Applies the same map update and count report as the check-box click listener, for the user
	 * held in the button's tag.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isSelected) {

		UserInfo userInfo = (UserInfo) view.getTag();
		if (userInfo != null) {
			if (isSelected) {
				userInfo.getParamsMap().put("isCheckBox", emptyObject);
			} else {
				userInfo.getParamsMap().put("isCheckBox", null);
			}
			if (onCheckCountListener != null) {
				onCheckCountListener.onCheckCountUpdate(getCheckedCount());
			}
		}

	}

	/**
	 * Counts users whose "isCheckBox" entry is non-null by scanning the whole list on every call.
	 */
	public int getCheckedCount() {
		int checkedCount = 0;
		for (UserInfo userInfo : this.list) {
			if (userInfo.getParamsMap().get("isCheckBox") != null) {
				checkedCount++;
			}
		}
		return checkedCount;
	}

	/**
	 * Sets or clears the marker on each non-null user, then redraws the rows; returns 0 for a null
	 * or empty list, otherwise the list size in either mode, so selectAll(false) on 5 users
	 * returns 5. The count listener is not called.
	 */
	public int selectAll(boolean isCheckBox) {
		if (list == null || list.isEmpty()) {
			return 0;
		}
		for (UserInfo userInfo : list) {
			if (userInfo != null) {
				userInfo.getParamsMap().put("isCheckBox", isCheckBox ? emptyObject : null);
			}
		}
		notifyDataSetChanged();
		return list.size();
	}

	/**
	 * Child views of one row, cached in its tag to avoid repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView name;
		ImageView iv_head;
		CheckBox checkBox;
		ViewGroup containerLayout;
	}

	/**
	 * Receives the number of selected users after a check box change.
	 */
	public interface OnCheckCountListener {
		public void onCheckCountUpdate(int count);
	}

	public void setOnCheckCountListener(OnCheckCountListener onCheckCountListener) {
		this.onCheckCountListener = onCheckCountListener;
	}

}
