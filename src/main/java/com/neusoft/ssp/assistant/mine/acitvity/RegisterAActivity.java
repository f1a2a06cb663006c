/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, types it
 * in and must tick the agreement before pressing "next". A Handler drives a 60-second countdown on
 * the get-code button, which stays disabled until resetYZMState ends the countdown.
 * setTitleBtnState re-runs on each text change and decides whether the get-code and "next" buttons
 * are enabled. "Next" validates the inputs again and logs in by SMS through QDriveNettyClient. On
 * success it stores the user, broadcasts "on_log_in" and moves on to RegisterBActivity with the
 * phone number.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动名称: 注册1（输入手机号）
 * <p>
 * 布局文件: qd_act_register_1.xml
 */
public class RegisterAActivity extends BaseActivity implements View.OnClickListener {

    private ViewTitleBar titleBar;

    private EditText phoneEt;
    private View deletePhone;

    private TextView yzmBt;

    private EditText yzmEt;
    private View deleteYZM;

    private View mzsmCheckBt;
    private View mzsmTv;
    private View ykmzsmBt;

    /**
     * Posts the countdown ticks; created in onCreate and cleared of pending ticks in onDestroy.
     */
    private Handler handler;
    /**
     * Message id of one countdown tick.
     */
    private final int MSG_COUNT_TIME = 100;
    /**
     * Countdown length in seconds; leftTime is reset to it after each countdown.
     */
    private final int WHOLE_TIME = 60;
    private int leftTime = WHOLE_TIME;

    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tick lowers leftTime by one and reposts itself after 1000 ms; the tick that finds 0
        // resets the button. Starting from 60, the first tick shows 59 at once, the 60th shows 0
        // after 59 s, and the 61st resets at 60 s.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_COUNT_TIME) {
                    if (leftTime > 0) {
                        leftTime--;
                        yzmBt.setText(leftTime + "秒后\n重新获取");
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
        setContentView(R.layout.qd_act_register_1);

        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_register_1_titlebar);

        phoneEt = (EditText) findViewById(R.id.qd_act_register_1_phoneet);
        yzmBt = (TextView) findViewById(R.id.qd_act_register_1_hqyzmbt);
        yzmEt = (EditText) findViewById(R.id.qd_act_register_1_yzmet);
        mzsmCheckBt = findViewById(R.id.qd_act_register_1_mzsmchecktv);
        mzsmTv = findViewById(R.id.qd_act_register_1_mzsmtv);
        ((TextView) mzsmTv).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        deletePhone = findViewById(R.id.delete_btn_phone);

        deleteYZM = findViewById(R.id.delete_btn_yzm);
        ykmzsmBt = findViewById(R.id.qd_act_login_ykmzsmbt);

        initView();
    }


    /**
     * The "next" button repeats all checks because the title state may not be current when it is
     * pressed.
     */
    private void initView() {
        titleBar
                .setCenterTv(getString(R.string.yonghuzhuce))
                .setLeftBackBtn(null)
                .setRightTv(getString(R.string.xiayibu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = phoneEt.getText().toString();
                        String yzm = yzmEt.getText().toString();
                        if(TextUtils.isEmpty(phone)){
                            showShortToast(getString(R.string.qingshurushoujihaoma));
                            return;
                        }
                        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
                            showShortToast(getString(R.string.qingshurushoujihaoma));
                            return;
                        }
                        if(TextUtils.isEmpty(yzm)){
                            showShortToast(getString(R.string.qingshuruyanzhengma));
                            return;
                        }
                        if(!mzsmCheckBt.isSelected()){
                            showShortToast(getString(R.string.qingyuedubingtongyi));
                            return;
                        }
                        // Reached only with a valid phone, a non-empty code and the agreement
                        // ticked.
                        checkYZM();
                    }
                });
        // Sets the initial enabled state of "next" and the get-code button before any text is
        // typed.
        setTitleBtnState();
        deletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEt.setText("");
                // The phone clear button becomes INVISIBLE, while the code clear button below uses
                // GONE.
                deletePhone.setVisibility(View.INVISIBLE);
            }
        });
        deleteYZM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yzmEt.setText("");
                deleteYZM.setVisibility(View.GONE);
            }
        });

        yzmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text, and the button states are
                // recomputed on every change.
                if (TextUtils.isEmpty(s)) {
                    deleteYZM.setVisibility(View.GONE);
                } else {
                    deleteYZM.setVisibility(View.VISIBLE);
                }
                setTitleBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    deletePhone.setVisibility(View.INVISIBLE);
                } else {
                    deletePhone.setVisibility(View.VISIBLE);
                }
                setTitleBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The agreement starts out ticked; its selected state is what the "next" check reads.
        mzsmCheckBt.setSelected(true);

        yzmBt.setOnClickListener(this);

        mzsmCheckBt.setOnClickListener(this);

        mzsmTv.setOnClickListener(this);

        ykmzsmBt.setOnClickListener(this);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_register_1_hqyzmbt://获取验证码
                getYZMbt();
                break;
            case R.id.qd_act_register_1_mzsmchecktv://免责声明协议
                // The agreement tick is kept as the view's selected state and flips on each tap.
                mzsmCheckBt.setSelected(!mzsmCheckBt.isSelected());
                break;
            case R.id.qd_act_register_1_mzsmtv:
                // Opens the agreement text, with the bottom-bar flag set to false.
                Intent intent = new Intent(this, MJYHXYActivity.class);
                intent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(intent);
                break;
            case R.id.qd_act_login_ykmzsmbt:
                Intent intent2 = new Intent(this, EKMZSMActivity.class);
                intent2.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(intent2);
                break;
        }
    }

    private void phoneExist() {
        String phone = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
    }

    /**
     * Validates the phone and the network before anything changes. The countdown then starts at
     * once, before the server answers, and the button's selected state marks it as counting so
     * setTitleBtnState keeps it disabled.
     */
    private void getYZMbt() {
        String phone = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phone) ){
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        yzmBt.setEnabled(false);
        yzmBt.setSelected(true);
        handler.sendEmptyMessage(MSG_COUNT_TIME);

        showDialog();
        // Callbacks may arrive off the UI thread, so each one posts its work with runOnUiThread.
        QDriveNettyClient.getInstance().getSMS(phone, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(final int errcode, String errmsg) {
                if (RegisterAActivity.this != null) {
                    RegisterAActivity.this.runOnUiThread(new Runnable() {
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
            public void onSuccess(final BaseBean object) {
                if (RegisterAActivity.this != null) {
                    RegisterAActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Errcode 1 means the code was sent; any other value shows the
                            // server's message and resets the countdown.
                            if(object.getErrcode()==1){
                                showShortToast(getString(R.string.huoquyanzhengmachenggong));
                            }else{
                                showShortToast(object.getErrmsg());
                                resetYZMState();
                            }
                            dismissDialog();
                            // Focus moves to the code field whether or not the code was sent.
                            yzmEt.requestFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * 重置获取验证码按钮的状态
     */
    private void resetYZMState() {
        // Clearing the selected flag must come before setTitleBtnState, which re-enables the
        // button only when it is not selected and the phone is valid.
        yzmBt.setSelected(false);
        setTitleBtnState();
        leftTime = WHOLE_TIME;
        yzmBt.setText("获取验证码");
        // Drops any pending tick so the handler does not keep counting down after the reset.
        handler.removeMessages(MSG_COUNT_TIME);
    }

    /**
     * 校验输入并组装验证码校验参数
     */
    private void checkYZM() {
        showDialog();
        final String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        final String yzm = yzmEt.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            showShortToast(getString(R.string.qingshuruyanzhengma));
            return;
        }
        showDialog();
        Map<String,String> params = new HashMap<>();
        params.put("imei", MPhoneUtil.getInstance().getIMEI(this));
        params.put("code",yzm);
        params.put("phoneNumber",phone);
        // A first SMS login creates the account; the password is set next, in RegisterBActivity.
        QDriveNettyClient.getInstance().smsLogin(phone, yzm, new NettyCallBack<UserInfo>() {
            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                // The server's error message is shown as is, and the user stays on this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(errorMessage);
                    }
                });
            }

            @Override
            public void onSuccess(final UserInfo bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Stores the returned user and announces the login before opening the next
                        // step.
                        UserUtils.getInstance().setUserInfo(bean);
                        sendBroadcast(new Intent("on_log_in"));
                        Intent intent = new Intent(RegisterAActivity.this, RegisterBActivity.class);
                        intent.putExtra("phone_num", phone);
                        startActivityByAnim(intent);
                        // Closing this screen means back from RegisterBActivity does not return to
                        // it.
                        finish();
                    }
                });
            }
        });
    }

    private void setTitleBtnState() {
        // "Next" is disabled first and enabled only once every check below passes.
        titleBar.setRightTvEnable(false);
        String phone = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            // An empty or invalid phone also disables the get-code button.
            yzmBt.setEnabled(false);
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            yzmBt.setEnabled(false);
            return;
        }
        // During a countdown the button stays selected and therefore disabled.
        if(!yzmBt.isSelected()){
            yzmBt.setEnabled(true);
        }
        String yzm = yzmEt.getText().toString();
        if(TextUtils.isEmpty(yzm) ){
            return;
        }
        // For example, a valid phone with a code that fails checkYZMWithRegex enables the get-code
        // button but leaves "next" disabled.
        if (!MPhoneUtil.checkYZMWithRegex(yzm)) {
            return;
        }
        titleBar.setRightTvEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued ticks from updating views after the activity is destroyed.
        handler.removeMessages(MSG_COUNT_TIME);
    }
}
