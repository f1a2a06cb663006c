/*
 * Shows group members as avatar-and-name cells on top of PMRecylerViewAdapter, which supplies the
 * trailing plus and minus cells and all click handling. The base class returns no holder for
 * ordinary positions, so this subclass inflates item_member in that case. When binding, the base
 * call attaches the click listener first, and member holders then get their nickname and avatar.
 * The avatar comes from a network icon if there is one, otherwise from a built-in picture chosen
 * by number, otherwise from a default.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.RegexUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import java.util.List;

/**
 * 群组人员显示界面
 */

public class MemberRecycleAdapter extends PMRecylerViewAdapter<UserInfo> {
    private static final String TAG = "hou";
    /**
     * The base class keeps its list private, so this class keeps its own reference to the same
     * list object; the item count and the bound data therefore always come from one list.
     */
    private List<UserInfo> mlist;

    public MemberRecycleAdapter(Context context, List<UserInfo> list, OnItemClickLitener itemListener, OnPlusAndMinusClickLister pmListerer) {
        super(context, list, itemListener, pmListerer);
        this.mlist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null result means the position is an ordinary member row, since the base class only
        // creates plus and minus holders.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        // Plus and minus positions lie past the end of mlist, so this check also keeps
        // mlist.get(i) from reading past the list.
        if (holder instanceof MyViewHolder) {
            //设置群组人员名字
            String nickname = mlist.get(i).getNickname();
            //这里先判断这个用户是不是字母和数字的集合，如果是，就做长度判断，这里判断是不是大于7位
            if (RegexUtils.isAllNumberAndLetter(nickname)) {
                // A nickname made only of letters and digits and longer than 7 characters gets an
                // ideographic space appended, e.g. "abcdefgh" (8) changes while "abc1234" (7) does
                // not.
                if (nickname.length() > 7) {
                    nickname += "\u3000";
                }
            }
            ((MyViewHolder) holder).tv_item_membername.setText(nickname);
            //设置群组人员头像
            if (!StringUtils.isEmpty(mlist.get(i).getUserIcon())) {//判断网络图片
                // The network icon takes priority; the rounded corner radius of 4 is the same for
                // all three sources.
                GlideUtils.loadRoundHornImageView(context, mlist.get(i).getUserIcon(), ((MyViewHolder) holder).iv_item_pic, 4);
            } else if (mlist.get(i).getHeadPortraitNum() > 0) {
                //头像编号从1开始，对应列表下标需要减1
                GlideUtils.loadRoundHornImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(mlist.get(i).getHeadPortraitNum() - 1).getHeadRes(),
                        ((MyViewHolder) holder).iv_item_pic, 4);
            } else {
                // Reached when there is no icon and the picture number is 0 or negative.
                GlideUtils.loadRoundHornImageView(MApplication.getInstance(), R.mipmap.mydeffalt, ((MyViewHolder) holder).iv_item_pic, 4);
            }
        }
    }


    /**
     * Looks up the name and avatar views once per inflated item_member layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_membername;
        private ImageView iv_item_pic;

        public MyViewHolder(View view) {
            super(view);
            tv_item_membername = (TextView) view.findViewById(R.id.tv_item_membername);
            iv_item_pic = (ImageView) view.findViewById(R.id.iv_item_pic);
        }
    }


}
