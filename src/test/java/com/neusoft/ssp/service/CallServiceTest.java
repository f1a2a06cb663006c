package com.neusoft.ssp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Map;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.link.HeadUnitStandIn;
import standin.phone.PhoneProviders;

/**
 * Phone calls for the head unit, from the app's start: a dial request places the call, a malformed number is refused;
 * a call the phone logs while linked is in the head unit's next call log.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	private static Object[] reply(HeadUnitStandIn.Wifi wifi, int flow) throws Exception {
		DataParser parser = LinkStart.await(wifi, "PHONE", "callphone");
		assertEquals(flow, parser.getFlowID());
		return SSPProtocol.getInstance().sspDataGetBaseType_x64(parser.getData()[0], "(ii)");
	}

	@Test
	public void dialRequestPlacesTheCall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);

		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(5, "PHONE", "callphone", p.getStr_x64(p.sspDataNewBaseType_x64("s", "138-0013-8000"))));
		assertArrayEquals(new Object[] {0, 1}, reply(wifi, 5));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());

		wifi.send(DataParser.createData(6, "PHONE", "callphone", p.getStr_x64(p.sspDataNewBaseType_x64("s", "10a86"))));
		assertArrayEquals(new Object[] {0, 2}, reply(wifi, 6));
	}

	/** The number of the next ring the phone tells the head unit of. */
	private static Object remind(HeadUnitStandIn.Wifi wifi) throws Exception {
		return SSPProtocol.getInstance().sspDataGetBaseType_x64(LinkStart.await(wifi, "PHONE", "sc_remind").getData()[0], "(ssss)")[0];
	}

	/**
	 * A ring the call-state broadcast reports before the listener does reaches the head unit with its number, as does
	 * the next ring, the listener's; a ringer the head unit silenced gets its mode back when the call ends.
	 */
	@Test
	public void ringsReachTheCarWithTheirNumbersAndASilencedRingerComesBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		PhoneStateListener listener = shadowOf(tm).getListener();
		tm.listen(listener, PhoneStateListener.LISTEN_NONE); // its callbacks come when the test hands them over
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000001");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900000001"));
		assertEquals("13900000001", remind(wifi));

		wifi.send(DataParser.createData(9, "PHONE", "silence"));
		LinkStart.await(wifi, "PHONE", "silence");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
		LinkStart.await(wifi, "PHONE", "sc_hangoff");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "13900000002");
		assertEquals("13900000002", remind(wifi));
	}

	/** The count and the calls (name/number) of the whole call log the phone answers to request flow. */
	private static Object[] callLog(HeadUnitStandIn.Wifi wifi, int flow) throws Exception {
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(flow, "PHONE", "calllog"));
		Object[] all = p.sspDataGetBaseType_x64(LinkStart.await(wifi, "PHONE", "calllog").getData()[0], "(iiviviviv)");
		return new Object[] {all[1], CallLogTest.calls((String) all[2])};
	}

	@Test
	public void callLoggedWhileLinkedReachesTheCallLog() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		assertArrayEquals(new Object[] {0, ""}, callLog(wifi, 7));

		PhoneProviders.addCall(RuntimeEnvironment.getApplication(), "13900000003", 2, 1700000000000L);
		assertArrayEquals(new Object[] {1, "13900000003/13900000003"}, callLog(wifi, 8));
	}

	/** A call-state broadcast is handled on a thread of its own, which ends once it is handled. */
	@Test
	public void callStateThreadEnds() throws Exception {
		LinkStart.wifi(headUnit);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		boolean running = true;
		for (Poll p = new Poll(); p.more() && running; Thread.sleep(50)) {
			ShadowLooper.idleMainLooper();
			running = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement e : stack) {
					running |= e.getClassName().startsWith("com.neusoft.ssp.service.CallService$PhoneReceiver");
				}
			}
		}
		assertFalse(running);
	}

	/** The running service lists the phone's contacts, and a contact without a photo gets the default picture. */
	@Test
	public void runningServiceListsTheContacts() throws Exception {
		LinkStart.wifi(headUnit);
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "Li Lei", "139 0000 0001");
		CallService.Addrestlist list = CallService.getInstance().getPhoneContacts();
		assertEquals(Arrays.asList("Li Lei"), list.getLiumContactsName());
		assertEquals(Arrays.asList("13900000001"), list.getLiumContactsNumber());
		assertNotNull(list.getLiumContactsPhonto().get(0));
	}

	/** A destroyed service lets go of the call-state listener, receivers and call-log observer its create took. */
	@Test
	public void destroyedServiceLetsGoOfWhatItListensTo() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(CallService.class).create().destroy();
		Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)), "phoneStateRegistrations");
		assertTrue(listeners.isEmpty());
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(CallService.class.getName()));
		}
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty());
	}
}
