package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.entity.BaseBean;
import java.util.List;

/** Answer 604: the kept trip termini. */
public class SearchAddressListVo extends BaseBean {
    private List<SearchAddressVo> data;

    public List<SearchAddressVo> getData() {
        return data;
    }
}
