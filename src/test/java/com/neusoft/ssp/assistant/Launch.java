package com.neusoft.ssp.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ssp.assistant.imusic.online.XiamiService;
import com.neusoft.ssp.assistant.music.sdk.MusicService;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;
import standin.phone.PhoneProviders;

/**
 * The start command, a host driver and not a test: boots the app from its manifest under Robolectric
 * with the chat-server stand-in running, the phone's SMS, contacts and calendar providers and the music tab's services bound, opens the launcher screen (or the Activity named by -Dscreen)
 * and each screen it goes on to, prints the texts each shows and writes target/screens/NAME.png; on the
 * main screen it taps each tab and writes MainActivity-TAB.png.  mvn -q test -Dtest=Launch [-Dscreen=CLASS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  private static final String[] TABS = {"navi", "music", "sociality", "car", "qbox", "phone", "mine", "speech"};

  @Test
  public void start() throws Exception {
    ChatServer chat = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
    Application app = RuntimeEnvironment.getApplication();
    PhoneProviders.register();
    // the user allows what the app asks for
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    // Robolectric creates no service for bindService: the driver binds the two the music tab asks for
    bindable(app, MusicService.class);
    bindable(app, XiamiService.class);
    String screen = System.getProperty("screen", "");
    if (screen.isEmpty()) {
      Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      // the manifest also holds the launchers of the apps built beside this one: take this app's own
      for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
        if (screen.isEmpty() && info.activityInfo.name.startsWith(main.getPackage() + ".")) {
          screen = info.activityInfo.name;
        }
      }
    }
    Intent intent = new Intent().setClassName(app, screen);
    for (int hop = 0; intent != null && intent.getComponent() != null && hop < 5; hop++) {
      screen = intent.getComponent().getClassName();
      Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent)
          .setup().get();
      settle(activity);
      String name = screen.substring(screen.lastIndexOf('.') + 1);
      write(activity, name);
      intent = shadowOf(activity).getNextStartedActivity();
      // a first start waits on the guide's skip and the disclaimer's accept: the user taps them
      for (int id : new int[] {R.id.tiaoguo_bt, R.id.act_yk_mzsm_agreebt}) {
        View goOn = activity.findViewById(id);
        if (intent == null && goOn != null && goOn.isShown()) {
          goOn.performClick();
          ShadowLooper.idleMainLooper();
          intent = shadowOf(activity).getNextStartedActivity();
        }
      }
      if (activity instanceof MainActivity) {
        intent = null; // the tabs end the start; what they open is theirs
        for (String tab : TABS) {
          View button = activity.findViewById(activity.getResources()
              .getIdentifier("qd_act_main_" + tab + "_bt", "id", app.getPackageName()));
          if (button != null && button.isShown()) {
            Thread.sleep(150); // taps closer than 100 ms apart count as one
            button.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            write(activity, name + "-" + tab);
          }
        }
      }
    }
    chat.stop();
  }

  private static void bindable(Application app, Class<? extends Service> type) {
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
        new ComponentName(app, type), Robolectric.setupService(type).onBind(new Intent()));
  }

  /** Runs the screen's first seconds; the main screen's welcome and safety-tip countdown end on a Timer thread. */
  private static void settle(Activity activity) throws InterruptedException {
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    for (Poll p = new Poll(); p.more() && activity instanceof MainActivity
        && activity.findViewById(R.id.qd_act_main_navi_bt) == null; ) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
  }

  private static void write(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    System.out.println("Screen: " + name);
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    File png = new File(dir, name + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
