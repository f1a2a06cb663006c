package com.neusoft.ssp.xiamimix;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

  @Test
  public void demoScreenOpensWithItsOwnLayout() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // its own screen, without the music demos' views
    assertNotNull(activity.findViewById(android.R.id.content));
    org.junit.Assert.assertNull(activity.findViewById(R.id.SongInfo));
  }
}
