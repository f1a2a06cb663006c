package com.neusoft.ssp.assistant.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.splash.ActYD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web screen other screens open through skipWebDefault loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class XWalkBaseActivityTest {

    @Test
    public void theWebScreenLoadsThePageItIsGiven() {
        ActYD from = Robolectric.buildActivity(ActYD.class).setup().get();
        from.skipWebDefault("http://127.0.0.1/pay.html", "支付订单");
        Intent open = shadowOf(from).getNextStartedActivity();
        ActCarXWalk web = Robolectric.buildActivity(ActCarXWalk.class, open).setup().get();
        WebView view = web.findViewById(R.id.act_car_xwalk_webview);
        assertEquals("http://127.0.0.1/pay.html", shadowOf(view).getLastLoadedUrl());
    }
}
