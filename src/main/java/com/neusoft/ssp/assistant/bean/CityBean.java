package com.neusoft.ssp.assistant.bean;

public class CityBean {
    private int cityId;
    private String cityName;

    public CityBean(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return cityName;
    }
}
