/*
 * Lists the user's friends with name, head image and an unread red dot. Each row reads its dot
 * state from OnCachedRedMsgListener. Tapping the head forwards that friend to OnHeadClickListener.
 * Tapping the row reaches onItemClick, which removes the friend's cached flag, refreshes the list
 * and reports one fewer friend with new messages through OnFriendNewMessage.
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
import com.neusoft.ssp.assistant.social.presenter.OnCachedRedMsgListener;
import com.neusoft.ssp.assistant.social.ui.OnFriendNewMessage;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends MyBaseAdapter<UserInfo> {

    private OnCachedRedMsgListener<Integer, Boolean> onCachedRedMsgListener;

    private OnFriendNewMessage onFriendNewMessage;

    public void setOnFriendNewMessage(OnFriendNewMessage onFriendNewMessage) {
        this.onFriendNewMessage = onFriendNewMessage;
    }

    private OnHeadClickListener<UserInfo> onHeadClickListener;

    public void setOnHeadClickListener(OnHeadClickListener<UserInfo> onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

    public void setOnCachedRedMsgListener(OnCachedRedMsgListener<Integer, Boolean> onCachedRedMsgListener) {
        this.onCachedRedMsgListener = onCachedRedMsgListener;
    }

    public FriendsAdapter(Context context) {
        super(context, new ArrayList<UserInfo>());
    }

    /**
     * Uses the friend's user id as the row id; a null entry would throw here.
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
        // Views are looked up once per inflated row, and the holder rides on its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_friend_item, parent, false);
            holder.name = (TextView) view.findViewById(R.id.txt_friendname);
            holder.view_red = view.findViewById(R.id.view_red);
            holder.img_headicon = (ImageView) view.findViewById(R.id.img_headicon);
            holder.containerLayout = (ViewGroup) view.findViewById(R.id.container_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItem(position);
        if (userInfo != null) {
            // The name falls back from nickname to wxNickname, then to an empty string, so a
            // recycled row never keeps an earlier friend's name.
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                holder.name.setText(userInfo.nickname);
            } else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
                holder.name.setText(userInfo.wxNickname);
            } else {
                holder.name.setText("");
            }
            // With no listener set, the dot stays hidden.
            if (onCachedRedMsgListener != null && onCachedRedMsgListener.getFriendRedMsg(userInfo.userId)) {
                holder.view_red.setVisibility(View.VISIBLE);
            } else {
                holder.view_red.setVisibility(View.GONE);
            }
            // The friend is stored under a key equal to the image's own id, so the head handler
            // reads it back with that id and the plain tag stays free.
            holder.img_headicon.setTag(holder.img_headicon.getId(), userInfo);
            holder.img_headicon.setOnClickListener(onClickListener);
            ImageHttpUtil.getInstance().loadImageView(context, holder.img_headicon, userInfo.userIcon, 300, 300);
            holder.containerLayout.setTag(userInfo);
            // The row's plain tag carries the friend for onItemClick.
            holder.containerLayout.setOnClickListener(this);
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onHeadClickListener != null) {
                onHeadClickListener.onHeadClick((UserInfo) view.getTag(view.getId()));
            }
        }
    };


    /**
     * Acts only when a cached flag was actually removed, so a second tap on the same friend
     * neither hides the dot again nor lowers the count again.
     */
    @Override
    protected void onItemClick(View view) {
        if (onCachedRedMsgListener == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof UserInfo) {
            Object removed = onCachedRedMsgListener.removeFriendRedMsg(((UserInfo) tag).userId);
            if (removed != null) {
                view.findViewById(R.id.view_red).setVisibility(View.GONE);
                notifyDataSetChanged();
                if (onFriendNewMessage != null) {
                    onFriendNewMessage.friendMsgDecrement(1);
                }
            }
        }
    }

    /**
     * Null lists are ignored, and so are null friends in add; neither method refreshes the view
     * here.
     */
    public void addList(List<UserInfo> userInfoList) {
        if (userInfoList != null) {
            list.addAll(userInfoList);
        }
    }

    @Override
    public void add(UserInfo userInfo) {
        if (userInfo != null) {
            list.add(userInfo);
        }
    }

    static class ViewHolder {
        TextView name;
        ImageView img_headicon;
        View view_red;
        ViewGroup containerLayout;
    }

}
