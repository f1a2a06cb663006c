/*
 * Gson target: the JSON key data is read into a list of UserVo members.
 */
package com.neusoft.ssp.assistant.social.entity;

import com.google.gson.annotations.SerializedName;
import com.neusoft.ssp.assistant.netty.vo.UserVo;

import java.util.List;

/**
 * 车队成员模型
 */
public class DataList {
    @SerializedName("data")
    public List<UserVo> data;
}
