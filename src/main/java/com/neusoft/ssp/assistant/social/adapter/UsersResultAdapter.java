/*
 * Binds search-result UserInfo rows to the same layout as the recommendation list, with the same
 * name fallback, head image loading and tagging scheme. It also decides per row whether to show
 * the add icon, the tv_add label or neither, based on markers in the user's params map. Taps on
 * the add icon and on the whole row container both go to the add callback, and head taps go to the
 * head callback. Both callbacks are optional and are read when the tap happens.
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
import java.util.Map;

public class UsersResultAdapter extends MyBaseAdapter<UserInfo> {

    /**
     * When either callback is null, the matching taps are ignored.
     */
    private OnAddClickListener<UserInfo> onAddClickListener;
    private OnHeadClickListener<UserInfo> onHeadClickListener;

    public UsersResultAdapter(Context context, List<UserInfo> mUsersInfo) {
        super(context, mUsersInfo);
    }

    public void setAddOnClickListener(OnAddClickListener<UserInfo> clickListener) {
        this.onAddClickListener = clickListener;
    }

    public void setHeadOnClickListener(OnHeadClickListener clickListener) {
        this.onHeadClickListener = clickListener;
    }

    /**
     * The add icon and the container both carry the user as their plain tag, so a tap on either
     * one delivers the same UserInfo to onAddClick.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onAddClickListener != null) {
                UserInfo userInfo = (UserInfo) v.getTag();
                onAddClickListener.onAddClick(userInfo);
            }
        }
    };

    /**
     * Reads the tag keyed by the head image's view id, which getView sets with that exact key.
     */
    private View.OnClickListener headOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onHeadClickListener != null) {
                UserInfo userInfo = (UserInfo) v.getTag(v.getId());
                onHeadClickListener.onHeadClick(userInfo);
            }
        }
    };

    /**
     * Reports the row's userId as its item id.
     */
    @Override
    public long getItemIdByHook(int position) {
        UserInfo userInfo = getItem(position);
        return userInfo.userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates the recommendation layout, so that resource must keep the name_tv, add_iv,
            // tv_add, head_image_iv and container_layout ids.
            convertView = LayoutInflater.from(context).inflate(R.layout.qd_social_adapter_users_recommend, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.add_tv = (ImageView) convertView.findViewById(R.id.add_iv);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            holder.head_image_iv = (ImageView) convertView.findViewById(R.id.head_image_iv);
            holder.containerLayout = (ViewGroup) convertView.findViewById(R.id.container_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItem(position);
        // For a null item the recycled row keeps whatever it showed before.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                holder.name.setText(userInfo.nickname);
            } else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
                holder.name.setText(userInfo.wxNickname);
            } else {
                holder.name.setText("");
            }

            Map<String, Object> paramsMap = userInfo.getParamsMap();

            // Only the presence of a key is checked, not its value. "isme" is tested first, so a
            // map holding both "isme" and "added" hides both views. With only "added", the tv_add
            // label shows and the icon hides. With neither key, only the icon shows. Every branch
            // sets both views, which a recycled row needs so that it drops its old state.
            if (paramsMap.get("isme") != null) {
                holder.tv_add.setVisibility(View.GONE);
                holder.add_tv.setVisibility(View.GONE);
            } else if (paramsMap.get("added") != null) {
                holder.tv_add.setVisibility(View.VISIBLE);
                holder.add_tv.setVisibility(View.GONE);
            } else {
                holder.tv_add.setVisibility(View.GONE);
                holder.add_tv.setVisibility(View.VISIBLE);
            }

            // Requests the head image at 300 by 300 through the shared image loader.
            ImageHttpUtil.getInstance().loadImageView(context, holder.head_image_iv, userInfo.userIcon, 300, 300);
            holder.add_tv.setTag(userInfo);
            holder.add_tv.setOnClickListener(addOnClickListener);
            holder.head_image_iv.setTag(holder.head_image_iv.getId(), userInfo);
            holder.head_image_iv.setOnClickListener(headOnClickListener);
            holder.containerLayout.setTag(userInfo);
            // The whole row triggers the add callback, even on rows where the add icon is hidden
            // because of "isme" or "added".
            holder.containerLayout.setOnClickListener(addOnClickListener);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView name;
        TextView tv_add;
        ImageView add_tv;
        ImageView head_image_iv;
        ViewGroup containerLayout;
    }
}
