package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import standin.chat.ChatServer;

/** The car-club screens of the social tab (the phone linked to the car), against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CarClubTest {
  private static ChatServer server;
  private MainActivity activity;
  private ActivityController<MainActivity> screen;
  private static boolean synced;

  @Before
  public void openSocialTab() throws Exception {
    if (server == null) {
      server = new ChatServer().start(9990);
    }
    synchronized (server.received) {
      server.received.clear();
    }
    JsonObject account = server.state.userOfPhone("138000000" + (10 + server.state.users.size()));
    account.addProperty("headPortraitNum", 0);
    UserInfo me = new UserInfo(account.get("userId").getAsInt());
    me.setNickname("老王");
    me.token = server.state.signIn(account);
    UserUtils.getInstance().setUserInfo(me);
    screen = Robolectric.buildActivity(MainActivity.class).setup();
    activity = screen.get();
    click(activity.findViewById(R.id.qd_act_main_sociality_bt));
    // the sync that follows the chat client's (one) connection fills the lists: the tests seed theirs after it
    for (Poll p = new Poll(); p.more() && !synced; ) {
      synced = MAppUtil.SYNC_FINISH;
      Thread.sleep(100);
      idle();
    }
  }

  /** UserUtils keeps the user and his lists in statics: what a test set goes with it. */
  @After
  public void signOut() {
    screen.pause().stop().destroy(); // the next test's screen is the only one that listens
    UserUtils u = UserUtils.getInstance();
    u.clearUserInfo();
    u.clearUserFriendInfo();
    u.clearUserFriendApplyInfo();
    u.clearUserGroupInfo();
    UserUtils.setHasMaster(false);
    UserUtils.setTripPo(null);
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
    for (Poll p = new Poll(); p.more() && !received(code); ) {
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

  /** A list laid out at the landscape screen's size, so that its rows can be read and tapped. */
  private static RecyclerView laidOut(View parent, int id) {
    RecyclerView list = parent.findViewById(id);
    list.measure(0, 0);
    list.layout(0, 0, 1920, 1080);
    return list;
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

  // Title popup, "组队": the keypad takes the group's code that the server gave it and the group joins the list.
  @Test
  public void joinGroupByCode() throws Exception {
    String code = server.state.newGroup(2000, "周末车队", "").get("groupNumber").getAsString();
    popup(R.id.tv_popup_formgroup);
    View form = page(FormFragment.class);
    click(form.findViewById(R.id.tv_inputgroup));
    int[] keys = {R.id.tv_number0, R.id.tv_number1, R.id.tv_number2, R.id.tv_number3, R.id.tv_number4, R.id.tv_number5,
        R.id.tv_number6, R.id.tv_number7, R.id.tv_number8, R.id.tv_number9};
    for (char digit : code.toCharArray()) click(form.findViewById(keys[digit - '0']));
    click(form.findViewById(R.id.tv_join));
    await(414);
    assertTrue(inList("周末车队"));
  }

  // The join page tells the server's refusals (a code nobody has, a second group of one's own) and closes its loading dialog.
  @Test
  public void joinPageTellsTheServersRefusals() throws Exception {
    server.state.newGroup(UserUtils.getInstance().getUserInfo().getUserId(), "我的群", "");
    popup(R.id.tv_popup_formgroup);
    View form = page(FormFragment.class);
    click(form.findViewById(R.id.tv_inputgroup));
    for (int i = 0; i < 7; i++) click(form.findViewById(R.id.tv_number9));
    click(form.findViewById(R.id.tv_join));
    await(414);
    assertEquals("口令不存在", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    click(form.findViewById(R.id.tv_creategroup));
    await(413);
    assertEquals("您已创建过车友群", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  // "创建群" on the join page: the server allows it, the create page opens and submits the group,
  // named after the user by default, with the friend chosen on the plus's page.
  @Test
  public void createGroupFromJoinPage() throws Exception {
    JsonObject other = server.state.userOfPhone("13999999999");
    other.addProperty("headPortraitNum", 0);
    UserInfo friend = new UserInfo(other.get("userId").getAsInt());
    friend.setHeadPortraitNum(0);
    UserUtils.getInstance().getUserFriendList().add(friend);
    popup(R.id.tv_popup_formgroup);
    click(page(FormFragment.class).findViewById(R.id.tv_creategroup));
    await(413);
    View create = page(CreateGroupFragment.class);
    click(laidOut(create, R.id.gridview_addfriend).getChildAt(0));
    View choose = page(ChoosePersonFragment.class);
    click(laidOut(choose, R.id.rv_choose_person).getChildAt(0).findViewById(R.id.cb_choosemember_select));
    click(choose.findViewById(R.id.btn_certain));
    click(create.findViewById(R.id.qd_view_titlebar_right_tv));
    await(401);
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    JsonObject made = null;
    for (JsonObject g : server.state.groups.values()) if (g.get("groupMasterId").getAsInt() == me) made = g;
    assertEquals("老王的群", made.get("groupName").getAsString());
    assertTrue(server.state.members.get(made.get("groupId").getAsInt()).contains(friend.getUserId()));
    assertTrue(inList("老王的群"));
  }

  // Title popup, "添加好友": search a user by his number, see him listed, send him a request; the request page closes.
  @Test
  public void findUserAndAskToBeFriends() throws Exception {
    JsonObject other = server.state.userOfPhone("13900000000");
    other.addProperty("headPortraitNum", 0);
    popup(R.id.tv_popup_addfriend);
    View search = page(AddFriendFragment.class);
    ((EditText) search.findViewById(R.id.search_input_tv)).setText(other.get("userNum").getAsString());
    ((EditText) search.findViewById(R.id.search_input_tv)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    await(501);
    View row = laidOut(search, R.id.recyc_add).getChildAt(0);
    assertEquals(other.get("nickname").getAsString(), ((TextView) row.findViewById(R.id.tv_friendname)).getText().toString());
    click(row.findViewById(R.id.btn_new_accept));
    click(page(SendRequestFragment.class).findViewById(R.id.btn_send));
    await(201);
    assertEquals(1, server.state.applies.get(other.get("userId").getAsInt()).size());
    for (Fragment f : home().getChildFragmentManager().getFragments()) assertFalse(f instanceof SendRequestFragment);
  }

  /** Taps the gear of a group the user made: its page, once the server's copy arrived. */
  private View ownGroupPage(String name, String notice) throws Exception {
    return groupPage(UserUtils.getInstance().getUserInfo().getUserId(), name, notice);
  }

  /** A group made by master that the user is in, first on the home's list; returns its id. */
  private int groupListed(int master, String name, String notice) {
    UserInfo me = UserUtils.getInstance().getUserInfo();
    int groupId = server.state.newGroup(master, name, notice).get("groupId").getAsInt();
    server.state.members.get(groupId).add(me.getUserId());
    GroupVo mine = new GroupVo(groupId);
    mine.setGroupMasterId(master);
    mine.setRemoveUser(false);
    mine.setUserList(new ArrayList<UserInfo>(Collections.singletonList(me)));
    UserUtils.getInstance().getUserGroupList().add(0, mine);
    EventBus.getDefault().post(new NettyStateBean(1));
    idle();
    return groupId;
  }

  /** Taps the gear of a group the user is in, made by master. */
  private View groupPage(int master, String name, String notice) throws Exception {
    groupListed(master, name, notice);
    click(laidOut(home().getView(), R.id.rv_mygroup).getChildAt(0).findViewById(R.id.iv_set));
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

  // The user's own avatar among a group's members opens his own page: his name, and no friend button.
  @Test
  public void ownAvatarOpensOwnPage() throws Exception {
    click(laidOut(ownGroupPage("看自己", ""), R.id.gridview_addfriend).getChildAt(0));
    View detail = page(FriendDetailFragment.class);
    String nickname = server.state.users.get(UserUtils.getInstance().getUserInfo().getUserId()).get("nickname").getAsString();
    assertEquals(nickname, ((TextView) detail.findViewById(R.id.txt_username)).getText().toString());
    assertEquals(View.GONE, detail.findViewById(R.id.btn_frienddetail).getVisibility());
  }

  // Renaming the group from its page: the server and the list take the new name.
  @Test
  public void renameOwnGroup() throws Exception {
    click(ownGroupPage("旧名", "").findViewById(R.id.ll_cheyouqun_name));
    View edit = page(EditFragment.class);
    EditText name = edit.findViewById(R.id.group_name_et);
    name.setText("一二三四五六七八九十一二三四五六七八九");
    assertEquals(18, name.getText().length()); // 18 wide characters at most, or 36 narrow ones
    name.setText("新名");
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
    EventBus.getDefault().post(new NettyStateBean(1));
    idle();
    View header = laidOut(home().getView(), R.id.rv_myfriend).getChildAt(0);
    assertEquals("1", ((TextView) header.findViewById(R.id.tv_newfriendnum)).getText().toString());
    click(header.findViewById(R.id.ll_newfriend));
    click(laidOut(page(NewFriendFragment.class), R.id.recyc_new).getChildAt(0).findViewById(R.id.btn_new_accept));
    await(200);
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    assertTrue(server.state.friendsOf(me).contains(from));
    assertTrue(UserUtils.getInstance().getUserFriendList().contains(new UserInfo(from)));
  }

  // A request's row opens the sender's page; accepting there makes them friends and the button turns to delete.
  @Test
  public void acceptFromTheSendersPage() throws Exception {
    int from = server.state.userOfPhone("13988888888").get("userId").getAsInt();
    FriendApplyVo apply = new Gson().fromJson("{\"fromUserId\":" + from + ",\"nickName\":\"小周\",\"headPortraitNum\":0}", FriendApplyVo.class);
    UserUtils.getInstance().getUserFriendApplyList().add(0, apply);
    home().onClick();
    idle();
    click(laidOut(page(NewFriendFragment.class), R.id.recyc_new).getChildAt(0));
    View detail = page(FriendDetailFragment.class);
    assertEquals("小周", ((TextView) detail.findViewById(R.id.txt_username)).getText().toString());
    click(detail.findViewById(R.id.btn_frienddetail));
    await(200);
    assertTrue(server.state.friendsOf(UserUtils.getInstance().getUserInfo().getUserId()).contains(from));
    assertEquals("删除好友", ((TextView) detail.findViewById(R.id.btn_frienddetail)).getText().toString());
  }

  // Tapping a group enters it: it becomes the current group and its row shows how many members are connected.
  @Test
  public void enterAGroupAndSeeItsOnlineCount() throws Exception {
    int groupId = groupListed(UserUtils.getInstance().getUserInfo().getUserId(), "通勤", "");
    click(laidOut(home().getView(), R.id.rv_mygroup).getChildAt(0));
    await(417);
    assertEquals(groupId, UserUtils.getInstance().getGroupId());
    View row = laidOut(home().getView(), R.id.rv_mygroup).getChildAt(0);
    assertEquals("在线 : 1/1", ((TextView) row.findViewById(R.id.tv_online_num)).getText().toString());
  }

  // A group the server took the user out of (while the list still shows it) is not entered: only a member is let in.
  @Test
  public void aGroupTheUserIsNoLongerInIsNotEntered() throws Exception {
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    int groupId = groupListed(me + 1000, "别人的车队", "");
    server.state.members.get(groupId).remove(me);
    click(laidOut(home().getView(), R.id.rv_mygroup).getChildAt(0));
    await(407);
    assertFalse(groupId == UserUtils.getInstance().getGroupId());
    assertFalse(server.state.members.get(groupId).contains(me));
  }

  // The own group's page: dissolving it ends it on the server, drops it from the list and closes the page.
  @Test
  public void dissolveOwnGroup() throws Exception {
    View page = ownGroupPage("临时车队", "");
    int groupId = UserUtils.getInstance().getUserGroupList().get(0).getGroupId();
    click(page.findViewById(R.id.qd_view_titlebar_right_tv));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home));
    await(402);
    assertFalse(server.state.groups.containsKey(groupId));
    assertFalse(inList("临时车队"));
    for (Fragment f : home().getChildFragmentManager().getFragments()) assertFalse(f instanceof CreateGroupFragment);
  }

  // The plus of the own group's members: a friend ticked on the choose page joins the group.
  @Test
  public void addAFriendToOwnGroup() throws Exception {
    JsonObject other = server.state.userOfPhone("13966666666");
    other.addProperty("headPortraitNum", 0);
    int friend = other.get("userId").getAsInt();
    UserInfo f = new UserInfo(friend);
    f.setNickname("小赵");
    f.setHeadPortraitNum(0);
    UserUtils.getInstance().getUserFriendList().add(f);
    View page = ownGroupPage("兜风", "");
    int groupId = UserUtils.getInstance().getUserGroupList().get(0).getGroupId();
    click(laidOut(page, R.id.gridview_addfriend).getChildAt(1));
    View choose = page(ChoosePersonFragment.class);
    click(laidOut(choose, R.id.rv_choose_person).getChildAt(0).findViewById(R.id.cb_choosemember_select));
    click(choose.findViewById(R.id.btn_certain));
    await(400);
    assertTrue(server.state.members.get(groupId).contains(friend));
    assertTrue(UserUtils.getGroup(groupId).getUserList().contains(f));
  }

  // The minus of the own group's members: a member ticked on the choose page is taken out of the group.
  @Test
  public void removeAMemberFromOwnGroup() throws Exception {
    JsonObject other = server.state.userOfPhone("13977777777");
    other.addProperty("headPortraitNum", 0);
    int member = other.get("userId").getAsInt();
    int groupId = groupListed(UserUtils.getInstance().getUserInfo().getUserId(), "车队", "");
    server.state.members.get(groupId).add(member);
    click(laidOut(home().getView(), R.id.rv_mygroup).getChildAt(0).findViewById(R.id.iv_set));
    await(405);
    View page = page(CreateGroupFragment.class);
    click(laidOut(page, R.id.gridview_addfriend).getChildAt(3)); // master, member, plus, minus
    View choose = page(ChoosePersonFragment.class);
    click(laidOut(choose, R.id.rv_choose_person).getChildAt(0).findViewById(R.id.cb_choosemember_select));
    click(choose.findViewById(R.id.btn_certain));
    await(403);
    assertFalse(server.state.members.get(groupId).contains(member));
    // the master alone, with the plus (the minus shows only beside other members)
    assertEquals(2, laidOut(page, R.id.gridview_addfriend).getAdapter().getItemCount());
  }

  // A friend's page from the friends tab: deleting him ends the friendship and drops him from the list.
  @Test
  public void deleteAFriend() throws Exception {
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    int friend = server.state.userOfPhone("13955555555").get("userId").getAsInt();
    server.state.friendsOf(me).add(friend);
    server.state.friendsOf(friend).add(me);
    UserInfo f = new UserInfo(friend);
    f.setNickname("小张");
    f.setHeadPortraitNum(0);
    UserUtils.getInstance().getUserFriendList().add(f);
    EventBus.getDefault().post(new NettyStateBean(1));
    idle();
    click(laidOut(home().getView(), R.id.rv_myfriend).getChildAt(1));
    View detail = page(FriendDetailFragment.class);
    assertEquals("小张", ((TextView) detail.findViewById(R.id.txt_username)).getText().toString());
    click(detail.findViewById(R.id.btn_frienddetail));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home));
    await(202);
    assertFalse(server.state.friendsOf(me).contains(friend));
    assertFalse(UserUtils.getInstance().getUserFriendList().contains(f));
  }

  // A friend's accepted request, opened after another friend's page: deleting there drops the request's sender, not the other friend.
  @Test
  public void deleteAFriendFromHisAcceptedRequest() throws Exception {
    int me = UserUtils.getInstance().getUserInfo().getUserId();
    UserInfo seen = new UserInfo(server.state.userOfPhone("13933333331").get("userId").getAsInt());
    UserInfo sender = new UserInfo(server.state.userOfPhone("13933333332").get("userId").getAsInt());
    for (UserInfo f : new UserInfo[] {seen, sender}) {
      server.state.friendsOf(me).add(f.getUserId());
      server.state.friendsOf(f.getUserId()).add(me);
      f.setHeadPortraitNum(0);
      UserUtils.getInstance().getUserFriendList().add(f);
    }
    seen.setNickname("小孙");
    FriendApplyVo apply = new Gson().fromJson("{\"fromUserId\":" + sender.getUserId() + ",\"nickName\":\"小钱\",\"headPortraitNum\":0,\"added\":true}", FriendApplyVo.class);
    UserUtils.getInstance().getUserFriendApplyList().add(0, apply);
    EventBus.getDefault().post(new NettyStateBean(1));
    idle();
    click(laidOut(home().getView(), R.id.rv_myfriend).getChildAt(1));
    View seenPage = page(FriendDetailFragment.class);
    assertEquals("小孙", ((TextView) seenPage.findViewById(R.id.txt_username)).getText().toString());
    click(seenPage.findViewById(R.id.qd_view_titlebar_left_img));
    home().onClick();
    idle();
    click(laidOut(page(NewFriendFragment.class), R.id.recyc_new).getChildAt(0));
    View detail = page(FriendDetailFragment.class);
    assertEquals("小钱", ((TextView) detail.findViewById(R.id.txt_username)).getText().toString());
    click(detail.findViewById(R.id.btn_frienddetail));
    click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home));
    await(202);
    assertFalse(server.state.friendsOf(me).contains(sender.getUserId()));
    assertFalse(UserUtils.getInstance().getUserFriendList().contains(sender));
    assertTrue(UserUtils.getInstance().getUserFriendList().contains(seen));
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

  // Leaving the add-friend page lets go of the battery receiver it registered for its status bar.
  @Test
  public void leavingAPageReleasesItsBatteryReceiver() throws Exception {
    int before = batteryReceivers();
    popup(R.id.tv_popup_addfriend);
    assertEquals(before + 1, batteryReceivers());
    click(page(AddFriendFragment.class).findViewById(R.id.iv_back));
    assertEquals(before, batteryReceivers());
  }

  private static int batteryReceivers() {
    int n = 0;
    for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      if (w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)) n++;
    }
    return n;
  }

  // A number nobody has: the search page says so.
  @Test
  public void searchForAnUnknownNumber() throws Exception {
    popup(R.id.tv_popup_addfriend);
    View search = page(AddFriendFragment.class);
    ((EditText) search.findViewById(R.id.search_input_tv)).setText("99999999");
    ((EditText) search.findViewById(R.id.search_input_tv)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    await(501);
    assertEquals("搜索不到此ID", ((TextView) laidOut(search, R.id.recyc_add).getChildAt(0).findViewById(R.id.txt_no_result)).getText().toString());
  }
}
