/*
 * Binds group-chat member rows. Each row gets an avatar, a name, an owner badge, a marker for the
 * signed-in user and an online dot. The constructor fixes the group and the orientation palette.
 * convert then reads the group data and the current user from UserUtils on every bind, so both
 * must be loaded before the list is shown. Every branch sets a view both ways, so a recycled row
 * never keeps the previous member's state.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.rvadapter.BaseViewHolder;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import java.util.List;

/**
 * Des: 查看群聊成员adapter
 */

public class CheckMemberAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Group whose master id decides the owner badge, and whose id must match the user's current
     * group for the online dot to turn green.
     */
    private int groupID;
    /**
     * True selects the light palette and false the dark one; the value is fixed for the adapter's
     * lifetime.
     */
    private boolean isPortrait;

    public CheckMemberAdapter(int layoutResId, @Nullable List<UserInfo> data, int groupID, boolean isPortrait) {
        super(layoutResId, data);
        this.groupID = groupID;
        this.isPortrait = isPortrait;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        ImageView iv_checkmember_pic = holder.getView(R.id.iv_checkmember_pic);
        ImageView iv_checkmember_mine = holder.getView(R.id.iv_icon_mine);
        ImageView iv_checkmember_lords = holder.getView(R.id.iv_icon_rown);

        // Avatar priority is a non-empty icon URL, then a built-in portrait, then the default
        // image. Portrait numbers are 1-based, so num 3 loads entry 2 of the head picture list.
        if (!StringUtils.isEmpty(item.getUserIcon())) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), item.getUserIcon(), iv_checkmember_pic);
        } else if (item.getHeadPortraitNum() > 0) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(item.getHeadPortraitNum() - 1).getHeadRes(), iv_checkmember_pic);
        } else {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), R.mipmap.mydeffalt, iv_checkmember_pic);
        }

        // The group is looked up again on each bind, so a new master shows once the row is
        // rebound.
        if(item.getUserId() == UserUtils.getGroup(groupID).getGroupMasterId()){
            iv_checkmember_lords.setVisibility(View.VISIBLE);
        }else{
            iv_checkmember_lords.setVisibility(View.GONE);
        }

        if (isPortrait) {
            if (item.getUserId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                iv_checkmember_mine.setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.tv_checkmember_name, Color.parseColor("#0098ff"));
            } else {
                iv_checkmember_mine.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_checkmember_name, Color.parseColor("#333333"));
            }
            holder.setText(R.id.tv_checkmember_name, item.getNickname() == null ? "" : item.getNickname());
            holder.setBackgroundColor(R.id.checkview_line, Color.parseColor("#efeff4"));
        } else {
            if (item.getUserId() ==UserUtils.getInstance().getUserInfo().getUserId()) {
                iv_checkmember_mine.setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.tv_checkmember_name, Color.parseColor("#248cf2"));
            } else {
                iv_checkmember_mine.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_checkmember_name, Color.parseColor("#ffffff"));
            }
            holder.setText(R.id.tv_checkmember_name, item.getNickname() == null ? "" : item.getNickname());
            holder.setBackgroundColor(R.id.checkview_line, Color.parseColor("#292a2e"));
        }

        // The dot is green only when all three conditions hold: status is 1, the adapter's group
        // is the user's current group, and the id is positive. For groupID 5 with current group 5
        // and status 1 the dot is green. With current group 7, or with groupID 0, it is gray.
        if (item.getInGroupStatus() == 1 && groupID == UserUtils.getInstance().getGroupId() && groupID > 0) {
            holder.setImageResource(R.id.iv_checkmember_online, R.mipmap.icon_green);
        } else {
            holder.setImageResource(R.id.iv_checkmember_online, R.mipmap.icon_gray);
        }
    }
}
