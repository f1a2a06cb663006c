package com.neusoft.ssp.assistant.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.entity.VehicleEntity;

import java.util.List;

public class PreferenceManager {
    private static final String CAR_LIST = "alreadyhascar";

    /** The cars the user keeps (as QHCXFragment stores them), or null when none is stored. */
    public static List<VehicleEntity> getCarTypeList(Context context) {
        return MSharePreferenceUtil.getInstance().getListData(context, CAR_LIST, new TypeToken<List<VehicleEntity>>() {
        });
    }
}
