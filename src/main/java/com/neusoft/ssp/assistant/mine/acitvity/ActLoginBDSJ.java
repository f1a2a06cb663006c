/*
 * Lets the user bind a phone number to an account that arrived through a third-party login, then
 * completes that login. onCreate takes the login map and the login type from the launching intent
 * and turns the type into BENDTYPE; portOnCreate binds the views and initView wires their
 * listeners. Tapping yzmBt runs checkCanBendPhone, which starts a 60-second countdown driven by
 * handler and sends the phone with the account ids to checkCanBind. Tapping bdsjbt runs
 * bendingPhone, which sends the phone and the entered code through bendedLogin. setTitleBtnState
 * keeps both buttons' enabled states in step with the two text fields and the countdown.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.SerializableMap;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialogThree;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
public class ActLoginBDSJ extends BaseActivity {

    private ViewTitleBar titleBar;
    private EditText phoneEt;
    private EditText yzmEt;
    private TextView yzmBt;
    private View deletePhone;
    private View deleteYZM;
    private View bdsjbt;
    private MyDialogThree myDialog;
    private String typelogin;
    /**
     * Starts empty and is replaced in onCreate by the map carried in the "loginmap" extra;
     * bendingPhone later adds the phone and code to this same map.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance: a typelogin other than wx, qq or wb leaves
     * whatever value was set before. It decides which id keys checkCanBendPhone copies into its
     * request.
     */
    private static int BENDTYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no login map to bind against, so the screen closes at once;
        // handler then stays null, which is why onDestroy checks it.
        if (extras == null) {
            finish();
            return;
        }
        SerializableMap serializableMap = (SerializableMap) extras.getSerializable("loginmap");
        dataMap = serializableMap.getMap();
        typelogin = extras.getString("typelogin");
        // For example typelogin "qq" gives BENDTYPE 2, which later makes checkCanBendPhone send
        // openIdQq and qqUnionId.
        if (typelogin.equals("wx")) {
            BENDTYPE = 1;
        }else if (typelogin.equals("qq")) {
            BENDTYPE = 2;
        }else if (typelogin.equals("wb")) {
            BENDTYPE = 3;
        }
        
        // Drives the countdown shown on yzmBt: each MSG_COUNT_TIME message lowers leftTime by one
        // and schedules the next tick one second later, until leftTime is 0 and resetYZMState
        // restores the button. Starting from 60 the label runs from 59 down to 0, one step per
        // second, and the tick after 0 resets it. Returning false has no further effect because
        // this Handler has no handleMessage override of its own.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_COUNT_TIME) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so handler does not update yzmBt after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(MSG_COUNT_TIME);
        }
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_loginbdsj);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_bdsj_titlebar);
        phoneEt = (EditText) findViewById(R.id.qd_act_bdsj_phoneet);
        yzmEt = (EditText) findViewById(R.id.qd_act_bdsj_yzmet);
        yzmBt = (TextView) findViewById(R.id.qd_act_bdsj_hqyzmbt);
        deletePhone = findViewById(R.id.delete_btn_phone);
        deleteYZM = findViewById(R.id.delete_btn_yzm);
        bdsjbt = findViewById(R.id.qd_act_bdsj_bdbt);
        
        // initView dereferences every view found above, so it has to run after all the
        // findViewById calls.
        initView();
    }
    
    private void initView() {
        titleBar.setCenterTv(getString(R.string.bangdingshoujihao)).setLeftBackBtn(null);
        // Sets the starting button state; with both fields empty, yzmBt and bdsjbt are both
        // disabled.
        setTitleBtnState();
        
        yzmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查手机号
                checkCanBendPhone(BENDTYPE, dataMap);
            }
        });
        
        bdsjbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定手机号
                bendingPhone(dataMap);
            }
        });
        
        deletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the phone TextWatcher, which hides this button and
                // recomputes the button states as well.
                phoneEt.setText("");
                deletePhone.setVisibility(View.INVISIBLE);
            }
        });
        
        deleteYZM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yzmEt.setText("");
                // GONE gives up the layout space of the code field's clear button, while the phone
                // field's clear button uses INVISIBLE and keeps its space.
                deleteYZM.setVisibility(View.GONE);
            }
        });
        
        yzmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Shows the clear button only while the code field has text, then re-evaluates
                // whether bdsjbt may be enabled.
                if (TextUtils.isEmpty(arg0)) {
                    deleteYZM.setVisibility(View.GONE);
                }else {
                    deleteYZM.setVisibility(View.VISIBLE);
                }
                setTitleBtnState();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Every phone edit re-runs setTitleBtnState, so yzmBt follows the phone regex
                // check as the user types.
                if (TextUtils.isEmpty(arg0)) {
                    deletePhone.setVisibility(View.INVISIBLE);
                }else {
                    deletePhone.setVisibility(View.VISIBLE);
                }
                setTitleBtnState();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * 检查手机号是否可以进行绑定
     */
    private void checkCanBendPhone(int bendType, Map<String, Object> loginMap) {
        // Only emptiness is checked here; the regex check already happens in setTitleBtnState,
        // which keeps yzmBt disabled for numbers that fail it.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        // This returns before the countdown starts, so with no network yzmBt stays usable.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling yzmBt and marking it selected come first: the selected flag is how
        // setTitleBtnState knows a countdown is running, so text edits during the countdown do not
        // re-enable the button.
        yzmBt.setEnabled(false);
        yzmBt.setSelected(true);
        // The first tick is sent without delay, so the label changes to 59 at once.
        handler.sendEmptyMessage(MSG_COUNT_TIME);
        showDialog();
        // The request always carries phoneNumber; bendType 1 adds wxId and wxUnionId, 2 adds
        // openIdQq and qqUnionId, 3 adds only openIdSinawb, and any other value adds no id keys.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("phoneNumber", phone);
        if (bendType == 1) {
            data.put("wxId", loginMap.get("wxId"));
            data.put("wxUnionId", loginMap.get("wxUnionId"));
        }else if (bendType == 2) {
            data.put("openIdQq", loginMap.get("openIdQq"));
            data.put("qqUnionId", loginMap.get("qqUnionId"));
        }else if (bendType == 3) {
            data.put("openIdSinawb", loginMap.get("openIdSinawb"));
        }
        // Every result is handled inside runOnUiThread, so the dialog, toasts and views are
        // touched on the main thread whichever thread delivers the callback.
        QDriveNettyClient.getInstance().checkCanBind(data, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(final BaseBean bean) {
                // Codes 1 and 2 are handled the same way. Any other code shows the server message
                // and resets the countdown.
                int code = bean.getErrcode();
                // On these codes the countdown keeps running and focus moves to yzmEt so the
                // received code can be typed.
                if (code == 1) {
                    if (ActLoginBDSJ.this != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                showShortToast(getString(R.string.huoquyanzhengmachenggong));
                                yzmEt.requestFocus();
                            }
                        });
                    }
                } else if (code == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            showShortToast(getString(R.string.huoquyanzhengmachenggong));
                            yzmEt.requestFocus();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            showShortToast(bean.getErrmsg());
                            // Resetting ends the countdown and clears the selected flag, so yzmBt
                            // can be tapped again.
                            resetYZMState();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                if (ActLoginBDSJ.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A transport failure is treated like a rejection: the message is
                            // shown and the countdown is cancelled.
                            showShortToast(message);
                            dismissDialog();
                            resetYZMState();
                        }
                    });
                }
            }
        });
    }
    
    private void bendingPhone(Map<String, Object> loginMap) {
        // Everything is validated locally before the server is contacted: the phone must be
        // non-empty and pass MTextUtil.isPhoneTel, and the code must be non-empty. Each failure
        // shows a toast and sends nothing.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MTextUtil.isPhoneTel(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        String code = yzmEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showShortToast(getString(R.string.qingshuruyanzhengma));
            return;
        }
        showDialog();
        // These puts write into dataMap itself, so a second attempt overwrites the same two keys
        // and the map keeps the last values sent.
        loginMap.put("phoneNumber", phone);
        loginMap.put("securityCode", code);
        // bendedLogin receives the ids from the original login together with the phone and the
        // code.
        QDriveNettyClient.getInstance().bendedLogin(loginMap, new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                Log.e("hou", "bend success,userinfo=====" + userInfo);
                if (ActLoginBDSJ.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Errcode 1 stores the user through UserUtils, announces it with an
                            // "on_log_in" broadcast and closes the screen. Errcode 2 shows the
                            // server message and leaves the user here to retry. Other codes take
                            // neither branch.
                            if (userInfo.getErrcode() == 1) {
                                UserUtils.getInstance().setUserInfo(userInfo);
                                Intent intelogin = new Intent("on_log_in");
                                ActLoginBDSJ.this.sendBroadcast(intelogin);
                                finishByAnim();
                            } else if (userInfo.getErrcode() == 2) {
                                dismissDialog();
                                showShortToast(userInfo.getErrmsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                if (ActLoginBDSJ.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure only dismisses the dialog and shows the message; the entered
                            // text stays, so the user can retry.
                            dismissDialog();
                            showShortToast(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * MSG_COUNT_TIME identifies countdown ticks, and WHOLE_TIME is the countdown length in ticks.
     * Since handler spaces ticks 1000 ms apart, the countdown lasts about 60 seconds. leftTime
     * holds the ticks still to count.
     */
    private final int MSG_COUNT_TIME = 100;
    private Handler handler;
    private final int WHOLE_TIME = 60;
    private int leftTime = WHOLE_TIME;

    /**
     * The selected flag is cleared before setTitleBtnState runs; otherwise that method would treat
     * the countdown as still running and leave yzmBt disabled. Restoring leftTime to WHOLE_TIME
     * lets the next request count from 60 again.
     */
    private void resetYZMState() {
        yzmBt.setSelected(false);
        setTitleBtnState();
        leftTime = WHOLE_TIME;
        yzmBt.setText(getString(R.string.dianjihuoqu));
        handler.removeMessages(MSG_COUNT_TIME);
    }
    
    private void setTitleBtnState() {
        // bdsjbt is disabled on every call and enabled only at the very end, when the phone passes
        // checkNumberWithRegex and the code passes checkYZMWithRegex; any earlier return leaves it
        // off.
        bdsjbt.setEnabled(false);
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // An empty or invalid phone disables yzmBt even while a countdown is running.
            yzmBt.setEnabled(false);
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            yzmBt.setEnabled(false);
            return;
        }
        
        if (!yzmBt.isSelected()) {  // 判断是否在倒计时
            // During a countdown nothing is changed here, so yzmBt keeps the disabled state set in
            // checkCanBendPhone.
            yzmBt.setEnabled(true);
        }
        
        String code = yzmEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!MPhoneUtil.checkYZMWithRegex(code)) {
            return;
        }
        bdsjbt.setEnabled(true);
    }
    
    /**
     * Does nothing, so views and listeners are set up only through portOnCreate.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
    }
}
