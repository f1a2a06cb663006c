/*
 * Wraps a list of GPS records; the field is named data but its accessors are getList and setList.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.netty.po.GpsPo;

import java.util.List;

/**
 * @Description: GPS数据外层JSON数据解析用的VO
 */

public class GpsPushVo {

    /** GPS数据 **/
    private List<GpsPo> data;
    
    public List<GpsPo> getList()
    {
        return data;
    }

    public void setList(List<GpsPo> data)
    {
        this.data = data;
    }
}
