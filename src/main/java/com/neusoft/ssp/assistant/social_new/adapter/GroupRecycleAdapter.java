/*
 * Binds each GroupVo to a group row and styles it by a mode fixed at construction, by whether the
 * group is the user's current one, and by whether the user was removed from it. convert runs on
 * every bind in a fixed order. It applies the highlight or normal look, then the removed-user
 * dimming, then the name and passphrase text, and last registers the settings icon as a child
 * click. Each branch sets every color, background, alpha and visibility it touches, because bound
 * views are recycled and would otherwise keep a previous group's look.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.rvadapter.BaseViewHolder;
import com.neusoft.ssp.assistant.util.UserUtils;

import java.util.List;

/**
 * 群组列表的Adapter
 */
public class GroupRecycleAdapter extends BaseQuickAdapter<GroupVo, BaseViewHolder> {
    /**
     * Layout mode: 0 and 1 select two different sets of colors and backgrounds. Any other value
     * skips both styling blocks, so only the icon flag, name and passphrase get set.
     */
    private int type;
    public GroupRecycleAdapter(@LayoutRes int layoutResId, @Nullable List<GroupVo> data,int type) {
        super(layoutResId, data);
        this.type=type;
    }
    @Override
    protected void convert(BaseViewHolder holder, GroupVo groupVo) {
        if(groupVo.isShowIcon()){
            holder.setGone(R.id.iv_mastericon,true);
        }else {
            holder.setGone(R.id.iv_mastericon,false);
        }
        if(type==0){
            // A row is highlighted only when its id equals the user's current group id and that id
            // is positive. With a current id of 0, no row is highlighted, not even one whose own
            // id is 0.
            if(groupVo.getGroupId()==UserUtils.getInstance().getGroupId()&&UserUtils.getInstance().getGroupId()>0){ //判断，如果是当前群，设置背景
                holder.setTextColor(R.id.tv_groupname, Color.parseColor("#0098ff"));
                holder.setBackgroundRes(R.id.constraint_group, R.mipmap.cheyou_bg_circle);
                // Highlighted rows show online count over total members, e.g. 3 in group with 5
                // users gives "在线 : 3/5"; other rows show only the total. getUserList must not
                // return null here.
                holder.setText(R.id.tv_online_num,"在线 : "+groupVo.getInGroupCount()+"/"+groupVo.getUserList().size());
            }else {
                holder.setTextColor(R.id.tv_groupname, Color.parseColor("#484848"));
                holder.setBackgroundRes(R.id.constraint_group, R.mipmap.cheyou_bg_mrcircle);
                holder.setText(R.id.tv_online_num,"总人数 : "+groupVo.getUserList().size());
            }
            if(groupVo.isRemoveUser()){//当自己被移出群组时，降低透明度并隐藏在线人数
                holder.setAlpha(R.id.iv_set,0.4f);
                holder.setTextColor(R.id.tv_groupname,Color.parseColor("#333333"));
                holder.setAlpha(R.id.tv_groupname,0.3f);
                holder.setAlpha(R.id.tv_groupid,0.4f);
                holder.setGone(R.id.tv_online_num,false);
            }else {
                // Alphas are reset to 1 so that a row recycled from a removed group does not stay
                // dimmed.
                holder.setAlpha(R.id.iv_set,1);
                holder.setAlpha(R.id.tv_groupname,1);
                holder.setAlpha(R.id.tv_groupid,1);
                holder.setAlpha(R.id.tv_online_num,1);
                holder.setVisible(R.id.tv_online_num,true);
            }
        }else if(type==1){
            if(groupVo.getGroupId()==UserUtils.getInstance().getGroupId()&&UserUtils.getInstance().getGroupId()>0){ //判断，如果是当前群，设置背景
                holder.setTextColor(R.id.tv_groupname,Color.parseColor("#009aff"));
                holder.setBackgroundRes(R.id.constraint_group,R.mipmap.cheyou_bg_circle_land);
                holder.setText(R.id.tv_online_num,"在线 : "+groupVo.getInGroupCount()+"/"+groupVo.getUserList().size());

            }else {
                holder.setTextColor(R.id.tv_groupname,Color.parseColor("#ffffff"));
                holder.setBackgroundRes(R.id.constraint_group,R.drawable.bg_group_land);
                holder.setText(R.id.tv_online_num,"总人数 : "+groupVo.getUserList().size());
            }
            if(groupVo.isRemoveUser()){//当自己被移出群组时，降低透明度并隐藏在线人数
                holder.setAlpha(R.id.iv_set,0.3f);
                holder.setTextColor(R.id.tv_groupname,Color.parseColor("#ffffff"));
                holder.setTextColor(R.id.tv_groupid,Color.parseColor("#ffffff"));
                holder.setAlpha(R.id.tv_groupname,0.3f);
                holder.setAlpha(R.id.tv_groupid,0.2f);
                holder.setGone(R.id.tv_online_num,false);
            }else {
                holder.setAlpha(R.id.iv_set,1);
                holder.setAlpha(R.id.tv_groupname,1);
                holder.setAlpha(R.id.tv_groupid,1);
                holder.setAlpha(R.id.tv_online_num,1);
                holder.setVisible(R.id.tv_online_num,true);
            }
        }

        // A null group name is shown as empty text.
        holder.setText(R.id.tv_groupname,groupVo.getGroupName()==null?"":groupVo.getGroupName()); //群组名字
        holder.setText(R.id.tv_groupid,"口令号 : "+groupVo.getGroupNumber()); //群组口令号
        //为设置按钮添加点击事件
        holder.addOnClickListener(R.id.iv_set);
    }

}
