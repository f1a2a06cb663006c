package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** A group's master who starts guidance on a planned route shares the trip with the group. */
@RunWith(RobolectricTestRunner.class)
public class RouteShareTest {

	@After
	public void signOut() {
		UserUtils.getInstance().clearUserInfo();
		UserUtils.getInstance().clearUserGroupInfo();
	}

	@Test
	public void masterSharesTheTrip() throws Exception {
		ChatServer server = new ChatServer().start(9990);
		try {
			MainActivity main = NaviFragmentTest.openMapTab();
			NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
			JsonObject me = server.state.userOfPhone("13822222222");
			UserInfo user = new UserInfo(me.get("userId").getAsInt());
			user.token = server.state.signIn(me);
			UserUtils.getInstance().setUserInfo(user);
			int groupId = server.state.newGroup(user.getUserId(), "车队", "").get("groupId").getAsInt();
			GroupVo group = new GroupVo(groupId);
			group.setGroupMasterId(user.getUserId());
			group.setUserList(new ArrayList<UserInfo>());
			UserUtils.getInstance().getUserGroupList().add(group);
			UserUtils.getInstance().setGroupID(groupId);

			NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
			SearchFragment search = NaviFragmentTest.shown(main, SearchFragment.class);
			((AutoCompleteTextView) SearchFragmentTest.searchBox(search.getView()).findViewById(R.id.edit_search)).setText("沈阳北站");
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			ListView tips = search.getView().findViewById(R.id.port_search_listview);
			tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
			NaviFragmentTest.shown(main, SearchResultFragment.class).getView().findViewById(R.id.rl_rightguide).performClick();
			NaviFragmentTest.shown(main, RouteChooseFragment.class).getView().findViewById(R.id.btn_startnavi).performClick();

			for (Poll p = new Poll(); p.more() && !server.state.trips.containsKey(groupId); ) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			JsonObject trip = server.state.trips.get(groupId);
			assertNotNull(trip);
			assertEquals("沈阳北站", trip.get("destination").getAsString());
		} finally {
			server.stop();
		}
	}
}
