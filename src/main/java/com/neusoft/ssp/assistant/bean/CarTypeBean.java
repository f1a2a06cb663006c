package com.neusoft.ssp.assistant.bean;

import java.util.ArrayList;
import java.util.List;

/** The user's cars, kept as JSON in UserInfo.carType: the current type and the bound types. */
public class CarTypeBean {
    private String carType;
    private int typeIndex;
    private List<String> types;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }
}
