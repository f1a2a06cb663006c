/*
 * Wires the landscape layout of the social main screen: the constructor looks up the tab
 * underlines, tab labels and add icon, sizes a status-bar spacer to the real status bar height,
 * and routes clicks on both tabs and the add icon to the given fragment. The fragment also
 * receives item clicks from a title popup, which showPop anchors under the add icon. The two
 * switch methods each recolor only one tab, so keeping the tabs consistent depends on calling
 * both.
 */
package com.neusoft.ssp.assistant.social_new.ui.vhandler;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.view.TitlePopup;
import com.neusoft.ssp.assistant.social_new.ui.MainFragment;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

/**
 * 横屏
 */
public class MainLandViewHandlerImpl implements MainViewHandler{

    /**
     * Underlines shown only under the selected tab.
     */
    private View view_group_line, view_friend_line;
    private ImageView iv_add;
    private TextView tv_groups, tv_friends;
    private TitlePopup titlePopup;

    /**
     * All views must exist in contentView; a missing status_bar_view would fail at
     * getLayoutParams.
     */
    public MainLandViewHandlerImpl(View contentView, MainFragment createFragment ){
        super();
        view_friend_line = contentView.findViewById(R.id.view_friend_line);
        view_group_line = contentView.findViewById(R.id.view_group_line);
        tv_groups = (TextView) contentView.findViewById(R.id.tv_groups);
        iv_add = (ImageView) contentView.findViewById(R.id.iv_add);
        tv_friends = (TextView) contentView.findViewById(R.id.tv_friends);
        View status_bar_view = contentView.findViewById(R.id.status_bar_view);

        //获取状态栏height的值
        ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
        // The spacer takes the status bar height so the header sits below it instead of underneath
        // it.
        layoutParams.height = MPhoneUtil.getInstance().getStatusBarHeight(createFragment.getActivity());
        status_bar_view.setLayoutParams(layoutParams);
        // 绑定事件监听
        contentView.findViewById(R.id.my_friend_layout).setOnClickListener(createFragment);
        contentView.findViewById(R.id.iv_add).setOnClickListener(createFragment);
        contentView.findViewById(R.id.my_group_layout).setOnClickListener(createFragment);
        // 实例化标题栏弹窗、注册回调对象
        titlePopup = new TitlePopup(createFragment.getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        titlePopup.setItemOnClickListener(createFragment);
    }

    @Override
    public void showPop() {
        // Anchored to iv_add so the menu drops down from the add icon.
        titlePopup.show(iv_add);
    }

    /**
     * 切换群聊和好友按钮
     * @param isGroups
     */
    public void switchSelectedGroupsBtn(boolean isGroups,Resources resources) {
        // Selected means underline visible and blue text; unselected hides the underline and uses
        // the white color, and the friends tab is left untouched.
        if(isGroups) {
            view_group_line.setVisibility(View.VISIBLE);
            tv_groups.setTextColor(resources.getColor(R.color.baseBlue));
        }else {
            view_group_line.setVisibility(View.GONE);
            tv_groups.setTextColor(resources.getColor(R.color.basewhile));
        }
    }

    /**
     * 切换群聊和好友按钮
     * @param isFroendList
     */
    public void switchSelectedFriendsBtn(boolean isFroendList,Resources resources) {
        // Mirrors switchSelectedGroupsBtn for the friends tab only; it does not reset the groups
        // tab.
        if(isFroendList) {
            view_friend_line.setVisibility(View.VISIBLE);
            tv_friends.setTextColor(resources.getColor(R.color.baseBlue));
        }else {
            view_friend_line.setVisibility(View.GONE);
            tv_friends.setTextColor(resources.getColor(R.color.basewhile));
        }
    }
}
