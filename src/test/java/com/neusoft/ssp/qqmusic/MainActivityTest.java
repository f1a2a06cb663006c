package com.neusoft.ssp.qqmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.qqmusic.service.PlayPCMService;
import com.tencent.qplayauto.device.QPlayAutoJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The QQ-music demo screen connects to the music app and shows its root list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

  private static MainActivity connected() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayPCMService.class),
        new ComponentName(app, PlayPCMService.class), Robolectric.setupService(PlayPCMService.class).onBind(new Intent()));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void demoConnectsAndListsTheMusicAppsFolders() {
    MainActivity activity = connected();
    ListView list = activity.findViewById(R.id.SongInfo);
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("读取歌曲列表完成", ((TextView) activity.findViewById(R.id.txtResult)).getText().toString());
  }

  @Test
  public void backBeforeAnyListIsLoadedLeavesTheScreenAsItIs() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get(); // before the player binds: no list yet
    activity.BackClick(null);
    assertEquals(0, ((ListView) activity.findViewById(R.id.SongInfo)).getAdapter().getCount());
  }

  @Test
  public void nextAndPreviousStayInTheListTheSongWasPlayedFrom() {
    MainActivity activity = connected();
    ListView list = activity.findViewById(R.id.SongInfo);
    TextView song = activity.findViewById(R.id.txtSongInfos);
    list.performItemClick(null, 1, 0); // My favourites
    shadowOf(Looper.getMainLooper()).idle();
    QPlayAutoJNI.REMOVED.add("101"); // still listed; failing to play, it does not move on by itself
    try {
      list.performItemClick(null, 0, 0); // Song 101
      activity.BackClick(null); // the root list, with the search entry and the folders, is shown again
      shadowOf(Looper.getMainLooper()).idle();
      activity.PlayNext(null);
      assertEquals("歌曲:Song 102", song.getText().toString().split("\n")[0]);

      QPlayAutoJNI.RequestSearch("Singer 3", 0); // as the search dialog asks
      shadowOf(Looper.getMainLooper()).idle();
      list.performItemClick(null, 1, 0); // the first hit, Song 103, below the search entry
      activity.PlayPre(null);
      assertEquals("歌曲:Song 103", song.getText().toString().split("\n")[0]);
    } finally {
      QPlayAutoJNI.REMOVED.clear();
    }
  }
}
