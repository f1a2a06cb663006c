package com.neusoft.ssp.downloadfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.downloadfile.bean.AliAppStart;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.downloadfile.bean.WhetherActivationTemp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.apps.AppStoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadApiTest {

	AppStoreServer server;
	final List<String> answers = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		server = new AppStoreServer();
		server.addApp("1", "Radio", "2.1", "com.example.radio", "http://127.0.0.1:8080/files/radio.apk", "http://127.0.0.1:8080/files/radio.7z");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	void await(int size) throws InterruptedException {
		for (Poll p = new Poll(); p.more() && answers.size() < size; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(answers + " reaches " + size, answers.size() >= size);
	}

	DownLoadListener recorder() {
		return new DownLoadListener() {
			public void onSuccess(String json) { answers.add("json " + json); }
			public void onSuccess(FirstJsonBean bean) { answers.add("bean " + bean.getStatus()); }
			public void onFailure(String msg) { answers.add("failure " + msg); }
		};
	}

	@Test
	public void testScreenShowsTheStoresAppListAndCountsADownload() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView shown = (TextView) activity.findViewById(R.id.downData);
		activity.findViewById(R.id.getList).performClick();
		for (Poll p = new Poll(); p.more() && !shown.getText().toString().contains("Radio"); ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(shown.getText().toString(), shown.getText().toString().contains("appName:Radio"));
		activity.findViewById(R.id.downCnt).performClick();
		for (Poll p = new Poll(); p.more() && server.downloadCounts.get("1") == null; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(Integer.valueOf(1), server.downloadCounts.get("1"));
	}

	@Test
	public void anAccountIsMadeWithTheSmsCodeAndSignsInWithItsPassword() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.send_code).performClick();
		for (Poll p = new Poll(); p.more() && !server.smsCodes.containsKey("15500000000"); ) {
			Thread.sleep(20);
		}
		String code = server.smsCodes.get("15500000000");
		DownLoadApi api = new DownLoadApi("FAW", "J6");
		api.regist("15500000000", "secret1", "000000".equals(code) ? "111111" : "000000", recorder());
		await(2);
		assertEquals("failure 403", answers.get(1));
		api.regist("15500000000", "secret1", code, recorder());
		await(4);
		assertEquals("bean 200", answers.get(3));
		api.login("15500000000", "secret2", recorder());
		await(6);
		assertEquals("failure 401", answers.get(5));
		api.updatePwd("15500000000", "secret1", "secret2", recorder());
		await(8);
		api.login("15500000000", "secret2", recorder());
		await(10);
		assertEquals("bean 200", answers.get(9));
		api.resetPwd("15500000001", "secret3", code, recorder());
		await(12);
		assertEquals("failure 404", answers.get(11));
	}

	@Test
	public void killSwitchAnswersTheServersStateAndActivationIsRefused() throws Exception {
		DownLoadApi api = new DownLoadApi("FAW", "J6");
		server.disable = true;
		api.getDisableValue(recorder());
		await(1);
		assertEquals("json true", answers.get(0));
		WhetherActivationTemp temp = new WhetherActivationTemp();
		temp.setActivationCode("1234");
		api.WhetherActivation(temp, new RefListener() {
			public void onSuccess(String info) { answers.add("active"); }
			public void onFailure(String info) { answers.add("refused"); }
			public void onException(String info) { answers.add("no answer"); }
		});
		await(2);
		assertEquals("refused", answers.get(1));
		AliAppStart start = new AliAppStart();
		start.setIMEI("860000000000001");
		api.appStart(start, recorder());
		await(3);
		assertEquals("json ok", answers.get(2));
		assertTrue(server.telemetry.get(0), server.telemetry.get(0).contains("\"code\":301"));
	}

	/** A WeChat code is exchanged once for the server's token; the same code again is refused. */
	@Test
	public void aWeChatCodeGetsItsToken() throws Exception {
		DownLoadApi api = new DownLoadApi("FAW", "J6");
		api.getWxToken("wx-code-1", recorder());
		await(1);
		assertTrue(answers.get(0), answers.get(0).matches("json [0-9a-f]+"));
		api.getWxToken("wx-code-1", recorder());
		await(2);
		assertEquals("failure 400", answers.get(1));
	}
}
