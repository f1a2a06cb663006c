package com.renvetix.sdkplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Media keys become the players' commands; a key going down or an other key sends none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMediaButtonReceiverTest {

  private static Intent key(int action, int code) {
    return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
  }

  @Test
  public void keyUpsBecomeCommandsOthersAreDropped() {
    Application app = RuntimeEnvironment.getApplication();
    MyMediaButtonReceiver receiver = new MyMediaButtonReceiver();
    receiver.onReceive(app, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
    receiver.onReceive(app, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    receiver.onReceive(app, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
    receiver.onReceive(app, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    assertEquals(2, sent.size());
    assertEquals(MusicModel.CMD_ACTION, sent.get(0).getAction());
    assertEquals(MusicModel.CMDNEXT, sent.get(0).getStringExtra("command"));
    assertEquals(MusicModel.CMDTOGGLEPAUSE, sent.get(1).getStringExtra("command"));
  }
}
