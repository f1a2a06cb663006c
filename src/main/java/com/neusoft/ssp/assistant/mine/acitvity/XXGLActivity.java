/*
 * Shows the five message categories. Tapping a row opens WDXXActivity with that category's
 * "msgtype" code and "titlestr" title, so one list screen serves every category. Landscape
 * creation closes the screen.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class XXGLActivity extends BaseActivity implements View.OnClickListener {
    private ViewTitleBar tb;
    private View xxgl_cxtx;
    private View xxgl_xtxx;
    private View xxgl_rmhd;
    private View xxgl_jyxx;
    private View xxgl_ckxx;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_xxgl);
        tb = (ViewTitleBar) findViewById(R.id.act_xxgl_tb);
        xxgl_cxtx = findViewById(R.id.xxgl_cxtx);
        xxgl_xtxx = findViewById(R.id.xxgl_xtxx);
        xxgl_rmhd = findViewById(R.id.xxgl_rmhd);
        xxgl_jyxx = findViewById(R.id.xxgl_jyxx);
        xxgl_ckxx = findViewById(R.id.xxgl_ckxx);
        initView();
    }

    private void initView() {

        tb.setCenterTv(getString(R.string.xiaoxigual)).setLeftBackBtn(null);
        xxgl_cxtx.setOnClickListener(this);
        xxgl_xtxx.setOnClickListener(this);
        xxgl_rmhd.setOnClickListener(this);
        xxgl_jyxx.setOnClickListener(this);
        xxgl_ckxx.setOnClickListener(this);

    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onClick(View v) {

        // The intent is built before the switch, so the default branch still starts WDXXActivity
        // with no extras, and that screen falls back to its own defaults.
        Intent intent = new Intent(XXGLActivity.this, WDXXActivity.class);
        switch (v.getId()) {
        case R.id.xxgl_cxtx:
            // The codes are strings because WDXXActivity reads them with getStringExtra and passes
            // them to its message query.
            intent.putExtra("msgtype", "3");
            intent.putExtra("titlestr", "出行提醒");
            break;

        case R.id.xxgl_xtxx:
            intent.putExtra("msgtype", "2");
            intent.putExtra("titlestr", "系统消息");
            break;
        case R.id.xxgl_rmhd:
            intent.putExtra("msgtype", "1");
            intent.putExtra("titlestr", "热门活动");
            break;
        case R.id.xxgl_jyxx:
            intent.putExtra("msgtype", "4");
            intent.putExtra("titlestr", "交易信息");
            break;
        case R.id.xxgl_ckxx:
            intent.putExtra("msgtype", "5");
            intent.putExtra("titlestr", "车况信息");
            break;
        default:
            break;
        }
        // Every click reaches this line, including clicks that match no case.
        startActivityByAnim(intent);
    }
}
