/*
 * Generic over the target type T: reports adding a target or ignoring its apply, each with a
 * failure callback that carries an error text.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface TargetAddView<T> {
    void onTargetAddSuccess(T target);

    void onTargetAddFailure(String errMsg);

    void onIgnoreTargetApplySuccess(T target);

    void onIgnoreTargetApplyFailure(String errMsg);
}
