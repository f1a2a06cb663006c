/*
 * Receives WeChat SDK callbacks and turns a WeChat login into user details for the rest of the
 * app. loginWeixin sends an OAuth request through an API instance from initWeiXin. WeChat then
 * opens this activity; onCreate hands the intent to the shared API, and onResp receives the
 * result. A successful login code goes through getWXUserInfo: the app server exchanges it for a
 * token, WeChat's userinfo endpoint is queried, and the profile is broadcast inside the package
 * before the activity finishes. A loading dialog covers the network steps, and the failure
 * branches show a toast, dismiss the dialog and finish.
 */
package com.neusoft.ssp.assistant.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.widget.MDialogUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static String TAG = "hou";

    /**
     * Built in onCreate before handleIntent, so showDialog and dismissDialog have a dialog by the
     * time onResp runs. Tapping it dismisses it and closes the activity with the slide transition.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_empty);
        mLoadingDialog = MDialogUtil.createLoadingDialog(WXEntryActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    finishByAnim();
                }
            }
        });
        // Dispatches the result carried by the launching intent to onReq or onResp on this
        // activity.
        MApplication.getInstance().wxapi.handleIntent(this.getIntent(), this);

    }

    @Override
    public void showDialog() {
        // Guards on the dialog's context before showing. onDestroy, by contrast, dismisses the
        // dialog without a check.
        if (mLoadingDialog.getContext() != null)
            mLoadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (mLoadingDialog.getContext() != null)
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 初始化微信API
     *
     * @param WeXinAPPID 微信的APPID，在微信开发平台注册应用的时候分配的AppID
     * @return IWXAPI
     */
    public static IWXAPI initWeiXin(Context activity, String WeXinAPPID) {
        // The third argument asks the SDK to check the app signature. Registration with the same
        // id happens before the instance is returned, so callers can send requests right away.
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(activity, WeXinAPPID, true);
        mWeixinAPI.registerApp(WeXinAPPID);
        return mWeixinAPI;
    }

    /**
     * 使用微信登录
     */
    public static void loginWeixin(BaseActivity activity, IWXAPI mWeixinAPI) {
        // When WeChat is not installed, a toast is shown and the caller's dialog is dismissed
        // instead of sending anything.
        if (!mWeixinAPI.isWXAppInstalled()) {
            activity.showShortToast(activity.getString(R.string.weijiancedaoweixin));
            activity.dismissDialog();
            return;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is the current time in milliseconds, so each request carries a different value.
        // The response arrives in this activity's onResp, not in the calling activity.
        req.state = "" + System.currentTimeMillis();
        mWeixinAPI.sendReq(req);
        activity.dismissDialog();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any non-OK code, such as a user cancel, just finishes the activity. An OK response that
        // is neither an auth nor a share response leaves the activity open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //弹框
                if (baseResp instanceof SendAuth.Resp) {//登陆
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // The auth code arrives in the response's token field and is exchanged by the
                    // server in getWXUserInfo. The dialog stays up until that chain ends.
                    String code = resp.token;
                    showDialog();
                    getWXUserInfo(code);
                }
                if (baseResp instanceof SendMessageToWX.Resp) {//分享
                    // sharecount runs after finish has been requested.
                    finish();
                    sharecount();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Runs two chained requests on one HttpUtils with an 8000 ms timeout. The first is a POST to
     * the app server carrying the code as a JSON query parameter named params, e.g.
     * params={"wx_code":"abc"}. The second is a GET of WeChat's userinfo using the returned
     * access_token and openid.
     */
    public void getWXUserInfo(String code) {
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(8000);
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, MUrls.GETWXTOKEN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                showShortToast(getString(R.string.shibai) + msg);
                dismissDialog();
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> tokenInfo) {
                Gson gson = new Gson();
                // Gson parses the body into a raw HashMap. The wx_result value is then parsed a
                // second time from its string form to get the token fields.
                Map<String, Object> map = gson.fromJson(tokenInfo.result, HashMap.class);
                Object wxResult = map != null ? map.get("wx_result") : null;
                if (wxResult == null) {
                    showShortToast(getString(R.string.shibai));
                    dismissDialog();
                    finish();
                    return;
                }
                Map<String, Object> wxToken = gson.fromJson(wxResult.toString(), HashMap.class);
                if (wxToken != null) {
                    // A token map without access_token is treated as a failed exchange.
                    if (!wxToken.containsKey("access_token")){
                        showShortToast(getString(R.string.shibai));
                        dismissDialog();
                        finish();
                        return;
                    }
                    //accessToken access_token
                    final String accessToken = wxToken.get("access_token").toString();
                    //微信接口统一id，便于第三方登陆
                    final String unionId = wxToken.get("unionid").toString();
                    //openid是此网站或应用唯一对应用户，不同网站或应用的openid不同
                    final String openId = wxToken.get("openid").toString();
                    Log.e("wx", "unionid:" + unionId);
                    Log.e("wx", "openid:" + openId);
                    // The WeChat address passes through HostSetting.url before the query string is
                    // appended. The second request reuses the same HttpUtils and its timeout.
                    httpUtils.send(HttpRequest.HttpMethod.GET, HostSetting.url("https://api.weixin.qq.com/sns/userinfo") + "?access_token=" + accessToken + "&openid=" + openId,
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String msg) {
                                    showShortToast(getString(R.string.shibai) + msg);
                                    dismissDialog();
                                    finish();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> userInfo) {
                                    Log.e(TAG, "arg0.result======" + userInfo.result);
                                    Gson gson = new Gson();
                                    Map<String, Object> wxUser = gson.fromJson(userInfo.result, HashMap.class);
                                    Log.e(TAG, "wxUser=====" + wxUser);
                                    if (wxUser != null) {
                                        // Array order is openid (taken from the token response),
                                        // unionid, headimgurl, nickname, sex, city, so a receiver
                                        // must read it by position. sex is joined with an empty
                                        // string because Gson stores JSON numbers in a raw map as
                                        // Double, so a sex of 1 becomes "1.0".
                                        String[] strs = new String[]{openId, wxUser.get("unionid").toString(), wxUser.get("headimgurl").toString(), wxUser.get("nickname").toString(), wxUser.get("sex") + "", wxUser.get("city").toString()};
                                        Log.e(TAG, "strs====" + strs);
                                        Intent i = new Intent("log_wx");
                                        // setPackage limits delivery of the log_wx broadcast to
                                        // receivers in this app.
                                        i.setPackage(getPackageName());
                                        i.putExtra("wxxx", strs);
                                        sendBroadcast(i);
                                        finish();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void showShortToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLongToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishByAnim() {
        finish();
        // The transition override follows finish so that the exit uses the slide animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
