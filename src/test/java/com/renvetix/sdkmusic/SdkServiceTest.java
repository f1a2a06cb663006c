package com.renvetix.sdkmusic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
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

import standin.media.CloudServer;

/** The head unit's "QDriveMusic" requests answered from the music cloud's charts and search, and a song played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServiceTest {

  @After
  public void stopServer() {
    CloudServer.stop();
  }

  @Test
  public void headUnitGetsTheChartsAChartsSongsSearchesAndPlaysOne() throws Exception {
    CloudServer.start();
    HeadUnitHub hub = HeadUnitHub.install();
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicService.class),
        new ComponentName(app, MusicService.class), Robolectric.setupService(MusicService.class).onBind(new Intent()));
    Robolectric.setupService(SdkService.class).onBind(new Intent());
    hub.request("QDriveMusic", "wakeup", 9);
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("QDriveMusic", "ranklist", 1);
    DataParser ranks = hub.await("ranklist");
    assertNotNull(ranks);
    assertTrue(ranks.getData()[0], ranks.getData()[0].contains("Hot songs"));

    hub.request("QDriveMusic", "rankdetail", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(ss)", "2", "cloud")));
    DataParser songs = hub.await("rankdetail");
    assertNotNull(songs);
    assertTrue(songs.getData()[0], songs.getData()[0].contains("Hot songs no.3"));

    // a song search finds the artist's songs; no words find none
    hub.request("QDriveMusic", "search", 4, p.getStr_x64(p.sspDataNewBaseType_x64("(siii)", "mo yun", 1, 1, 10)));
    DataParser found = hub.await("search");
    assertTrue(found.getData()[0], found.getData()[0].contains("New songs no.2") && !found.getData()[0].contains("no.3"));
    hub.request("QDriveMusic", "search", 5, p.getStr_x64(p.sspDataNewBaseType_x64("(siii)", "", 1, 1, 10)));
    assertTrue(!hub.await("search").getData()[0].contains("songs no."));

    hub.request("QDriveMusic", "play", 3, p.getStr_x64(p.sspDataNewBaseType_x64("s", "203")));
    DataParser playing = hub.await("songinfo");
    assertNotNull(playing);
    assertTrue(playing.getData()[0], playing.getData()[0].contains("Hot songs no.3"));
  }
}
