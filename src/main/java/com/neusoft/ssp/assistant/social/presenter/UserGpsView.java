/*
 * Single callback that takes a list of UserInfo objects.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

/**
 * 获取组队列表gps更新view
 */
public interface UserGpsView {
    void onUserGps(List<UserInfo> updateUsers);
}
