package com.neusoft.restprocess.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.restprocess.sdk.bean.response.ResponseRestAdjuster;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPremiumTrial;
import com.neusoft.restprocess.sdk.restprocess.CallBackRestSdk;
import com.neusoft.restprocess.sdk.restprocess.RestProcessSDK;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import standin.navi.InsuranceServer;

@RunWith(RobolectricTestRunner.class)
public class RestProcessSDKTest {
	private InsuranceServer server;
	private final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(4);

	@Before
	public void setUp() throws Exception {
		server = new InsuranceServer();
		server.users.add("7");
		RestProcessSDK.getInstance().setCallBackSdk((CallBackRestSdk) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[]{CallBackRestSdk.class}, (p, m, a) -> answers.add(a[0])));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The SDK's next answer, which it hands on on the main thread. */
	private Object answer() throws InterruptedException {
		for (Poll p = new Poll(); p.more() && answers.isEmpty(); ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return answers.poll();
	}

	/** Trial, underwriting and pay link each post the signed request; the premium follows period and count; a request signed for a user the server does not know is refused. */
	@Test
	public void signedRequestsBuyAnUnpaidOrder() throws Exception {
		RestProcessSDK sdk = RestProcessSDK.getInstance();
		sdk.restProcessPremiumTrial("8", "", "", "", "", "", "", "", "", "", "5", "02", "", "", "3", "");
		assertEquals("sign error", ((ResponseRestPremiumTrial) answer()).getResult().getDesc());
		sdk.restProcessPremiumTrial("7", "", "", "", "", "", "", "", "", "", "5", "02", "", "", "3", "");
		ResponseRestPremiumTrial trial = (ResponseRestPremiumTrial) answer();
		assertEquals("SUCCESS", trial.getResult().getCode());
		assertEquals("90", trial.getProduct().getTotalPremium());
		String msg = trial.getHead().getMessageID();

		sdk.restProcessAdjuster("7", msg, "", "110101199001010000", "11", "01", "13800000000", "1", "辽A12345",
				"LSYKF7B661K034581", "5", "04", "2024-01-01", "2024-12-31", "1", "", "www.baidu.com", "wap", "x");
		assertEquals("-1", ((ResponseRestAdjuster) answer()).getResult().getCode());
		sdk.restProcessAdjuster("7", msg, "张三", "110101199001010000", "11", "01", "13800000000", "1", "辽A12345",
				"LSYKF7B661K034581", "5", "04", "2024-01-01", "2024-12-31", "1", "", "www.baidu.com", "wap", "x");
		ResponseRestAdjuster adj = (ResponseRestAdjuster) answer();
		assertEquals("300", adj.getProduct().getTotalPremium());

		sdk.restProcessPaymentLink("7", msg, "wap", "www.baidu.com");
		ResponseRestPaymentLink link = (ResponseRestPaymentLink) answer();
		assertTrue(link.getPayurl().endsWith("/pay/" + adj.getOrderID()));
		assertEquals(0, server.orderState(adj.getOrderID()));
		for (String r : server.received) {
			assertTrue(r, r.contains("\"sign\":\""));
		}
	}
}
