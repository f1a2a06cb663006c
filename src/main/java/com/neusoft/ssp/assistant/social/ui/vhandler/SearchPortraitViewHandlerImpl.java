/*
 * Keeps the portrait search screen's around and recommend tabs in step with the selected index.
 * Views are found once in the constructor. switchSelectedMenuBtn pairs one helper call with true
 * and the other with false. A selected tab gets a visible underline and a baseBlue label, while an
 * unselected tab gets no underline and a baseblack label, which is where this differs from
 * landscape.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.ui.SearchFragment;

public class SearchPortraitViewHandlerImpl implements OnSwitchSelectedMenuBtn {
    private View view_around_line;
    private View view_recommend_line;

    private TextView tv_around;
    private TextView tv_recommend;


    public SearchPortraitViewHandlerImpl (View view, SearchFragment fragment) {
        view_around_line = view.findViewById(R.id.view_around_line);
        view_recommend_line = view.findViewById(R.id.view_recommend_line);

        tv_around = (TextView) view.findViewById(R.id.tv_around);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
    }

    @Override
    public void switchSelectedMenuBtn(int index,Resources resources) {
        // Only 0 and 1 are handled; other indexes leave both tabs exactly as they were.
        if (index == 0) {
            switchSelectedAroundBtn(true,resources);
            switchSelectedRecommendBtn(false,resources);
        }
        else if(index == 1) {
            switchSelectedAroundBtn(false,resources);
            switchSelectedRecommendBtn(true,resources);
        }
    }

    /**
     * 导航栏 周边 选中状态切换
     *
     * @param isSelected
     */
    public void switchSelectedAroundBtn(boolean isSelected,Resources resources) {
        // Both helpers are public and independent, so calling each with true highlights both tabs.
        // switchSelectedMenuBtn avoids that by always passing true to one and false to the other.
        if (isSelected) {
            view_around_line.setVisibility(View.VISIBLE);
            tv_around.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_around_line.setVisibility(View.GONE);
            tv_around.setTextColor(resources.getColor(R.color.baseblack));
        }
    }

    /**
     * 导航栏 推荐车群 选中状态切换
     *
     * @param isSelected
     */
    public void switchSelectedRecommendBtn(boolean isSelected,Resources resources) {
        if (isSelected) {
            view_recommend_line.setVisibility(View.VISIBLE);
            tv_recommend.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_recommend_line.setVisibility(View.GONE);
            tv_recommend.setTextColor(resources.getColor(R.color.baseblack));
        }
    }


}
