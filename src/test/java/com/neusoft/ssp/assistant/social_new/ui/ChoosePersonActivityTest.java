package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** The member list that the navi screen's group settings open for the current group. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePersonActivityTest {

  /** UserUtils keeps the user and his groups in statics: what the test set goes with it. */
  @After
  public void signOut() {
    UserUtils.getInstance().clearUserInfo();
    UserUtils.getInstance().clearUserGroupInfo();
  }

  // Viewing the members: the server's copy of the group, its connected members first.
  @Test
  public void membersOfTheCurrentGroupAreListed() throws Exception {
    ChatServer server = new ChatServer().start(9990);
    try {
      JsonObject me = server.state.userOfPhone("13822222222");
      JsonObject other = server.state.userOfPhone("13833333333");
      other.addProperty("headPortraitNum", 0);
      me.addProperty("headPortraitNum", 0);
      UserInfo user = new UserInfo(me.get("userId").getAsInt());
      user.token = server.state.signIn(me);
      UserUtils.getInstance().setUserInfo(user);
      JsonObject g = server.state.newGroup(user.getUserId(), "车队", "");
      int groupId = g.get("groupId").getAsInt();
      server.state.members.get(groupId).add(other.get("userId").getAsInt());
      GroupVo vo = new GroupVo(groupId);
      vo.setGroupMasterId(user.getUserId());
      vo.setRemoveUser(false);
      vo.setUserList(new ArrayList<UserInfo>());
      UserUtils.getInstance().getUserGroupList().add(vo);
      UserUtils.getInstance().setGroupID(groupId);

      Intent view = new Intent(RuntimeEnvironment.getApplication(), ChoosePersonActivity.class).putExtra("isChoose", false);
      ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class, view).setup().get();
      RecyclerView list = activity.findViewById(R.id.rv_group_person);
      for (Poll p = new Poll(); p.more() && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); ) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      }
      assertEquals(2, list.getAdapter().getItemCount());
      list.measure(0, 0);
      list.layout(0, 0, 1080, 1920);
      assertEquals(other.get("nickname").getAsString(),
          ((TextView) list.getChildAt(1).findViewById(R.id.tv_checkmember_name)).getText().toString());
    } finally {
      server.stop();
    }
  }
}
