/*
 * Receives a chosen InsuranceContant so the implementer can refresh its displayed information.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

import com.neusoft.ssp.assistant.navi.navi.entity.InsuranceContant;

/*保险公司选择接口*/
public interface InsuranceChoose {
    void updateinfo(InsuranceContant chooseinfo);  //更新保险公司信息
}
