/*
 * Holds the friend-request entries as one list in the data field; getData returns null until
 * setData is called, never an empty list.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.List;

/**
 * @Description: 好友请求列表的JSON解析对象
 */

public class FriendApplyListVo extends BaseBean
{
    // 请求列表
    private List<FriendApplyVo> data;

    public List<FriendApplyVo> getData()
    {
        return data;
    }

    public void setData(List<FriendApplyVo> data)
    {
        this.data = data;
    }
}
