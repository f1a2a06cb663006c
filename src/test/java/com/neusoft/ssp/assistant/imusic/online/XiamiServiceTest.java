package com.neusoft.ssp.assistant.imusic.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.xiami.sdknew.Rank;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The online rank songs of the music tab: fetched, played and paused through XiamiService's Messenger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiamiServiceTest {

  private final Map<Integer, Message> replies = new ConcurrentHashMap<>();

  private Message await(int what) throws InterruptedException {
    for (Poll p = new Poll(); p.more() && !replies.containsKey(what); ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return replies.remove(what);
  }

  @Test
  public void fetchesARankPlaysTheChosenSongAndPausesIt() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    XiamiService service = Robolectric.setupService(XiamiService.class);
    Messenger remote = new Messenger(service.onBind(new Intent()));
    Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        replies.put(msg.what, Message.obtain(msg));
      }
    });
    Message hello = Message.obtain(null, 0);
    hello.replyTo = client;
    remote.send(hello);
    assertNotNull(await(0));

    remote.send(Message.obtain(null, 1, Rank.billboard.getId()));
    @SuppressWarnings("unchecked")
    List<OnlineSong> songs = (List<OnlineSong>) await(1).obj;
    assertEquals(10, songs.size());

    remote.send(Message.obtain(null, 6, 2, 0, songs));
    SongWrapper playing = (SongWrapper) await(6).obj;
    assertEquals(songs.get(2).getSongName(), playing.getSongName());
    assertEquals(3000, playing.getDuration());

    remote.send(Message.obtain(null, 9, 1, 0));
    assertEquals(1, await(9).arg1);
  }
}
