package com.neusoft.ssp.assistant.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.splash.SplashPortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The USB entry: the car's accessory starts the link; any other launch goes to the splash. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @Test
    public void theCarsAccessoryStartsTheLinkAndBringsTheMainScreenForward() {
        shadowOf(MApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectActivity usb = Robolectric.buildActivity(ConnectActivity.class,
                new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).setup().get();
        Intent main = shadowOf(usb).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(MApplication.getInstance().islink);
    }

    @Test
    public void anyOtherLaunchHandsOverToTheSplashAndKeepsTheProcess() {
        ActivityController<ConnectActivity> c = Robolectric.buildActivity(ConnectActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertEquals(SplashPortActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
