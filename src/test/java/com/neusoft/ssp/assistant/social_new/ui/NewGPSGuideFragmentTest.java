package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.PushGpsBean;
import com.neusoft.ssp.assistant.navi.navi.activity.GuideEndActivty;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.SearchFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.SearchResultFragment;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewSearch;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.navi.ShadowAMap;
import standin.navi.ShadowAMapNavi;

/** The guidance screen, opened from the route that the map tab planned to a searched place. */
@RunWith(RobolectricTestRunner.class)
public class NewGPSGuideFragmentTest {

  /** The page on screen, at any depth (the map tab opens its pages as its children). */
  static <T extends Fragment> T shown(MainActivity main, Class<T> page) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    return find(main.getSupportFragmentManager().getFragments(), page);
  }

  private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> page) {
    for (Fragment f : fragments) {
      if (!f.isAdded() || f.isHidden()) continue;
      if (page.isInstance(f)) return page.cast(f);
      T child = find(f.getChildFragmentManager().getFragments(), page);
      if (child != null) return child;
    }
    return null;
  }

  private static View searchBox(View view) {
    if (view instanceof ViewSearch) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View box = searchBox(((ViewGroup) view).getChildAt(i));
      if (box != null) return box;
    }
    return null;
  }

  /** The app's start on a phone: the map tab, a place searched, its route planned, guidance started. */
  private static MainActivity startGuidance() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    View ok = main.findViewById(R.id.btn_ok);
    (ok != null ? ok : main.findViewById(R.id.qd_act_main_navi_bt)).performClick();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    return startGuidance(main);
  }

  /** From the map tab on screen: a place searched, its route planned, guidance started. */
  static MainActivity startGuidance(MainActivity main) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(41.7023);
    fix.setLongitude(123.4373);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) main.getSystemService(LocationManager.class)).simulateLocation(fix);
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
    View search = shown(main, SearchFragment.class).getView();
    ((AutoCompleteTextView) searchBox(search).findViewById(R.id.edit_search)).setText("沈阳北站");
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ListView tips = search.findViewById(R.id.port_search_listview);
    tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
    shown(main, SearchResultFragment.class).getView().findViewById(R.id.rl_rightguide).performClick();
    shown(main, RouteChooseFragment.class).getView().findViewById(R.id.btn_startnavi).performClick();
    return main;
  }

  // Start guidance on the planned route: the screen shows the distance and time ahead; refresh plans it again; on arrival the trip's summary opens.
  @Test
  public void guidanceShowsTheRouteAheadAndEndsOnTheSummary() throws Exception {
    MainActivity main = startGuidance();
    View guide = shown(main, NewGPSGuideFragment.class).getView();
    assertEquals("12.9公里", ((TextView) guide.findViewById(R.id.tv_navi_distance)).getText().toString());
    assertEquals("19分钟", ((TextView) guide.findViewById(R.id.tv_navi_time)).getText().toString());

    // the refresh button plans the route again: the engine is asked once more, its wait closes and guidance goes on
    ShadowAMapNavi engine = Shadow.extract(AMapNavi.getInstance(main));
    int asked = engine.asked.size();
    guide.findViewById(R.id.btn_navi_refresh).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(asked + 1, engine.asked.size());
    assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    assertEquals("12.9公里", ((TextView) guide.findViewById(R.id.tv_navi_distance)).getText().toString());

    for (AMapNaviListener l : new ArrayList<AMapNaviListener>(engine.listeners)) l.onArriveDestination();
    assertEquals(GuideEndActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  // Leaving guidance after driving 1.3 km straight north: the exit's summary tells the length driven, each part counted once.
  @Test
  public void exitSummaryTellsTheLengthDriven() throws Exception {
    MainActivity main = startGuidance();
    NewGPSGuideFragment page = shown(main, NewGPSGuideFragment.class);
    ShadowAMapNavi engine = Shadow.extract(AMapNavi.getInstance(main));
    for (double lat : new double[] {41.700, 41.706, 41.712}) {
      AMapNaviLocation at = new AMapNaviLocation();
      at.setCoord(new NaviLatLng(lat, 123.4373));
      for (AMapNaviListener l : new ArrayList<AMapNaviListener>(engine.listeners)) l.onLocationChange(at);
    }
    shadowOf(ReflectionHelpers.<HandlerThread>getField(page, "handlerThread").getLooper()).idle();
    page.getView().findViewById(R.id.iv_navi_exit).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home).performClick();
    float driven = AMapUtils.calculateLineDistance(new LatLng(41.700, 123.4373), new LatLng(41.712, 123.4373));
    assertEquals(driven, shadowOf(main).getNextStartedActivity().getFloatExtra("truelenth", 0), 1);
  }

  // At a crossing the close-up shows the turn ahead that the next guidance update tells.
  @Test
  public void crossingCloseUpShowsTheTurnAhead() throws Exception {
    MainActivity main = startGuidance();
    View guide = shown(main, NewGPSGuideFragment.class).getView();
    ShadowAMapNavi engine = Shadow.extract(AMapNavi.getInstance(main));
    engine.nearCrossing();
    ShadowLooper.idleMainLooper();
    NaviInfo info = new NaviInfo();
    info.setPathRetainDistance(5000);
    info.setPathRetainTime(600);
    info.setCurStepRetainDistance(300);
    info.setCurrentSpeed(40);
    info.setCurrentRoadName("北站路");
    info.setNextRoadName("青年大街");
    for (AMapNaviListener l : new ArrayList<AMapNaviListener>(engine.listeners)) l.onNaviInfoUpdate(info);
    assertEquals("40", ((TextView) guide.findViewById(R.id.tv_speed_turnpic)).getText().toString());
    assertEquals("300", ((TextView) guide.findViewById(R.id.tv_distance_turnpic)).getText().toString());
    assertEquals("米后", ((TextView) guide.findViewById(R.id.tv_mihou_turnpic)).getText().toString());
    assertEquals("青年大街", ((TextView) guide.findViewById(R.id.tv_roud_turnpic)).getText().toString());
  }

  // In a group, a member's position (as the chat server's push hands it on) puts his marker on the guidance map.
  @Test
  public void groupMembersShowOnTheGuidanceMap() throws Exception {
    UserInfo me = new UserInfo(1000);
    me.token = "signed in";
    UserInfo other = new UserInfo(1001);
    other.setHeadPortraitNum(0);
    other.latitude = 41.71;
    other.longitude = 123.44;
    try {
      UserUtils.getInstance().setUserInfo(me);
      GroupVo group = new GroupVo(7);
      group.setGroupMasterId(me.getUserId());
      group.setUserList(new ArrayList<UserInfo>(Arrays.asList(me, other)));
      UserUtils.getInstance().getUserGroupList().add(group);
      UserUtils.getInstance().setGroupID(7);
      View guide = shown(startGuidance(), NewGPSGuideFragment.class).getView();
      ShadowAMap map = Shadow.extract(((AMapNaviView) guide.findViewById(R.id.navi_view)).getMap());
      int before = map.markers().size();
      EventBus.getDefault().post(new PushGpsBean(Collections.singletonList(other)));
      ShadowLooper.idleMainLooper();
      assertEquals(before + 1, map.markers().size());
    } finally {
      UserUtils.getInstance().clearUserInfo();
      UserUtils.getInstance().clearUserGroupInfo();
    }
  }

  // The guidance settings: the voice mode chosen is selected and kept for the next guidance.
  @Test
  public void settingsKeepTheVoiceMode() throws Exception {
    MainActivity main = startGuidance();
    View guide = shown(main, NewGPSGuideFragment.class).getView();
    guide.findViewById(R.id.iv_set).performClick();
    guide.findViewById(R.id.btn_bobao_easy).performClick();
    assertEquals(true, guide.findViewById(R.id.btn_bobao_easy).isSelected());
    assertEquals(false, guide.findViewById(R.id.btn_bobao_detail).isSelected());
    assertEquals(true, MSharePreferenceUtil.getInstance().getBoolean(main, "btn_bobao_easy", false));
  }
}
