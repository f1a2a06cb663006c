package com.neusoft.ssp.assistant.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 登录 (landscape tab shown by MainActivity while no user is logged in): SMS code login, like
 * LoginActivity; success saves the user and sends "on_log_in".
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText phoneEt, yzmEt;

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.qd_frag_login, container, false);
        ((ViewTitleBar) view.findViewById(R.id.qd_frag_login_title)).setCenterTv(getString(R.string.denglu));
        phoneEt = (EditText) view.findViewById(R.id.qd_frag_login_phoneet);
        yzmEt = (EditText) view.findViewById(R.id.qd_frag_login_yzmet);
        view.findViewById(R.id.qd_frag_login_getyzmbt).setOnClickListener(this);
        view.findViewById(R.id.qd_frag_login_loginbt).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final String phone = phoneEt.getText().toString();
        if (!MPhoneUtil.checkNumberWithRegex(phone)) {
            showShortToast(getString(R.string.qingshurushoujihaoma));
            return;
        }
        if (v.getId() == R.id.qd_frag_login_getyzmbt) {
            showDialog();
            QDriveNettyClient.getInstance().getSMS(phone, new NettyCallBack<BaseBean>() {
                @Override
                public void onSuccess(final BaseBean bean) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        showResult(bean.getErrcode() == 1 ? activity.getString(R.string.huoquyanzhengmachenggong) : bean.getErrmsg());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showResult(msg);
                }
            });
            return;
        }
        String yzm = yzmEt.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            showShortToast(getString(R.string.qingshuruyanzhengma));
            return;
        }
        showDialog();
        QDriveNettyClient.getInstance().smsLogin(phone, yzm, new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo bean) {
                final Activity activity = getActivity();
                if (activity == null) {
                    UserUtils.getInstance().setUserInfo(bean);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismisDialog();
                        UserUtils.getInstance().setUserInfo(bean);
                        showShortToast(activity.getString(R.string.dengluchenggong));
                        activity.sendBroadcast(new Intent("on_log_in"));
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                showResult(msg);
            }
        });
    }

    private void showResult(final String msg) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                showShortToast(msg);
            }
        });
    }
}
