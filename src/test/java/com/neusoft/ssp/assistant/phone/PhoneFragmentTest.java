package com.neusoft.ssp.assistant.phone;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The phone tab, shown while the phone is linked to the car (landscape). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PhoneFragmentTest {

  private static void click(View v) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  // The dial pad builds the number key by key, delete takes the last digit off, and call places it.
  @Test
  public void dialPadCallsTheNumberTyped() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_phone_bt));
    int[] keys = {R.id.qd_frag_phone_1_bt, R.id.qd_frag_phone_0_bt, R.id.qd_frag_phone_0_bt, R.id.qd_frag_phone_8_bt,
        R.id.qd_frag_phone_6_bt, R.id.qd_frag_phone_9_bt};
    for (int k : keys) click(activity.findViewById(k));
    click(activity.findViewById(R.id.qd_frag_phone_delete_bt));
    click(activity.findViewById(R.id.qd_frag_phone_call_bt));
    Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:10086", call.getDataString());
  }
}
