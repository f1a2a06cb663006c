package com.neusoft.sdk.iflytek.iflyteksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.tts.client.SpeechSynthesizer;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.navi.SpeechInput;

@RunWith(RobolectricTestRunner.class)
public class IflytekSDKTest {
	private final List<ResponseResult> results = new ArrayList<ResponseResult>();
	private final List<Integer> spoken = new ArrayList<Integer>();
	private IflytekSDK sdk;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new IflytekSDK();
		sdk.setCallBackSdk(new CallBackIflytekSDK() {
			public void responseSearchingStation(ResponseResult r) {
				results.add(r);
			}

			public void responseStartSpeaking(int code) {
				spoken.add(code);
			}

			public void responseSpeechProgressChanged(String id, int progress) {
			}
		});
		sdk.initSpeechUnderstander(activity, "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
	}

	private ResponseResult hear(int mode, String text) {
		results.clear();
		sdk.startUnderstandering(mode);
		SpeechInput.say(text);
		ShadowLooper.idleMainLooper();
		return results.get(results.size() - 1);
	}

	/** Each mode reads the semantic result its own way: plan a route, pick a list entry, confirm. */
	@Test
	public void understandsCommandsByMode() {
		ResponseResult r = hear(1, "导航去沈阳北站");
		assertEquals("returnwordforword", results.get(0).getReturnType());
		assertEquals("NAVIGATIONMAP", r.getAction());
		assertEquals("沈阳北站", r.getEndStation());
		assertEquals("NAVIGATIONGOHOME", hear(1, "回家").getAction());
		assertEquals("NEARBYSEARCHSTATION", hear(1, "附近的加油站").getAction());
		r = hear(4, "第三个");
		assertEquals("RETURNCOUNT", r.getAction());
		assertEquals("3", r.getEndStation());
		assertEquals("NEXT", hear(4, "下一页").getAction());
		assertEquals("SURE", hear(2, "确定").getAction());
		assertEquals("CANCEL", hear(2, "取消").getAction());
		assertEquals("NOSPEAK", hear(2, "今天天气").getAction());
	}

	/** Silence ends the session with an error, unless the caller stopped it with type 1. */
	@Test
	public void stopWithoutSpeechAndSpeaking() {
		sdk.startUnderstandering(1);
		sdk.stopUnderstanding();
		ShadowLooper.idleMainLooper();
		assertEquals(7, results.get(0).getErrorCode());
		results.clear();
		sdk.startUnderstandering(1);
		sdk.stopUnderstanding(1);
		ShadowLooper.idleMainLooper();
		assertTrue(results.isEmpty());

		sdk.startSpeaking("找到目的地，是否导航?");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("找到目的地，是否导航?", SpeechSynthesizer.spoken.get(SpeechSynthesizer.spoken.size() - 1));
		assertEquals(Integer.valueOf(0), spoken.get(0));
	}

	/** A stop with type 1 that comes after the words were heard hides nothing of a later session. */
	@Test
	public void stopAfterSpeechLeavesTheNextErrorReported() {
		sdk.startUnderstandering(1);
		SpeechInput.say("回家");
		sdk.stopUnderstanding(1);
		ShadowLooper.idleMainLooper();
		results.clear();
		sdk.startUnderstandering(1);
		sdk.stopUnderstanding();
		ShadowLooper.idleMainLooper();
		assertEquals(7, results.get(0).getErrorCode());
	}
}
