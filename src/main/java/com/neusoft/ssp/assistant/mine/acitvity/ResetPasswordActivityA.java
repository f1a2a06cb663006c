/*
 * First step of password recovery. The user enters a phone number and requests an SMS code, then
 * types the code and, with the agreement box ticked, taps next to have the server verify it. A
 * Handler drives a 60 second countdown on the code button, and the button's selected state marks a
 * countdown in progress; setLoginBtState and resetYZMState keep the button's enabled state in line
 * with the phone field and that flag. Network calls go through QDriveNettyClient, and their
 * callbacks post UI work with runOnUiThread. A verified code opens ResetPasswordActivityB with the
 * phone number as the "phone_num" extra and finishes this screen.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivityA extends BaseActivity implements View.OnClickListener {

    private ViewTitleBar titleBar;
    private EditText phoneEt;
    private TextView yzmBt;
    private EditText yzmEt;
    private View mzsmCheckBt;
    private View mzsmTv;
    private View eCardMzsmTv;
    /**
     * Identifies countdown messages, so removeMessages in resetYZMState and onDestroy cancels
     * exactly this loop.
     */
    private final int MSG_COUNT_TIME = 100;// 验证码计时器
    private final int WHOLE_TIME = 60;// 验证码计时器
    /**
     * Seconds still to show; it is set back to WHOLE_TIME whenever the countdown stops.
     */
    private int leftTime = WHOLE_TIME;// 验证码计时器
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each countdown message lowers leftTime by one, shows it on the button and schedules the
        // next message one second later. The first message is sent with no delay, so starting from
        // 60 the button reads 59 at once and 0 after about 59 seconds. On the following message
        // leftTime is 0, and resetYZMState restores the button. The handler is created in
        // onCreate, so it exists before any click can send a message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_COUNT_TIME) {
                    if (leftTime > 0) {
                        leftTime--;
                        yzmBt.setText(getString(R.string.chongxinhuoqu, String.valueOf(leftTime)));
                        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
                    } else {
                        resetYZMState();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // The findViewById calls below depend on this layout being set first.
        setContentView(R.layout.qd_act_register_1);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_register_1_titlebar);
        phoneEt = (EditText) findViewById(R.id.qd_act_register_1_phoneet);
        yzmBt = (TextView) findViewById(R.id.qd_act_register_1_hqyzmbt);
        yzmEt = (EditText) findViewById(R.id.qd_act_register_1_yzmet);
        mzsmCheckBt = findViewById(R.id.qd_act_register_1_mzsmchecktv);
        mzsmTv = findViewById(R.id.qd_act_register_1_mzsmtv);
        eCardMzsmTv = findViewById(R.id.qd_act_login_ykmzsmbt);
        initView();

    }

    private void initView() {
        yzmEt.addTextChangedListener(watcherYzmEt);
        phoneEt.addTextChangedListener(watcherPhoneEt);
        titleBar
                .setCenterTv(getString(R.string.zhaohuimima))
                .setLeftBackBtn(null)
                .setRightTv(getString(R.string.xiayibu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                   // Next repeats the checks on phone, code and agreement box, showing a toast and
                   // stopping at the first that fails, before asking the server to verify the
                   // code.
                   String phonestr=phoneEt.getText().toString();
                   String yzmstr=yzmEt.getText().toString();

                        if (TextUtils.isEmpty(phonestr)){
                            showShortToast(getString(R.string.qingshurushoujihaoma));
                            return;
                        }
                        if (TextUtils.isEmpty(yzmstr)){
                            showShortToast(getString(R.string.qingshuruyanzhengma));
                            return;
                        }
                        if (!mzsmCheckBt.isSelected()) {
                            showShortToast(getString(R.string.qingyuedubingtongyi));
                            return;
                        }
                        checkYZM();

                    }
                });
        // Runs once with both fields empty, which leaves the code button disabled until a valid
        // phone number is typed.
        setLoginBtState();
        // The agreement box starts ticked; clicks on it toggle the selected state that the next
        // action checks.
        mzsmCheckBt.setSelected(true);
        yzmBt.setOnClickListener(this);
        mzsmCheckBt.setOnClickListener(this);
        mzsmTv.setOnClickListener(this);
        eCardMzsmTv.setOnClickListener(this);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_register_1_hqyzmbt:
                getYZMbt();
                break;
            case R.id.qd_act_register_1_mzsmchecktv:
                mzsmCheckBt.setSelected(!mzsmCheckBt.isSelected());
                break;
            case R.id.qd_act_register_1_mzsmtv:
                // Both statement links open their screens with ACT_GY_HAS_BOTTOM set to false.
                Intent mzIntent = new Intent(this, MJYHXYActivity.class);
                mzIntent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(mzIntent);
                break;
            case R.id.qd_act_login_ykmzsmbt:
                Intent mzskIntent = new Intent(this, EKMZSMActivity.class);
                mzskIntent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(mzskIntent);
                break;
        }
    }

    /**
     * Both fields re-run setLoginBtState on every change, so the code button follows the phone
     * field as it is typed.
     */
    private TextWatcher watcherPhoneEt = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setLoginBtState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher watcherYzmEt = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setLoginBtState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 设置登录按钮状态
     */
    private void setLoginBtState() {
        // The code button is disabled when the phone field is empty or fails
        // MPhoneUtil.checkNumberWithRegex. Otherwise it is enabled only while no countdown is
        // running, which the button's selected state records. During a countdown this method
        // leaves the enabled state unchanged, so editing the phone number cannot re-enable the
        // button.
        String phone = phoneEt.getText().toString();
        String yzm = yzmEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            yzmBt.setEnabled(false);
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            yzmBt.setEnabled(false);
            return;
        }
        if (!yzmBt.isSelected()) {
            yzmBt.setEnabled(true);
        }
        if (TextUtils.isEmpty(yzm)) {
            return;
        }
        if (!MPhoneUtil.checkYZMWithRegex(yzm)) {
            return;
        }
        if (!mzsmTv.isSelected()) {
            return;
        }
    }

    /**
     * 点击获取验证码按钮
     */
    private void getYZMbt() {
        // Only emptiness is checked here; invalid numbers are already kept out because
        // setLoginBtState leaves the button disabled for them.
        final String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        // With no network the request is not sent and the countdown does not start.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled and marked selected, and the countdown starts at once, all before
        // the request. Repeated taps therefore cannot send a second request while the first is
        // pending.
        yzmBt.setEnabled(false);
        yzmBt.setSelected(true);
        handler.sendEmptyMessage(MSG_COUNT_TIME);
        showDialog();
        QDriveNettyClient.getInstance().getSMS(phone, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int errorCode, final String message) {
                if (ResetPasswordActivityA.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(getString(R.string.huoquyanzhengmashibai));
                            dismissDialog();
                            resetYZMState();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final BaseBean data) {
                if (ResetPasswordActivityA.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // Only an errcode of 1 counts as success. In that case the countdown
                            // keeps running, so a new code cannot be requested until it ends. Any
                            // other code shows the server's message and resets the button at once,
                            // as the failure callback does.
                            if (data.getErrcode() == 1) {
                                showShortToast(getString(R.string.huoquyanzhengmachenggong));
                            } else {
                                showShortToast(data.getErrmsg());
                                resetYZMState();
                            }
                            yzmEt.requestFocus();
                        }
                    });

                }
            }
        });

    }

    /**
     * 验证码按钮状态
     */
    private void resetYZMState() {
        // Stops the countdown and restores the button: leftTime goes back to 60, the default text
        // returns, pending messages are removed and the selected flag is cleared. setLoginBtState
        // then decides from the current phone text whether the button is enabled.
        yzmBt.setClickable(true);
        leftTime = WHOLE_TIME;
        yzmBt.setText(getString(R.string.dianjihuoqu));
        handler.removeMessages(MSG_COUNT_TIME);
        yzmBt.setSelected(false);
        setLoginBtState();
    }

    /**
     * 验证验证码
     */
    private void checkYZM() {
        showDialog();
        final String phonestr = phoneEt.getText().toString();

        if (TextUtils.isEmpty(phonestr)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }

        String yzm = yzmEt.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            showShortToast(getString(R.string.qingshuruyanzhengma));
            return;
        }
        showDialog();
        // The server receives the code under "securityCode" and the number under "phoneNumber".
        Map<String, Object> header = new HashMap<>();
        header.put("securityCode", yzm);
        header.put("phoneNumber", phonestr);
        QDriveNettyClient.getInstance().testPhoneCode(header, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int errCode, final String errMessage) {
                if (ResetPasswordActivityA.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            showShortToast(errMessage);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final BaseBean data) {
                if (ResetPasswordActivityA.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // Verification passes only when errcode is 1. The phone number
                            // captured before the request is handed on as "phone_num", and
                            // finishing this screen removes it from the back stack.
                            if (data.getErrcode() == 1) {
                                showShortToast(getString(R.string.yanzhengchenggong));
                                Intent intent = new Intent(ResetPasswordActivityA.this, ResetPasswordActivityB.class);
                                intent.putExtra("phone_num", phonestr);
                                startActivityByAnim(intent);
                                finish();
                            } else {
                                showShortToast(data.getErrmsg());
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are removed so the handler stops updating the button once the
        // screen is destroyed.
        handler.removeMessages(MSG_COUNT_TIME);
    }

}
