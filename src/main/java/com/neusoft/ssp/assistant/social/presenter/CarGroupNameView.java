/*
 * Single callback that delivers a group name string to the view.
 */
package com.neusoft.ssp.assistant.social.presenter;

public interface CarGroupNameView {
    void onCarGroupName(String groupName);
}
