package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.util.Base64;

import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.Utilities;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.connection.ConnectActivity;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assis2.core.AssisService;
import com.neusoft.ssp.assistant.connection.QdriveConnService;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.service.QD_H264Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/**
 * The link manager from the app's start (QdriveConnService): the main screen accepts a bound car
 * over Wi-Fi on its fixed port, and with no car bound on the port both ends share (and, after that
 * head unit went away, on its row's port); over Wi-Fi the
 * head unit finds the phone, its info is answered and its piracy verdict reaches the app and stops
 * messages; over USB the link comes up and carries the same dialogue, and a head unit older than the car package downloaded is offered and sent the
 * link upgrade; an older Android head unit over Wi-Fi is told to upgrade and fetches the assistant
 * package, and a newer-SSP head unit over USB hears the link
 * package is ready and fetches it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkManagerTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		if (QD_LinkManager.qdlm != null) {
			QD_LinkManager.qdlm.stopLink();
		}
		HCLink.serverControl = false;
		AssisApi.serverControl = false;
		// the main screen's fixed-port accept stays for the process; the tests that find the phone by
		// discovery start from the app's default (UDP)
		QD_LinkManager.isUdp = 0;
		headUnit.close();
	}

	private final BlockingQueue<Boolean> pirate = new LinkedBlockingQueue<Boolean>();

	/** Starts the app's link service as the app does, with the services it binds. */
	private Application startApp() {
		Application app = RuntimeEnvironment.getApplication();
		// a link another test left up is stopped first, as the app does before a new one
		if (QD_LinkManager.qdlm != null) {
			QD_LinkManager.qdlm.stopLink();
		}
		AssisApi.getInstance(app, app.getPackageName()).disconnectDevice();
		shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH,
				android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.READ_PHONE_STATE);
		// the system binds the services the link manager asks for
		IBinder hub = Robolectric.buildService(AssisService.class).create().get().onBind(null);
		for (String action : new String[] {app.getPackageName() + ".service", Constants.serviceName}) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(action).setPackage(app.getPackageName()),
					new ComponentName(app.getPackageName(), AssisService.class.getName()), hub);
		}
		Intent h264 = new Intent(app, QD_H264Service.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(h264, h264.getComponent(),
				Robolectric.buildService(QD_H264Service.class, h264).create().get().onBind(h264));
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pirate.add(intent.getBooleanExtra("isPirate", false));
			}
		}, new IntentFilter("whetherPirate"));

		Robolectric.buildService(QdriveConnService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return app;
	}

	@Test
	public void headUnitInfoIsAnsweredAndPiracyReported() throws Exception {
		Application app = startApp();

		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "CAQC", "CS75", "HU", "{\"platform\":1}"))));
		assertNotNull(wifi.await("QDRIVE_ASSISTANT", "phoneinitok", 5000));

		wifi.send(DataParser.createData(2, "QDRIVE_ASSISTANT", "reply_piracy"));
		Boolean verdict = null;
		for (Poll poll = new Poll(); poll.more() && verdict == null; ) {
			ShadowLooper.idleMainLooper();
			verdict = pirate.poll(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(Boolean.TRUE, verdict);
		assertTrue(HCLink.serverControl);
		// a pirated copy drops the head unit's messages
		wifi.send(DataParser.createData(3, "QDRIVE_ASSISTANT", "phonedatetimereq"));
		assertEquals(null, wifi.await("QDRIVE_ASSISTANT", "phonedatetimersp", 1500));
	}

	/**
	 * A user whose car (QD01) is bound opens the main screen, which accepts the car on its fixed
	 * port: the head unit connects to the port its row in the link DB names and is answered.
	 */
	@Test
	public void mainScreenLinksTheBoundCarOverWifiOnItsFixedPort() throws Exception {
		UserInfo user = new UserInfo();
		user.userId = 7;
		user.phoneNumber = "13800000007";
		user.token = "token7";
		user.carType = "{\"carType\":\"QD01\",\"types\":[\"QD01\"]}";
		UserUtils.getInstance().setUserInfo(user);
		assertNotNull(mainScreenAnswersOnItsFixedPort("QD01"));
	}

	/** With no car bound the main screen knows no port: the phone accepts the head unit on the port both ends share. */
	@Test
	public void mainScreenWithNoBoundCarLinksOnTheSharedPort() throws Exception {
		UserUtils.getInstance().clearUserInfo();
		assertNotNull(mainScreenAnswersOnItsFixedPort(null));
	}

	/**
	 * With no car bound, the head unit that went away (the app hears wifi_disconnect) links again:
	 * the phone now accepts it on the port of its row in the link DB, which it learnt from its HUINFO.
	 */
	@Test
	public void headUnitWithNoBoundCarLinksAgainAfterItWentAway() throws Exception {
		UserUtils.getInstance().clearUserInfo();
		// no mirror screen is open, whose drop would stop the link (the static keeps one a USB test opened)
		QD_H264MirrorActivity.qda = null;
		assertNotNull(mainScreenAnswersOnItsFixedPort(null));
		BlockingQueue<String> link = heard(RuntimeEnvironment.getApplication(), "wifi_disconnect");
		// the car goes off
		headUnit.close();
		String dropped = null;
		for (Poll p = new Poll(); p.more() && dropped == null; ) {
			ShadowLooper.idleMainLooper();
			dropped = link.poll(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("wifi_disconnect", dropped);
		assertNotNull(headUnitAnswered(0));
	}

	/**
	 * The main screen opens and the head unit connects to the phone's fixed port (that of the car
	 * type's row in the link DB, 0 with none) and says its HUINFO: the phone's answer.
	 */
	private DataParser mainScreenAnswersOnItsFixedPort(String carType) throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		startApp();
		return headUnitAnswered(carType == null ? 0 : MApplication.getInstance().getQD_DBUtil().getDBInfo(carType).getPort());
	}

	/** The head unit connects with connectFixed(port) and says its HUINFO (the ids of NEU/QD01): the phone's answer. */
	private DataParser headUnitAnswered(int port) throws Exception {
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		wifi.connectFixed(port, 5000);
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "1", "1", "1", "{}"))));
		return wifi.await("QDRIVE_ASSISTANT", "phoneinitok", 5000);
	}

	@Test
	public void appFileGoesOutAfterItsMd5() throws Exception {
		Application app = startApp();
		APPDaoBean bean = new APPDaoBean();
		bean.setApp_id(42L);
		bean.setApp_type("0");
		bean.setCar_factory("NEU");
		bean.setCar_type("QD01");
		bean.setCar_doc_name("nav.apk");
		bean.setCar_md5("0cc175b9c0f1b6a831c399e269772661");
		DaoUtil.saveAPPDaoBean(bean);
		File dir = new File(DownLoadManager.generatePath(bean, DownLoadManager.TYPE_CAR));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "nav.apk"))) {
			out.write('a');
		}

		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(4, "QDRIVE_ASSISTANT", "ASSISTANT-04", p.getStr_x64(p.sspDataNewBaseType_x64("s", "42"))));
		DataParser md5 = wifi.await("QDRIVE_ASSISTANT", "SUBAPP_PKGMD5", 5000);
		Object[] v = p.sspDataGetBaseType_x64(md5.getData()[0], "(sss)");
		assertEquals("42", v[1]);
		assertEquals("0cc175b9c0f1b6a831c399e269772661", v[2]);
		DataParser file = wifi.await("QDRIVE_ASSISTANT", "ASSISTANT-04", 5000);
		v = p.sspDataGetBaseType_x64(file.getData()[0], "(isiiss)");
		assertEquals(0, v[0]);
		assertEquals("a", new String(Base64.decode((String) v[1], Base64.NO_WRAP)));
		assertEquals("42", v[5]);
	}

	@Test
	public void phoneTimeAndInfoAreAnswered() throws Exception {
		startApp();
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(5, "QDRIVE_ASSISTANT", "phonedatetimereq"));
		Object[] time = p.sspDataGetBaseType_x64(wifi.await("QDRIVE_ASSISTANT", "phonedatetimersp", 5000).getData()[0], "(iss)");
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), time[1]);

		wifi.send(DataParser.createData(6, "QDRIVE_ASSISTANT", "SPINFO_REQ"));
		DataParser info = wifi.await("QDRIVE_ASSISTANT", "SPINFO_RSP", 5000);
		assertEquals(6, info.getFlowID());
		Object[] v = p.sspDataGetBaseType_x64(info.getData()[0], "(ssss)");
		assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), v[1]);
		assertEquals(android.os.Build.MODEL, v[2]);
	}

	/** Without the phone-state permission the phone still answers the head unit's info request. */
	@Test
	public void phoneInfoIsAnsweredWithoutPhoneStatePermission() throws Exception {
		Application app = startApp();
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);

		wifi.send(DataParser.createData(6, "QDRIVE_ASSISTANT", "SPINFO_REQ"));
		DataParser info = wifi.await("QDRIVE_ASSISTANT", "SPINFO_RSP", 5000);
		assertNotNull(info);
		Object[] v = SSPProtocol.getInstance().sspDataGetBaseType_x64(info.getData()[0], "(ssss)");
		assertEquals(android.os.Build.MODEL, v[2]);
	}

	/** The head unit hands over its log in one chunk and the log server does not take it: the head unit hears it failed. */
	@Test
	public void headUnitHearsItsLogUploadFailed() throws Exception {
		startApp();
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(7, "QDRIVE_ASSISTANT", "upload_logfiles_ready",
				p.getStr_x64(p.sspDataNewBaseType_x64("(sssi)", "u-1", "hu.log", "", 1))));
		assertNotNull(wifi.await("QDRIVE_ASSISTANT", "upload_logfiles_req", 5000));
		wifi.send(DataParser.createData(8, "QDRIVE_ASSISTANT", "upload_logfiles_rsp",
				p.getStr_x64(p.sspDataNewBaseType_x64("(siis)", "hu.log", 1, 1, "YQ=="))));
		DataParser done = LinkStart.await(wifi, "QDRIVE_ASSISTANT", "upload_logfiles_succ");
		assertNotNull(done);
		assertEquals(1, p.sspDataGetBaseType_x64(done.getData()[0], "(si)")[1]);
	}

	@Test
	public void appListFollowsTheHeadUnitsCarType() throws Exception {
		startApp();
		APPDaoBean bean = new APPDaoBean();
		bean.setApp_id(42L);
		bean.setApp_type("0");
		bean.setState("4");
		bean.setCar_factory("NEU");
		bean.setCar_type("QD01");
		bean.setCar_app_name("nav");
		bean.setCar_process_name("nav.exe");
		bean.setCar_version("1.2");
		DaoUtil.saveAPPDaoBean(bean);
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();
		// the head unit's ids name the link DB's row NEU/QD01
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "1", "1", "1", "{}"))));
		assertNotNull(wifi.await("QDRIVE_ASSISTANT", "phoneinitok", 5000));

		wifi.send(DataParser.createData(2, "QDRIVE_ASSISTANT", "ASSISTANT-01"));
		Object[] list = p.sspDataGetBaseType_x64(wifi.await("QDRIVE_ASSISTANT", "ASSISTANT-01", 5000).getData()[0], "(iiv)");
		assertEquals(1, list[1]);
		Object[] app = p.sspDataIterLoop_x64(new com.neusoft.ssp.protocol.Handle_x64((String) list[2]), 0, "(sisss)");
		assertEquals("42", app[0]);
		assertEquals("nav.exe", app[3]);
		assertEquals("1.2", app[4]);
	}

	/** The actions of the app's broadcasts of this action, as they come. */
	private static BlockingQueue<String> heard(Application app, String action) {
		final BlockingQueue<String> actions = new LinkedBlockingQueue<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter(action));
		return actions;
	}

	@Test
	public void silentHeadUnitIsDroppedByTheReceiveWatchdog() throws Exception {
		Application app = startApp();
		final BlockingQueue<String> link = heard(app, "wifi_disconnect");
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "phonedatetimereq"));
		assertNotNull(wifi.await("QDRIVE_ASSISTANT", "phonedatetimersp", 5000));
		long sent = System.currentTimeMillis();
		// the head unit says nothing more; the phone gives up after eight seconds
		String dropped = null;
		for (Poll p = new Poll(); p.more() && dropped == null; ) {
			ShadowLooper.idleMainLooper();
			dropped = link.poll(100, TimeUnit.MILLISECONDS);
		}
		assertEquals("wifi_disconnect", dropped);
		assertTrue(System.currentTimeMillis() - sent >= 7500);
	}

	@Test
	public void usbLinkCarriesTheAssistantDialogue() throws Exception {
		Application app = startApp();
		UsbAccessory accessory = new UsbAccessory("Car", "HU", "head unit", "1", "", "1");
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
		final BlockingQueue<String> connected = heard(app, "connect_car");
		HeadUnitStandIn.Usb usb = headUnit.usb();

		// what the mirror screen does when the accessory is attached
		QD_LinkManager.qdlm.startLink();
		ShadowLooper.idleMainLooper();
		assertEquals("connect_car", connected.poll(2, TimeUnit.SECONDS));
		usb.plugIn();
		usb.sendControl(10, 1);
		assertNotNull(usb.await(0, 10, 3000));
		SSPProtocol p = SSPProtocol.getInstance();
		usb.sendText(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "CAQC", "CS75", "HU", "{\"platform\":1}"))));
		HeadUnitStandIn.Packet reply = usb.await(3, -1, 5000);
		assertNotNull(reply);
		assertTrue(reply.text().contains("phoneinitok"));
	}

	/** A car package (link or assistant) for the head unit NEU/type, version 1811.0101, downloaded by the user. */
	private static void storeCarPackage(String type, String name, String content) throws Exception {
		byte[] pkg = content.getBytes("UTF-8");
		APPDaoBean bean = new APPDaoBean();
		bean.setApp_id(43L);
		bean.setApp_type("2");
		bean.setState(DownLoadManager.STATE_OKDL);
		bean.setCar_factory("NEU");
		bean.setCar_type(type);
		bean.setCar_version("2.00000.1811.0101");
		bean.setCar_doc_name(name);
		bean.setCar_md5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg))));
		DaoUtil.saveAPPDaoBean(bean);
		File dir = new File(DownLoadManager.generatePath(bean, DownLoadManager.TYPE_CAR));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(pkg);
		}
	}

	/**
	 * The car's accessory opens the app's USB entry, which starts the link and the main screen; a
	 * head unit that runs no Android reports its version, and the app's answer is taken, as the
	 * system does, to the main screen, which hands it to the head unit.
	 */
	private HeadUnitStandIn.Usb usbHeadUnitReports(Application app, String version, int isOldSSPVER) throws Exception {
		UsbAccessory accessory = new UsbAccessory("Car", "HU", "head unit", "1", "", "1");
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
		shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		final BlockingQueue<String> connected = heard(app, "connect_car");
		HeadUnitStandIn.Usb usb = headUnit.usb();
		ConnectActivity entry = Robolectric.buildActivity(ConnectActivity.class,
				new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)).setup().get();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(entry).getNextStartedActivity()).setup();
		String link = null;
		for (Poll w = new Poll(); w.more() && link == null; ) {
			ShadowLooper.idleMainLooper();
			link = connected.poll(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("connect_car", link);
		usb.plugIn();
		usb.sendControl(10, 1);

		usb.sendVersion(version, "NEU:QD02", 0, isOldSSPVER);
		Intent answer = null;
		for (Poll w = new Poll(); w.more() && answer == null; ) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			answer = shadowOf(entry).getNextStartedActivity();
		}
		assertEquals("ACTION_UPGRADERET_START_MAINA", answer.getAction());
		// the system brings the main screen forward with it: paused, given the intent, resumed
		main.pause().newIntent(answer).resume();
		return usb;
	}

	/**
	 * The head unit's link upgrade over USB: its version is older than the car package the user
	 * downloaded, so the app offers the upgrade (control 13, 1); the head unit agrees and gets the
	 * package and then its MD5, which checks out.
	 */
	@Test
	public void olderHeadUnitIsOfferedAndSentTheLinkUpgrade() throws Exception {
		Application app = startApp();
		storeCarPackage("QD02", "link.bin", "link upgrade package");

		HeadUnitStandIn.Usb usb = usbHeadUnitReports(app, "1810.2401/3", 0);
		HeadUnitStandIn.Packet ask = usb.await(0, 13, 5000);
		assertNotNull(ask);
		assertEquals(1, ask.intAt(72));

		usb.answerUpgrade(1);
		HeadUnitStandIn.Packet md5 = null;
		for (HeadUnitStandIn.Packet p; md5 == null && (p = usb.await(5, -1, 5000)) != null; ) {
			md5 = Utilities.byteArrayToInt(p.body, 0) == 1 ? p : null;
		}
		assertNotNull(md5);
		assertEquals("link upgrade package", usb.upgradePackage.toString("UTF-8"));
	}

	/** With no car package downloaded the head unit is told there is no upgrade (5); on its answer the phone is ready. */
	@Test
	public void withoutAPackageTheHeadUnitHearsNoUpgradeAndThePhoneIsReady() throws Exception {
		HeadUnitStandIn.Usb usb = usbHeadUnitReports(startApp(), "1810.2401/3", 0);
		HeadUnitStandIn.Packet ask = usb.await(0, 13, 5000);
		assertNotNull(ask);
		assertEquals(5, ask.intAt(72));

		usb.answerUpgrade(0);
		HeadUnitStandIn.Packet ready = null;
		for (HeadUnitStandIn.Packet p; ready == null && (p = usb.await(3, -1, 5000)) != null; ) {
			ready = p.text().contains("phoneready") ? p : null;
		}
		assertNotNull(ready);
		assertEquals(0, usb.upgradePackage.size());
	}

	/**
	 * An Android head unit over Wi-Fi, older than the assistant package the user downloaded: on its
	 * info the app tells it to upgrade (NEEDUPGRADE 0); it asks for the assistant and gets the
	 * package after its MD5.
	 */
	@Test
	public void androidHeadUnitIsToldToUpgradeAndFetchesTheAssistant() throws Exception {
		startApp();
		storeCarPackage("QD01", "assistant.apk", "a");
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();
		// the head unit's ids name the link DB's row NEU/QD01, an Android head unit
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "1", "1", "1", "{}"))));
		DataParser need = wifi.await("QDRIVE_ASSISTANT", "NEEDUPGRADE", 5000);
		assertNotNull(need);
		assertEquals(0, p.sspDataGetBaseType_x64(need.getData()[0], "i")[0]);

		wifi.send(DataParser.createData(2, "QDRIVE_ASSISTANT", "ASSISTANT-04",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "com.neusoft.ssp.ca.car.assistant"))));
		DataParser md5 = wifi.await("QDRIVE_ASSISTANT", "SUBAPP_PKGMD5", 5000);
		assertEquals("0cc175b9c0f1b6a831c399e269772661", p.sspDataGetBaseType_x64(md5.getData()[0], "(sss)")[2]);
		DataParser file = wifi.await("QDRIVE_ASSISTANT", "ASSISTANT-04", 5000);
		Object[] v = p.sspDataGetBaseType_x64(file.getData()[0], "(isiiss)");
		assertEquals("a", new String(Base64.decode((String) v[1], Base64.NO_WRAP)));
	}

	/**
	 * A head unit of the newer SSP version over USB, older than the link package downloaded: on its
	 * info the app tells it the package is ready (LIBUPGRADE UPG_PKG_COMPLETED: version, MD5); it
	 * asks for the file and gets it.
	 */
	@Test
	public void sspHeadUnitHearsThePackageIsReadyAndFetchesIt() throws Exception {
		Application app = startApp();
		storeCarPackage("QD02", "link.bin", "a");
		HeadUnitStandIn.Usb usb = usbHeadUnitReports(app, "1810.2401", 1);
		SSPProtocol p = SSPProtocol.getInstance();
		// the head unit's ids name the link DB's row NEU/QD02
		usb.sendText(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "1", "2", "1", "{\"ssp_ver\":1}"))));
		assertTrue(nextText(usb, "UPG_PKG_COMPLETED").contains("1811.0101"));

		usb.sendText(DataParser.createData(2, "LIBUPGRADE", "UPG_PKG_FILE", p.getStr_x64(p.sspDataNewBaseType_x64("s", "link"))));
		assertTrue(nextText(usb, "UPG_PKG_FILE").contains("YQ=="));
	}

	/** The phone's next SSP text over USB that names funcId, or fails. */
	private static String nextText(HeadUnitStandIn.Usb usb, String funcId) throws InterruptedException {
		for (HeadUnitStandIn.Packet t; (t = usb.await(3, -1, 5000)) != null; ) {
			if (t.text().contains(funcId)) {
				return t.text();
			}
		}
		throw new AssertionError("no " + funcId);
	}
}
