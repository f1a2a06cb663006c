/*
 * Receives the group list or an error text, plus per-group counts after users and applies are
 * synced.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Group;

import java.util.List;

public interface CarGroupGetView {
    void onGroupsSuccess(List<Group> groups);

    void onGroupsFailure(String errMsg);

    /**
     * Gives the group id and a size count, not the synced records themselves.
     */
    void onGroupsUserSyncSuccess(final int groupId, final int size);

    void onGroupsApplySyncSuccess(final int groupId, final int size);
}
