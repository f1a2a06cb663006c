package com.renvetix.sdkfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.renvetix.sdkplayer.MusicService;

import standin.media.FmServer;

/** The head unit's "QDriveFM" requests answered from the FM server's guide (the radio classes by the phone's province), and a programme played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServiceTest {

  @After
  public void stopServer() {
    FmServer.stop();
  }

  @Test
  public void headUnitGetsTheCategoriesAndARadiosProgrammesAndPlaysOne() throws Exception {
    HeadUnitHub hub = startFm();
    Application app = RuntimeEnvironment.getApplication();
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("QDriveFM", "classlist", 1);
    DataParser classes = hub.await("classlist");
    assertNotNull(classes);
    assertTrue(classes.getData()[0], classes.getData()[0].contains("Music"));

    // the radio classes, asked before the wakeup: the province's own is where the phone is (a fix in Shenyang)
    android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
    fix.setLatitude(41.8057);
    fix.setLongitude(123.4315);
    hub.request("QDriveFM", "radioclasslist", 5);
    android.location.LocationManager gps = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    for (Poll poll = new Poll(); poll.more() && shadowOf(gps).getLocationUpdateListeners().isEmpty(); ) { // asked on the module's thread
      Thread.sleep(20);
      org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
    shadowOf(gps).simulateLocation(fix);
    DataParser radioClasses = hub.await("radioclasslist");
    assertNotNull(radioClasses);
    assertTrue(radioClasses.getData()[0], radioClasses.getData()[0].contains("辽宁台"));

    hub.request("QDriveFM", "wakeup", 9);
    assertNotNull(hub.await("wakeup"));
    hub.request("QDriveFM", "dimensionlist", 4, p.getStr_x64(p.sspDataNewBaseType_x64("(iii)", 9, 0, 1)));
    DataParser none = hub.await("dimensionlist");
    assertNotNull(none);
    assertEquals(0, p.sspDataGetBaseType_x64(none.getData()[0], "(iiiiiv)")[4]);

    hub.request("QDriveFM", "programlist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(sii)", "21", 0, 1)));
    DataParser programmes = hub.await("programlist");
    assertNotNull(programmes);
    assertTrue(programmes.getData()[0], programmes.getData()[0].contains("Programme 2 of radio 21"));

    hub.request("QDriveFM", "play", 3, p.getStr_x64(p.sspDataNewBaseType_x64("(sisi)", "21", 0, "212", 0)));
    DataParser playing = hub.await("pushInfo");
    assertNotNull(playing);
    assertTrue(playing.getData()[0], playing.getData()[0].contains("Programme 2 of radio 21"));
  }

  @Test
  public void aPlayedProgrammeIsKeptInTheListeningHistory() throws Exception {
    HeadUnitHub hub = startFm();
    SSPProtocol p = SSPProtocol.getInstance();
    hub.request("QDriveFM", "wakeup", 1);
    hub.request("QDriveFM", "programlist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(sii)", "21", 0, 1)));
    assertNotNull(hub.await("programlist"));
    hub.request("QDriveFM", "play", 3, p.getStr_x64(p.sspDataNewBaseType_x64("(sisi)", "21", 0, "212", 0)));
    assertNotNull(hub.await("pushInfo"));

    // the history is added while the programme starts; its info (JSON) must reach the server whole
    DataParser recent = null;
    for (Poll poll = new Poll(); poll.more() && (recent == null || !recent.getData()[0].contains("212")); ) {
      hub.request("QDriveFM", "recentlist", 4);
      recent = hub.await("recentlist");
      Thread.sleep(100);
    }
    assertTrue(recent.getData()[0], recent.getData()[0].contains("Programme 2 of radio 21"));
    // it is kept under the radio type it was played with (0, on demand)
    Object[] top = p.sspDataGetBaseType_x64(recent.getData()[0], "(iiv)");
    Object[] item = p.sspDataIterLoop_x64(new Handle_x64((String) top[2]), 0, "(isissss)");
    assertEquals("212", item[1]);
    assertEquals(0, item[0]);
  }

  @Test
  public void aBroadcastAskedBeforeTheWakeupIsFoundWhereThePhoneIs() throws Exception {
    HeadUnitHub hub = startFm();
    Application app = RuntimeEnvironment.getApplication();
    android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
    fix.setLatitude(41.8057);
    fix.setLongitude(123.4315);
    SSPProtocol p = SSPProtocol.getInstance();
    hub.request("QDriveFM", "broadcast", 1, p.getStr_x64(p.sspDataNewBaseType_x64("(ss)", "", "97.5")));
    android.location.LocationManager gps = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    for (Poll poll = new Poll(); poll.more() && shadowOf(gps).getLocationUpdateListeners().isEmpty(); ) {
      Thread.sleep(20);
      org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
    shadowOf(gps).simulateLocation(fix);
    DataParser live = hub.await("broadcast");
    assertNotNull(live);
    Object[] fields = p.sspDataGetBaseType_x64(live.getData()[0], "(isssssss)");
    assertEquals("沈阳市", fields[2]);
    assertEquals("沈阳市 FM 97.5", fields[3]);
  }

  /** The FM server, the hub and the player service up, and the FM service bound. */
  private static HeadUnitHub startFm() throws Exception {
    FmServer.start();
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    HeadUnitHub hub = HeadUnitHub.install();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicService.class),
        new ComponentName(app, MusicService.class), Robolectric.setupService(MusicService.class).onBind(new Intent()));
    Robolectric.setupService(SdkService.class).onBind(new Intent());
    return hub;
  }
}
