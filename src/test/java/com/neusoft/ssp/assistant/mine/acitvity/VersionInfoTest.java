package com.neusoft.ssp.assistant.mine.acitvity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Version info's hidden link tuning: five quick taps on the logo switch the link's integrator, five on the version row set the car's Android version; both are kept. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    private static void tap(View v) {
        for (int i = 0; i < 5; i++) {
            v.performClick();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void hiddenTapsSetAndKeepTheLinkTuning() {
        BBXXActivity act = Robolectric.buildActivity(BBXXActivity.class).setup().get();
        int before = HCLink.integratorServer;
        tap(act.findViewById(R.id.icon_changeInter));
        assertEquals(3 - before, HCLink.integratorServer);
        assertEquals(String.valueOf(3 - before), MConstants.aCache.getAsString("IntegratorServer"));

        tap(act.findViewById(R.id.linearlayoutandroidversion));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(String.valueOf(HCLink.controlAndroidVersion), ((TextView) pop.findViewById(R.id.nowcontrolandridver)).getText().toString());
        Spinner spinner = (Spinner) pop.findViewById(R.id.spinner);
        spinner.setSelection(4);
        ShadowLooper.idleMainLooper();
        pop.findViewById(R.id.btn_set).performClick();
        assertEquals(24, HCLink.controlAndroidVersion);
        assertEquals("24", MConstants.aCache.getAsString("ControlAndroidVersion"));
        assertEquals("24", ((TextView) pop.findViewById(R.id.nowcontrolandridver)).getText().toString());
    }
}
