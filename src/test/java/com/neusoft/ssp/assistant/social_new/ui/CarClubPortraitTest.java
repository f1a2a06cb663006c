package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.navi.AMapNaviView;
import com.autonavi.amap.mapcore.animation.GLTranslateAnimation;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.qdpush.PushService;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.PositionUtil;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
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
    for (Poll p = new Poll(); p.more(); ) {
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

  /** A member's app sends his position (300) on a connection of its own, as QDGps does while he is in the group. */
  private static void sendPosition(ChatServer server, int userId, int groupId, double lat, double lng) throws Exception {
    GpsPo position = new GpsPo("沈阳市", String.valueOf(lng), String.valueOf(lat), userId);
    position.setGroupId(groupId);
    position.setHeadPortraitNum(server.state.users.get(userId).get("headPortraitNum").getAsInt());
    JsonObject bean = new JsonObject();
    bean.addProperty("code", 300);
    bean.addProperty("id", String.valueOf(System.nanoTime()));
    bean.addProperty("userId", userId);
    bean.addProperty("json", server.toJson(position).toString());
    byte[] frame = bean.toString().getBytes("UTF-8");
    try (Socket member = new Socket("127.0.0.1", QDriveNettyClient.NETTY_PORT)) {
      DataOutputStream out = new DataOutputStream(member.getOutputStream());
      out.writeInt(frame.length);
      out.write(frame);
      out.flush();
    }
  }

  /** A GPS position as the map shows it. */
  private static String place(double lat, double lng) {
    return place(PositionUtil.transformFromWGSToGCJ(lat, lng));
  }

  private static String place(LatLng at) {
    return String.format(Locale.ROOT, "%.5f,%.5f", at.latitude, at.longitude);
  }

  /** Where each marker on the map stands or, once given a move (which the map stand-in does not play), is moving to. */
  private static Set<String> places(ShadowAMap map) {
    Set<String> places = new HashSet<>();
    for (Marker m : map.markers()) {
      Animation move = ReflectionHelpers.getField(m, "mCurAnimation");
      GLTranslateAnimation to = move == null ? null : (GLTranslateAnimation) move.glAnimation;
      if (to != null) places.add(place(new LatLng(to.mToYDelta, to.mToXDelta)));
      else if (m.getPosition() != null) places.add(place(m.getPosition()));
    }
    return places;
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
  // user goes into the group and starts a guidance: the positions the friend and another member send show on its map, and move.
  @Test
  public void addAFriendToOwnGroupAndSeeTheMembersOnTheGuidanceMap() throws Exception {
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
      int member = server.state.userOfPhone("13977777777").get("userId").getAsInt(); // in the group, not a friend
      server.state.members.get(groupId).add(member);
      UserUtils.getInstance().setUserInfo(me);
      Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
      Robolectric.buildService(PushService.class).create(); // the splash starts it
      for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) { // the app's first try may come before the server's start
        QDriveNettyClient.getInstance().connect();
        Thread.sleep(900);
      }
      if (!MAppUtil.SYNC_FINISH) MApplication.getInstance().syncData(); // as on a connection with the user signed in
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      View ok = main.findViewById(R.id.btn_ok);
      if (ok != null) click(ok);
      click(main.findViewById(R.id.qd_act_main_sociality_bt));
      for (Poll p = new Poll(); p.more() && !MAppUtil.SYNC_FINISH; ) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }

      click(laidOut(home(main).getView(), R.id.rv_mygroup).getChildAt(0).findViewById(R.id.iv_set));
      await(server, 405);
      click(laidOut(page(main, CreateGroupFragment.class), R.id.gridview_addfriend).getChildAt(2)); // after the two members
      View choose = page(main, ChoosePersonFragment.class);
      CheckBox tick = laidOut(choose, R.id.rv_choose_person).getChildAt(0).findViewById(R.id.cb_choosemember_select);
      assertEquals("", tick.getText().toString()); // a check box, no words of its own
      click(tick);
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
      sendPosition(server, friend, groupId, 41.71, 123.44);
      for (Poll p = new Poll(); p.more() && map.markers().size() == before; ) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }
      sendPosition(server, member, groupId, 41.80, 123.40);
      for (Poll p = new Poll(); p.more() && map.markers().size() != before + 2; ) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }
      assertEquals(before + 2, map.markers().size());
      assertTrue(places(map).contains(place(41.71, 123.44)) && places(map).contains(place(41.80, 123.40)));
      sendPosition(server, member, groupId, 41.82, 123.42);
      // a loaded machine can catch the map while it rebuilds the markers: wait for both
      for (Poll p = new Poll();
          p.more() && !(places(map).contains(place(41.82, 123.42)) && map.markers().size() == before + 2); ) {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
      }
      assertEquals(before + 2, map.markers().size());
      assertTrue(places(map).contains(place(41.71, 123.44)) && places(map).contains(place(41.82, 123.42)));
    } finally {
      server.stop();
      UserUtils.getInstance().clearUserInfo();
      UserUtils.getInstance().clearUserFriendInfo(); // the sync's lists
      UserUtils.getInstance().clearUserGroupInfo();
    }
  }
}
