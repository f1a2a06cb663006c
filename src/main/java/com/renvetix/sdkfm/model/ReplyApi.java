/*
 * Callback contract, extending BaseReplyApi, for sending FM results back. List replies carry the
 * request's userData and an errorCode, and paged replies also report total, page and pageSize. The
 * play-info, broadcast and wake-up replies each carry a single value with no userData.
 */
package com.renvetix.sdkfm.model;

import com.renvetix.sdkfm.http.bean.BroadcastLive;
import com.renvetix.sdkfm.http.bean.DirectRadioListData;
import com.renvetix.sdkfm.http.bean.LiveData;
import com.renvetix.sdkfm.http.bean.NowLiveListData;
import com.renvetix.sdkfm.http.bean.ProvinceAndCityListValues;
import com.renvetix.sdkfm.http.bean.RadioListData;
import com.renvetix.sdkfm.http.bean.RecentData;
import com.renvetix.sdkplayer.api.BaseReplyApi;

import java.util.List;

public interface ReplyApi extends BaseReplyApi {
    /**
     * Besides the paging data, program-list replies echo the action, programId and date strings
     * together with the result.
     */
    void replyProgramList(Object userData, int errorCode, String action, String programId, int total,String date, int page, int pageSize, List<LiveData> liveDataList);

    void replyRadioList(Object userData, int errorCode, int total, String radioId, int page, int pageSize, List<DirectRadioListData> radioListDataList);

    void replyRecentList(Object userData, int errorCode, int total, List<RecentData> recentDataList);

    void replyClasslist(Object userData, int errorCode, List<CategoryBean> categoryBeanList);

    void replyRadioClasslist(Object userData, int errorCode, List<CategoryBean> categoryBeanList);

    void replyLabelList(Object userData, int errorCode, int categoryId, int labelId, int total, List<RadioListData> radioListDataList);

    void replyRecommendlist(Object userData, int errorCode, List<RecommendBean> recommendBeanList);

    /**
     * The three play-info replies share the FmPlayInfo type, so a receiver tells them apart only
     * by which method is called.
     */
    void replyPlayInfo(FmPlayInfo playInfo);

    void replyPlayInfoBefore(FmPlayInfo playInfo);

    void replyPlayInfoCompletion(FmPlayInfo playInfo);

    void replyBroadcast(BroadcastLive broadcastLive);

    void replyLivingRadio(Object userData, int errorCode, int total, List<NowLiveListData> liveDataList);

    void replyCityList(Object userData, int errorCode, int total, List<ProvinceAndCityListValues> dataList);

    /**
     * The wake-up id is an int here, while QtSspModelImpl receives it from the service as a
     * String.
     */
    void replyWakeUpId(int id);

    void replyImageToCar(Object userData, int errCode, String radioId, String programId, String deviceId);

    void replyMatchResult(Object userData, int errorCode);


}
