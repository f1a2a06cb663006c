package com.neusoft.ssp.faw.cv.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.IconPhoneCarBean;
import com.neusoft.ssp.downloadfile.bean.PackageBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;
import com.neusoft.ssp.faw.cv.assistant.utils.ServerControlUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.zenlara.btdemo.ConnectListener;
import com.zenlara.btdemo.CtrlCarAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPackageManager;

import standin.apps.AppStoreServer;
import standin.apps.BtHeadUnit;

@RunWith(RobolectricTestRunner.class)
public class FawTest {

	AppStoreServer server;

	@Before
	public void start() throws Exception {
		// granted at install, as on a phone
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH,
				android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.BLUETOOTH_CONNECT);
		server = new AppStoreServer();
		server.addApp("1", "Radio", "2.1", "com.example.radio", "http://127.0.0.1:8080/files/radio.apk",
				"http://127.0.0.1:8080/files/radio.7z");
	}

	@After
	public void stop() throws Exception {
		server.stop();
		Config.DownloadApp = null;
	}

	void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Opens the home screen and waits for the store's app list it loads. */
	MainActivity openHome() throws InterruptedException {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Poll p = new Poll(); p.more() && Config.AppInfoList.isEmpty(); ) {
			idle(50);
		}
		return home;
	}

	@Test
	public void startClosesWhileTheServerDisablesTheAppAndOtherwiseOpensTheHome() throws Exception {
		ServerControlUtil.getInstance(RuntimeEnvironment.getApplication()).xml.setBoolean("serverControl", true);
		server.disable = true;
		MainStartActivity closed = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		// the server's answer comes on the request's own thread
		for (Poll p = new Poll(); p.more() && !closed.isFinishing(); ) {
			idle(50);
		}
		assertTrue(closed.isFinishing());

		server.disable = false;
		MainStartActivity splash = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		idle(3500);
		splash.findViewById(R.id.btn_ok).performClick();
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void usbSplashLeftWithBackOpensNothingLater() throws Exception {
		ActivityController<USBMainStartActivity> splash = Robolectric.buildActivity(USBMainStartActivity.class).setup();
		idle(3500); // the safety tip shows and its countdown runs
		splash.pause().stop().destroy();
		// the countdown ticks once a second in real time
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			idle(50);
		}
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void homeLoadsTheStoresAppsAndLinkOpensTheStore() throws Exception {
		MainActivity home = openHome();
		assertEquals("Radio", Config.AppInfoList.get(0).getName());
		// the home shows its own two buttons, none of the demos'
		assertEquals(null, home.findViewById(R.id.getList));
		assertTrue(((android.widget.ImageView) home.findViewById(R.id.btn_kongche)).getDrawable() != null);
		home.findViewById(R.id.btn_link).performClick();
		idle(200);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(AppTabActivity.class.getName(), store.getComponent().getClassName());
	}

	@Test
	public void storeShowsTheAppsAndSendsFeedback() throws Exception {
		openHome();
		AppTabActivity store = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		// the store's tabs read as words
		assertEquals("\u5e94\u7528\u5217\u8868", ((TextView) store.findViewById(R.id.app_list_tex)).getText().toString());
		store.findViewById(R.id.app_tab_2).performClick();
		idle(500);
		ListView apps = (ListView) store.findViewById(R.id.app_list_view);
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("Radio", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.txtSpeed)).getText().toString());
		assertEquals(5f, ((android.widget.RatingBar) row.findViewById(R.id.appStar)).getRating(), 0f);

		FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.fback_etxt)).setText("screen stays dark");
		feedback.findViewById(R.id.send_txt).performClick();
		boolean sent = false;
		for (Poll p = new Poll(); p.more() && !sent; ) {
			idle(50);
			sent = server.received.toString().contains("user/adviceUp");
		}
		assertTrue(server.received.toString(), server.received.toString().contains("screen stays dark"));
	}

	@Test
	public void storeDownloadFetchesBothPackagesToTheEnd() throws Exception {
		openHome();
		AppTabActivity store = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		store.findViewById(R.id.app_tab_2).performClick();
		idle(500);
		ListView apps = (ListView) store.findViewById(R.id.app_list_view);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.btnControl).performClick();
		DownloadTaskInfo task = null;
		for (Poll p = new Poll(); p.more() && (task == null || !Integer.valueOf(2).equals(task.getStatus())); ) {
			idle(50);
			task = Config.DownloadTaskMap.get("1");
		}
		assertEquals(Integer.valueOf(2), task.getStatus()); // downloaded: the row offers to install it
		assertEquals("安装", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.btnControl)).getText().toString());
		PackageBean packages = Config.AppInfoList.get(0).getPackageInfo();
		FileCacheUtil files = FileCacheUtil.getInstance(store);
		assertEquals(Long.parseLong(packages.getPhone().getSize()),
				new File(files.getDownloadAppPathName(), packages.getPhone().getPackageName()).length());
		assertEquals(Long.parseLong(packages.getCar().getSize()),
				new File(files.getDownloadCarPathName(), packages.getCar().getPackageName()).length());
		assertEquals(Integer.valueOf(1), server.downloadCounts.get("1"));
	}

	@Test
	public void downloadOffWifiIsStoredAsWaitingForWifi() throws Exception {
		openHome();
		AppTabActivity store = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		store.findViewById(R.id.app_tab_2).performClick();
		idle(500);
		// downloads only on wifi, and the phone is off wifi
		XmlUtil setting = new XmlUtil(store, "setting");
		setting.set("download_wifi", "on");
		setting.set("isWifiCon", "false");
		ListView apps = (ListView) store.findViewById(R.id.app_list_view);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.btnControl).performClick();
		assertEquals(Integer.valueOf(6), Dao.getInstance(store).getDownloadAppByAppId("1").getStatus());
	}

	@Test
	public void updateScreenShowsTheInstalledTwoDigitVersionAsStored() throws Exception {
		openHome();
		// version 1.10 of the radio is on the car; the store offers 2.1
		AppInfoBean installed = new AppInfoBean();
		installed.setAppId("1");
		installed.setVersion("1.10");
		Dao.getInstance(RuntimeEnvironment.getApplication()).insertInstalledApp(installed);
		Config.AppInfo = Config.AppInfoList.get(0);
		AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class,
				new Intent().putExtra("is_from_update", "1")).setup().get();
		assertEquals("V1.10->V2.1", ((TextView) info.findViewById(R.id.txtAppDownloadNum)).getText().toString());
	}

	@Test
	public void installedAppOpensFromItsDetailPage() throws Exception {
		openHome();
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo radio = new PackageInfo();
		radio.packageName = "com.example.radio";
		pm.installPackage(radio);
		ComponentName main = new ComponentName("com.example.radio", "com.example.radio.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		Config.AppInfo = Config.AppInfoList.get(0);
		Config.AppInfo.setAppPackageName("com.example.radio");
		Dao.getInstance(RuntimeEnvironment.getApplication()).insertAppPackage(Config.AppInfo);
		Config.DownloadApp = new DownloadTaskInfo();
		Config.DownloadApp.setAppId("1");
		Config.DownloadApp.setStatus(3);
		AppInfoActivity info = Robolectric.setupActivity(AppInfoActivity.class);
		info.findViewById(R.id.btnControl).performClick();
		Intent opened = shadowOf(info).getNextStartedActivity();
		assertEquals(main, opened.getComponent());
	}

	@Test
	public void editingAnotherMessageKeepsTheFourthDefault() throws Exception {
		ActivityController<MsgSettingActivity> settings = Robolectric.buildActivity(MsgSettingActivity.class).setup();
		settings.get().findViewById(R.id.msg_4).performClick(); // opened, left unchanged
		settings.get().findViewById(R.id.msg_5).performClick();
		MsgPreEditActivity edit = Robolectric.buildActivity(MsgPreEditActivity.class,
				shadowOf(settings.get()).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.msg_edit)).setText("call you later");
		edit.findViewById(R.id.tickle).performClick();
		settings.pause().stop().restart().start().resume();
		assertEquals("\u6709\u6025\u4e8b\uff0c\u8bf7\u5c3d\u5feb\u4e0e\u6211\u8054\u7cfb\u3002\u8c22\u8c22\uff01",
				((TextView) settings.get().findViewById(R.id.msg4_txv)).getText().toString());
		assertEquals("call you later", ((TextView) settings.get().findViewById(R.id.msg5_txv)).getText().toString());
	}

	@Test
	public void remoteScreenSendsTheHeadUnitItsCommand() throws Exception {
		final boolean[] connected = new boolean[1];
		CtrlCarAPI.getInstance(RuntimeEnvironment.getApplication()).connecBtDevice(
				ShadowBluetoothDevice.newInstance("00:11:22:33:44:77"), new ConnectListener() {
					public void onConnectFailure() {}
					public void onConnectSuccess() { connected[0] = true; }
					public void onDisConnect() {}
				});
		for (Poll p = new Poll(); p.more() && !connected[0]; ) {
			Thread.sleep(20);
		}
		BtHeadUnit headUnit = new BtHeadUnit(shadowOf(CtrlCarAPI.mmSocket).getOutputStreamSink(),
				shadowOf(CtrlCarAPI.mmSocket).getInputStreamFeeder());
		CtrlCarActivity remote = Robolectric.setupActivity(CtrlCarActivity.class);
		long now = SystemClock.uptimeMillis();
		remote.findViewById(R.id.layout_voice_add).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		remote.findViewById(R.id.layout_voice_add).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		for (Poll p = new Poll(); p.more() && headUnit.commands.isEmpty(); ) {
			Thread.sleep(20);
		}
		assertEquals("02 00 00 00", headUnit.commands.get(0));
	}

	/** An installed app's icon is kept for the car once the row has loaded it: its own picture, not the loading one. */
	@Test
	public void installedRowKeepsItsLoadedIconForTheCar() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sms.png");
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppInfoBean sms = new AppInfoBean();
		sms.setName("短信");
		IconPhoneCarBean icon = new IconPhoneCarBean();
		String path = android.net.Uri.fromFile(png).toString();
		icon.setPhone(path);
		sms.setIconPath(icon);
		Config.InstallList.clear();
		Config.InstallList.add(sms);
		Config.SubAppIconMap.clear();
		AppTabActivity store = Robolectric.buildActivity(AppTabActivity.class).setup().get();
		InstallAdp installed = new InstallAdp(Config.InstallList, store);
		GridView grid = new GridView(store);
		View row = installed.getView(0, null, grid);
		ImageView shown = (ImageView) row.findViewById(R.id.appIMG_ins_item);
		for (Poll p = new Poll(); p.more() && !path.equals(shown.getTag()); ) {
			idle(50);
		}
		installed.getView(0, row, grid);
		SubApp kept = Config.SubAppIconMap.get("com.android.mms");
		assertEquals(Color.RED, kept == null ? 0 : kept.getSubappicon().getPixel(0, 0));
		Config.InstallList.clear();
	}

	/** A screen closed with its return button leaves the list of open screens. */
	@Test
	public void aClosedScreenLeavesTheOpenScreens() {
		int open = ActivityControl.getInstance().getSize();
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		assertEquals(open + 1, ActivityControl.getInstance().getSize());
		help.get().findViewById(R.id.btn_return_cofig).performClick();
		help.pause().stop().destroy();
		assertEquals(open, ActivityControl.getInstance().getSize());
	}
}
