/*
 * Agreement page: in portrait it shows the qd_act_mj_yhxy layout with a titled bar and a back
 * button, and it closes at once when created in landscape.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class MJYHXYActivity extends BaseActivity {
    private ViewTitleBar titleBar;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_mj_yhxy);
        titleBar = (ViewTitleBar) findViewById(R.id.act_yk_mzsm_titlebar);

        // setCenterTv returns the bar so setLeftBackBtn can chain; null is passed as the back
        // listener.
        titleBar.setCenterTv(getString(R.string.mjyhxy))
                .setLeftBackBtn(null);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        //横屏时关闭这个页面
        finish();
    }
}
