package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.io.File;
import java.io.IOException;

/**
 * 调试菜单, opened by the scanner for its fixed debug codes, "caidantype": 0 navi, 1 version,
 * 2 server, 3 all. It shows the app version; for 2 and 3 also the server host, and its entry switches between the test and the production server through
 * the flag file that MUrls.skipServiceAddress reads. Closing it returns RESULT_OK.
 */
public class CaidanActivity extends BaseActivity {
    private TextView infoTv;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        setContentView(R.layout.qd_act_caidan);
        ((ViewTitleBar) findViewById(R.id.qd_act_caidan_title)).setCenterTv(getString(R.string.tiaoshicaidan))
                .setLeftBackBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        infoTv = (TextView) findViewById(R.id.qd_act_caidan_infotv);
        View serverBt = findViewById(R.id.qd_act_caidan_serverbt);
        int type = getIntent().getIntExtra("caidantype", 3);
        serverBt.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        serverBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File flag = new File(MUrls.getSDPath() + "/phoneassis/jwcl_zh");
                try {
                    if (flag.exists()) {
                        flag.delete();
                    } else {
                        flag.getParentFile().mkdirs();
                        flag.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MUrls.skipServiceAddress();
                showInfo(getIntent().getIntExtra("caidantype", 3));
            }
        });
        showInfo(type);
    }

    private void showInfo(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.banben)).append(MPhoneUtil.getVersionName(this))
                .append(" (").append(MPhoneUtil.getVersionCode(this)).append(")\n");
        if (type == 2 || type == 3) {
            sb.append("HOST: ").append(MUrls.HOST).append('\n');
        }
        infoTv.setText(sb.toString());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
