package com.neusoft.ssp.assistant.imusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.imusic.fragment.MusicLocalFragment;
import com.neusoft.ssp.assistant.imusic.fragment.MusicRadioFragment;
import com.neusoft.ssp.assistant.imusic.online.XiamiService;
import com.neusoft.ssp.assistant.music.sdk.MusicService;
import com.neusoft.ssp.assistant.music.sdk.MusicServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The music tab: the online chart and the phone's songs in its lists; a tapped song plays, shows its name and its notification, which closes; a deleted song is passed over to the one after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MusicFragmentTest {

  private static void bindable(Class<? extends Service> type) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
        new ComponentName(app, type), Robolectric.setupService(type).onBind(new Intent()));
  }

  private static void idle() throws InterruptedException {
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static Fragment fragment(FragmentManager manager, Class<?> type) {
    for (Fragment f : manager.getFragments()) {
      if (type.isInstance(f)) {
        return f;
      }
    }
    throw new AssertionError(type + " is not shown");
  }

  /** The main screen (landscape, from the launcher) with the music tab's local list open, over the phone's songs. */
  private static MainActivity openLocalList(String... titles) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // each test is a fresh start of the app: the music command singleton is made anew
    org.robolectric.util.ReflectionHelpers.setStaticField(com.neusoft.ssp.assistant.imusic.model.online.MusicCommandImpl.class, "instance", null);
    MusicServiceTest.Media.rows.clear();
    for (int i = 0; i < titles.length; i++) {
      MusicServiceTest.song(i + 1, 200000, titles[i], "Ann");
    }
    Robolectric.setupContentProvider(MusicServiceTest.Media.class, "media");
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
    bindable(MusicService.class);
    bindable(XiamiService.class);
    // Started from the launcher in landscape, the main screen opens on its mine tab.
    MApplication.fromLauncher = true;
    MainActivity main;
    try {
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
    } finally {
      MApplication.fromLauncher = false;
    }
    idle();
    main.findViewById(R.id.qd_act_main_music_bt).performClick();
    idle();
    main.findViewById(R.id.qd_frag_music_menu_iv).performClick();
    main.findViewById(R.id.local_music_list_tv).performClick();
    idle();
    return main;
  }

  @Test
  public void musicTabListsOnlineAndPhoneSongsPlaysTheTappedOneAndItsNotificationCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = openLocalList("Road Song", "Night Song");
    MusicFragment tab = (MusicFragment) fragment(main.getSupportFragmentManager(), MusicFragment.class);
    ListView local = fragment(tab.getChildFragmentManager(), MusicLocalFragment.class).getView().findViewById(R.id.list_view);
    ListView online = fragment(tab.getChildFragmentManager(), MusicRadioFragment.class).getView().findViewById(R.id.list_view);
    assertEquals(10, online.getAdapter().getCount());
    assertEquals(2, local.getAdapter().getCount());
    local.performItemClick(local.getChildAt(1), 1, 0);
    idle();
    assertEquals("Night Song", ((TextView) main.findViewById(R.id.qd_frag_music_name_tv)).getText().toString());
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    main.sendBroadcast(new Intent(MusicFragment.ACTION_CLOSE).setPackage(main.getPackageName()));
    idle();
    assertEquals(0, shadowOf(notifications).getAllNotifications().size());
  }

  /** Three phone songs, the middle one's file deleted after the list is read: the local list, with the first or last song tapped. */
  private static ListView deletedMiddleSong(MainActivity main, int tapped) throws Exception {
    new java.io.File((String) MusicServiceTest.Media.rows.get(1)[3]).delete();
    MusicFragment tab = (MusicFragment) fragment(main.getSupportFragmentManager(), MusicFragment.class);
    ListView local = fragment(tab.getChildFragmentManager(), MusicLocalFragment.class).getView().findViewById(R.id.list_view);
    local.performItemClick(local.getChildAt(tapped), tapped, 0);
    idle();
    return local;
  }

  @Test
  public void nextPassesOverADeletedSongToTheOneAfterIt() throws Exception {
    MainActivity main = openLocalList("Road Song", "Lost Song", "Night Song");
    ListView local = deletedMiddleSong(main, 0);
    TextView name = main.findViewById(R.id.qd_frag_music_name_tv);
    assertEquals("Road Song", name.getText().toString());
    main.findViewById(R.id.qd_frag_music_next_iv).performClick();
    idle();
    assertEquals("Night Song", name.getText().toString());
    assertEquals(2, local.getAdapter().getCount());
  }

  @Test
  public void aTappedDeletedSongIsPassedOverToTheOneAfterIt() throws Exception {
    MainActivity main = openLocalList("Road Song", "Lost Song", "Night Song");
    ListView local = deletedMiddleSong(main, 2);
    local.performItemClick(local.getChildAt(1), 1, 0);
    idle();
    assertEquals("Night Song", ((TextView) main.findViewById(R.id.qd_frag_music_name_tv)).getText().toString());
  }
}
