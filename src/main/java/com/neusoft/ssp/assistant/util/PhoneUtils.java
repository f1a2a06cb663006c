package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.neusoft.ssp.assistant.MApplication;

public class PhoneUtils {

    /** True while a call rings or is under way. */
    public static boolean isPhoneCalling() {
        TelephonyManager tm = (TelephonyManager) MApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
