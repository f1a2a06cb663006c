/*
 * Trip callbacks for getting and releasing the microphone, plus updates on volume, countdown and
 * the user now talking.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

public interface TripActionView {
    void onReleaseMicSuccess();

    void onGetMicSuccess();

    void onReleaseMicFailure(String errMsg);

    void onGetMicFailure(String errMsg);

    void onMicVolumeChange(int volume);

    /**
     * downTime carries the remaining record time as an int.
     */
    void onRecordTimeDown(int downTime);

    void onTalkingUser(final UserInfo userInfo);

    void onTalkingEnd();
}
