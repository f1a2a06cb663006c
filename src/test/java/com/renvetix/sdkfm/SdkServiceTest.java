package com.renvetix.sdkfm;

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

import standin.media.FmServer;

/** The head unit's "QDriveFM" requests answered from the FM server's guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServiceTest {

  @Test
  public void headUnitGetsTheCategoriesAndARadiosProgrammes() throws Exception {
    FmServer.start();
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(SdkService.class).onBind(new Intent());
    hub.await("none");
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("QDriveFM", "classlist", 1);
    DataParser classes = hub.await("classlist");
    assertNotNull(classes);
    assertTrue(classes.getData()[0], classes.getData()[0].contains("Music"));

    hub.request("QDriveFM", "programlist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(sii)", "21", 0, 1)));
    DataParser programmes = hub.await("programlist");
    assertNotNull(programmes);
    assertTrue(programmes.getData()[0], programmes.getData()[0].contains("Programme 2 of radio 21"));
  }
}
