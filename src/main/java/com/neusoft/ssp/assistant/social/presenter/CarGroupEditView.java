/*
 * Extends the add-user callbacks with success and failure pairs for creating a group, renaming it,
 * removing members, deleting it and leaving it.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Group;

public interface CarGroupEditView extends CarGroupAddView {
    void onCreateGroupSuccess(Group group);

    void onCreateGroupFailure(String errMsg);

    /**
     * Success passes only the new name string, not a Group object.
     */
    void onUpdateGroupSuccess(String name);

    void onUpdateGroupFailure(String errMsg);

    void onDeleteUserSuccess(Group group);

    void onDeleteUserFailure(String errMsg);

    void onDeleteGroupSuccess(Group group);

    void onDeleteGroupFailure(String errMsg);

    void onExitCarGroupSuccess(Group group);

    void onExitCarGroupFailure(String errMsg);
}
