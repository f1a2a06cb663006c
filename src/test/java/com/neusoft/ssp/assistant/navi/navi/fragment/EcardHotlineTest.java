package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.selronia.ecarlib.EcarNetMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.navi.EcardServer;

/** The E-card hotline on the map tab: a signed-in user first registers at the E-card platform through the app's prompt; then his call to the call centre, which gets his position, brings the destination it sets, and the route to it is planned; a signed-out user is sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class EcardHotlineTest {
	private static final String MOBILE = "13800000000";
	private EcardServer server;

	@Before
	public void setUp() throws Exception {
		server = new EcardServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (Poll p = new Poll(); p.more() && !done.call(); ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void callBringsTheDestination() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		final TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("89860012345678901234");
		shadowOf(tm).setDeviceId("866123456789012");
		MainActivity main = NaviFragmentTest.openMapTab();
		UserInfo user = new UserInfo();
		user.userId = 7;
		user.phoneNumber = MOBILE;
		UserUtils.getInstance().setUserInfo(user);
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);

		// not yet registered at the E-card platform: the app says so, and its OK registers the user's phone
		NaviFragment navi = NaviFragmentTest.shown(main, NaviFragment.class);
		navi.getView().findViewById(R.id.iv_guideimmediately).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog notYet = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("功能异常，请稍候再试！", ((TextView) notYet.findViewById(R.id.txtcontext)).getText().toString());
		notYet.findViewById(R.id.cancel_btn_home).performClick();
		waitFor(() -> MApplication.getInstance().getmEcardInfo().getToken() != null);
		// verified with the code the platform sent by SMS
		String token = MApplication.getInstance().getmEcardInfo().getToken();
		EcarNetMain.getEcarVerify(main, MOBILE, "", server.terminal(token).verifyCode);

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		navi.getView().findViewById(R.id.iv_guideimmediately).performClick();
		final Intent[] call = new Intent[1];
		waitFor(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("tel:4008005005", call[0].getDataString());
		// the platform has the user's position for the call centre
		waitFor(() -> server.terminal(token).latitude != null);
		assertEquals("41.7023", server.terminal(token).latitude);
		assertEquals("123.4373", server.terminal(token).longitude);

		// the call: dialled, answered by the call centre, which sets the destination, then hung up
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "4008005005"));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowLooper.idleMainLooper();
		server.dispatch(MOBILE, "沈阳北站", 41.8187, 123.4376);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		waitFor(() -> NaviFragmentTest.shown(main, RouteChooseFragment.class) != null);

		RouteChooseFragment route = NaviFragmentTest.shown(main, RouteChooseFragment.class);
		assertNotNull(route);
		assertEquals("沈阳北站", route.getArguments().getString("endlocation"));
	}

	@Test
	public void signedOutUserIsSentToSignInAndNothingIsDialled() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		UserUtils.getInstance().clearUserInfo();
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.iv_guideimmediately).performClick();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
