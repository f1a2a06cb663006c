package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.navi.AMapNaviView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.qdpush.PushService;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;
import standin.navi.ShadowAMap;

/** The car-club home on a phone not linked to the car (portrait). */
@RunWith(RobolectricTestRunner.class)
public class CarClubPortraitTest {

  private static void click(View v) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    v.performClick();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  private static MainFragment home(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) return (MainFragment) f;
    throw new AssertionError("no car-club home");
  }

  private static View page(MainActivity main, Class<?> type) {
    for (Fragment f : home(main).getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
    throw new AssertionError("no " + type.getSimpleName());
  }

  private static RecyclerView laidOut(View parent, int id) {
    RecyclerView list = parent.findViewById(id);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  /** Until the stand-in has had a request of this code (and its answer has reached the screen). */
  private static void await(ChatServer server, int code) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      synchronized (server.received) {
        boolean got = false;
        for (ChatServer.Request r : server.received) got |= r.code == code;
        if (got) break;
      }
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
  }

  // The title's add icon opens the popup, and its "组队" the join page.
  @Test
  public void addIconOpensTheJoinPage() {
    UserInfo me = new UserInfo(5);
    me.token = "signed in";
    UserUtils.getInstance().setUserInfo(me);
    try {
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      View ok = main.findViewById(R.id.btn_ok);
      if (ok != null) click(ok);
      click(main.findViewById(R.id.qd_act_main_sociality_bt));
      MainFragment home = home(main);
      click(home.getView().findViewById(R.id.qd_view_titlebar_right_img));
      PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      click(popup.getContentView().findViewById(R.id.tv_popup_formgroup));
      boolean joinPage = false;
      for (Fragment f : home.getChildFragmentManager().getFragments()) joinPage |= f instanceof FormFragment;
      assertTrue(joinPage);
    } finally {
      UserUtils.getInstance().clearUserInfo();
    }
  }

  // The gear of the own group, its plus, a friend ticked and 确定: the server adds him to the group. Then the
  // user goes into the group and starts a guidance: the friend's position (the server's push 300) shows on its map.
  @Test
  public void addAFriendToOwnGroupAndSeeHimOnTheGuidanceMap() throws Exception {
    ChatServer server = new ChatServer().start(9990);
    try {
      JsonObject account = server.state.userOfPhone("13800000010");
      UserInfo me = new UserInfo(account.get("userId").getAsInt());
      me.setNickname("老王");
      me.setHeadPortraitNum(account.get("headPortraitNum").getAsInt());
      me.token = server.state.signIn(account);
      int friend = server.state.userOfPhone("13966666666").get("userId").getAsInt();
      server.state.friendsOf(me.getUserId()).add(friend);
      server.state.friendsOf(friend).add(me.getUserId());
      int groupId = server.state.newGroup(me.getUserId(), "兜风", "").get("groupId").getAsInt();
      server.state.members.get(groupId).add(me.getUserId());
      UserUtils.getInstance().setUserInfo(me);
      Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
      Robolectric.buildService(PushService.class).create(); // the splash starts it
      for (int i = 0; i < 20 && QDriveNettyClient.NETTY_STATE != 1; i++) { // the app's first try may come before the server's start
        QDriveNettyClient.getInstance().connect();
        Thread.sleep(900);
      }
      if (!MAppUtil.SYNC_FINISH) MApplication.getInstance().syncData(); // as on a connection with the user signed in
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      View ok = main.findViewById(R.id.btn_ok);
      if (ok != null) click(ok);
      click(main.findViewById(R.id.qd_act_main_sociality_bt));
      for (int i = 0; i < 100 && !MAppUtil.SYNC_FINISH; i++) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }

      click(laidOut(home(main).getView(), R.id.rv_mygroup).getChildAt(0).findViewById(R.id.iv_set));
      await(server, 405);
      click(laidOut(page(main, CreateGroupFragment.class), R.id.gridview_addfriend).getChildAt(1));
      View choose = page(main, ChoosePersonFragment.class);
      click(laidOut(choose, R.id.rv_choose_person).getChildAt(0).findViewById(R.id.cb_choosemember_select));
      click(choose.findViewById(R.id.btn_certain));
      await(server, 400);
      assertTrue(server.state.members.get(groupId).contains(friend));
      assertTrue(UserUtils.getGroup(groupId).getUserList().contains(new UserInfo(friend)));

      click(laidOut(home(main).getView(), R.id.rv_mygroup).getChildAt(0));
      await(server, 407);
      click(main.findViewById(R.id.qd_act_main_navi_bt));
      Thread.sleep(150);
      View guide = NewGPSGuideFragmentTest.shown(NewGPSGuideFragmentTest.startGuidance(main), NewGPSGuideFragment.class).getView();
      ShadowAMap map = Shadow.extract(((AMapNaviView) guide.findViewById(R.id.navi_view)).getMap());
      int before = map.markers().size();
      // what the server hands on of the friend's upload (his app sends its fixes while he is in the group)
      GpsPo position = new GpsPo("沈阳市", "123.44", "41.71", friend);
      position.setGroupId(groupId);
      position.setHeadPortraitNum(server.state.users.get(friend).get("headPortraitNum").getAsInt());
      position.setUserName(server.state.users.get(friend).get("nickname").getAsString());
      JsonObject push = new JsonObject();
      JsonArray data = new JsonArray();
      data.add(server.toJson(position));
      push.add("data", data);
      assertTrue(server.push(me.getUserId(), 300, push));
      for (int i = 0; i < 50 && map.markers().size() == before; i++) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }
      assertEquals(before + 1, map.markers().size());
    } finally {
      server.stop();
      UserUtils.getInstance().clearUserInfo();
    }
  }
}
