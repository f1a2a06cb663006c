/*
 * Shows users as rows with an avatar, a name, an optional flower marker and a status area that
 * depends on whether the user is on a trip. Flags come from each user's params map, where any
 * non-null value under "isMaster" or "isOnline" counts as set, together with the isTriping field
 * and the remainD and remainT strings. Every visibility is set on each bind, so recycled rows
 * carry no state over from earlier users. Avatar taps reach the head callback through a keyed tag,
 * and row taps use the base adapter's item-click path.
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
import com.neusoft.ssp.assistant.social.view.CircleView;

import java.util.List;

public class UsersListRouteAdapter extends MyBaseAdapter<UserInfo> {

	private OnAddClickListener<UserInfo> onAddClickListener;
	/**
	 * May be null, and avatar taps are then ignored.
	 */
	private OnHeadClickListener<UserInfo> onHeadClickListener;

	/**
	 * Reads the user from the tag keyed by the avatar's own view id, as getView stores it.
	 */
	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onHeadClickListener != null) {
				onHeadClickListener.onHeadClick((UserInfo) view.getTag(view.getId()));
			}
		}
	};

	public UsersListRouteAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	public void setAddOnClickListener(OnAddClickListener<UserInfo> onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	public void setHeadOnClickListener(OnHeadClickListener onHeadClickListener) {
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
		// row reuses the holder, so every view below is reset.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_users_route, viewGroup, false);
			holder.name = (TextView) view.findViewById(R.id.name_tv);
			holder.view_status = (CircleView) view.findViewById(R.id.view_status);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			holder.iv_flower = view.findViewById(R.id.iv_flower);
			holder.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
			holder.head_image_iv = (ImageView) view.findViewById(R.id.head_image_iv);
			holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserInfo userInfo = getItem(position);
		if (userInfo != null) {
			// Requests the user's icon into the avatar at 300 by 300.
			ImageHttpUtil.getInstance().loadImageView(context, holder.head_image_iv, userInfo.userIcon, 300, 300);
			if (!TextUtils.isEmpty(userInfo.nickname)) {
				holder.name.setText(userInfo.nickname);
			} else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
				holder.name.setText(userInfo.wxNickname);
			} else {
				holder.name.setText("");
			}

			// Any non-null "isMaster" entry shows the flower view; otherwise it is removed from
			// the layout.
			if (userInfo.getParamsMap().get("isMaster") != null) {
				holder.iv_flower.setVisibility(View.VISIBLE);
			} else {
				holder.iv_flower.setVisibility(View.GONE);
			}
			// The distance is hidden first and only shown again in the trip branch, so rows for
			// users not on a trip never keep a distance from an earlier bind.
			holder.distance_tv.setVisibility(View.GONE);
			// On a trip, the text status replaces the coloured circle; otherwise the circle is
			// shown and the text hidden.
			if (userInfo.isTriping) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.view_status.setVisibility(View.GONE);
				// A remainD that is empty or the literal text "null" counts as missing and keeps
				// the distance hidden; remainT is not checked. With remainD "12km" and remainT
				// "30min", the fixed label is followed by "12km 30min".
				if(TextUtils.isEmpty(userInfo.remainD)||"null".equals(userInfo.remainD)){
					holder.distance_tv.setVisibility(View.GONE);
				}else{
					holder.distance_tv.setVisibility(View.VISIBLE);
					holder.distance_tv.setText("行程剩余：" + userInfo.remainD + " " + userInfo.remainT);
				}
			} else {
				holder.tv_status.setVisibility(View.GONE);
				holder.view_status.setVisibility(View.VISIBLE);
				// Off a trip, a non-null "isOnline" entry colours the circle green, otherwise
				// gray.
				if (userInfo.getParamsMap().get("isOnline") != null) {
					holder.view_status.setColorResId(R.color.green);
				} else {
					holder.view_status.setColorResId(R.color.unConnectedTextGray);
				}
			}

			// Stored under the avatar's own id, the key headOnClickListener reads.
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
		CircleView view_status;
		TextView tv_status;
		View iv_flower;
		TextView distance_tv;
		ImageView head_image_iv;
		ViewGroup containerLayout;
	}
}
