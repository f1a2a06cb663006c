/*
 * Runs the welcome screen shown after the USB link. onCreate clears the cached assistant folder
 * when the stored is_first value is empty, builds Config's install and update lists, caches subapp
 * icons, and shows a rotating animation. After 3 seconds a runnable replaces the animation with a
 * safety tip and a countdown button. A Timer thread lowers recLen once a second and posts to the
 * main-thread handler, which updates the button label or, at zero, goes to MainActivity. A button
 * click leads to the same navigation.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.FileLogUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AnimUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.IntentUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.zenlara.subapputil.SubAppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 * 
 * 
 */
public class USBMainStartActivity extends Activity {

    private ImageView roundCenter, roundBig;
    private ImageView img_item1, img_item2, img_item3;

    private RelativeLayout layout_welcome, layout_round, layout_tip;

    private Timer timer;
    XmlUtil xml;
    /**
     * Time in milliseconds before the tip layout replaces the round animation.
     */
    private int LOAD_DISPLAY_TIME = 3000; // 3s

    private Button btn_ok;
    private TextView tiptxt;
    /**
     * Seconds left on the countdown; reset to 3 when the timer starts.
     */
    private int recLen = 3;

    /**
     * Runs on the Timer's own thread, so it only changes recLen and posts a message; all view work
     * happens in handler on the main thread.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            recLen--;
            handler.obtainMessage().sendToTarget();
        }
    };

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Starting from 3, ticks at 1 s and 2 s show "(2)" and "(1)", and the tick at 3 s
            // reaches 0 and navigates.
            if (recLen == 0) {
                toNextActivity();
            } else {
                btn_ok.setText("确 定 (" + recLen + ")");
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        xml = new XmlUtil(this, "is_first");
        String resultData = xml.get("is_first");
         // Nothing in this class writes is_first, so this deletion repeats on every launch until
         // some other code stores a value.
         if ("".equals(resultData)) {
         Log.e("chuxl", "删除文件夹 start");
        File file = new File(FileCacheUtil.sdFawAssistantPath);
         AppUtil.deleteFile(file);
         Log.e("chuxl", "删除文件夹 end");
         }
        // Both calls fill static Config collections that other screens read later.
        getInstallAndUpdateApps();//获取安卓端需要安装和更新的app集合
        getSubAppIconList();

        ActivityControl.getInstance().addActivity(this);
        layout_welcome = (RelativeLayout) findViewById(R.id.layout_welcome);
        addRoundView(layout_welcome);

        // Posted on the same handler as the countdown, so onDestroy's removeCallbacksAndMessages
        // also cancels it if the activity closes within the 3 seconds.
        handler.postDelayed(new Runnable() {
            public void run() {

                // 显示之后结束前的操作
                roundCenter.clearAnimation();
                img_item1.clearAnimation();
                img_item2.clearAnimation();
                img_item3.clearAnimation();
                layout_welcome.removeAllViews();
                addLinkWelcomeView(layout_welcome);

            }
        }, LOAD_DISPLAY_TIME);

    }

    /**
     * 动画开始
     * 
     */
    public void startAnamition() {
        roundCenter.startAnimation(AnimUtil.getClockwiseRoundAnim());
        img_item1.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(280, -80, 1200));
        img_item2.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(120, -240, 1200));
        img_item3.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(240, -120, 1200));

    }

    /**
     * 
     * 欢迎界面 加载欢迎界面布局
     */
    public void addRoundView(RelativeLayout objLayout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Inflated with a null parent; the params passed to addView below set its layout.
        layout_round = (RelativeLayout) LayoutInflater.from(USBMainStartActivity.this).inflate(
                R.layout.round_main, null);

        roundCenter = (ImageView) layout_round.findViewById(R.id.roundCenter);
        roundBig = (ImageView) layout_round.findViewById(R.id.roundBig);
        img_item1 = (ImageView) layout_round.findViewById(R.id.img_item1);
        img_item2 = (ImageView) layout_round.findViewById(R.id.img_item2);
        img_item3 = (ImageView) layout_round.findViewById(R.id.img_item3);

        objLayout.addView(layout_round, params);

        // The animations start only after the image views have been found and attached.
        startAnamition();

    }

    /**
     * 加载安全提示布局，并开始倒计时
     */
    public void addLinkWelcomeView(RelativeLayout objLayout) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout_tip = (RelativeLayout) LayoutInflater.from(USBMainStartActivity.this).inflate(
                R.layout.tip_main, null);

        btn_ok = (Button) layout_tip.findViewById(R.id.btn_ok);
        tiptxt = (TextView) layout_tip.findViewById(R.id.tip_txt);
        SpannableString spannableString = new SpannableString(this.getResources().getString(
                R.string.secure_tip1));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.green_txt));
        // Colors characters 7 through 12 of secure_tip1. The indices depend on that string's text,
        // so editing it means updating them.
        spannableString.setSpan(yellowSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tiptxt.setText(spannableString);

        // The guard keeps the single TimerTask from being scheduled twice, which Timer rejects
        // with IllegalStateException.
        if (timer == null) {
            timer = new Timer();

            recLen = 3;
            timer.schedule(task, 1000, 1000);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toNextActivity();
            }
        });

        objLayout.addView(layout_tip, params);

        startAnamition();

    }

    private void toNextActivity() {
        // Cancelling and nulling both objects stops further ticks before leaving the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        toMain();

    }

    private void toMain() {
        FileLogUtil.fileLog("toMain....");
     Intent intent = getIntent();
       
        // The extras are forwarded only when USBAccessoryActivity set is_from_accesory; otherwise
        // MainActivity starts with no extras.
        if(intent.getStringExtra("is_from_accesory")==null){
            FileLogUtil.fileLog("toMain。。。no extras");
    IntentUtil.toNewActivity(USBMainStartActivity.this, MainActivity.class,
    null, true);
        }else{
            FileLogUtil.fileLog("toMain。。。has extras");
    IntentUtil.toNewActivity(USBMainStartActivity.this, MainActivity.class,intent.getExtras(), true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops pending messages and runnables so none of them touch views
        // after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取需要安装和更新app集合
     * 
     */
    private void getInstallAndUpdateApps() {

        String apkpath = FileCacheUtil.getInstance(getApplicationContext()).getLinkCarPathName() + "/";
        // Decides for each known app whether its car package file is present and, where needed,
        // whether the phone side is installed; qualifying beans go into Config.InstallList.
        for (AppInfoBean bean : Config.AppInfoList) {

            String phonePackageName = bean.getPackageInfo().getPhone().getPackageName(); // phone的包名
            String packageName = Dao.getInstance(USBMainStartActivity.this).getAppPackageName(bean); // phone的包名

            String carPackageName = bean.getPackageInfo().getCar().getPackageName(); // 车机的包名

            Log.v("jyw", "日历的id是" + bean.getName());
            Log.v("jyw", "日历的id是" + bean.getAppId());

            String filePath = FileCacheUtil.getInstance(this).getLinkCarPathName() + "/"
                    + bean.getPackageInfo().getCar().getPackageName();
            Log.v("xy", "filePath:" + filePath);
            Log.v("jyw", "filePath:" + filePath);
            boolean isInstall = false;
            boolean isInstallFMQT = false;
            boolean flag = "蜻蜓FM".equals(bean.getName());
            // QingTing FM counts as installed only when its car file exists and SubAppUtil's QT
            // metadata check returns true.
            if (flag) { // 蜻蜓FM
                File fileapk = new File(filePath);

                if (fileapk.exists()) {
                    SubAppUtil subAppUtil = SubAppUtil.getInstance(this);
                    isInstallFMQT = subAppUtil.getQTMetaData();
                    isInstall = isInstallFMQT;// 已安装FMQT
                } 
            } else if ("考拉车载电台".equals(bean.getName())) { // 考拉
                boolean isinstalled = false;
                File fileapk = new File(filePath);
                // Kaola needs the car file, the shell app installed under
                // SubAppUtil.KAOLA_PACKAGENAME, and a true Kaola metadata check.
                if (fileapk.exists()) {
                    isinstalled = AppUtil.getInstalledAppByPackageName(USBMainStartActivity.this,
                            SubAppUtil.KAOLA_PACKAGENAME); // 判断是否已安车机壳
                    if (isinstalled) {
                        SubAppUtil subAppUtil = SubAppUtil.getInstance(this);
                        boolean b = subAppUtil.getKaolaMetaData();
                        isInstall = b;// 已安车机壳
                    }
                }

            } else if ("考拉插件".equals(bean.getName())) { // 考拉插件

            } else if ("天气".equals(bean.getName()))// 天气
            {
                File fileapk = new File(filePath);
                // The weather app needs only its car file.
                if (fileapk.exists()) {
                    isInstall = true;
                }
            } else {
                File fileapk = new File(filePath);

                // Other apps need both the car file and the phone app (package name from Dao)
                // installed.
                if (fileapk.exists() && AppUtil.isAppInstalled(USBMainStartActivity.this, packageName)) {

                    isInstall = true;
                    Log.v("xy", "isInstall== true");
                    Log.v("jyw", "isInstall== true");
                } else {
                    // These four .7z car packages count as installed when their file exists, even
                    // without a phone app.
                    if ((carPackageName.equals("calendar.7z") || carPackageName.equals("message.7z")
                            || carPackageName.equals("xiami.7z") || carPackageName.equals("weather.7z"))
                            && fileapk.exists()) {
                        isInstall = true;
                    }
                    Log.v("jyw", "isInstall== false");
                }
            }

            if (isInstall) {

               Config.InstallList.add(bean); // 添加到安装集合
            }
        }

        // ---------------------------------需要更新集合
        String carVersion;
        for (AppInfoBean bean : Config.InstallList) {
            // 和本地比对版本
            carVersion = Dao.getInstance(USBMainStartActivity.this).getInstalledAppVersion(bean);
            // A null stored version skips the update check. For example, stored "1.0" against bean
            // version "1.1" adds the bean to UpdateInfoList.
            if (carVersion != null && !carVersion.equals(bean.getVersion())) {
                // 添加到更新集合
                Config.UpdateInfoList.add(bean);
            }

            File f = new File(apkpath + bean.getPackageInfo().getCar().getPackageName());
            if (f.exists()) {
                Log.v("jyw", "安装的车机包路径" + apkpath + "/" + bean.getPackageInfo().getCar().getPackageName());
            }
            // Each bean found installed is removed from Config.AppInfoList, so that list keeps
            // only the apps not installed.
            Config.AppInfoList.remove(bean);

        }

    }

    private void getSubAppIconList() {
        ArrayList<SubApp> subappList = Dao.getInstance(this).getSubApps();
        Log.e("luning", "WelcomeActivity getSubAppIconList size " + subappList.size());
        for (SubApp item : subappList) {
            String id = item.getSubapp_package();
            Bitmap bm = item.getSubappicon();
            Log.e("luning", "WelcomeActivity getSubAppIconList id ====== " + id);
            // Only subapps with a non-null icon are cached, keyed by package name; a repeated
            // package overwrites the earlier entry.
            if (bm != null) {
                Log.e("luning", "WelcomeActivity getSubAppIconList bm not null ");
                Config.SubAppIconMap.put(id, item);
            } else {
                Log.e("luning", "WelcomeActivity getSubAppIconList bm is null ");
            }
        }

    }
      
}
