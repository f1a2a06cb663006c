/*
 * Drives the portrait social main screen with the same steps as the landscape handler. Views are
 * cached once, the status_bar_view placeholder gets the status bar height, and tab and add-button
 * clicks go to the fragment. The groups and friends tabs switch by index, new-message dots show or
 * hide per tab, and showPop opens a two-item popup under the add button. The difference is that
 * unselected tab labels use baseblack.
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

public class SocialMainPortraitViewHandlerImpl implements SocialMainViewHandler {

    private View view_group_new;
    private View view_friend_new;
    private View view_friend_line;
    private View view_group_line;


    private TextView tv_groups;
    private ImageView iv_add;
    private TextView tv_friends;
    private TitlePopup titlePopup;


    public SocialMainPortraitViewHandlerImpl(View view, SocialMainFragment fragment) {

        view_group_new = view.findViewById(R.id.view_group_new);
        view_friend_new = view.findViewById(R.id.view_friend_new);
        view_friend_line = view.findViewById(R.id.view_friend_line);
        view_group_line = view.findViewById(R.id.view_group_line);

        tv_groups = (TextView) view.findViewById(R.id.tv_groups);
        iv_add= (ImageView) view.findViewById(R.id.iv_add);
        tv_friends = (TextView) view.findViewById(R.id.tv_friends);
        //状态栏高度
        View mStatusBar = view.findViewById(R.id.status_bar_view);
        // The LayoutParams are changed in place and set back on the view; assigning them again is
        // what applies the new height.
        ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
        lp.height = MPhoneUtil.getInstance().getStatusBarHeight(fragment.getActivity());
        mStatusBar.setLayoutParams(lp);

        // The fragment must implement View.OnClickListener, since it receives clicks from both tab
        // layouts and the add button.
        view.findViewById(R.id.my_friend_layout).setOnClickListener(fragment);
        view.findViewById(R.id.iv_add).setOnClickListener(fragment);
        view.findViewById(R.id.my_group_layout).setOnClickListener(fragment);
        // The popup and its create group and add friend actions are created once here, in that
        // order, and reused by every showPop call.
        titlePopup = new TitlePopup(fragment.getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(fragment.getActivity(), R.string.create_group, R.mipmap.cheyou_bulid));
        titlePopup.addAction(new ActionItem(fragment.getActivity(), R.string.add_friend, R.mipmap.cheyou_search));
    }


    @Override
    public void showPop() {
        // The popup is shown anchored to iv_add, so the layout must contain that id.
        titlePopup.show(iv_add);
    }


    @Override
    public void switchSelectedMenuBtn(int index,Resources resources) {
        // Index 0 highlights groups and 1 highlights friends. Other values skip both branches,
        // leaving the current selection unchanged.
        if (index == 0) {
            switchSelectedGroupsBtn(true,resources);
            switchSelectedFriendsBtn(false,resources);;
        }
        else if(index == 1) {
            switchSelectedGroupsBtn(false,resources);
            switchSelectedFriendsBtn(true,resources);
        }    }


    /**
     * 导航栏 车群 选中状态切换
     *
     * @param isSelected 是否选中
     */
    public void switchSelectedGroupsBtn(boolean isSelected,Resources resources) {
        // A deselected tab hides its underline with GONE and switches its label to baseblack; a
        // selected tab shows the underline and uses baseBlue.
        if (isSelected) {
            view_group_line.setVisibility(View.VISIBLE);
            tv_groups.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_group_line.setVisibility(View.GONE);
            tv_groups.setTextColor(resources.getColor(R.color.baseblack));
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
            tv_friends.setTextColor(resources.getColor(R.color.baseblack));
        }
    }


    /**
     * 显示新消息红点
     *
     */
    @Override
    public void showNewMsgRed(int index) {
        // 0 targets the groups dot and 1 the friends dot. Any other index leaves both dots
        // unchanged.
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
        // Same index mapping as showNewMsgRed; hiding an already hidden dot has no further effect.
        if (index ==0) {
            view_group_new.setVisibility(View.GONE);
        } else if(index ==1) {
            view_friend_new.setVisibility(View.GONE);
        }
    }


}
