/*
 * Loads the app-category web page on every resume in portrait orientation. It builds the URL from
 * the current vehicle's factory and type plus the user id, then hands it to the inherited loader.
 */
package com.neusoft.ssp.assistant.qbox.fragment;

import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.qbox.QboxBaseWebFrag;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;

/**
 * APP市场 应用分类Fragment
 * <p/>
 */
public class ClassifyFrag extends QboxBaseWebFrag {
    private static final String TAG = RecommendFrag.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();

        // Without a vehicle or a logged-in user the URL cannot be built, so nothing loads.
        if (UtilCarType.getCurrentCarType() == null) return;
        if(UserUtils.getInstance().getUserInfo()==null) return;
        if(isScreenOriatationPortrait()) {
            cUrl = MUrls.URL_APP_CLASSIFY + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() + "&type=" + UtilCarType.getCurrentCarType().getCarType() + "&userId=" + UserUtils.getInstance().getUserInfo().userId;
            initData();
        }
    }
}
