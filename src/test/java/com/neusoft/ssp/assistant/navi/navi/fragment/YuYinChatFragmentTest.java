package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.baidu.tts.client.SpeechSynthesizer;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.activity.YuYinHelpAvtivity;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.navi.SpeechInput;

/** The voice assistant from the map tab: it greets, answers turn after turn, lists the nearby places asked for, plans the route to the one chosen and guides there when told so, and has a help page. */
@RunWith(RobolectricTestRunner.class)
public class YuYinChatFragmentTest {

	static YuYinChatFragment openVoice(MainActivity main) {
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragment navi = NaviFragmentTest.shown(main, NaviFragment.class);
		SearchFragmentTest.searchBox(navi.getView()).findViewById(R.id.btn_speak).performClick();
		YuYinChatFragment voice = NaviFragmentTest.shown(main, YuYinChatFragment.class);
		assertNotNull(voice);
		// the listening waves repeat for ever: frames run only as the looper is idled, for a bounded time
		ShadowChoreographer.setPaused(true);
		return voice;
	}

	/** Until the assistant has said the text (the search cloud answers on a thread of its own). */
	static void waitToSay(String text) {
		for (Poll p = new Poll(); p.more() && !SpeechSynthesizer.spoken.contains(text); ) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(text, SpeechSynthesizer.spoken.contains(text));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	/** Several turns in a row: home is not set yet, the assistant says so and stops listening (a tap on the mic goes on); a nearby request lists places; a number picks one. */
	@Test
	public void nearbyRequestThenChoiceByNumber() {
		MainActivity main = NaviFragmentTest.openMapTab();
		YuYinChatFragment voice = openVoice(main);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Hi！小萌随时为您效劳", SpeechSynthesizer.spoken.get(0));

		SpeechInput.say("回家");
		waitToSay("请先设置家的地址");
		voice.getView().findViewById(R.id.iv_speak).performClick();

		SpeechInput.say("附近的加油站");
		waitToSay("找到多个结果，选第几个呢？");
		ListView found = voice.getView().findViewById(R.id.yuyinsearch_listview);
		assertEquals(2, found.getAdapter().getCount());
		String second = ((PoiItem) found.getAdapter().getItem(1)).getTitle();

		SpeechInput.say("第二个");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		RouteChooseFragment route = NaviFragmentTest.shown(main, RouteChooseFragment.class);
		assertNotNull(route);
		assertEquals(second, route.getArguments().getString("endlocation"));

		waitToSay("导航规划成功，确定还是取消");
		SpeechInput.say("确定");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNotNull(NaviFragmentTest.shown(main, NewGPSGuideFragment.class));
	}

	/** The help page lists what the assistant understands; its back button closes it. */
	@Test
	public void helpPage() {
		MainActivity main = NaviFragmentTest.openMapTab();
		YuYinChatFragment voice = openVoice(main);
		voice.getView().findViewById(R.id.btn_yuyinhelp).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(YuYinHelpAvtivity.class.getName(), next.getComponent().getClassName());
		YuYinHelpAvtivity help = Robolectric.buildActivity(YuYinHelpAvtivity.class, next).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.tv_yuyin_help)).getText().toString().contains("附近的加油站"));
		help.findViewById(R.id.btn_helpexit).performClick();
		assertTrue(help.isFinishing());
	}
}
