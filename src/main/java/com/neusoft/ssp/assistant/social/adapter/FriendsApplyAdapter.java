/*
 * Lists incoming friend requests, each with name, message, head image and an add button. getView
 * binds the row and tags its views with the requesting user. The add button, the head image and a
 * long press on the row forward that user to their matching listeners, while a plain row click
 * goes to the adapter itself. The list given to the constructor is handed to the base adapter.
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

public class FriendsApplyAdapter extends MyBaseAdapter<UserInfo> {

    private OnAddClickListener<UserInfo> onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener<UserInfo> onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    private OnHeadClickListener<UserInfo> onHeadClickListener;

    public void setHeadOnClickListener(OnHeadClickListener<UserInfo> headOnClickListener) {
        this.onHeadClickListener = headOnClickListener;
    }

    private OnLongItemClickListener<UserInfo> onLongItemClickListener;

    public void setOnLongItemClickListener(OnLongItemClickListener<UserInfo> onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    public FriendsApplyAdapter(Context context, List<UserInfo> data) {
        super(context, data);
    }

    /**
     * Uses the requester's user id as the row id; a null entry would throw here.
     */
    @Override
    public long getItemIdByHook(int position) {
        UserInfo userInfo = getItem(position);
        return userInfo.userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_friend_accept_item, parent, false);
            holder.name = (TextView) view.findViewById(R.id.txt_friendname);
            holder.txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            holder.tv_add = view.findViewById(R.id.tv_add);
            holder.img_headicon = (ImageView) view.findViewById(R.id.img_headicon);
            holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItem(position);
        if (userInfo != null) {

            // The name falls back from nickname to wxNickname, then to an empty string.
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                holder.name.setText(userInfo.nickname);
            } else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
                holder.name.setText(userInfo.wxNickname);
            } else {
                holder.name.setText("");
            }
            // Shows the request's remarks when present. Otherwise it builds a default line from
            // the display name followed by a fixed text saying this user asks to add you as a
            // friend, with an empty name when both nicknames are missing.
            if (!TextUtils.isEmpty(userInfo.remarks)) {
                holder.txt_msg.setText(userInfo.remarks);
            } else {
                String name = TextUtils.isEmpty(userInfo.nickname) ? (userInfo.wxNickname == null ? "" : userInfo.wxNickname) : userInfo.nickname;
                name += "申请添加你为好友";
                holder.txt_msg.setText(name);
            }

            ImageHttpUtil.getInstance().loadImageView(context, holder.img_headicon, userInfo.userIcon, 300, 300);
            // The add button's plain tag holds the user, which onClickListener reads back.
            holder.tv_add.setTag(userInfo);
            holder.tv_add.setOnClickListener(onClickListener);
            // The head image keeps the user under a key equal to its own id, which
            // headOnClickListener reads back.
            holder.img_headicon.setTag(holder.img_headicon.getId(), userInfo);
            holder.img_headicon.setOnClickListener(headOnClickListener);
            // Long press and click share the row, and both handlers read the user from its plain
            // tag.
            holder.containerLayout.setOnLongClickListener(longOnClickListener);
            holder.containerLayout.setTag(userInfo);
            holder.containerLayout.setOnClickListener(this);
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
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

    /**
     * Reads the requesting user from the row's plain tag.
     */
    private View.OnLongClickListener longOnClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onLongItemClick((UserInfo) view.getTag());
            }
            // The long press is consumed when a listener handled it, so the row's click handler
            // does not also run on release.
            return onLongItemClickListener != null;
        }
    };

    static class ViewHolder {
        TextView name;
        ImageView img_headicon;
        TextView txt_msg;
        View tv_add;
        ViewGroup containerLayout;
    }

    /**
     * Removes the first element equal to the given user and does not refresh the view here.
     */
    @Override
    public void remove(UserInfo userInfo) {
        if (list != null) {
            list.remove(userInfo);
        }
    }

    /**
     * Treats a missing list as empty.
     */
    @Override
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
