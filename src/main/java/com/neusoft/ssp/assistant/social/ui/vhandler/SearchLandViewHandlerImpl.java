/*
 * Keeps the landscape search screen's two-tab bar, around and recommend, in step with the selected
 * tab. The constructor looks up each tab's underline and label once. switchSelectedMenuBtn then
 * turns one tab on and the other off through the two per-tab helpers. A selected tab shows its
 * underline and a baseBlue label, and an unselected tab hides the underline and uses basewhile.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.ui.SearchFragment;

public class SearchLandViewHandlerImpl implements OnSwitchSelectedMenuBtn {
    private View view_around_line;
    private View view_recommend_line;

    private TextView tv_around;
    private TextView tv_recommend;


    public SearchLandViewHandlerImpl (View view, SearchFragment fragment) {
        view_around_line = view.findViewById(R.id.view_around_line);
        view_recommend_line = view.findViewById(R.id.view_recommend_line);

        tv_around = (TextView) view.findViewById(R.id.tv_around);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
    }

    @Override
    public void switchSelectedMenuBtn(int index, Resources resources) {
        // Index 0 selects around and 1 selects recommend. Any other value returns without touching
        // either tab, so the previous highlight stays.
        if (index == 0) {
            switchSelectedAroundBtn(true, resources);
            switchSelectedRecommendBtn(false, resources);
        }
        else if(index == 1) {
            switchSelectedAroundBtn(false, resources);
            switchSelectedRecommendBtn(true, resources);
        }
    }

    /**
     * 导航栏 周边 选中状态切换
     *
     * @param isSelected
     */
    public void switchSelectedAroundBtn(boolean isSelected,Resources resources) {
        // GONE rather than INVISIBLE also removes the underline's space from the layout, so the
        // label may shift when the tab is deselected.
        if (isSelected) {
            view_around_line.setVisibility(View.VISIBLE);
            tv_around.setTextColor(resources.getColor(R.color.baseBlue));
        } else {
            view_around_line.setVisibility(View.GONE);
            tv_around.setTextColor(resources.getColor(R.color.basewhile));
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
            tv_recommend.setTextColor(resources.getColor(R.color.basewhile));
        }
    }




}
