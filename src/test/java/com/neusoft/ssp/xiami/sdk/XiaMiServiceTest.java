package com.neusoft.ssp.xiami.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The head unit's "XIAMI" requests: the week's albums and an album's songs from the online catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiaMiServiceTest {

  @Test
  public void headUnitBrowsesAlbumsAndAnAlbumsSongs() throws Exception {
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(XiaMiService.class).onBind(new Intent());
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("XIAMI", "albumlist", 1, p.getStr_x64(p.sspDataNewBaseType_x64("i", 0)));
    DataParser albums = hub.await("albumlist");
    assertNotNull(albums);
    assertTrue(albums.getData()[0], albums.getData()[0].contains("Lan Qiao vol.2"));

    hub.request("XIAMI", "albumsonglist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("i", 12)));
    DataParser songs = hub.await("albumsonglist");
    assertNotNull(songs);
    assertTrue(songs.getData()[0], songs.getData()[0].contains("Lan Qiao vol.2 song 3"));
  }

  @Test
  public void radioListIsTheCategoryWithTheRequestedClassId() throws Exception {
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(XiaMiService.class).onBind(new Intent());
    SSPProtocol p = SSPProtocol.getInstance();

    // class ids are the category type ids the radio class list sends (1 "Mood", 2 "Style")
    hub.request("XIAMI", "radiolist", 1, p.getStr_x64(p.sspDataNewBaseType_x64("i", 1)));
    DataParser radios = hub.await("radiolist");
    assertNotNull(radios);
    assertTrue(radios.getData()[0], radios.getData()[0].contains("Mood 1"));
  }

  @Test
  public void recommendedSongPlaysOnMobileDataWithoutApnInfo() throws Exception {
    // Robolectric's active network is a connected mobile one without extra (APN) info
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(XiaMiService.class).onBind(new Intent());
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("XIAMI", "recommendsonglist", 1);
    assertNotNull(hub.await("recommendsonglist"));
    hub.request("XIAMI", "playnetsong", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(iiiii)", 0, 112, 1, 1, 0)));
    DataParser info = null;
    for (Poll poll = new Poll(); poll.more() && info == null; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      for (DataParser r : hub.replies) {
        if (r.getLogicID().equalsIgnoreCase("songinfo")) info = r;
      }
    }
    assertNotNull(info);
    assertTrue(info.getData()[0], info.getData()[0].contains("Lan Qiao vol.1 song 2"));
  }
}
