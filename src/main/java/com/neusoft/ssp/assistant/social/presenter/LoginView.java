/*
 * Reports a login: the logged-in UserInfo on success, or an error text.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

public interface LoginView {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String erroMag);
}
