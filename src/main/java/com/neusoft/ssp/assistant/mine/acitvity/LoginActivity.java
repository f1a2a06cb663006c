/*
 * Phone-number login screen: the user enters a number, requests an SMS code, ticks the agreement
 * text and logs in through QDriveNettyClient. Requesting a code starts a 60-second countdown on
 * the code button, driven by the handler. WeChat, and a QQ path through initQqUnionId, instead
 * pass provider identifiers to checkQuickLogin. That method asks the server whether the account
 * can log in directly or must first bind a phone number. Successful logins store the user in
 * UserUtils and broadcast "on_log_in"; the receiver registered in onCreate catches it, opens the
 * activity named by the TO_ACT_CLASS extra if one is set, and finishes.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.Manifest;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.SerializableMap;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.assistant.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
    private ViewTitleBar titleBar;
    private TextView loginBt;
    private EditText phoneEt, yzmEt;
    private View wxLoginBt, qqLoginBt, wbLoginBt;
    private View yhdlBt, mzsmBt, ykmzsmBt;
    private TextView yzmBt, mzsmTv;
    private View deletePhone, deleteYZM;
    private Handler handler;
    /**
     * Message code for one countdown tick; resetYZMState and onDestroy remove pending ticks by
     * this code.
     */
    private final int MSG_COUNT_TIME = 100;
    /**
     * Account notice built in onResume when the screen was opened with the isreset extra.
     */
    private MyDialog myDialog;

    /**
     * Read in portOnCreate; a fully qualified class name resolved with Class.forName after login
     * and forwarded to AccountLoginActivity.
     */
    private String toClass;//登录后要跳转的activity

    /**
     * True while the isreset notice still has to be acknowledged; only the dialog's confirm button
     * clears it.
     */
    private boolean booleanExtra = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        booleanExtra = getIntent().getBooleanExtra("isreset", false);

        // Countdown driver: each tick lowers leftTime by one and schedules the next tick 1000 ms
        // later. Starting from 60, the first tick runs at once and shows 59. The tick after the
        // one showing 0 calls resetYZMState, so the button stays locked for about 60 seconds.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_COUNT_TIME) {
                    if (leftTime > 0) {
                        leftTime--;
                        yzmBt.setText(leftTime + "秒后\n重新获取");
                        // Each tick reschedules itself; removing MSG_COUNT_TIME messages is the
                        // only thing that stops the chain.
                        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
                    } else {
                        resetYZMState();
                    }
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing in a plain Handler.
                return false;
            }
        });


        /**
         * 注册广播，监听登录成功与微信授权结果
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("on_log_in");          //普通登录
        intentFilter.addAction("log_wx");          //微信
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions close the waiting dialog first, whatever follows.
                dismissDialog();
                String action = intent.getAction();
                switch (action) {
                    case "on_log_in":      //普通登录
                        // This activity's own phone and quick-login paths send on_log_in too, so
                        // this branch is also what closes the screen after those logins.
                        if (!TextUtils.isEmpty(toClass)) {        //跳转通知页面
                            Log.e("hou", "LoginActivity中收到ON_LOG_IN广播时toClass=====" + toClass);

                            try {
                                // toClass must be a fully qualified class name; an unknown one is
                                // only logged, and the screen still finishes.
                                Intent i = new Intent(LoginActivity.this, Class.forName(toClass));
                                startActivityByAnim(i);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        finish();
                        break;
                    case "log_wx":      //微信登录
                        // wxLogin acts only on an array of exactly six entries; anything else,
                        // including null, is ignored there.
                        String[] strs = intent.getStringArrayExtra("wxxx");
                        Log.e("hou", "strs" + strs);
                        wxLogin(strs);
                        break;
                }
            }
        };
        // Unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_login);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_login_titlebar);
        mzsmTv = (TextView) findViewById(R.id.qd_act_login_mzsmtv);
        wxLoginBt = findViewById(R.id.qd_act_login_bt);
        yhdlBt = findViewById(R.id.qd_act_login_yhdlbt);
        // toClass is set here, so it is only available once the portrait layout has been built.
        toClass = getIntent().getStringExtra(MConstants.IntentKey.TO_ACT_CLASS);
        yzmBt = (TextView) findViewById(R.id.qd_act_login_getyzmbt);
        phoneEt = (EditText) findViewById(R.id.qd_act_login_phonebt);
        yzmEt = (EditText) findViewById(R.id.qd_act_login_yzmet);
        mzsmBt = findViewById(R.id.qd_act_login_mzsmbt);
        ((TextView) mzsmBt).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginBt = (TextView) findViewById(R.id.qd_act_login_loginbt);
        deletePhone = findViewById(R.id.delete_btn_phone);
        deleteYZM = findViewById(R.id.delete_btn_yzm);
        ykmzsmBt = findViewById(R.id.qd_act_login_ykmzsmbt);
        qqLoginBt = findViewById(R.id.qd_act_qq_login_bt);
        wbLoginBt = findViewById(R.id.qd_act_wb_login_bt);
        // initView uses every view looked up above, so it must run last.
        initView();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
    }

    private void initView() {

        String text = getString(R.string.yiyuedubingtongyi);
        // The agreement string holds HTML markup, rendered through Html.fromHtml.
        mzsmTv.setText(Html.fromHtml(text));
        mzsmTv.setOnClickListener(this);
        // The text's selected state works as the agreement checkbox and starts ticked;
        // setLoginBtState reads it.
        mzsmTv.setSelected(true);

        titleBar.setCenterTv(getString(R.string.denglu)).setLeftBackBtn(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishByAnim();
            }
        }).setRightTv(getString(R.string.yonghuzhuce), this);

        // Computes the initial button states before any text watcher is attached.
        setLoginBtState();
        // These two watchers only recompute button states. The anonymous watchers added below
        // toggle the clear buttons, so each field has two listeners.
        yzmEt.addTextChangedListener(watcherYzmEt);
        phoneEt.addTextChangedListener(watcherPhoneEt);
        wxLoginBt.setOnClickListener(this);
        yzmBt.setOnClickListener(this);
        mzsmBt.setOnClickListener(this);
        qqLoginBt.setOnClickListener(this);
        wbLoginBt.setOnClickListener(this);
        loginBt.setOnClickListener(this);
        yhdlBt.setOnClickListener(this);
        ykmzsmBt.setOnClickListener(this);
        phoneEt.setOnClickListener(this);
        yzmEt.setOnClickListener(this);
        findViewById(R.id.qd_act_login_bt2).setOnClickListener(this);

        deletePhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEt.setText("");
                // INVISIBLE keeps the phone clear button's space in the layout, unlike the GONE
                // used for the code field.
                deletePhone.setVisibility(View.INVISIBLE);
            }
        });

        deleteYZM.setOnClickListener(new OnClickListener() {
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
                // Shows the code clear button only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    deleteYZM.setVisibility(View.GONE);
                } else {
                    deleteYZM.setVisibility(View.VISIBLE);
                }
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
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered with this listener; views without a case, such as the two
        // text fields, do nothing here.
        switch (v.getId()) {
            case R.id.qd_act_qq_login_bt:        //qq登录
                loginQQ();
                break;
            case R.id.qd_act_wb_login_bt:        //微博登录
                loginWB();
                break;
            case R.id.qd_act_login_bt:            //微信授权登录
                // The dialog stays up until the log_wx or on_log_in broadcast, or onResume,
                // dismisses it.
                showDialog();
                WXEntryActivity.loginWeixin(this, MApplication.getInstance().wxapi);
                break;
            case R.id.qd_act_login_loginbt:        //普通登录
                quickLogin();
                break;
            case R.id.qd_act_login_yhdlbt:      //账号登录
                Intent intent = new Intent(this, AccountLoginActivity.class);
                // toClass is handed on so the account-login screen keeps the post-login
                // destination; this screen then closes.
                intent.putExtra(MConstants.IntentKey.TO_ACT_CLASS, toClass);
                startActivityByAnim(intent);
                finish();
                break;
            case R.id.qd_act_login_mzsmbt:         //点击免责声明
                Intent mzsmIntent = new Intent(this, MJYHXYActivity.class);
                mzsmIntent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(mzsmIntent);
                break;
            case R.id.qd_act_login_ykmzsmbt:        //游客免责声明
                Intent youKeIntent = new Intent(this, EKMZSMActivity.class);
                youKeIntent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                startActivityByAnim(youKeIntent);
                break;
            case R.id.qd_act_login_getyzmbt:
                getYZMbt();
                break;
            case R.id.qd_act_login_bt2:
                // Second WeChat entry, which starts authorization without showing the waiting
                // dialog.
                WXEntryActivity.loginWeixin(this, MApplication.getInstance().wxapi);
                break;
            case R.id.qd_view_titlebar_right_tv:        //注册
                startActivityByAnim(new Intent(this, RegisterAActivity.class));
                break;
            case R.id.qd_act_login_mzsmtv:
                // Toggles the agreement; login stays disabled while it is unticked.
                mzsmTv.setSelected(!mzsmTv.isSelected());
                setLoginBtState();
                break;
        }
    }


    /**
     * Provider fields collected before checkQuickLogin; each map is created once and reused for
     * every attempt.
     */
    private Map<String, Object> wx_data = new HashMap<>();
    private Map<String, Object> qq_data = new HashMap<>();
    private Map<String, Object> wb_data = new HashMap<>();
    /**
     * Countdown length in seconds; leftTime is shared by the handler ticks and resetYZMState.
     */
    private final int WHOLE_TIME = 60;
    private int leftTime = WHOLE_TIME;


    /**
     * Requests an SMS code for the entered number. Validation and the network check come first, so
     * no countdown starts for a request that is never sent. The countdown then starts before the
     * reply arrives, and a failure or any errcode other than 1 resets it.
     */
    private void getYZMbt() {
        final String phoneNum = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            // An empty number and a badly formed one get the same prompt.
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phoneNum)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }

        if (NetUtils.getNetWorkState(LoginActivity.this) == NetUtils.NETWORK_NONE) {

            Toast.makeText(LoginActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Selecting the button marks the countdown as running; setLoginBtState then keeps the
        // button disabled while the fields change.
        yzmBt.setEnabled(false);
        yzmBt.setSelected(true);
        handler.sendEmptyMessage(MSG_COUNT_TIME);
        showDialog();
        QDriveNettyClient.getInstance().getSMS(phoneNum, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                if (LoginActivity.this != null) {
                    // Netty callbacks are moved to the UI thread before they touch any views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(errorMessage);
                            dismissDialog();
                            resetYZMState();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final BaseBean bean) {
                if (LoginActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // errcode 1 is the only reply treated as a sent code.
                            if (bean.getErrcode() == 1) {
                                showShortToast(getString(R.string.huoquyanzhengmachenggong));
                            } else {
                                showShortToast(bean.getErrmsg());
                                resetYZMState();
                            }
                            // Focus moves to the code field on every reply, success or not.
                            yzmEt.requestFocus();
                        }
                    });
                }
            }
        });
    }

    /**
     * 联网  普通登录
     */
    private void quickLogin() {
        // Checks the number's format and that a code is present; the code's own format is checked
        // only through setLoginBtState, which enables the button.
        final String phoneStr = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (!MPhoneUtil.checkNumberWithRegex(phoneStr)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        String yzmStr = yzmEt.getText().toString();
        if (TextUtils.isEmpty(yzmStr)) {
            showShortToast(getString(R.string.qingshuruyanzhengma));
            return;
        }

        showDialog();
        QDriveNettyClient.getInstance().smsLogin(phoneStr, yzmStr, new NettyCallBack<UserInfo>() {
            @Override
            public void onFailure(int errorCode, final String errorMessage) {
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
                        Log.e("hou", "bean=222=====" + bean);
                        /**
                         * 登录成功后，保存user并发送广播
                         */
                        UserUtils.getInstance().setUserInfo(bean);
                        Log.e("hou", "UserUtils.getInstance().getUserInfo()======" + UserUtils.getInstance().getUserInfo());
                        showShortToast(getString(R.string.dengluchenggong));
                        dismissDialog();
                        //发送广播
                        Intent i = new Intent("on_log_in");
                        // The broadcast reaches this activity's receiver, which opens toClass and
                        // finishes, so this screen closes even when the registration page below is
                        // opened.
                        sendBroadcast(i);

                        // regLogType 0 sends the user on to RegisterBActivity, carrying the phone
                        // number under phone_num.
                        if (bean.getRegLogType() == 0) {
                            Intent intent = new Intent(LoginActivity.this, RegisterBActivity.class);
                            intent.putExtra("phone_num", phoneStr);
                            startActivityByAnim(intent);
                        }
                    }
                });
            }
        });
    }

    private BroadcastReceiver receiver;


    private void loginQQ() {
        showDialog();
        // Only checks for an installed QQ client and shows a toast when none is found.
        if (!MAppUtil.isQQClientAvailable(this)) {
            showShortToast(getString(R.string.weijiancedaoqq));
            return;
        }
    }

    /**
     * 通过accessToken获取QQ的unionid，再进行快捷登录
     *
     * @param accessToken
     * @param openId
     */
    public void initQqUnionId(final String accessToken, final String openId) {
        // Called with a QQ access token and openId; the request waits at most 8000 ms.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(8000);

        // The token is appended to the base from HostSetting.url, and unionid=1 asks the endpoint
        // to include the union id.
        String url = HostSetting.url("https://graph.qq.com/oauth2.0/me?access_token=") + accessToken + "&unionid=1";

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.e("hou", "arg0.result=====" + arg0.result);
                Log.e("hou2222", "jsonObject===" + arg0.result);

                // 返回内容形如 callback( {...} )，取括号内的json
                int begin = arg0.result.indexOf("(");
                int end = arg0.result.indexOf(")");

                // For a reply like callback( {"unionid":"u"} ), begin and end bracket the object,
                // giving {"unionid":"u"}; end is the first ')' in the reply.
                String json = arg0.result.substring(begin + 1, end);

                Log.e("hou", "json====" + json);

                // Only the unionid value is read from the parsed map.
                Map<String, String> map3 = new Gson().fromJson(json, HashMap.class);
                Log.e("hou", "map3=====" + map3);

                qq_data.put("openIdQq", openId);
                qq_data.put("qqUnionId", map3.get("unionid"));
                Log.e("hou", "data=====" + qq_data);

                // Continues into the same server check as WeChat, keyed by openIdQq and qqUnionId.
                checkQuickLogin(QLOGIN_TYPE_QQ, qq_data);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showShortToast(getString(R.string.shibai) + arg1);
                dismissDialog();
            }
        });
    }

    private void loginWB() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the six-entry WeChat array from the log_wx broadcast into wx_data and runs the
     * quick-login check. Another array length, a missing telephony service or an ungranted
     * READ_PHONE_STATE permission ends it without a message; the receiver has already closed the
     * dialog by then.
     */
    private void wxLogin(String[] strings) {


        if (strings != null && strings.length == 6) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                tm.getDeviceId();
                wx_data.put("wxId", strings[0]);
                wx_data.put("wxUnionId", strings[1]);
                wx_data.put("wxImageUrl", strings[2]);
                wx_data.put("wxNickname", strings[3]);
                wx_data.put("wxSex", strings[4]);
                wx_data.put("wxAddress", strings[5]);
                checkQuickLogin(QLOGIN_TYPE_WX, wx_data);
            }

        }
    }

    /**
     * Provider codes for checkQuickLogin; they select which keys are sent and the typelogin string
     * given to ActLoginBDSJ.
     */
    private final static int QLOGIN_TYPE_WX = 1;
    private final static int QLOGIN_TYPE_QQ = 2;
    private final static int QLOGIN_TYPE_WB = 3;

    /**
     * Asks the server whether a provider account can log in. Only the provider identifiers go into
     * the request map, while the full data map goes wrapped in a SerializableMap for the
     * phone-binding screen. errcode 1 logs in; errcode 2 opens ActLoginBDSJ; other codes take
     * neither branch.
     */
    private void checkQuickLogin(int loginType, Map<String, Object> data) {
        Map<String, Object> wxMap = new HashMap<>();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(data);

        switch (loginType) {
            case QLOGIN_TYPE_WX:
                wxMap.put("wxId", data.get("wxId"));
                wxMap.put("wxUnionId", data.get("wxUnionId"));
                break;
            case QLOGIN_TYPE_QQ:
                wxMap.put("openIdQq", data.get("openIdQq"));
                wxMap.put("qqUnionId", data.get("qqUnionId"));
                break;
            case QLOGIN_TYPE_WB:
                wxMap.put("openIdSinawb", data.get("openIdSinawb"));
                break;
        }

        QDriveNettyClient.getInstance().checkCanLogin(wxMap, new NettyCallBack<UserInfo>() {
            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(errorMessage);
                        // A failed check shows the error and closes the login screen.
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(final UserInfo bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getErrcode() == 1) {
                            UserUtils.getInstance().setUserInfo(bean);
                            // This broadcast also reaches this activity's own receiver, which
                            // opens toClass if one is set.
                            Intent i = new Intent("on_log_in");
                            sendBroadcast(i);
                            dismissDialog();
                            showShortToast(getString(R.string.dengluchenggong));
                            finishByAnim();
                        } else if (bean.getErrcode() == 2) {      //去绑定手机号
                            // The provider tag goes under typelogin and the full data map under
                            // loginmap, then this screen closes.
                            Intent intent = new Intent(LoginActivity.this, ActLoginBDSJ.class);
                            Bundle bundle = new Bundle();
                            if (loginType == QLOGIN_TYPE_WX) {
                                bundle.putString("typelogin", "wx");
                            } else if (loginType == QLOGIN_TYPE_QQ) {
                                bundle.putString("typelogin", "qq");
                            } else if (loginType == QLOGIN_TYPE_WB) {
                                bundle.putString("typelogin", "wb");
                            }
                            bundle.putSerializable("loginmap", serializableMap);
                            intent.putExtras(bundle);

                            startActivityByAnim(intent);

                            finish();
                        }
                    }
                });
            }
        });
    }


    /**
     * Ends the countdown. The selection is cleared before setLoginBtState so the code button can
     * be re-enabled. leftTime returns to 60 for the next request, and pending ticks are removed so
     * none fires afterwards.
     */
    private void resetYZMState() {
        yzmBt.setSelected(false);
        setLoginBtState();
        leftTime = WHOLE_TIME;
        yzmBt.setText("获取验证码");
        handler.removeMessages(MSG_COUNT_TIME);
    }

    /**
     * Recomputes both buttons from the inputs. Login starts disabled and is enabled only when the
     * number passes checkNumberWithRegex, the code passes checkYZMWithRegex and the agreement is
     * selected. The code button is disabled for an empty or invalid number. For a valid number it
     * is re-enabled only when no countdown is running. Example: a valid number with an empty code
     * enables the code button and leaves login disabled.
     */
    private void setLoginBtState() {
        loginBt.setEnabled(false);
        String phoneNum = phoneEt.getText().toString();
        String yzmNum = yzmEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            yzmBt.setEnabled(false);
            return;
        } else if (!MPhoneUtil.checkNumberWithRegex(phoneNum)) {
            yzmBt.setEnabled(false);
            return;
        }
        if (!yzmBt.isSelected()) {
            yzmBt.setEnabled(true);
        }
        if (TextUtils.isEmpty(yzmNum)) {
            return;
        } else if (!MPhoneUtil.checkYZMWithRegex(yzmNum)) {
            return;
        }
        if (!mzsmTv.isSelected()) return;
        loginBt.setEnabled(true);
    }

    /**
     * Attached in initView; every edit of the number recomputes both button states.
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
    /**
     * Attached in initView; every edit of the code recomputes both button states.
     */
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

    @Override
    protected void onResume() {
        super.onResume();
        // Any waiting dialog left from a login attempt is closed whenever the screen returns to
        // the front.
        dismissDialog();
        // Until confirm clears booleanExtra, every resume rebuilds the notice; an existing one is
        // dismissed first so only one is shown.
        if (booleanExtra) {
            if (myDialog != null) {
                myDialog.dismiss();
                myDialog = null;
            }

            myDialog = new MyDialog.MyDialogBuilder(this)
                    .setContextText(getString(R.string.nindezhanghaoyizai))
                    .setLeftButton(getString(R.string.queding), new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            booleanExtra = false;
                            myDialog.dismiss();
                        }
                    }).create();
            // Touches outside the dialog do not close it, so only the confirm button ends the
            // notice.
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; removing pending ticks stops the handler from
        // updating views after the screen is destroyed.
        unregisterReceiver(receiver);
        handler.removeMessages(MSG_COUNT_TIME);
    }
}
