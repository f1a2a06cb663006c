/*
 * Loads the recommended-app web page on every resume, in either orientation. The URL carries the
 * current vehicle's factory and type, the user id and the installed version code, and the
 * inherited loader fetches it.
 */
package com.neusoft.ssp.assistant.qbox.fragment;

import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.qbox.QboxBaseWebFrag;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;

/**
 * APP市场 推荐列表Fragment
 * <p/>
 */

public class RecommendFrag extends QboxBaseWebFrag {
    private static final String TAG = "RecommendFrag";

    @Override
    public void onResume() {
        super.onResume();
        // Without a vehicle or a logged-in user the URL cannot be built, so the previous page
        // stays.
        if (UtilCarType.getCurrentCarType() == null) return;
        if(UserUtils.getInstance().getUserInfo()==null) return;
        cUrl = MUrls.URL_APP_RECOMMEND + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() +
                "&type=" + UtilCarType.getCurrentCarType().getCarType() + "&userId=" + UserUtils.getInstance().getUserInfo().userId +
                "&versionCode=" + MPhoneUtil.getVersionCode(getContext());
        initData();
    }


}
