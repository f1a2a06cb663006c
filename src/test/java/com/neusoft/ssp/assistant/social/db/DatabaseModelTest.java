package com.neusoft.ssp.assistant.social.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.UsersAroundFragment;
import com.neusoft.ssp.assistant.social.ui.UsersRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseModelTest {

  private static UserInfo user(int id, String nickname) {
    UserInfo u = new UserInfo();
    u.userId = id;
    u.setNickname(nickname);
    u.userIcon = "http://127.0.0.1/" + id + ".png";
    u.wxNickname = "wx" + id;
    u.imei = "86000000000000" + id;
    u.carType = "{\"carType\":\"H7\"}";
    return u;
  }

  // Friends and car-group members written to the "social" DB come back with their user fields.
  @Test
  public void friendsAndGroupMembersAreStoredAndReadBack() {
    DatabaseModel db = SocialPresenter.getInstance(RuntimeEnvironment.getApplication()).getDatabaseModel();

    db.replaceFriend(user(7, "老王"), 1);
    db.insertFriend(Collections.singletonList(user(8, "小李")), 1);
    List<UserInfo> friends = db.queryFriends(1);
    assertEquals(2, friends.size());
    assertEquals("老王", friends.get(0).getNickname());
    assertEquals("http://127.0.0.1/7.png", friends.get(0).userIcon);
    assertEquals("wx8", friends.get(1).wxNickname);
    assertEquals("860000000000008", friends.get(1).imei);

    db.replaceCargroupUser(user(9, "张三"));
    List<UserInfo> members = db.queryCargroupUsers(9);
    assertEquals(1, members.size());
    assertEquals("张三", members.get(0).getNickname());
  }

  // A text message stored with a batch comes back with its text.
  @Test
  public void textChatKeepsItsContent() {
    DatabaseModel db = SocialPresenter.getInstance(RuntimeEnvironment.getApplication()).getDatabaseModel();
    Chat chat = new Chat();
    chat.userFrom = 1;
    chat.userTo = 2;
    chat.timeMillis = "1000";
    chat.type = Chat.TYPE_TXT;
    chat.content = "你好";
    db.replaceChatsForReadStatusAndSaveAudio(Collections.singletonList(chat), Chat.CHAT_READED,
        RuntimeEnvironment.getApplication().getCacheDir().getPath());

    assertEquals("你好", db.queryChats(1, 2, "9999", 20).chats.iterator().next().content);
  }

  // One group read by id shows its unread count.
  @Test
  public void groupByIdShowsItsUnreadCount() {
    DatabaseModel db = SocialPresenter.getInstance(RuntimeEnvironment.getApplication()).getDatabaseModel();
    db.replaceGroup(new Group(5), 1);
    db.updateGroupNewMsg(1, 5, 3);

    assertEquals(3, db.queryGroupsById(1, 5).get(0).newMsg);
  }

  // A group without an id (made by name, or read without groupId) goes in a set and is equal to no other.
  @Test
  public void groupWithoutIdCanBeHashedAndCompared() {
    Set<Group> groups = new HashSet<>();
    groups.add(new Group());
    groups.add(new Group(5));
    assertEquals(2, groups.size());
    assertFalse(Collections.singletonList(new Group(5)).contains(new Group()));
  }

  /** A bare screen to hold a social page. */
  public static class Host extends BaseActivity {
    @Override protected void portOnCreate(Bundle savedInstanceState) {}
    @Override protected void landOnCreate(Bundle savedInstanceState) {}
  }

  // The first page of nearby, or of recommended, users is shown in the page's list.
  @Test
  public void nearbyAndRecommendedUsersAreListed() {
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    UsersAroundFragment around = new UsersAroundFragment();
    UsersRecommendFragment recommend = new UsersRecommendFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, around).add(android.R.id.content, recommend).commitNow();
    around.onAroundUsersSuccess(Arrays.asList(user(7, "老王"), user(8, "小李")));
    recommend.onRecommendUsersSuccess(Arrays.asList(user(9, "老张")));
    assertEquals(2, ((ListView) ((ViewGroup) around.getView()).getChildAt(0)).getAdapter().getCount());
    assertEquals(1, ((ListView) ((ViewGroup) recommend.getView()).getChildAt(0)).getAdapter().getCount());
  }
}
