package com.neusoft.ssp.assistant.bean;

import java.util.ArrayList;
import java.util.List;

/** The user's cars, kept as JSON in UserInfo.carType: the bound types and the index of the current one. */
public class CarTypeBean {
    private int typeIndex;
    private List<String> types;

    /** The current type: the bound type at typeIndex (the code only ever sets the list and the index). */
    public String getCarType() {
        return types == null || types.isEmpty() ? null : types.get(typeIndex);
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
