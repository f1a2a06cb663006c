/*
 * Holds a LoginView and packs a user's login fields into a map keyed by string.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginPresenter {
    /**
     * Set once by the constructor; login does not call it.
     */
    private LoginView mILoginView;

    public LoginPresenter(LoginView view) {
        this.mILoginView = view;
    }

    /**
     * Reads imei, wxId, wxImageUrl, wxNickname, factory and address from the user; a null user
     * throws NullPointerException on the first read.
     */
    public void login(UserInfo user) {
        Map<String, Object> loginInfo = new HashMap<>();
        loginInfo.put("imei", user.imei);
        loginInfo.put("wxId", user.wxId);
        loginInfo.put("wxImageUrl", user.wxImageUrl);
        loginInfo.put("wxNickname", user.wxNickname);
        // userSex is put as the constant 0, not read from the user.
        loginInfo.put("userSex", 0);
        loginInfo.put("factory", user.factory);
        loginInfo.put("address", user.address);
    }
}
