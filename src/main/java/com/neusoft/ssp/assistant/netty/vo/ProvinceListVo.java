/*
 * Holds a list of province entries; the field is named provinceVoList while its accessors use
 * ProvinceBeanList, and the getter returns null until set.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.bean.ProvinceBean;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.List;

/**
 * 省市列表VO
 * 
 */
public class ProvinceListVo extends BaseBean
{
    
    /**
     * 省市列表
     */
    private List<ProvinceBean> provinceVoList;

    public List<ProvinceBean> getProvinceBeanList()
    {
        return provinceVoList;
    }

    public void setProvinceBeanList(List<ProvinceBean> provinceBeanList)
    {
        this.provinceVoList = provinceBeanList;
    }
}
