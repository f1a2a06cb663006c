/*
 * Sets or changes the account password. When the cached user has no password, the old-password row
 * is hidden, and saving sends only the MD5 of the new password through editInfo. Otherwise the old
 * password must be typed and must differ from the new one, and both MD5 hashes go to
 * changePassword with the userId. A shared TextWatcher enables the title-bar save button only
 * while every visible field has text. On either success the cached password becomes the marker "1"
 * and the screen closes.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MD5Generator;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

public class SettingPasswordActivity extends BaseActivity {
    private EditText mmEt;
    private EditText mm1Et;
    private ViewTitleBar titleBar;
    private EditText ysmmEt;
    private View ysmmLayout;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_mmsz);
        mmEt = (EditText) findViewById(R.id.qd_act_mmsz_mmet);
        mm1Et = (EditText) findViewById(R.id.qd_act_mmsz_mm1et);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_mmsz_titlebar);
        ysmmEt = (EditText) findViewById(R.id.qd_act_mmsz_ysmmet);
        ysmmLayout = findViewById(R.id.qd_act_mmsz_ysmmlayout);
        init();
    }

    private void init() {
        // A null or empty password hides the old-password row; this visibility also decides
        // whether the text watcher requires that field.
        if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().getPassword())) {
            ysmmLayout.setVisibility(View.GONE);
        }
        titleBar.setCenterTv(getString(R.string.shezhimima)).setLeftBackBtn(null)
                .setRightTv(getString(R.string.baocun), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = mmEt.getText().toString();
                        String passwordRepeat = mm1Et.getText().toString();
                        // The checks run in a fixed order, and the first failure shows its toast
                        // and stops: new password empty, then format by MTextUtil.isPassWord, then
                        // the two entries matching.
                        if (TextUtils.isEmpty(password)) {
                            showShortToast(getString(R.string.qingtianxiexinmima));
                            return;
                        }
                        boolean passWord = MTextUtil.isPassWord(password);
                        if (!passWord) {
                            showShortToast(getString(R.string.qingshuruyouxiaomima));
                            return;
                        }
                        if (!password.equals(passwordRepeat)) {
                            showShortToast(getString(R.string.liangcishurubuyizhi));
                            return;
                        }
                        // Same test as in init: no stored password means the password is being set
                        // for the first time, so no old password is needed.
                        if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().password)) {
                            editInfo(MD5Generator.getMD5EncryptedString(password));
                        } else {
                            String passwordOld = ysmmEt.getText().toString();
                            if (TextUtils.isEmpty(passwordOld)) {
                                showShortToast(getString(R.string.qingshuruyuanshimima));
                                return;
                            }
                            // The comparison uses the raw typed text, before hashing; equal inputs
                            // only get a toast and no request.
                            if (passwordOld.equals(password)) {
                                showShortToast(getString(R.string.xinjiumimayizhi));
                            } else {
                                loginByPassWord(passwordOld, password);
                            }
                        }
                    }
                });
        // All three fields share one watcher, and the button starts disabled until
        // afterTextChanged first sees every needed field filled.
        mmEt.addTextChangedListener(textWatcher);
        mm1Et.addTextChangedListener(textWatcher);
        ysmmEt.addTextChangedListener(textWatcher);
        setRightBtnStatue(false);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: with the old row hidden and both new fields filled, the empty old field is
            // ignored and the button is enabled; with the row visible, that same empty field
            // disables it.
            if (TextUtils.isEmpty(mmEt.getText().toString()) || TextUtils.isEmpty(mm1Et.getText().toString())
                    || (TextUtils.isEmpty(ysmmEt.getText().toString()) && ysmmLayout.getVisibility() != View.GONE)) {
                setRightBtnStatue(false);
            } else {
                setRightBtnStatue(true);
            }
        }
    };

    /**
     * The caller passes an already hashed password, which is sent under the key "password".
     */
    private void editInfo(String pass) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("password", pass);
        QDriveNettyClient.getInstance().editInfo(param,new NettyCallBack<UpdateIconBean>(){

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("xxx", "onFailure"+errMsg);
                        dismissDialog();
                        showShortToast(errMsg);
                    }
                });
            }

            @Override
            public void onSuccess(UpdateIconBean response) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(getString(R.string.szcgg));
                        // Only "1" is kept locally, not the real password; it just makes the empty
                        // checks in init and the save handler treat the user as having a password
                        // next time.
                        UserUtils.getInstance().getUserInfo().password = "1";
                        SettingPasswordActivity.this.finishByAnim();
                    }
                });

            }
        });
    }

    /**
     * Both passwords are hashed with the same MD5 helper as editInfo before sending.
     */
    private void loginByPassWord(String oldPassWord, String newPassWord) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("oldPassword", MD5Generator.getMD5EncryptedString(oldPassWord));
        param.put("newPassword", MD5Generator.getMD5EncryptedString(newPassWord));
        param.put("userId", UserUtils.getInstance().getUserInfo().userId);
        showDialog();
        QDriveNettyClient.getInstance().changePassword(param,new NettyCallBack<BaseBean>(){

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("xxx", "onFailure"+errMsg);
                        dismissDialog();
                        showShortToast(errMsg);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean response) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(getString(R.string.szcgg));
                        UserUtils.getInstance().getUserInfo().password = "1";
                        SettingPasswordActivity.this.finishByAnim();
                    }
                });

            }
        });
    }

    /**
     * The save button's enabled state lives only in the title bar; this is the single place that
     * sets it.
     */
    private void setRightBtnStatue(boolean enable) {
        titleBar.setRightTvEnable(enable);
    }
}
