/*
 * Shows GroupApply entries as rows with a nickname, a remarks line, an add control and an avatar
 * taken from the entry's nested userInfo. Every clickable view carries its entry in a tag, and one
 * listener per event type is shared by all rows: add clicks, avatar clicks and long presses go to
 * callbacks set by the caller, while plain row clicks use the base adapter's item-click path. The
 * avatar keeps its entry under a tag keyed by its own view id, and its listener reads it back with
 * the same key. Because the listeners read tags rather than capturing positions, they stay correct
 * as rows are recycled.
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
import com.neusoft.ssp.assistant.social.db.GroupApply;
import com.neusoft.ssp.assistant.social.http.ImageHttpUtil;

import java.util.List;

public class GroupApplyAdapter extends MyBaseAdapter<GroupApply> {

	/**
	 * Caller-supplied callbacks; each may be null, and the matching event is then ignored.
	 */
	private OnAddClickListener<GroupApply> onAddClickListener;
	private OnHeadClickListener<GroupApply> onHeadClickListener;
	private OnLongItemClickListener<GroupApply> onLongItemClickListener;

	/**
	 * @param onAddClickListener the onAddClickListener to set
	 */
	public void setOnAddClickListener(OnAddClickListener<GroupApply> onAddClickListener) {
		this.onAddClickListener = onAddClickListener;
	}

	public void setHeadOnClickListener(OnHeadClickListener<GroupApply> onHeadClickListener) {
		this.onHeadClickListener = onHeadClickListener;
	}

	public void setOnLongItemClickListener(OnLongItemClickListener<GroupApply> onLongItemClickListener) {
		this.onLongItemClickListener = onLongItemClickListener;
	}

	/**
	 * One instance serves every row's add control and finds the entry in the clicked view's plain
	 * tag.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onAddClickListener != null) {
				onAddClickListener.onAddClick((GroupApply) view.getTag());
			}
		}
	};
	/**
	 * Reads the entry from the tag keyed by the clicked view's own id, which is how getView stores
	 * it on the avatar.
	 */
	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onHeadClickListener != null) {
				onHeadClickListener.onHeadClick((GroupApply) view.getTag(view.getId()));
			}
		}
	};

	/**
	 * Shared long-press handler that reads the entry from the container's plain tag.
	 */
	private View.OnLongClickListener longOnClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			if (onLongItemClickListener != null) {
				onLongItemClickListener.onLongItemClick((GroupApply) view.getTag());
			}
			// Returning true when handled consumes the long press, so the row's click listener does
			// not fire on release.
			return onLongItemClickListener != null;
		}
	};

	public GroupApplyAdapter(Context context, List<GroupApply> list) {
		super(context, list);
	}

	@Override
	public long getItemIdByHook(int position) {
		// Item ids are the applicant's userId.
		return getItem(position).userId;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in a holder kept as the row's tag; a recycled
		// row reuses the holder, so every bound view below is reset.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.my_friend_accept_item, viewGroup, false);
			holder.name = (TextView) view.findViewById(R.id.txt_friendname);
			holder.txt_msg = (TextView) view.findViewById(R.id.txt_msg);
			holder.tv_add = view.findViewById(R.id.tv_add);
			holder.img_headicon = (ImageView) view.findViewById(R.id.img_headicon);
			holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GroupApply friend = getItem(position);
		if (friend != null) {
			// An empty nickname or remarks clears the text so a recycled row shows no stale
			// values.
			if (!TextUtils.isEmpty(friend.nickname)) {
				holder.name.setText(friend.nickname);
			} else {
				holder.name.setText("");
			}
			if (!TextUtils.isEmpty(friend.remarks)) {
				holder.txt_msg.setText(friend.remarks);
			} else {
				holder.txt_msg.setText("");
			}

			// The tag is refreshed on every bind so the shared add listener hands over this row's
			// current entry.
			holder.tv_add.setTag(friend);
			holder.tv_add.setOnClickListener(onClickListener);

			// An entry without userInfo passes a null URL to the image loader.
			String headUrl = (friend.userInfo == null) ? null : friend.userInfo.userIcon;
			ImageHttpUtil.getInstance().loadImageView(context, holder.img_headicon, headUrl, 300, 300);
			// Stored under the avatar's own id, the same key headOnClickListener uses to read it.
			holder.img_headicon.setTag(holder.img_headicon.getId(), friend);
			holder.img_headicon.setOnClickListener(headOnClickListener);

			// The container has both the long-press handler and the base adapter's click handler,
			// and both read the entry from the same plain tag.
			holder.containerLayout.setOnLongClickListener(longOnClickListener);
			holder.containerLayout.setTag(friend);
			holder.containerLayout.setOnClickListener(this);
		}

		return view;
	}

	@Override
	public void remove(GroupApply item) {
		if (list != null) {
			list.remove(item);
		}
	}

	@Override
	public boolean isEmpty() {
		return (list == null || list.isEmpty());
	}

	/**
	 * Child views of one row, cached in its tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView txt_msg;
		View tv_add;
		ImageView img_headicon;
		ViewGroup containerLayout;
	}
}
