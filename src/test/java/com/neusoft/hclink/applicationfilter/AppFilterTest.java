package com.neusoft.hclink.applicationfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.neusoft.ssp.qdrive.LinkStart;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/**
 * The app whitelist from the app's start over USB: the filter service the link starts checks the
 * top app against the head unit's list while mirroring and broadcasts its verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFilterTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private ServiceController<ApplicationFilter> filter;

	@After
	public void tearDown() {
		if (filter != null) {
			filter.destroy();
		}
		LinkStart.stop(headUnit);
	}

	@Test
	public void whitelistedTopAppIsReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.navi", "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		final BlockingQueue<Integer> verdicts = new LinkedBlockingQueue<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				verdicts.add(intent.getIntExtra("com.neusoft.hclink.appfilter", 0));
			}
		}, new IntentFilter("com.neusoft.hclink.appfilter"));
		HeadUnitStandIn.Usb usb = LinkStart.usb(headUnit);
		usb.sendControl(10, 1);
		// the system starts the filter service the link asked for
		Intent started = shadowOf(app).getNextStartedService();
		while (started.getComponent() == null
				|| !ApplicationFilter.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		filter = Robolectric.buildService(ApplicationFilter.class, started).create().startCommand(0, 1);

		usb.sendPkgName(0, "com.example.navi");
		usb.sendControl(12, 1);
		Integer verdict = null;
		for (Poll w = new Poll(); w.more() && verdict == null; ) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			verdict = verdicts.poll(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(Integer.valueOf(ApplicationFilter.BLACK_LIST), verdict);
	}

	/** Each link start starts the filter; a second start finds it running and it keeps running. */
	@Test
	public void filterStartedAgainKeepsRunning() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.navi", "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		ApplicationFilter.startService(app);
		filter = Robolectric.buildService(ApplicationFilter.class).create().startCommand(0, 1);
		ApplicationFilter.startService(app);
		filter.startCommand(0, 2);
		assertTrue(filter.get().filterThread.isAlive());
	}
}
