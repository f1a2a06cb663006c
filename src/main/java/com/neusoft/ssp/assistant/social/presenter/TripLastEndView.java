/*
 * Single callback that passes the Trip once ending the last trip succeeds.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Trip;

public interface TripLastEndView {
    void onEndLastTripSuccess(Trip trip);
}
