package com.renvetix.sdkvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.renvetix.sdkvr.ssp.SdkVrSspApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The head unit's voice sessions ("QDriveVR") reach the phone's music as its voice broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkVrSspApiTest {

  @Test
  public void voiceStartAndEndAreBroadcastAndAnswered() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    HeadUnitHub hub = HeadUnitHub.install();
    SdkVrModel model = new SdkVrModelImpl(app);
    SdkVrSspApi api = new SdkVrSspApi(model);
    model.setSspReply(api);
    api.setContext(app);
    api.startWork();

    hub.request("QDriveVR", "voicestart", 5);
    DataParser started = hub.await("voicestart");
    assertNotNull(started);
    assertEquals(5, started.getFlowID());
    hub.request("QDriveVR", "voiceend", 6);
    assertNotNull(hub.await("voiceend"));
    assertEquals(SdkVrModelImpl.ACTION_VOICE_START, shadowOf(app).getBroadcastIntents().get(0).getAction());
    assertEquals(SdkVrModelImpl.ACTION_VOICE_END, shadowOf(app).getBroadcastIntents().get(1).getAction());
  }
}
