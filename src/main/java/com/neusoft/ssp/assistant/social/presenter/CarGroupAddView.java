/*
 * Reports adding users to a target: the target id and the user ids, or an error text.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface CarGroupAddView {
    void onAddUserSuccess(final int targetId, final int[] userIds);

    void onAddUserFailure(final String errMsg);
}
