package com.neusoft.ssp.assistant.phone.fragment;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.phone.widget.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The contacts tab of the phone page, shown while the phone is linked to the car (landscape). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ContactListFragmentTest {

  private static void click(View v) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  /** The device's contacts: name, sort key, number, photo id, contact id. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(projection);
      c.addRow(new Object[] {"张伟", "张伟", "13800000001", 0L, 1L});
      c.addRow(new Object[] {"Amy", "Amy", "13800000002", 0L, 2L});
      c.addRow(new Object[] {"李娜", "李娜", "13800000003", 0L, 3L});
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  // The contacts tab lists the device's contacts in pinyin order under their letters; a tap calls.
  @Test
  public void contactsAreListedByLetterAndCalled() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_phone_bt));
    click(activity.findViewById(R.id.qd_frag_phone_lxr_bt));
    StickyListHeadersListView list = activity.findViewById(R.id.qd_frag_contact_list_lv);
    for (Poll p = new Poll(); p.more() && list.getAdapter().getCount() < 3; ) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    StringBuilder order = new StringBuilder();
    for (int i = 0; i < 3; i++) order.append(((SortModel) list.getAdapter().getItem(i)).getSortKey());
    assertEquals("ALZ", order.toString());
    list.getWrappedList().performItemClick(null, 1, 0);
    assertEquals("tel:13800000003", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
  }
}
