/*
 * Reports an id lookup: a found user or a found group, each with its own failure callback that
 * carries an error text.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.UserInfo;

public interface SearchIdView {
    void onUserInfoSuccess(UserInfo userInfo);

    void onUserInfoFailed(String errMsg);

    void onGroupSuccess(Group group);

    void onGroupFailed(String errMsg);
}
