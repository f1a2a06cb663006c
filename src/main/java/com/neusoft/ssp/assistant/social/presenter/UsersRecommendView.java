/*
 * Receives recommended users as a UserInfo list, or an error text when fetching them fails.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public interface UsersRecommendView {
    void onRecommendUsersSuccess(List<UserInfo> userInfoList);

    void onRecommendUsersFailed(String errorMsg);
}
