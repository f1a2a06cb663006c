/*
 * Generic callback that delivers a single pushed apply target of type T.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface TargetApplyPushView<T> {
    void onPushTargetApplySuccess(T target);
}
