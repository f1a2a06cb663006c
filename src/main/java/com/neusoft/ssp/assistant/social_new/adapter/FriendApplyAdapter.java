/*
 * Binds friend-request rows: an avatar, the requester's name, a request line and an accept button
 * whose look shows whether the requester is already added. The orientation flag, fixed in the
 * constructor, chooses between a light and a dark palette. Button clicks are left to the adapter's
 * child-click handling.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.rvadapter.BaseViewHolder;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import java.util.List;

/**
 * 好友申请adapter
 */

public class FriendApplyAdapter extends BaseQuickAdapter<FriendApplyVo, BaseViewHolder> {
    /**
     * True selects the light palette and false the dark one.
     */
    private boolean isPortrait;

    public FriendApplyAdapter(@LayoutRes int layoutResId, @Nullable List<FriendApplyVo> data, boolean isPortrait) {
        super(layoutResId, data);
        this.isPortrait = isPortrait;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendApplyVo item) {
        ImageView iv_portrait = helper.getView(R.id.iv_friendportrait);
        // A URL icon wins over a built-in portrait number. Portrait numbers are 1-based, so num 2
        // loads index 1 of the head picture list.
        if (!StringUtils.isEmpty(item.getUserIcon())) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), item.getUserIcon(), iv_portrait);
        } else if (item.getHeadPortraitNum() > 0) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(item.getHeadPortraitNum() - 1).getHeadRes(), iv_portrait);
        } else {
            // Like the other cases, the default goes through GlideUtils so it takes the place of
            // any earlier load still pending on a recycled view.
            GlideUtils.loadRoundImageView(MApplication.getInstance(), R.mipmap.mydeffalt, iv_portrait);
        }

        // The request line prefers the applicant's own message. Without one it builds an
        // introduction from the nickname, so nickname "abc" gives "我是abc". With neither, the line
        // is cleared for recycled rows.
        if (!StringUtils.isEmpty(item.getApplyContent())) {
            helper.setText(R.id.tv_id, item.getApplyContent());
        } else if (!StringUtils.isEmpty(item.getNickName())) {
            helper.setText(R.id.tv_id, "我是" + item.getNickName());
        } else {
            helper.setText(R.id.tv_id, "");
        }

        if (!StringUtils.isEmpty(item.getNickName())) {
            helper.setText(R.id.tv_friendname, item.getNickName());
        } else {
            helper.setText(R.id.tv_friendname, "");
        }

        // The registration does not depend on isAdded, so taps on an already added row still reach
        // the click handler.
        helper.addOnClickListener(R.id.btn_new_accept);

        // Each branch sets text, text color and background for both states, so a recycled row that
        // moves between added and pending never keeps stale styling.
        if(isPortrait){
            if (item.isAdded()) {
                helper.setText(R.id.btn_new_accept, "已添加");
                helper.setTextColor(R.id.btn_new_accept, Color.parseColor("#888888"));
                // Resource 0 removes the button background, so the added state shows as plain gray
                // text.
                helper.setBackgroundRes(R.id.btn_new_accept,0);
            } else {
                helper.setText(R.id.btn_new_accept, "接受");
                helper.setTextColor(R.id.btn_new_accept, Color.parseColor("#0397ff"));
                helper.setBackgroundRes(R.id.btn_new_accept,R.drawable.accept_pressed);
            }
            helper.setBackgroundColor(R.id.view_line,Color.parseColor("#e0e0e0"));
        }else{
            if (item.isAdded()) {
                helper.setText(R.id.btn_new_accept, "已添加");
                helper.setTextColor(R.id.btn_new_accept, Color.parseColor("#bababa"));
                helper.setBackgroundRes(R.id.btn_new_accept,0);
            } else {
                helper.setText(R.id.btn_new_accept, "接受");
                helper.setTextColor(R.id.btn_new_accept, Color.parseColor("#ffffff"));
                helper.setBackgroundRes(R.id.btn_new_accept,R.drawable.common_btn_pressed);
            }
            helper.setBackgroundColor(R.id.view_line,Color.parseColor("#292a2e"));
        }

    }
}
