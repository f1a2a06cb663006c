package com.neusoft.ssp.assistant.bean;

import java.util.List;

public class ProvinceBean {
    private String provinceName;
    private List<CityBean> citys;

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return provinceName;
    }
}
