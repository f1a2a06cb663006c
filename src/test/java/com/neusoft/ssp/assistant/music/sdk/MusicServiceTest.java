package com.neusoft.ssp.assistant.music.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.KeyEvent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The head unit's "MUSIC" requests and the media keys, answered by the local player from the phone's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicServiceTest {

  /** The phone's media store: two songs long enough to list and one ring tone too short for it. */
  public static class Media extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {AudioColumns._ID, AudioColumns.MIME_TYPE, AudioColumns.DURATION,
          AudioColumns.DATA, AudioColumns.TITLE, AudioColumns.ALBUM, AudioColumns.ARTIST, AudioColumns.ALBUM_KEY});
      String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
      if (uri.getPath().contains("/audio/media")) {
        c.addRow(new Object[] {1, "audio/mpeg", 200000, dir + "a.mp3", "Road Song", "Trip", "Ann", "k1"});
        c.addRow(new Object[] {2, "audio/mpeg", 30000, dir + "ring.mp3", "Ring", "Tones", "Sys", "k2"});
        c.addRow(new Object[] {3, "audio/mpeg", 180000, dir + "b.mp3", "Night Song", "Trip", "Bo", "k1"});
      }
      return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void headUnitListsThePhoneSongsAndPlaysAndAMediaKeyPauses() throws Exception {
    for (String song : new String[] {"a.mp3", "ring.mp3", "b.mp3"}) {
      new File(RuntimeEnvironment.getApplication().getCacheDir(), song).createNewFile();
    }
    Robolectric.setupContentProvider(Media.class, "media");
    ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200000, 0));
    HeadUnitHub hub = HeadUnitHub.install();
    MusicService service = Robolectric.setupService(MusicService.class);
    service.onBind(new Intent());
    SSPProtocol protocol = SSPProtocol.getInstance();

    hub.await("none");
    hub.request("MUSIC", "locallist", 1, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 1)));
    DataParser list = hub.await("locallist");
    assertNotNull(list);
    String songs = list.getData()[0];
    assertTrue(songs, songs.contains("Road Song") && songs.contains("Night Song"));
    assertTrue(songs, !songs.contains("Ring"));

    hub.request("MUSIC", "playpause", 2, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 0)));
    DataParser played = hub.await("phoneplpa");
    assertNotNull(played);
    Object[] state = protocol.sspDataGetBaseType_x64(played.getData()[0], "ii");
    assertEquals(0, state[0]);

    Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
    new MyMediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), key);
    DataParser paused = hub.await("phoneplpa");
    assertNotNull(paused);
    assertEquals(1, protocol.sspDataGetBaseType_x64(paused.getData()[0], "ii")[0]);
  }
}
