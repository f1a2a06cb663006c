/*
 * Receives the user found by a user info lookup.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

public interface UserInfoModelCallback {
    void getUserSuccess(UserInfo userInfo);
}
