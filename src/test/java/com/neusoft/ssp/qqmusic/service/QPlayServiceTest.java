package com.neusoft.ssp.qqmusic.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.tencent.qplayauto.device.QPlayAutoJNI;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The head unit's "QQMUSIC" requests: wake-up connects to the music app, lists, and songs that play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QPlayServiceTest {

  private static void bindable(Class<? extends Service> type) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
        new ComponentName(app, type), Robolectric.setupService(type).onBind(new Intent()));
  }

  @Test
  public void headUnitWakesQqMusicBrowsesItsListsAndPlaysSongs() throws Exception {
    HeadUnitHub hub = HeadUnitHub.install();
    bindable(DeviceControlService.class);
    bindable(PlayPCMService.class);
    Robolectric.setupService(QPlayService.class);
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("QQMUSIC", "wakeup", 1);
    assertNotNull(hub.await("wakeup"));
    assertNotNull(hub.await("connect"));

    hub.request("QQMUSIC", "playlist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(sii)", "1", 0, 10)));
    DataParser list = hub.await("playlist");
    assertNotNull(list);
    assertTrue(list.getData()[0], list.getData()[0].contains("Song 103"));

    // Repeated plays, the once-a-second show info going out between them: a play's show info goes out
    // from the main thread as that one does, none from the head unit's request thread (two threads
    // restarting the heartbeat timer of the replies at once threw "Timer already cancelled").
    for (String song : new String[] {"103", "105"}) {
      Thread.sleep(1600);
      hub.replies.clear();
      hub.request("QQMUSIC", "playsong", 3, p.getStr_x64(p.sspDataNewBaseType_x64("s", song)));
      DataParser info = null; // the last song's state may still go out first, the request being on its own thread
      for (Poll poll = new Poll(); poll.more() && (info == null || !info.getData()[0].contains("Song " + song)); ) info = hub.await("pushInfo");
      assertNotNull(info);
      assertTrue(info.getData()[0], info.getData()[0].contains("Song " + song));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    // so do the replies to a wake-up and a mode change while the song plays
    hub.request("QQMUSIC", "wakeup", 5);
    hub.request("QQMUSIC", "playmode", 6, p.getStr_x64(p.sspDataNewBaseType_x64("i", 2)));
    for (String reply : new String[] {"wakeup", "networkstatus", "playmode"}) assertNotNull(hub.await(reply));
    assertTrue(hub.offMain.toString(), hub.offMain.stream().noneMatch(f -> f.matches("pushInfo|wakeup|networkstatus|playmode")));

    // a listed song that the music app's library no longer holds: the SDK's "not found" (105) reaches its branch
    QPlayAutoJNI.REMOVED.add("104");
    try {
      Thread.sleep(1600);
      hub.request("QQMUSIC", "playsong", 4, p.getStr_x64(p.sspDataNewBaseType_x64("s", "104")));
      boolean told = false;
      for (Poll poll = new Poll(); poll.more() && !told; ) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) told |= "无法播放，歌曲不存在!".equals(item.msg);
      }
      assertTrue(told);
    } finally {
      QPlayAutoJNI.REMOVED.clear();
    }
  }

  @Test
  public void nextInShuffleModeWithOneSongListedLeavesTheHeadUnitsRequestsAnswered() throws Exception {
    HeadUnitHub hub = HeadUnitHub.install();
    bindable(DeviceControlService.class);
    bindable(PlayPCMService.class);
    Robolectric.setupService(QPlayService.class);
    SSPProtocol p = SSPProtocol.getInstance();
    hub.request("QQMUSIC", "wakeup", 1);
    assertNotNull(hub.await("connect"));

    QPlayAutoJNI.REMOVED.addAll(Arrays.asList("202", "203", "204", "205")); // the folder holds one song
    try {
      hub.request("QQMUSIC", "playlist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(sii)", "2", 0, 10)));
      assertNotNull(hub.await("playlist"));
      hub.request("QQMUSIC", "playmode", 3, p.getStr_x64(p.sspDataNewBaseType_x64("i", 2))); // shuffle
      assertNotNull(hub.await("playmode"));
      Thread.sleep(1600);
      hub.request("QQMUSIC", "playsong", 4, p.getStr_x64(p.sspDataNewBaseType_x64("s", "201")));
      Thread.sleep(1600);
      hub.request("QQMUSIC", "next", 5); // picks the one song again, and the next request is answered
      hub.request("QQMUSIC", "playmode", 6, p.getStr_x64(p.sspDataNewBaseType_x64("i", 2)));
      assertNotNull(hub.await("playmode"));
    } finally {
      QPlayAutoJNI.REMOVED.clear();
    }
  }

  @Test
  public void destroyedAfterAWakeUpNoLongerRunsTheOnceASecondShowInfo() throws Exception {
    HeadUnitHub hub = HeadUnitHub.install();
    bindable(DeviceControlService.class);
    bindable(PlayPCMService.class);
    ServiceController<QPlayService> service = Robolectric.buildService(QPlayService.class).create();
    hub.request("QQMUSIC", "wakeup", 1);
    assertNotNull(hub.await("wakeup"));

    service.destroy();
    java.lang.reflect.Field handler = QPlayService.class.getDeclaredField("playTimeHandler");
    handler.setAccessible(true);
    assertFalse(((Handler) handler.get(service.get())).hasCallbacks(service.get().runnable));
  }
}
