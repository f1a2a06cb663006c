/*
 * Receives nearby users as a UserInfo list, or an error text on failure.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public interface UsersAroundView {
    void onAroundUsersSuccess(List<UserInfo> userInfoList);

    void onAroundUsersFailed(String errMsg);
}
