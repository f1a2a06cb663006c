/*
 * Reports a trip join: a boolean result on success, or an error text.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface TripJoinView {
    /**
     * 行程加入结果
     *
     * @param deal
     */
    void onTripJoinSuccess(boolean deal);

    void onTripJoinFailure(String errMsg);
}
