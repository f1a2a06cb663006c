/*
 * Plain holder for the car model a user picks when adding a vehicle, with a getter and setter for
 * each field. Field names start with capitals while setter parameters start in lower case, so the
 * assignments need no "this." prefix. Values are stored unchecked and start as null.
 */
package com.neusoft.ssp.assistant.car.entity;

/**
 * 添加车辆中的用户车型
 *
 *
 */
public class UserCarType {
    private String Icon; // 车辆logo
    private String Name; // 车辆名称
    private String FactoryName; // 车辆品牌
    private String ModelsName; // 车辆型号
    private String StyleName; // 车辆车款

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFactoryName() {
        return FactoryName;
    }

    public void setFactoryName(String factoryName) {
        FactoryName = factoryName;
    }

    public String getModelsName() {
        return ModelsName;
    }

    public void setModelsName(String modelsName) {
        ModelsName = modelsName;
    }

    public String getStyleName() {
        return StyleName;
    }

    public void setStyleName(String styleName) {
        StyleName = styleName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

}
