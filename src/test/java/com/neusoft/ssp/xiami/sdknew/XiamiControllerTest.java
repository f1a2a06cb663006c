package com.neusoft.ssp.xiami.sdknew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The head unit's "XIAMIMUSIC" requests answered from the online-music catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiamiControllerTest {

  @Test
  public void headUnitWakesTheOnlineMusicAndGetsAChart() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("xiami_sp", 0).edit().putInt("play_mode", 2).commit();
    HeadUnitHub hub = HeadUnitHub.install();
    XiamiController controller = new XiamiController();
    controller.setContext(RuntimeEnvironment.getApplication());
    controller.startWork();
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("XIAMIMUSIC", "xiamiwakeup", 1);
    assertNotNull(hub.await("xiamiwakeup"));

    hub.request("XIAMIMUSIC", "ranksonglist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("s", Rank.billboard.getId())));
    DataParser songs = hub.await("ranksonglist");
    assertNotNull(songs);
    assertTrue(songs.getData()[0], songs.getData()[0].contains("song"));

    // The first song played starts the player, which takes the play mode saved last time; the player
    // thread, started by the first request, takes songs once it is ready.
    for (Poll poll = new Poll(); poll.more() && ReflectionHelpers.getField(controller, "playHandler") == null; ) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    String zero = p.getStr_x64(p.sspDataNewBaseType_x64("i", 0)), none = p.getStr_x64(p.sspDataNewBaseType_x64("s", ""));
    hub.request("XIAMIMUSIC", "playsong", 3, zero, zero, none, none, none);
    assertArrayEquals(new Object[] {2}, p.sspDataGetBaseType_x64(hub.await("sendplaymode").getData()[0], "i"));
  }
}
