/*
 * Receives the applies as one T value, so T may itself be a collection.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface TargetApplysView<T> {
    void onTargetApplysSuccess(T targets);

    void onTargetApplysFailure(String errMsg);
}
