package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.tts.client.SpeechSynthesizer;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.navi.SpeechInput;

/** The voice assistant (in a JVM of its own: the speech stand-in keeps its listeners for the run). */
@RunWith(RobolectricTestRunner.class)
public class YuYinSearchPlaceTest {

	/** A place searched by name is found once; "确定" starts guidance to it. */
	@Test
	public void searchPlaceThenConfirm() {
		MainActivity main = NaviFragmentTest.openMapTab();
		YuYinChatFragmentTest.openVoice(main);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		SpeechInput.say("搜索沈阳北站");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("找到目的地，是否导航?", SpeechSynthesizer.spoken.get(SpeechSynthesizer.spoken.size() - 1));
		SpeechInput.say("确定");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		NewGPSGuideFragment guide = NaviFragmentTest.shown(main, NewGPSGuideFragment.class);
		assertNotNull(guide);
		assertEquals(41.8187, guide.getArguments().getDouble("endpointlatitiude"), 1e-6);
	}

}
