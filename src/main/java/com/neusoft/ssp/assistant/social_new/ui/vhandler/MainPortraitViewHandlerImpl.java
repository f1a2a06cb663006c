/*
 * Sets up the portrait title-bar variant of the social main screen: it sets the title text, uses
 * the title bar's right image as the add button, and sends tab and add clicks to the fragment.
 * Unlike the landscape handler it does not implement MainViewHandler; its popup is opened by an
 * inner click listener set on the title bar. The isPort flag is captured once and decides both the
 * popup mode and the color of the unselected tab in switchSelectedBtn, which always recolors both
 * tabs together.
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
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class MainPortraitViewHandlerImpl {

    private View view_group_line, view_friend_line;
    /**
     * Title bar whose right image doubles as the add button.
     */
    private ViewTitleBar qd_social_main_title;
    private ImageView iv_add;
    private TextView tv_groups, tv_friends;
    private TitlePopup titlePopup;
    /**
     * Fixed at construction; switchSelectedBtn reads it to choose the inactive text color.
     */
    private boolean isPort;// 是否竖屏

    /**
     * 标题栏右侧图片实现响应事件
     */
    class rightImgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            titlePopup.show(iv_add);
        }
    }

    public MainPortraitViewHandlerImpl(View contentView, MainFragment createFragment,boolean isPort ){
        super();
        this.isPort = isPort;
        qd_social_main_title = (ViewTitleBar) contentView.findViewById(R.id.qd_social_main_title);
        qd_social_main_title.setCenterTv("车友圈");
        // The add icon is the title bar's own right image view, so the popup anchors to it.
        iv_add = (ImageView) contentView.findViewById(R.id.qd_view_titlebar_right_img);
        view_friend_line = contentView.findViewById(R.id.view_friend_line);
        view_group_line = contentView.findViewById(R.id.view_group_line);
        tv_groups = (TextView) contentView.findViewById(R.id.tv_groups);
        tv_friends = (TextView) contentView.findViewById(R.id.tv_friends);
        // 绑定事件监听
        contentView.findViewById(R.id.qd_view_titlebar_right_img).setOnClickListener(createFragment);
        contentView.findViewById(R.id.my_friend_layout).setOnClickListener(createFragment);
        contentView.findViewById(R.id.my_group_layout).setOnClickListener(createFragment);

        // Gives the right image its add-icon drawable and a listener that opens the popup.
        qd_social_main_title.setRightImg(R.drawable.qd_selector_social_add_land, new rightImgClickListener());
        // 实例化标题栏弹窗、注册回调对象
        titlePopup = new TitlePopup(createFragment.getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,isPort);
        titlePopup.setItemOnClickListener(createFragment);
    }

    /**
     * 切换群聊和好友按钮
     * @param isGroups
     */
    public void switchSelectedBtn(boolean isGroups, Resources resources) {
        // Exactly one tab ends up selected: the chosen one gets its underline and blue text, the
        // other loses its underline.
        if(isGroups) {
            view_group_line.setVisibility(View.VISIBLE);
            tv_groups.setTextColor(resources.getColor(R.color.baseBlue));
            view_friend_line.setVisibility(View.GONE);
            // In portrait the inactive tab text is black; otherwise connectedTextWhite is used,
            // presumably for a dark background.
            if (isPort){
                tv_friends.setTextColor(resources.getColor(R.color.baseblack));
            }else {
                tv_friends.setTextColor(resources.getColor(R.color.connectedTextWhite));
            }

        }else {
            view_group_line.setVisibility(View.GONE);
            if (isPort){
                tv_groups.setTextColor(resources.getColor(R.color.baseblack));
            }else {
                tv_groups.setTextColor(resources.getColor(R.color.connectedTextWhite));
            }
            view_friend_line.setVisibility(View.VISIBLE);
            tv_friends.setTextColor(resources.getColor(R.color.baseBlue));
        }
    }

}
