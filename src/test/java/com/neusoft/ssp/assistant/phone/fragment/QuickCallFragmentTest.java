package com.neusoft.ssp.assistant.phone.fragment;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.phone.Entity.EQuickCall;
import com.neusoft.ssp.assistant.phone.widget.QuickCallBt;
import com.neusoft.ssp.assistant.phone.widget.StickyListHeadersListView;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The quick-call tab of the phone page, shown while the phone is linked to the car (landscape). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class QuickCallFragmentTest {

  private static void click(View v) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  // A free slot opens the contact picker; the contact chosen fills the slot, and a tap on it calls him.
  // A long press marks the slot for deletion; a tap then empties it, and the emptied slot is kept.
  @Test
  public void freeSlotTakesAContactAndThenCallsIt() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    Robolectric.buildContentProvider(ContactListFragmentTest.Contacts.class).create("com.android.contacts");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_phone_bt));
    click(activity.findViewById(R.id.qd_frag_quick_call_bt3));
    StickyListHeadersListView list = activity.findViewById(R.id.qd_frag_choose_contact_lv);
    // the contacts are loaded, and sorted, on their own thread
    for (Poll p = new Poll(); p.more() && list.getAdapter().getCount() < 3; ) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    list.getWrappedList().performItemClick(null, 2, 0);
    ShadowLooper.idleMainLooper();
    click(activity.findViewById(R.id.qd_frag_quick_call_bt3));
    assertEquals("tel:13800000001", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    QuickCallBt slot = activity.findViewById(R.id.qd_frag_quick_call_bt3);
    slot.performLongClick();
    click(slot);
    assertEquals(QuickCallBt.STATE_NO_NUM, slot.getState());
    assertEquals("", MSharePreferenceUtil.getInstance().getListData(activity, "quickcalldata",
        new TypeToken<List<EQuickCall>>() {}).get(2).getNum());
  }

  // A second long press on a slot already marked for deletion, then a tap elsewhere: the slot keeps its contact.
  @Test
  public void secondLongPressThenCancelKeepsTheSlot() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    List<EQuickCall> stored = new ArrayList<>();
    for (int i = 0; i < 6; i++) stored.add(new EQuickCall(i == 0 ? "张三" : "", i == 0 ? "13800000001" : ""));
    MSharePreferenceUtil.getInstance().putListData(RuntimeEnvironment.getApplication(), "quickcalldata", stored);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_phone_bt));
    QuickCallBt slot = activity.findViewById(R.id.qd_frag_quick_call_bt1);
    slot.performLongClick();
    slot.performLongClick();
    click(activity.findViewById(R.id.qd_frag_quick_call_bt2));
    assertEquals(QuickCallBt.STATE_HAS_NUM, slot.getState());
    click(slot);
    assertEquals("tel:13800000001", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
  }
}
