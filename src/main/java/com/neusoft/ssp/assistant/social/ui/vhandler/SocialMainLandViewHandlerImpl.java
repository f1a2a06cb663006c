/*
 * Drives the landscape social main screen: a groups and friends tab bar with new-message dots,
 * plus an add button that opens a popup menu. The constructor caches the views and sizes the
 * status_bar_view placeholder to the status bar height. It also sends clicks on both tab layouts
 * and the add button to the fragment, and builds the popup with its two actions. Later calls only
 * change the cached views. Unselected labels use basewhile.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.ui.SocialMainFragment;
import com.neusoft.ssp.assistant.social.view.ActionItem;
import com.neusoft.ssp.assistant.social.view.TitlePopup;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

public class SocialMainLandViewHandlerImpl implements SocialMainViewHandler {
    private TextView tv_groups;
    private View view_group_new;
    private View view_friend_new;
    private View view_friend_line;
    private View view_group_line;
    private TextView tv_friends;
    private ImageView iv_add;
    private TitlePopup titlePopup;

    public SocialMainLandViewHandlerImpl(View view, SocialMainFragment fragment) {

        tv_groups = (TextView) view.findViewById(R.id.tv_groups);
        view_group_new = view.findViewById(R.id.view_group_new);
        view_friend_new = view.findViewById(R.id.view_friend_new);

        view_friend_line = view.findViewById(R.id.view_friend_line);
        view_group_line = view.findViewById(R.id.view_group_line);
        tv_friends = (TextView) view.findViewById(R.id.tv_friends);
        iv_add= (ImageView) view.findViewById(R.id.iv_add);

        //状态栏高度
        View mStatusBar = view.findViewById(R.id.status_bar_view);
        // The view's own LayoutParams are reused so its other layout rules stay. setLayoutParams
        // is called again so the changed height is applied.
        ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
        lp.height = MPhoneUtil.getInstance().getStatusBarHeight(fragment.getActivity());
        mStatusBar.setLayoutParams(lp);

        // The fragment is passed as the click listener, so it must implement View.OnClickListener
        // and handles these three clicks itself.
        view.findViewById(R.id.my_friend_layout).setOnClickListener(fragment);
        view.findViewById(R.id.iv_add).setOnClickListener(fragment);
        view.findViewById(R.id.my_group_layout).setOnClickListener(fragment);
        // The popup is built once, sized to wrap its content. Its actions are added in order:
        // create group, then add friend.
        titlePopup = new TitlePopup(fragment.getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(fragment.getActivity(), R.string.create_group, R.mipmap.cheyou_bulid));
        titlePopup.addAction(new ActionItem(fragment.getActivity(), R.string.add_friend, R.mipmap.cheyou_search));
    }

    @Override
    public void switchSelectedMenuBtn(int index,Resources resources) {
        // 0 selects groups and 1 selects friends; any other index changes nothing.
        if (index == 0) {
            switchSelectedGroupsBtn(true,resources);
            switchSelectedFriendsBtn(false,resources);
        }
        else if(index == 1) {
            switchSelectedGroupsBtn(false,resources);;
            switchSelectedFriendsBtn(true,resources);
        }
    }


    @Override
    public void showPop() {
        // The popup is anchored to the add button, the same view whose clicks go to the fragment.
        titlePopup.show(iv_add);
    }


    /**
     * 导航栏 车群 选中状态切换
     *
     * @param isSelected 是否选中
     */
    public void switchSelectedGroupsBtn(boolean isSelected,Resources resources) {
        if (isSelected) {
            view_group_line.setVisibility(View.VISIBLE);
            tv_groups.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_group_line.setVisibility(View.GONE);
            tv_groups.setTextColor(resources.getColor(R.color.basewhile));
        }
    }


    /**
     * 导航栏 车友 选中状态切换
     *
     * @param isSelected
     */
    public void switchSelectedFriendsBtn(boolean isSelected,Resources resources) {
        if (isSelected) {
            view_friend_line.setVisibility(View.VISIBLE);
            tv_friends.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_friend_line.setVisibility(View.GONE);
            tv_friends.setTextColor(resources.getColor(R.color.basewhile));
        }
    }


    /**
     * 显示新消息红点
     *
     */
    @Override
    public void showNewMsgRed(int index) {
        // Uses the tab bar's indexes: 0 is the groups dot and 1 is the friends dot, and other
        // values are ignored. Showing a dot that is already visible has no further effect.
        if (index ==0) {
            view_group_new.setVisibility(View.VISIBLE);
        } else if(index ==1) {
            view_friend_new.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 不显示新消息红点
     *
     */
    @Override
    public void hideNewMsgRed(int index) {
        // GONE means the dot takes no space until showNewMsgRed makes it visible again.
        if (index ==0) {
            view_group_new.setVisibility(View.GONE);
        } else if(index ==1) {
            view_friend_new.setVisibility(View.GONE);
        }
    }


}
