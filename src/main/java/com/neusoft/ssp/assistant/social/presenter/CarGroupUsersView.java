/*
 * Receives a group's members as a list of UserInfo objects, or an error text on failure.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public interface CarGroupUsersView {
    void onCarGroupUsersSuccess(List<UserInfo> userInfoList);

    void onCarGroupUsersFailure(String errMsg);
}
