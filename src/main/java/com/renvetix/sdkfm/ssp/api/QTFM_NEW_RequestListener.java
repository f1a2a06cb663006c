package com.renvetix.sdkfm.ssp.api;

/**
 * The head unit's FM requests, as SSP_NEW_QT_FM_API hands them on to the model.
 */
public interface QTFM_NEW_RequestListener {

    void notifyPlayOrPause(Object userData, int playOrPause);

    void notifyPlayRadio(Object userData, String radioId, int playOrPause, String radioName, int playPosition);

    void notifyPreProgram(Object userData);

    void notifyNextProgram(Object userData);

    void notifyAllList(Object userData);

    void notifyRadioClassList(Object userData);

    void notifyRadioItemList(Object userData, int page, int pageSize);

    void notifyRadioList(Object userData, int categoryId, String radioIdArray, int type);

    void notifyProgramList(Object userData, String radioId, int page, int pageSize);

    void notifyRecentList(Object userData);

    void notifyExitApp(Object userData);

    void notifyCityList(Object userData);

    void notifySelectList(Object userData);

    void notifyGetRadioPic(Object userData, String mpoId, String mpoName);

    void notifyDownLoadProgramList(Object userData, int radioId);

    void notifyDownLoadRadioList(Object userData);

    void notifyConnectStatus(int code);

    void notifyWakeUp();

    void notifyCollectList(Object userData);

    void notifyCollectProgram(Object userData, int radioId, int programId, int type);

    void notifyWakeUpID(String wakeUpID);

    void notifyKeyWordList(Object userData);

    void notifyLiveRadioList(Object userData, int type, String ids);

    void notifyLivingRadio(Object userData);

    void notifyRecommendList(Object userData);

    void notifyResultList(Object userData, String token);

    void notifyBroadcast(Object userData, String title, String content);
}
