/*
 * Single callback that delivers a list of UserInfo for trip GPS updates.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public interface TripGpsView {
    void onTripUserGps(List<UserInfo> userInfoList);
}
