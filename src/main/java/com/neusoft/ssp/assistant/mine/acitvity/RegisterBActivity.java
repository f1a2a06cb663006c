/*
 * Lets a user set a password after registration, or skip it. The save button stays disabled until
 * the first password field holds at least six characters. On save, both fields are validated and
 * an MD5 digest of the password is sent to the server through QDriveNettyClient.editInfo. Both
 * server callbacks move to the UI thread: success stores the typed password in the cached user
 * info and closes the screen, and failure shows a toast. The title bar's skip action instead shows
 * a dialog whose button closes the screen.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.MD5Generator;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RegisterBActivity extends BaseActivity implements View.OnClickListener {

    private ViewTitleBar titleBar;
    private View mzsmBt;
    private View mzsmCheckBt;
    private EditText mmEt;
    private String phoneNum;
    private EditText mm1Et;
    private TextView qd_act_save_loginbt;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        // The watcher is the only code here that enables the save button, so the button starts
        // disabled and becomes clickable once the first field reaches six characters; the
        // confirmation field is not watched.
        mmEt.addTextChangedListener(mmEtWatcher);
        qd_act_save_loginbt.setEnabled(false);
        initView();
    }

    private void initView() {
        mzsmCheckBt.setSelected(true);
        titleBar
                .setCenterTv("设置密码")
                .setRightTv("跳过", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is kept in a field so its button listener can reach it;
                        // pressing the button finishes the activity and dismisses the dialog, so
                        // skipping sets no password here.
                        myDialog = new MyDialog.MyDialogBuilder(RegisterBActivity.this).setContextText(getString(R.string.ninkeyizaiwodezhongshezhimima)).
                                setLeftButton("知道啦！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        myDialog.dismiss();
                                    }
                                }).create();
                        myDialog.show();
                    }
                });
        qd_act_save_loginbt.setOnClickListener(this);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // This entry point only closes the screen, so the password form is built only through
        // portOnCreate.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_save_loginbt:
                saveAndLogin();
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and stops: an empty first
     * field, a first field MTextUtil.isPassWord rejects, then a mismatch with the second field.
     * For example "abc123" typed against "abc124" passes the first check and, if the format rule
     * accepts it, stops at the third.
     */
    private void saveAndLogin() {
        final String passWordA = mmEt.getText().toString();
        String passWordB = mm1Et.getText().toString();
        if (TextUtils.isEmpty(passWordA)) {
            showShortToast(getString(R.string.qingshurumimamima));
            return;
        }
        if (!MTextUtil.isPassWord(passWordA)) {
            showShortToast(getString(R.string.qingshuruyouxiaomima));
            return;
        }
        if (!passWordA.equals(passWordB)) {
            showShortToast(getString(R.string.liangcishurumimabuyizhi));
            return;
        }
        Map<String, Object> header = new HashMap<>();
        // Only the MD5 string from MD5Generator is sent under the "password" key; the typed text
        // itself is not put in the map.
        header.put("password", MD5Generator.getMD5EncryptedString(passWordA));
        QDriveNettyClient.getInstance().editInfo(header, new NettyCallBack<UpdateIconBean>() {
            @Override
            public void onFailure(int errCode, String errMessage) {
                // Both callbacks post their work with runOnUiThread so the dialog and toast calls
                // run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast("修改失败");
                    }
                });
            }

            @Override
            public void onSuccess(UpdateIconBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(getString(R.string.mimashezhichenggong));
                        // The cached user info receives the typed password, not the digest that
                        // was sent to the server.
                        UserUtils.getInstance().getUserInfo().setPassword(passWordA);
                        dismissDialog();
                        finish();
                    }
                });
            }
        });
    }

    private TextWatcher mmEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 密码输入至少6位
            if (mmEt.getText().toString() == null || mmEt.getText().toString().length() < 6) {
                qd_act_save_loginbt.setEnabled(false);
            } else {
                qd_act_save_loginbt.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
