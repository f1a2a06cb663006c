package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.IsInGroupBean;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.chat.ChatServer;

/** The car-club screens of the social tab (the phone linked to the car), against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CarClubTest {
  private static ChatServer server;
  private MainActivity activity;

  @Before
  public void openSocialTab() throws Exception {
    if (server == null) {
      server = new ChatServer().start(9990);
    }
    synchronized (server.received) {
      server.received.clear();
    }
    JsonObject account = server.state.userOfPhone("138000000" + (10 + server.state.users.size()));
    UserInfo me = new UserInfo(account.get("userId").getAsInt());
    me.setNickname("老王");
    me.token = server.state.signIn(account);
    UserUtils.getInstance().setUserInfo(me);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    click(activity.findViewById(R.id.qd_act_main_sociality_bt));
  }

  @AfterClass
  public static void stop() {
    server.stop();
  }

  /** A tap, past the screens' guard against double taps. */
  private void click(View v) {
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    v.performClick();
    idle();
  }

  private void idle() {
    ShadowLooper.idleMainLooper();
  }

  /** Waits for the chat stand-in's answer to reach the screen. */
  private void await(int code) throws InterruptedException {
    for (int i = 0; i < 100 && !received(code); i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
    Thread.sleep(300);
    idle();
  }

  private boolean received(int code) {
    synchronized (server.received) {
      for (ChatServer.Request r : server.received) if (r.code == code) return true;
    }
    return false;
  }

  private static boolean inList(String groupName) {
    for (GroupVo vo : UserUtils.getInstance().getUserGroupList()) if (groupName.equals(vo.getGroupName())) return true;
    return false;
  }

  private MainFragment home() {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof MainFragment) return (MainFragment) f;
    }
    throw new AssertionError("no car-club home");
  }

  private View page(Class<?> type) {
    for (Fragment f : home().getChildFragmentManager().getFragments()) {
      if (type.isInstance(f)) return f.getView();
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private void popup(int item) {
    click(home().getView().findViewById(R.id.qd_view_titlebar_right_img));
    PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    click(popup.getContentView().findViewById(item));
  }

  // Title popup, "组队": the keypad takes a 7-digit group code and the group joins the list.
  @Test
  public void joinGroupByCode() throws Exception {
    JsonObject g = server.state.newGroup(2000, "周末车队", "");
    g.addProperty("groupNumber", "1234567");
    popup(R.id.tv_popup_formgroup);
    View form = page(FormFragment.class);
    click(form.findViewById(R.id.tv_inputgroup));
    int[] keys = {R.id.tv_number1, R.id.tv_number2, R.id.tv_number3, R.id.tv_number4, R.id.tv_number5, R.id.tv_number6, R.id.tv_number7};
    for (int k : keys) click(form.findViewById(k));
    click(form.findViewById(R.id.tv_join));
    await(414);
    assertTrue(inList("周末车队"));
  }

  // "创建群" on the join page: the server allows it, the create page opens and submits the group,
  // named after the user by default.
  @Test
  public void createGroupFromJoinPage() throws Exception {
    popup(R.id.tv_popup_formgroup);
    click(page(FormFragment.class).findViewById(R.id.tv_creategroup));
    await(413);
    click(page(CreateGroupFragment.class).findViewById(R.id.qd_view_titlebar_right_tv));
    await(401);
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    JsonObject made = null;
    for (JsonObject g : server.state.groups.values()) if (g.get("groupMasterId").getAsInt() == me) made = g;
    assertEquals("老王的群", made.get("groupName").getAsString());
    assertTrue(inList("老王的群"));
  }

  // Title popup, "添加好友": search a user by his number, see him listed, send him a request.
  @Test
  public void findUserAndAskToBeFriends() throws Exception {
    JsonObject other = server.state.userOfPhone("13900000000");
    other.addProperty("headPortraitNum", 0);
    popup(R.id.tv_popup_addfriend);
    View search = page(AddFriendFragment.class);
    ((EditText) search.findViewById(R.id.search_input_tv)).setText(other.get("userNum").getAsString());
    ((EditText) search.findViewById(R.id.search_input_tv)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    await(501);
    RecyclerView list = search.findViewById(R.id.recyc_add);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    View row = list.getChildAt(0);
    assertEquals(other.get("nickname").getAsString(), ((TextView) row.findViewById(R.id.tv_friendname)).getText().toString());
    click(row.findViewById(R.id.btn_new_accept));
    click(page(SendRequestFragment.class).findViewById(R.id.btn_send));
    await(201);
    assertEquals(1, server.state.applies.get(other.get("userId").getAsInt()).size());
  }

  /** Taps the gear of a group the user made: its page, once the server's copy arrived. */
  private View ownGroupPage(String name, String notice) throws Exception {
    return groupPage(UserUtils.getInstance().getUserInfo().getUserId(), name, notice);
  }

  /** Taps the gear of a group the user is in, made by master. */
  private View groupPage(int master, String name, String notice) throws Exception {
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    int groupId = server.state.newGroup(master, name, notice).get("groupId").getAsInt();
    server.state.members.get(groupId).add(me);
    GroupVo mine = new GroupVo(groupId);
    mine.setGroupMasterId(master);
    mine.setRemoveUser(false);
    mine.setUserList(new ArrayList<UserInfo>());
    UserUtils.getInstance().getUserGroupList().add(0, mine);
    EventBus.getDefault().post(new NettyStateBean(1));
    idle();
    RecyclerView groups = home().getView().findViewById(R.id.rv_mygroup);
    groups.measure(0, 0);
    groups.layout(0, 0, 1920, 1080);
    click(groups.getChildAt(0).findViewById(R.id.iv_set));
    await(405);
    return page(CreateGroupFragment.class);
  }

  // The gear of the user's own group opens its page, filled in from the server's copy.
  @Test
  public void ownGroupPageShowsTheServersCopy() throws Exception {
    View page = ownGroupPage("自驾游", "周六出发");
    assertEquals("自驾游", ((TextView) page.findViewById(R.id.group_name_et)).getText().toString());
    assertTrue(((TextView) page.findViewById(R.id.group_notice_et)).getText().toString().startsWith("周六出发"));
  }

  // Renaming the group from its page: the server and the list take the new name.
  @Test
  public void renameOwnGroup() throws Exception {
    click(ownGroupPage("旧名", "").findViewById(R.id.ll_cheyouqun_name));
    View edit = page(EditFragment.class);
    ((EditText) edit.findViewById(R.id.group_name_et)).setText("新名");
    click(edit.findViewById(R.id.qd_view_titlebar_right_tv));
    await(404);
    boolean renamed = false;
    for (JsonObject g : server.state.groups.values()) renamed |= "新名".equals(g.get("groupName").getAsString());
    assertTrue(renamed);
    assertTrue(inList("新名"));
    for (Fragment f : home().getChildFragmentManager().getFragments()) assertFalse(f instanceof EditFragment);
  }

  // "新的朋友": a friend request is accepted, the server makes them friends and the list gains him.
  @Test
  public void acceptAFriendRequest() throws Exception {
    JsonObject other = server.state.userOfPhone("13911111111");
    int from = other.get("userId").getAsInt();
    FriendApplyVo apply = new Gson().fromJson("{\"fromUserId\":" + from + ",\"nickName\":\"小李\",\"headPortraitNum\":0}", FriendApplyVo.class);
    UserUtils.getInstance().getUserFriendApplyList().add(0, apply);
    home().onClick();
    idle();
    RecyclerView list = page(NewFriendFragment.class).findViewById(R.id.recyc_new);
    list.measure(0, 0);
    list.layout(0, 0, 1920, 1080);
    click(list.getChildAt(0).findViewById(R.id.btn_new_accept));
    await(200);
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    assertTrue(server.state.friendsOf(me).contains(from));
    assertTrue(UserUtils.getInstance().getUserFriendList().contains(new UserInfo(from)));
  }

  // Entering a group asks how many of its members are connected; its row shows the count.
  @Test
  public void currentGroupShowsItsOnlineCount() throws Exception {
    UserInfo me = UserUtils.getInstance().getUserInfo();
    int groupId = server.state.newGroup(me.getUserId(), "通勤", "").get("groupId").getAsInt();
    GroupVo mine = new GroupVo(groupId);
    mine.setGroupMasterId(me.getUserId());
    mine.setRemoveUser(false);
    ArrayList<UserInfo> members = new ArrayList<UserInfo>();
    members.add(me);
    mine.setUserList(members);
    UserUtils.getInstance().getUserGroupList().add(0, mine);
    UserUtils.getInstance().setGroupID(groupId);
    EventBus.getDefault().post(new NettyStateBean(1));
    EventBus.getDefault().post(new IsInGroupBean(0, 0, groupId));
    await(417);
    RecyclerView groups = home().getView().findViewById(R.id.rv_mygroup);
    groups.measure(0, 0);
    groups.layout(0, 0, 1920, 1080);
    assertEquals("在线 : 1/1", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_online_num)).getText().toString());
  }

  // A member leaves a group from its page: the server and the list drop him, the page closes.
  @Test
  public void leaveAGroup() throws Exception {
    int master = server.state.userOfPhone("13944444444").get("userId").getAsInt();
    View page = groupPage(master, "骑行", "");
    int groupId = UserUtils.getInstance().getUserGroupList().get(0).getGroupId();
    click(page.findViewById(R.id.qd_view_titlebar_right_tv));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home));
    await(412);
    assertFalse(server.state.members.get(groupId).contains(UserUtils.getInstance().getUserInfo().getUserId()));
    assertFalse(inList("骑行"));
    for (Fragment f : home().getChildFragmentManager().getFragments()) assertFalse(f instanceof CreateGroupFragment);
  }

  // A number nobody has: the search page says so.
  @Test
  public void searchForAnUnknownNumber() throws Exception {
    popup(R.id.tv_popup_addfriend);
    View search = page(AddFriendFragment.class);
    ((EditText) search.findViewById(R.id.search_input_tv)).setText("99999999");
    ((EditText) search.findViewById(R.id.search_input_tv)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    await(501);
    RecyclerView list = search.findViewById(R.id.recyc_add);
    list.measure(0, 0);
    list.layout(0, 0, 1920, 1080);
    assertEquals("搜索不到此ID", ((TextView) list.getChildAt(0).findViewById(R.id.txt_no_result)).getText().toString());
  }
}
