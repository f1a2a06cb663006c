package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Trip;

/**
 * Every callback receives the Trip; only the off state also carries the alert and button flags.
 */
public interface NaviActionView {
    /**
     * 为智行车队
     *
     * @param trip
     */
    void onGroupTripNaviOn(Trip trip);

    /**
     * 点击按钮直接退出智车队状态
     *
     * @param trip
     */
    void onLastGroupTrip(Trip trip);

    /**
     * 非智行车队
     *
     * @param trip
     * @param alertTrip 提示语
     * @param disable   按钮enable值
     */
    void onGroupTripNaviOff(Trip trip, boolean alertTrip, boolean disable);
}
