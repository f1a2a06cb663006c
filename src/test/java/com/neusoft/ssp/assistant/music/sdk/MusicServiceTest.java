package com.neusoft.ssp.assistant.music.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.KeyEvent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.assistant.music.sdk.api.SSPMessageReply;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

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

  /** The phone's media store: the rows a test puts in, each song file made in the cache. */
  public static class Media extends ContentProvider {
    public static final List<Object[]> rows = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {AudioColumns._ID, AudioColumns.MIME_TYPE, AudioColumns.DURATION,
          AudioColumns.DATA, AudioColumns.TITLE, AudioColumns.ALBUM, AudioColumns.ARTIST, AudioColumns.ALBUM_KEY});
      if (uri.getPath().contains("/audio/media")) {
        for (Object[] row : rows) {
          c.addRow(row);
        }
      }
      return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  public static void song(int id, int millis, String title, String artist) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".mp3");
    file.createNewFile();
    Media.rows.add(new Object[] {id, "audio/mpeg", millis, file.getPath(), title, "Trip", artist, "k1"});
  }

  private IBinder binder;

  private HeadUnitHub start() throws Exception {
    Robolectric.setupContentProvider(Media.class, "media");
    ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200000, 0));
    HeadUnitHub hub = HeadUnitHub.install();
    binder = Robolectric.setupService(MusicService.class).onBind(new Intent());
    return hub;
  }

  @Test
  public void headUnitListsThePhoneSongsAndPlaysAndAMediaKeyPauses() throws Exception {
    Media.rows.clear();
    song(1, 200000, "Road Song", "Ann");
    song(2, 30000, "Ring", "Sys");
    song(3, 180000, "Night Song", "Bo");
    HeadUnitHub hub = start();
    SSPProtocol protocol = SSPProtocol.getInstance();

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

  @Test
  public void aStopKeyWithNoSongsLeavesTheHeadUnitAnswered() throws Exception {
    Media.rows.clear();
    HeadUnitHub hub = start();
    SSPProtocol protocol = SSPProtocol.getInstance();
    Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    new MyMediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), key);
    hub.request("MUSIC", "locallist", 1, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 1)));
    assertNotNull(hub.await("locallist"));
  }

  @Test
  public void thePlayedSongGoesToTheHeadUnitWithItsPlaceAndLength() throws Exception {
    Media.rows.clear();
    song(1, 200000, "Road Song", "Ann");
    HeadUnitHub hub = start();
    SSPProtocol protocol = SSPProtocol.getInstance();
    hub.request("MUSIC", "playpause", 1, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 0)));
    DataParser info = hub.await("songinfo");
    assertNotNull(info);
    Object[] song = protocol.sspDataGetBaseType_x64(info.getData()[0], "iiiissss");
    assertEquals("Road Song", song[4]);
    assertEquals(0, song[2]);
    assertEquals(200, song[3]);
  }

  @Test
  public void localListGoesOutInPagesOfTwenty() throws Exception {
    Media.rows.clear();
    for (int i = 1; i <= 25; i++) {
      song(i, 200000, "Song " + (100 + i), "Ann");
    }
    HeadUnitHub hub = start();
    SSPProtocol protocol = SSPProtocol.getInstance();
    hub.request("MUSIC", "locallist", 1, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 2)));
    String page = hub.await("locallist").getData()[0];
    assertTrue(page, page.contains("Song 121") && page.contains("Song 125") && !page.contains("Song 120"));
    hub.request("MUSIC", "locallist", 2, protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", 3)));
    page = hub.await("locallist").getData()[0];
    assertTrue(page, !page.contains("Song"));
  }

  @Test
  public void appTurnsThePlayModeOnAndTheHeadUnitIsTold() throws Exception {
    Media.rows.clear();
    HeadUnitHub hub = start();
    final List<Message> app = new ArrayList<>();
    Message turn = Message.obtain(null, MusicController.MSG_MODE_MUSIC, MusicModelImpl.PlayMode.SINGLE);
    turn.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        app.add(Message.obtain(msg));
      }
    });
    new Messenger(binder).send(turn);
    DataParser mode = hub.await("getplaymode");
    assertNotNull(mode);
    assertEquals(MusicModelImpl.PlayMode.LOOP.getFlag(),
        SSPProtocol.getInstance().sspDataGetBaseType_x64(mode.getData()[0], "ii")[1]);
    assertEquals(MusicModelImpl.PlayMode.LOOP, app.get(app.size() - 1).obj);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void aReadWithNoResultLetsTheNextListRequestReadAgainAndBeAnswered() throws Exception {
    Media.rows.clear();
    song(1, 200000, "Road Song", "Ann");
    Robolectric.setupContentProvider(Media.class, "media");
    final AtomicInteger reads = new AtomicInteger();
    MusicModelImpl model = new MusicModelImpl(RuntimeEnvironment.getApplication()) {
      @Override
      public MusicInfo getMusicInfo() {
        return reads.getAndIncrement() == 0 ? null : super.getMusicInfo();
      }
    };
    final List<List<AudioItem>> lists = new CopyOnWriteArrayList<>();
    SSPMessageReply reply = (SSPMessageReply) Proxy.newProxyInstance(SSPMessageReply.class.getClassLoader(),
        new Class<?>[] {SSPMessageReply.class}, (proxy, method, args) -> {
          if (method.getName().equals("replayLocalList")) {
            lists.add((List<AudioItem>) args[4]);
          }
          return null;
        });
    MusicController controller = new MusicController(RuntimeEnvironment.getApplication(), model, reply);
    shadowOf(Looper.getMainLooper()).idle();
    // the empty read's result reaches the main looper as its one message
    for (Poll p = new Poll(); p.more() && shadowOf(Looper.getMainLooper()).isIdle(); ) {
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    controller.notifyLocalList(1);
    for (Poll p = new Poll(); p.more() && lists.isEmpty(); ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(1, lists.size());
    assertEquals("Road Song", lists.get(0).get(0).songName);
  }
}
