package com.neusoft.ssp.assistant.phone;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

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

  /** The text of the last toast (the app's toasts show their own view). */
  private static String toast() {
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
  }

  // The dial pad builds the number key by key, delete takes the last key off, and call places it;
  // with nothing typed, or what is typed no number, call says so instead.
  @Test
  public void dialPadCallsTheNumberTyped() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_phone_bt));
    click(activity.findViewById(R.id.qd_frag_phone_call_bt));
    assertEquals("请填写号码", toast());
    int[] keys = {R.id.qd_frag_phone_1_bt, R.id.qd_frag_phone_0_bt, R.id.qd_frag_phone_0_bt, R.id.qd_frag_phone_8_bt,
        R.id.qd_frag_phone_6_bt, R.id.qd_frag_phone_11_bt};
    for (int k : keys) click(activity.findViewById(k));
    click(activity.findViewById(R.id.qd_frag_phone_call_bt));
    assertEquals("请输入正确的电话号码", toast());
    click(activity.findViewById(R.id.qd_frag_phone_delete_bt));
    click(activity.findViewById(R.id.qd_frag_phone_call_bt));
    Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:10086", call.getDataString());
  }
}
