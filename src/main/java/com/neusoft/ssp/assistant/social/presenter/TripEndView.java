/*
 * Reports leaving or ending a trip, passing the Trip on success and an error text on failure.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Trip;

public interface TripEndView {

    void onLeaveTripSuccess(Trip trip);

    void onLeaveTripFailure(String errMsg);

    void onEndTripSuccess(Trip trip);

    void onEndTripFailure(String errMsg);

}
