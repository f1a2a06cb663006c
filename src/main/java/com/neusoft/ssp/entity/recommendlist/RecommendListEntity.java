/*
 * Plain holder for one recommend-list entry: a function id string plus a notification image, given
 * both as an int id and as a URL string, each read and written through its own getter and setter.
 */
package com.neusoft.ssp.entity.recommendlist;

/**
 * 推荐列表
 */
public class RecommendListEntity
{

    private String funcId;

    private int notifyImgId;

    private String notifyImgUrl;

    public String getFuncId()
    {
        return funcId;
    }

    public void setFuncId(String funcId)
    {
        this.funcId = funcId;
    }

    public int getNotifyImgId()
    {
        return notifyImgId;
    }

    public void setNotifyImgId(int _notifyImgId)
    {
        this.notifyImgId = _notifyImgId;
    }

    public String getNotifyImgUrl()
    {
        return notifyImgUrl;
    }

    public void setNotifyImgUrl(String notifyImgUrl)
    {
        this.notifyImgUrl = notifyImgUrl;
    }
}
