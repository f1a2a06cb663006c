package com.neusoft.ssp.xiami.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
