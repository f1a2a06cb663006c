/*
 * Notifies a view that the user was added to or removed from a group, passing the group and its
 * position index.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.Group;

public interface CarGroupActionPushView {
    void onBeAddedFromCarGroupSuccess(Group group, final int groupPos);
    void onBeRemovedCarGroupSuccess(Group group, final int groupPos);
}
