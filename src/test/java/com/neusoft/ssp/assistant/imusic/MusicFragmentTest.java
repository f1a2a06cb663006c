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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.imusic.fragment.MusicLocalFragment;
import com.neusoft.ssp.assistant.imusic.fragment.MusicRadioFragment;
import com.neusoft.ssp.assistant.imusic.online.XiamiService;
import com.neusoft.ssp.assistant.music.sdk.MusicService;
import com.neusoft.ssp.assistant.music.sdk.MusicServiceTest;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The music tab: the online chart and the phone's songs in its lists; a tapped song plays, shows its name and its notification, which closes; a deleted song is passed over to the one after it (next, a tap) or before it (prev). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MusicFragmentTest {

  private static void bindable(Class<? extends Service> type) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
        new ComponentName(app, type), Robolectric.setupService(type).onBind(new Intent()));
  }

  /** Runs the main looper until done holds. */
  private static void idle(BooleanSupplier done) throws InterruptedException {
    for (Poll p = new Poll(); p.more() && !done.getAsBoolean(); ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** A tap on a button of the music screen, which takes taps ClickDiv (300 ms) apart. */
  private static void tap(MainActivity main, int button) throws InterruptedException {
    Thread.sleep(ReflectionHelpers.<Long>getStaticField(MusicFragment.class, "ClickDiv"));
    main.findViewById(button).performClick();
  }

  private static Fragment fragment(FragmentManager manager, Class<?> type) {
    for (Fragment f : manager.getFragments()) {
      if (type.isInstance(f)) {
        return f;
      }
    }
    throw new AssertionError(type + " is not shown");
  }

  /** The music tab's list of the phone's songs, null while it is not shown. */
  private static ListView localList(MainActivity main) {
    MusicFragment tab = (MusicFragment) fragment(main.getSupportFragmentManager(), MusicFragment.class);
    for (Fragment f : tab.getChildFragmentManager().getFragments()) {
      if (f instanceof MusicLocalFragment && f.getView() != null) {
        return f.getView().findViewById(R.id.list_view);
      }
    }
    return null;
  }

  /** The main screen (landscape, from the launcher) with the music tab's local list open, over the phone's songs. */
  private static MainActivity openLocalList(String... titles) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // each test is a fresh start of the app: the music command singleton is made anew
    ReflectionHelpers.setStaticField(com.neusoft.ssp.assistant.imusic.model.online.MusicCommandImpl.class, "instance", null);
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
    shadowOf(Looper.getMainLooper()).idle();
    main.findViewById(R.id.qd_act_main_music_bt).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    tap(main, R.id.qd_frag_music_menu_iv);
    tap(main, R.id.local_music_list_tv);
    idle(() -> localList(main) != null && localList(main).getAdapter().getCount() == titles.length);
    return main;
  }

  @Test
  public void musicTabListsOnlineAndPhoneSongsPlaysTheTappedOneAndItsNotificationCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = openLocalList("Road Song", "Night Song");
    MusicFragment tab = (MusicFragment) fragment(main.getSupportFragmentManager(), MusicFragment.class);
    ListView local = localList(main);
    ListView online = fragment(tab.getChildFragmentManager(), MusicRadioFragment.class).getView().findViewById(R.id.list_view);
    idle(() -> online.getAdapter().getCount() == 10);
    assertEquals(10, online.getAdapter().getCount());
    assertEquals(2, local.getAdapter().getCount());
    local.performItemClick(local.getChildAt(1), 1, 0);
    TextView name = main.findViewById(R.id.qd_frag_music_name_tv);
    idle(() -> "Night Song".equals(name.getText().toString()));
    assertEquals("Night Song", name.getText().toString());
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    main.sendBroadcast(new Intent(MusicFragment.ACTION_CLOSE).setPackage(main.getPackageName()));
    idle(() -> shadowOf(notifications).getAllNotifications().isEmpty());
    assertEquals(0, shadowOf(notifications).getAllNotifications().size());
  }

  /** The song on the main screen once its name is the one given. */
  private static String playing(MainActivity main, String song) throws InterruptedException {
    TextView name = main.findViewById(R.id.qd_frag_music_name_tv);
    idle(() -> song.equals(name.getText().toString()));
    return name.getText().toString();
  }

  /** The phone's song at row's file deleted after the list is read, the song at tapped playing: the local list. */
  private static ListView deleted(MainActivity main, int row, int tapped) throws Exception {
    new File((String) MusicServiceTest.Media.rows.get(row)[3]).delete();
    ListView local = localList(main);
    local.performItemClick(local.getChildAt(tapped), tapped, 0);
    String song = (String) MusicServiceTest.Media.rows.get(tapped)[4];
    assertEquals(song, playing(main, song));
    return local;
  }

  @Test
  public void nextAndPrevPassOverADeletedSongToTheOneAfterAndBeforeIt() throws Exception {
    MainActivity main = openLocalList("Road Song", "Lost Song", "Night Song", "Dawn Song", "Noon Song");
    ListView local = deleted(main, 1, 2);
    tap(main, R.id.qd_frag_music_pre_iv);
    assertEquals("Road Song", playing(main, "Road Song"));
    new File((String) MusicServiceTest.Media.rows.get(2)[3]).delete();
    tap(main, R.id.qd_frag_music_next_iv);
    assertEquals("Dawn Song", playing(main, "Dawn Song"));
    assertEquals(3, local.getAdapter().getCount());
  }

  @Test
  public void aTappedDeletedSongIsPassedOverToTheOneAfterIt() throws Exception {
    MainActivity main = openLocalList("Road Song", "Lost Song", "Night Song", "Dawn Song");
    ListView local = deleted(main, 1, 3);
    local.performItemClick(local.getChildAt(1), 1, 0);
    assertEquals("Night Song", playing(main, "Night Song"));
  }

  @Test
  public void inRandomOrderPrevAfterATappedDeletedSongGoesBackToTheSongBefore() throws Exception {
    MainActivity main = openLocalList("Lost Song", "Night Song", "Dawn Song");
    tap(main, R.id.qd_frag_music_mode_iv);
    ListView local = deleted(main, 0, 2);
    local.performItemClick(local.getChildAt(0), 0, 0);
    idle(() -> local.getAdapter().getCount() == 2 && !ReflectionHelpers.<Boolean>getStaticField(MusicFragment.class, "loadingAnim"));
    tap(main, R.id.qd_frag_music_pre_iv);
    idle(() -> !ReflectionHelpers.<Boolean>getStaticField(MusicFragment.class, "loadingAnim"));
    assertEquals("Dawn Song", playing(main, "Dawn Song"));
  }

  @Test
  public void aRowReusedForASongWithNoNameShowsNoName() throws Exception {
    MainActivity main = openLocalList("Road Song", "");
    ListView local = localList(main);
    View row = local.getAdapter().getView(1, local.getAdapter().getView(0, null, local), local);
    assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
  }
}
