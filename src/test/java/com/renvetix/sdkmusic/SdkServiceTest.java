package com.renvetix.sdkmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.util.DataSource;

import com.renvetix.sdkmusic.http.bean.ArtistRoot;
import com.renvetix.sdkplayer.MusicService;

import standin.media.CloudServer;

/** The head unit's "QDriveMusic" requests answered from the music cloud's charts, playlists, artists and search, and a new song played. */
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

    // the car hears a playlist track's album id and source, a hot artist's picture, and a new song's as it plays
    hub.request("QDriveMusic", "playlistdetail", 6, p.getStr_x64(p.sspDataNewBaseType_x64("(siis)", "2", 1, 10, "cloud")));
    Object[] track = firstItem(hub.await("playlistdetail"), "(ssissssss)");
    assertEquals("1", track[3]);
    assertEquals("cloud", track[8]);
    hub.request("QDriveMusic", "hotartist", 7, p.getStr_x64(p.sspDataNewBaseType_x64("(ii)", 1, 10)));
    assertEquals("https://127.0.0.1/dalsabex/pic/artist1.png", firstItem(hub.await("hotartist"), "(ssss)")[2]);
    hub.request("QDriveMusic", "newsongs", 8);
    assertNotNull(hub.await("newsongs"));

    hub.request("QDriveMusic", "play", 3, p.getStr_x64(p.sspDataNewBaseType_x64("s", "102")));
    DataParser playing = hub.await("songinfo");
    assertNotNull(playing);
    Object[] song = p.sspDataGetBaseType_x64(playing.getData()[0], "(iiiisssssss)");
    assertEquals("New songs no.2", song[5]);
    assertEquals("https://127.0.0.1/dalsabex/pic/artist2.png", song[8]);

    // in random order, pre goes back to the song next left, and next again to the same pick
    assertEquals("New songs no.2", playing(hub));
    hub.request("QDriveMusic", "playmode", 10, p.getStr_x64(p.sspDataNewBaseType_x64("i", 1)));
    String picked = null;
    for (int round = 0; round < 4; round++) {
      hub.request("QDriveMusic", "next", 11 + 2 * round);
      String next = playing(hub);
      if (picked == null) {
        picked = next;
      }
      assertEquals(picked, next);
      hub.request("QDriveMusic", "pre", 12 + 2 * round);
      assertEquals("New songs no.2", playing(hub));
    }

    // a song whose source cannot be opened: the car hears the play error (status 4)
    ShadowMediaPlayer.addException(DataSource.toDataSource("https://127.0.0.1/dalsabex/CloudMusic/audio/102.wav"),
        new IOException("unreachable"));
    hub.request("QDriveMusic", "play", 19, p.getStr_x64(p.sspDataNewBaseType_x64("s", "102")));
    DataParser status = hub.await("otherstatus");
    assertNotNull(status);
    assertEquals(4, ((Number) p.sspDataGetBaseType_x64(status.getData()[0], "i")[0]).intValue());
  }

  /** The name of the song the car is told has started playing (a songinfo whose state is 0, play). */
  private static String playing(HeadUnitHub hub) throws InterruptedException {
    for (DataParser info; (info = hub.await("songinfo")) != null; ) {
      Object[] song = SSPProtocol.getInstance().sspDataGetBaseType_x64(info.getData()[0], "(iiiisssssss)");
      if (((Number) song[1]).intValue() == 0) {
        return (String) song[5];
      }
    }
    return null;
  }

  /** The first item of the list a reply ends with, read as fmt. */
  private static Object[] firstItem(DataParser reply, String fmt) {
    JsonArray slots = JsonParser.parseString(reply.getData()[0]).getAsJsonObject().getAsJsonArray("V");
    JsonObject list = slots.get(slots.size() - 1).getAsJsonObject();
    return SSPProtocol.getInstance().sspDataGetBaseType_x64(list.getAsJsonArray("V").get(0).toString(), fmt);
  }

  /** A song whose id is empty, as the cloud sends for a song known by its idstr, is still read. */
  @Test
  public void artistSongWithEmptyId() {
    ArtistRoot root = new Gson().fromJson("{\"hotSongs\":[{\"id\":\"\",\"idstr\":\"s7\",\"name\":\"Song\"}]}", ArtistRoot.class);
    assertEquals("s7", root.hotSongs.get(0).getId());
    assertEquals("Song", root.hotSongs.get(0).name);
  }
}
