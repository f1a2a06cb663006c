package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 游客免责声明. With extra "has_bottom" false it is only read (back closes it); otherwise its bottom
 * button accepts it on first start: the "isfirststart" preference is set and the main screen opens.
 */
public class EKMZSMActivity extends BaseActivity {
    private ViewTitleBar titleBar;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setContentView(R.layout.qd_act_ekmzsm);
        titleBar = (ViewTitleBar) findViewById(R.id.act_yk_mzsm_titlebar);
        titleBar.setCenterTv(getString(R.string.mianzeshengming));
        View agreeBt = findViewById(R.id.act_yk_mzsm_agreebt);
        if (!getIntent().getBooleanExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, true)) {
            titleBar.setLeftBackBtn(null);
            agreeBt.setVisibility(View.GONE);
            return;
        }
        agreeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSharePreferenceUtil.getInstance().putString(EKMZSMActivity.this, MConstants.PreferenceKey.ISFIRSTSTART, "1");
                startActivityByAnim(new Intent(EKMZSMActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
