/*
 * Shows a screen titled "更多" with a list view for more nearby results. portOnCreate inflates the
 * layout, finds the list and then sets up the title bar. landOnCreate is empty.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.MoreNearbyAdapter;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 周边更多-名称列表
 */
public class MoreNearbyActivity extends BaseActivity{
    private ViewTitleBar titlebar;
    private ListView lv_more;
    private MoreNearbyAdapter adapter;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_nearby);
        lv_more= (ListView) findViewById(R.id.lv_more);
        settitlebar();
    }

    /**
     * Must run after setContentView, because it looks the title bar up in the inflated layout.
     */
    private void settitlebar() {
        titlebar= (ViewTitleBar) findViewById(R.id.qd_activity_moreNearby);
        titlebar.setLeftBackBtn(null);
        titlebar.setCenterTv("更多");
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
}
