/*
 * Response whose data array Gson maps into NowLiveListData items named datas.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NowLiveList extends BaseBean {
    @SerializedName("data")
    public List<NowLiveListData> datas;
}
