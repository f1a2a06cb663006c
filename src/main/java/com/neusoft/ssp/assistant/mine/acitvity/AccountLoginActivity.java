/*
 * Signs a user in with an account and a password. The two fields set the login button's enabled
 * state and show or hide their clear buttons. Pressing login shows a progress dialog and calls
 * QDriveNettyClient.passWordLogin, whose callbacks are moved onto the UI thread. A successful
 * result that has a phone number is stored through UserUtils and announced with an on_log_in
 * broadcast. The receiver registered in onCreate catches it, opens the class named in the
 * TO_ACT_CLASS extra if there is one, and closes this screen; onDestroy unregisters it.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 密码登录Activity
 *
 */
public class AccountLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * zhEt is the account input and mmEt the password input, judging by the message shown when
     * each is empty.
     */
    private EditText zhEt, mmEt;
    private View quickLoginBt, loginBt, resetMM;
    /**
     * Fully qualified class name read from the TO_ACT_CLASS extra in portOnCreate; null or empty
     * means the screen simply closes after login.
     */
    private String toClass;
    private ViewTitleBar titleBar;
    private View deletePhone;
    private View deleteYZM;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and kept until onDestroy, so it catches on_log_in from
        // this screen's own success callback or from any other sender of that action while the
        // activity exists.
        IntentFilter iv = new IntentFilter();
        iv.addAction("on_log_in");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The progress dialog is dismissed first for any broadcast received, since the
                // login request may have shown it.
                dismissDialog();
                String action = intent.getAction();
                switch (action) {
                    case "on_log_in":
                        // Opens the requested target before finishing. A class name that cannot be
                        // loaded is only logged, and the screen still finishes.
                        if (!TextUtils.isEmpty(toClass)) {
                            Log.e("hou", "AccountLoginActivity中收到ON_LOG_IN广播时toClass=====" + toClass);
                            Intent intent2 = null;
                            try {
                                intent2 = new Intent(AccountLoginActivity.this, Class.forName(toClass));
                                startActivityByAnim(intent2);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        registerReceiver(receiver, iv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would leak past this
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_yhlogin);
        zhEt = (EditText) findViewById(R.id.qd_act_yhlogin_zhet);
        mmEt = (EditText) findViewById(R.id.qd_act_yhlogin_mmbt);
        loginBt = findViewById(R.id.qd_act_yhlogin_loginbt);
        quickLoginBt = findViewById(R.id.qd_act_yhlogin_ksdlbt);
        resetMM = findViewById(R.id.qd_act_yhlogin_wjmmbt);
        // Read during creation so the receiver can use it when on_log_in arrives.
        toClass = getIntent().getStringExtra(MConstants.IntentKey.TO_ACT_CLASS);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_yhlogin_titlebar);
        deletePhone = findViewById(R.id.delete_btn_phone);
        deleteYZM = findViewById(R.id.delete_btn_password);
        initView();
    }

    private void initView() {
        quickLoginBt.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        resetMM.setOnClickListener(this);
        deletePhone.setOnClickListener(this);
        deleteYZM.setOnClickListener(this);
        titleBar.setCenterTv(getString(R.string.mimadenglu)).setLeftBackBtn(null);
        // Each field gets two watchers: one recomputes the login button state, and the other shows
        // or hides that field's clear button.
        zhEt.addTextChangedListener(watcherZhEt);
        mmEt.addTextChangedListener(watcherMmEt);
        zhEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    // GONE takes the account clear button out of layout, whereas the password
                    // clear button below only becomes INVISIBLE and keeps its space.
                    deletePhone.setVisibility(View.GONE);
                } else {
                    deletePhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    deleteYZM.setVisibility(View.INVISIBLE);
                } else {
                    deleteYZM.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This first call leaves the button disabled while the fields start empty.
        setLoginBtState();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_yhlogin_ksdlbt:
                // Quick login switches to LoginActivity and finishes this one, so Back does not
                // return here; toClass is not passed along.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityByAnim(intent);
                finish();
                break;
            case R.id.qd_act_yhlogin_loginbt:
                //登陆
                String zhStr = zhEt.getText().toString();
                String mmStr = mmEt.getText().toString();
                // Emptiness is checked again here even though setLoginBtState already disables the
                // button for empty fields.
                if (TextUtils.isEmpty(zhStr)) {
                    showShortToast(getString(R.string.qingshuruzhanghao));
                    return;
                }
                if (TextUtils.isEmpty(mmStr)) {
                    showShortToast(getString(R.string.qingshurumima));
                    return;
                }
                // The password format is not checked here; only the regex check on the account in
                // setLoginBtState gates the button.
                phoneExist(zhStr, mmStr);
                break;
            case R.id.qd_act_yhlogin_wjmmbt:
                //重置密码
                Intent resetPasswordIntent = new Intent(this, ResetPasswordActivityA.class);
                startActivityByAnim(resetPasswordIntent);
                break;
            case R.id.delete_btn_phone:
                zhEt.setText("");
                // setText fires the watchers first, which set GONE and disable login; this line
                // then leaves the button INVISIBLE instead.
                deletePhone.setVisibility(View.INVISIBLE);
                break;
            case R.id.delete_btn_password:
                mmEt.setText("");
                deleteYZM.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 直接使用密码登录
     */
    private void phoneExist(final String phone, final String password) {
        // Only forwards to loginByPassWord; no check that the phone number exists happens here.
        loginByPassWord(phone, password);
    }

    private void loginByPassWord(final String phone, final String password) {
        // The dialog stays up until a callback dismisses it or an on_log_in broadcast reaches the
        // receiver.
        showDialog();
        QDriveNettyClient.getInstance().passWordLogin(phone, password, new NettyCallBack<UserInfo>() {
            @Override
            public void onFailure(int code, final String message) {
                // UI work from the callback is posted with runOnUiThread, so the toast and dialog
                // change run on the main thread whatever thread the client calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(message);
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onSuccess(final UserInfo bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("hou", "bean========" + bean);
                        showShortToast(getString(R.string.dengluchenggong));
                        dismissDialog();
                        // A success without a phone number shows the toast but neither stores the
                        // user nor broadcasts, so the screen stays open.
                        if (!TextUtils.isEmpty(bean.phoneNumber)) {
                            showShortToast(AccountLoginActivity.this.getString(R.string.dengluchenggong));
                            UserUtils.getInstance().setUserInfo(bean);
                            Intent onLoginINtent = new Intent("on_log_in");
                            sendBroadcast(onLoginINtent);
                        }
                    }
                });

            }
        });
    }

    private TextWatcher watcherZhEt = new TextWatcher() {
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

    private TextWatcher watcherMmEt = new TextWatcher() {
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
     * Disables the button first, then enables it only when both fields are non-empty and
     * MPhoneUtil accepts the account text; the field watchers call it on every change.
     */
    private void setLoginBtState() {
        loginBt.setEnabled(false);
        String zhStr = zhEt.getText().toString();
        String mmStr = mmEt.getText().toString();
        if (!TextUtils.isEmpty(zhStr) && !TextUtils.isEmpty(mmStr) && MPhoneUtil.checkNumberAndAccountWithRegex(zhStr)) {
            loginBt.setEnabled(true);
        }
    }

}
