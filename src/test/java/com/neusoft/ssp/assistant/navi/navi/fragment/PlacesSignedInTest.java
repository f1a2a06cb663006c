package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** Signed in, a favourite added by searching it is kept on the chat server too. */
@RunWith(RobolectricTestRunner.class)
public class PlacesSignedInTest {

	@After
	public void signOut() {
		UserUtils.getInstance().clearUserInfo();
	}

	@Test
	public void favouriteKeptOnTheServer() throws Exception {
		ChatServer server = new ChatServer().start(9990);
		try {
			MainActivity main = NaviFragmentTest.openMapTab();
			NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
			JsonObject me = server.state.userOfPhone("13822222222");
			UserInfo user = new UserInfo(me.get("userId").getAsInt());
			user.token = server.state.signIn(me);
			UserUtils.getInstance().setUserInfo(user);
			// as the sign-in page tells the app: the map tab fetches the kept places
			main.sendBroadcast(new Intent("on_log_in"));
			for (Poll p = new Poll(); p.more() && QDPreferenceUtils.getCollectAddressList().isEmpty(); ) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}

			NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
			NaviFragmentTest.shown(main, SearchFragment.class).getView().findViewById(R.id.btn_port_collect).performClick();
			for (View v : NaviFragmentTest.shown(main, CollectFragment.class).getView().findViewById(R.id.qd_activity_collect).getTouchables()) {
				if (v instanceof ImageView) {
					v.performClick();
				}
			}
			SetLocationFragment set = NaviFragmentTest.shown(main, SetLocationFragment.class);
			((AutoCompleteTextView) SearchFragmentTest.searchBox(set.getView()).findViewById(R.id.edit_search)).setText("沈阳");
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			ListView tips = set.getView().findViewById(R.id.port_setsearch_listview);
			tips.performItemClick(tips.getAdapter().getView(1, null, tips), 1, 1);
			SearchResultFragment place = NaviFragmentTest.shown(main, SearchResultFragment.class);
			String name = place.getArguments().getString("location_name");
			place.getView().findViewById(R.id.rl_rightguide).performClick();

			for (Poll p = new Poll(); p.more() && server.state.addressesOf(user.getUserId()).isEmpty(); ) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			JsonObject kept = server.state.addressesOf(user.getUserId()).get(0);
			assertEquals(name, kept.get("name").getAsString());
			assertEquals("3", kept.get("type").getAsString());
		} finally {
			server.stop();
		}
	}
}
