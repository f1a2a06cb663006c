package com.neusoft.ssp.assistant.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The loading overlay tells its caller once each time it goes, by dismiss or by the back key. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void itsCallerIsToldWhenItGoes() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] told = {0};
        LoadingDialog dialog = new LoadingDialog(act, "加载中", new LoadingDialog.LoadingDismiss() {
            @Override
            public void loadingDismissListener() {
                told[0]++;
            }
        });
        dialog.show();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, told[0]);

        dialog.show();
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, told[0]);
    }
}
