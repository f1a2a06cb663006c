package com.neusoft.ssp.assistant.util;

import android.app.Activity;
import android.util.Log;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.entity.ECardEntity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.selronia.ecarlib.EcarNetMain;
import com.selronia.ecarlib.EcarUtil;

/** Registers the signed-in user's phone with the e-card platform and keeps the token it gives. */
public class ECardutil {
    /** the app's key at the e-card platform, not in the tree */
    private static final String APP_KEY = "YOUR_ECAR_APP_KEY";

    public static void registerEcard(final Activity activity) {
        final UserInfo user = UserUtils.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EcarNetMain.getEcarRegister(activity, user.phoneNumber, "", APP_KEY);
                    String token = EcarUtil.LoadData(activity, "token");
                    if (!StringUtils.isEmpty(token)) {
                        MApplication.getInstance().setEcardInfo(new ECardEntity(token, String.valueOf(user.userId)));
                    }
                } catch (Exception e) {
                    Log.e("ECardutil", "e-card registration failed: " + e);
                }
            }
        }).start();
    }
}
