package com.neu.ssp.mirror.screencap.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.utils.MiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The mirror command side drives the cast manager: the head unit's arguments start, a stop ends. */
@RunWith(RobolectricTestRunner.class)
public class MirrorCommandTest {

	@Test
	public void prepareStartsAndStopEnds() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> events = new ArrayList<String>();
		MiScreenCastManager manager = new MiScreenCastManager(activity);
		manager.setOnStopMirrorImpl(new MiScreenMirrorActionInterface() {
			@Override
			public void onStartMirror() {
				events.add("start");
			}

			@Override
			public void onStopMirror() {
				events.add("stop");
			}
		});
		Bundle args = new Bundle();
		args.putInt("CLIENT_WIDTH", 801);
		args.putInt("CLIENT_HEIGHT", 480);
		args.putInt("CLIENT_SCREEN_CAP_TYPE", 983042);
		MiScreenCommand command = new MiScreenCommand();
		command.PrepareMirror(args);
		ShadowLooper.idleMainLooper();
		assertTrue(MiUtil.bHasRequestStartMirror);
		assertEquals("[start]", events.toString());

		command.StopMirror();
		ShadowLooper.idleMainLooper();
		assertEquals("[start, stop]", events.toString());
		assertFalse(MiUtil.bHasRequestStartMirror);

		// Another installed app cannot start the capture.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		activity.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.neu.ssp.mirrorclient.START_MIRROR_FROM_CAR").putExtras(args));
		ShadowLooper.idleMainLooper();
		assertEquals("[start, stop]", events.toString());
		manager.onDestroy();
	}
}
