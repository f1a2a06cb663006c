/*
 * Adds a callback for the user's trip list to the leave and end callbacks inherited from
 * TripEndView.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Trip;

import java.util.List;

public interface TripGroupView extends TripEndView {
    /**
     * @param tripList 用户行程列表
     */
    void onTripGroupSuccess(List<Trip> tripList);
}
