package com.neusoft.ssp.assistant.social_new.ui;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The car-club home on a phone not linked to the car (portrait). */
@RunWith(RobolectricTestRunner.class)
public class CarClubPortraitTest {

  private static void click(View v) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    v.performClick();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
      MainFragment home = null;
      for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) home = (MainFragment) f;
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
}
