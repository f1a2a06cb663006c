/*
 * Reports an apply-message result: a warning text on success, an error text on failure.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface ApplyMsgView {
    void onApplyMsgSuccess(String warnMsg);
    void onApplyMsgFailed(String errMsg);
}
