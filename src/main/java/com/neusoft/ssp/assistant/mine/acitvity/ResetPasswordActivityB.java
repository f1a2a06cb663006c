/*
 * Second step of password recovery: reads the phone number passed as "phone_num", collects a new
 * password twice and sends it with that number to the server through
 * QDriveNettyClient.resetPassWord. The shared layout's save button is hidden, so the title bar's
 * done action is the only way to submit. A loading dialog appears when that action starts and is
 * dismissed on each validation failure and in both server callbacks. An errcode of 1 shows a
 * success toast and closes the screen with finishByAnim; any other result shows the server's
 * message and leaves the form open.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class ResetPasswordActivityB extends BaseActivity implements View.OnClickListener {

    private ViewTitleBar titleBar;
    private View mzsmBt;
    private View mzsmCheckBt;
    private EditText mmEt;
    private String phoneNum;
    private EditText mm1Et;
    private TextView qd_act_save_loginbt;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        phoneNum = getIntent().getStringExtra("phone_num");
        setContentView(R.layout.qd_act_register_2);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_register_2_titlebar);
        mzsmBt = findViewById(R.id.qd_act_register_2_mzsmtv);
        mzsmCheckBt = findViewById(R.id.qd_act_register_2_mzsmchecktv);
        mmEt = (EditText) findViewById(R.id.qd_act_register_2_mmet);
        mm1Et = (EditText) findViewById(R.id.qd_act_register_2_mm1et);
        qd_act_save_loginbt = (TextView) findViewById(R.id.qd_act_save_loginbt);
        qd_act_save_loginbt.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        mzsmCheckBt.setSelected(true);
        titleBar
                .setCenterTv(getString(R.string.zhaohuimima))
                .setLeftBackBtn(null)
                .setRightTv(getString(R.string.wancheng), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown before validation, so each failing check dismisses
                        // it before returning. Checks run in order: an empty first field, a format
                        // MTextUtil.isPassWord rejects, then a mismatch with the confirmation
                        // field.
                        showDialog();
                        String passWordA = mmEt.getText().toString();
                        String passWordB = mm1Et.getText().toString();
                        if (TextUtils.isEmpty(passWordA)){
                            dismissDialog();
                            showShortToast(getString(R.string.qingshurumimamima));
                            return;
                        }
                        if (!MTextUtil.isPassWord(passWordA)){
                            dismissDialog();
                            showShortToast(getString(R.string.qingshuruyouxiaomima));
                            return;
                        }
                        if (!passWordA.equals(passWordB)){
                            dismissDialog();
                            showShortToast(getString(R.string.liangcishurumimabuyizhi));
                            return;
                        }
                        resetPassWord(passWordA);
                    }
                });
    }

    private void resetPassWord(final String passWordA) {
        // phoneNum comes from the intent extra, and the typed password is passed to the client as
        // it was entered.
        QDriveNettyClient.getInstance().resetPassWord(phoneNum, passWordA, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int errCode, final String errMessage) {
                Log.e("xxx", "onFailure"+errMessage);

                // The failure message is logged first and then shown as a toast on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(errMessage);
                    }
                });
            }

            @Override
            public void onSuccess(final BaseBean data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        if (data.getErrcode() == 1) {
                            showShortToast(getString(R.string.xiugaimimachenggong));
                            finishByAnim();
                        } else {
                            showShortToast(data.getErrmsg());
                        }
                    }
                });


            }
        });
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // This entry point closes the screen without building the form.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_register_2_mzsmtv:
                break;

        }
    }

}
