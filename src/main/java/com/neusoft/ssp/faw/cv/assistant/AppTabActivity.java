/*
 * Hosts a tabbed app-store screen. onCreate picks the download and HTTP settings from
 * Constants.TEST and a marker file, asks DownLoadApi for the newest version, then either shows an
 * upgrade dialog or calls OpenSeeApp, and builds the install grid. Tab buttons swap one of four
 * inflated layouts into shared containers: install grid, recommended list, update list, and a
 * download/uninstall manager. Each layout gets an adapter over a list kept in Config. Adapters,
 * views, the handler and the DnTskStats flag are public static fields. Static batch methods pause,
 * resume or retry the tasks in Config.DownloadTaskMap, saving each change through Dao and
 * cancelling requests held in Config.HttpHandlerMap.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.ssp.assis2.core.AssisLog;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.download.http.HttpUrl;
import com.neusoft.ssp.downloadfile.AppVersionListener;
import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.NewVersionInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.CustomUpdateDialog;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.SeeAppRightDialog;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.DownloadUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.IntentUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.utils.SSPLibContant;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered in onCreate as the click listener for the three content tabs and the two side
 * buttons, so onClick dispatches on the view id.
 */
public class AppTabActivity extends Activity implements OnClickListener {
    // 应用tab1
    private Button linearButton1;
    // 应用tab2
    private Button linearButton3;
    // 应用安装界面按钮
    private Button app_tab1Button;
    // 社区应用界面按钮
    private Button app_tab2Button;
    // 应用更新界面按钮
    private Button app_tab3Button;
    // 应用管理列表
    private ListView appMngListView;
    // 应用管理
    private TextView appmngTextView;
    // 应用列表
    private TextView applistTextView;
    // 应用布局图标
    private ImageView applistImageView;
    // 应用管理图标
    private ImageView bagImageView;
    // 首页应用安装
    private RelativeLayout filterLayout;
    // 列表布局
    private RelativeLayout halfLayout;
    // 列表布局
    private RelativeLayout orihalfLayout;
    // 应用安装布局
    private RelativeLayout faw_appLayout;
    // 应用列表布局
    private RelativeLayout applistLayout;
    // 应用管理布局
    private RelativeLayout faw_Layout;
    // 设置图标
    private ImageView screwImageView;

    private SeeAppRightDialog seeAppRightDialog;

    // 界面各种状态
    public final static int DEFAULT = 0;
    /**
     * DnTskStats holds one of these four values. The all and allpause click handlers in the
     * manager view switch on it: DEFAULT and HAVE_DOWN pause every task, HAVE_FAIL retries, and
     * HAVE_PAUSE starts paused tasks again.
     */
    public final static int HAVE_DOWN = 1;
    public final static int HAVE_FAIL = 2;
    public final static int HAVE_PAUSE = 3;

    // 当前tab
    public static int uiIId;
    // 单例
    public static AppTabActivity instance;
    // 当前activity
    public static Activity INSTANCE;
    // DownLoadApi
    public static DownLoadApi downLoadApi;
    // 是否根据安装列表显示空提示
    private boolean installbool;
    // 线程
    private static Thread thread;
    // 网格
    public static GridView gridView;
    // 首页应用安装未安装Textview
    public static TextView noneInstallTextView;
    // 下载任务栏
    public static RelativeLayout downRLayout;
    // 列表
    public static ListView listview;
    // 无推荐应用提示
    public static TextView noneAppsTextView;

    /**
     * The spinner and its caption are shown only on the first visit to the recommended list while
     * Config.AppInfoList is empty. These are instance fields that addApplistView reassigns each
     * time it inflates, so the delayed runnable there acts on whatever views the fields hold when
     * it fires.
     */
    public ProgressBar loadingHardlyBar;

    public TextView loadingHardlyTxt;
    // 下载管理界面无任务提示
    public static TextView noneManageTextView;
    // 下载管理界面第二行提示
    public static TextView noneManageTextView2;
    // 卸载界面无可卸载软件提示
    public static TextView noneDelTextView;
    // 卸载界面第二行提示
    public static TextView noneDelTextView2;
    // 卸载界面任务栏
    public static RelativeLayout UnistallRLayout;
    // 下载任务数
    public static TextView downlistsize;
    // 已安装数
    public static TextView unistallistsize;
    // 更新个数
    public static TextView upgrade_num;
    // 应用更新界面更新栏
    public static RelativeLayout updateRLayout;
    // 应用卸载按钮
    private Button addUnistallButton;
    // 下载状态
    public static int DnTskStats;
    // 无更新提示
    public static TextView noneUpdateTextView;
    /**
     * Created by initHandler during onCreate, so it is bound to the main thread's looper. A
     * message with what == 100 makes it call RefreshUtil.notifyAllAdp on that thread, whichever
     * thread sent the message.
     */
    public static Handler handler;
    // 应用安装适配器
    public static InstallAdp installAdp;
    // 应用下载适配器
    public static DownLstAdp downLstAdp;
    // 应用更新适配器
    public static UpdateAdp updateAdp;
    // 应用列表适配器
    public static AppsAdp appsAdp;
    // 应用清除适配器
    public static CarAppClearAdp carAppClearAdp;
    // 全部暂停按钮
    public static TextView alldownTextView;
    // top右侧瘟黄色小圆点图标
    public static ImageView yellow_right_top;
    // 全部按钮
    public static TextView allTextView;
    public static OnClickListener allPOrS;

    /**
     * Passed to requestAppVersion. onCreate sets it to one of two literal values, depending on
     * which endpoint branch is taken.
     */
    private String helpid;
    // 所有更新
    public static TextView upAllupTextView;
    /**
     * Taken from R.id.all in the update layout. The whole-update click is wired to
     * upAllupTextView, not to this view.
     */
    public static TextView upAllTextView;

    private Button dowmngButton;
 /**
  * Stays true until addApplistView first finds Config.AppInfoList empty. After that, later empty
  * visits in this activity instance show the empty hint at once, without the three-second spinner.
  */
 private boolean circleone=true;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_tab);
        // The log switch is stored, and the linked libraries' debug flags are turned on, only when
        // the shared cache object exists.
        if (MConstants.aCache!=null) {
            MConstants.aCache.put("HclinkLogSwtich", true);
            //hclink打开
            HCLinkLog.DEBUG=true;
            //滴滴打开
            QD_LogUtil.logSwitch=true;
            AssisLog.DEBUG=true;
            //顺驰打开
            SSPLibContant.logFlag=true;
        }
        // Set early because allUpdate and getInstance read this static reference.
        instance = this;
        // If this file exists under the storage root, the internal branch below is chosen, just as
        // when Constants.TEST is true.
        File checkCar = new File(FileCacheUtil.sdrootPath + "/phoneassis/jwcl_zh");
        // 判断是否是DEBUG
        if (!Constants.TEST && !checkCar.exists()) {
            downLoadApi = new DownLoadApi("FAW", "J6");
            HttpUrl.setURL(MUrls.HOST_LINK_UP_ZS, true);//走外网
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType("J6");
            helpid = "2477";
        } else {
            downLoadApi = new DownLoadApi("FAW", "FAW_J6");
            HttpUrl.setURL("http://10.10.88.7", false);//走真实内网
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType("FAW_J6");
            helpid = "18";
        }
        // Reads this app's own versionName, which the version callback compares with the server's
        // version code.
        manager = this.getPackageManager();

        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        nowversion = info.versionName;
        // The listener handles both outcomes. onGetVersion stores the server data and then either
        // shows the upgrade dialog or calls OpenSeeApp. onFailure calls OpenSeeApp directly.
        downLoadApi.requestAppVersion(new AppVersionListener() {

            @Override
            public void onGetVersion(NewVersionInfoBean vInfo) {
                // Keeps the URLs, package sizes and version code in fields that showUpGradeDialog
                // passes on later. Some of them are also copied into Config for use outside this
                // activity.
                newversion = vInfo.getVersionCode();
                phoneUrl = vInfo.getPhoneAppUrl();
                phoneSize = vInfo.getPhonePackSize();
                carUrl = vInfo.getCarAppUrl();
                carSize = vInfo.getCarPackSize();
                Config.phoneSize = phoneSize;
                carUrl = vInfo.getCarAppUrl();
                Config.carUrl = carUrl;
                carSize = vInfo.getCarPackSize();
                Config.carSize = carSize;
                newversion = vInfo.getVersionCode();
                // Both target paths end in the same file name, one under the app download folder
                // and one under the car download folder. Any file already at either path is
                // deleted here, before the version comparison.
                apkPath = FileCacheUtil.getInstance(AppTabActivity.this).getDownloadAppPathName() + "/FawAssistant.apk";
                Config.apkPath = apkPath;
                Log.e("JYWW", Config.apkPath);

                carPath = FileCacheUtil.getInstance(AppTabActivity.this).getDownloadCarPathName() + "/FawAssistant.apk";
                Config.carPath = carPath;
                if (apkPath != null) {
                    try {
                        File file1 = new File(apkPath);
                        file1.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (carPath != null) {
                    try {
                        File file1 = new File(carPath);
                        file1.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A compareVersion result of zero or more leaves isUpgrade false, for example when
                // the installed and server versions are reported equal. A negative result sets it
                // true.
                if (Snippet.compareVersion(nowversion, newversion) >= 0) {
                    isUpgrade = false;
                } else {
                    isUpgrade = true;
                }
                if (isUpgrade) {
                    FileCacheUtil fileCache = FileCacheUtil.getInstance(AppTabActivity.this);
                    File apkFile = new File(fileCache.getDownloadAppPathName() + "/FawAssistant.apk");
                    // isFinishing guards both branches because the callback can arrive after the
                    // activity has started to finish. Checking it keeps a dialog from being
                    // attached to a finishing window.
                    if (!isFinishing()) {
                        showUpGradeDialog();
                    }
                } else {
                    if (!isFinishing()) {
                        OpenSeeApp();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isFinishing()) {
                    OpenSeeApp();
                }
            }
        }, helpid);

        // Must run before anything posts message 100 to the static handler. Until then the field
        // is null, or still holds the handler of an earlier instance.
        initHandler();

        ActivityControl.getInstance().addActivity(this);
        Log.v("jyw", "apptab开始啦");

        INSTANCE = this;
        // Tab 1, the install grid, is the starting tab. addAppINSView at the end of onCreate sets
        // the same value again.
        uiIId = 1;
        // When this extra is false or missing, addAppINSView leaves the empty-install hint at its
        // layout visibility instead of showing or hiding it by list size.
        installbool = getIntent().getBooleanExtra("installbool", false);
        startConnectActivity();
        filterLayout = (RelativeLayout) findViewById(R.id.filter);
        halfLayout = (RelativeLayout) findViewById(R.id.trasfer_half);
        orihalfLayout = (RelativeLayout) findViewById(R.id.befor_transfer);
        linearButton1 = (Button) findViewById(R.id.app_linear_1);
        linearButton3 = (Button) findViewById(R.id.app_linear_3);
        app_tab1Button = (Button) findViewById(R.id.app_tab_1);
        app_tab2Button = (Button) findViewById(R.id.app_tab_2);
        app_tab3Button = (Button) findViewById(R.id.app_tab_3);
        appmngTextView = (TextView) findViewById(R.id.tex_appmng);
        applistTextView = (TextView) findViewById(R.id.app_list_tex);
        applistImageView = (ImageView) findViewById(R.id.img_app_mng);
        bagImageView = (ImageView) findViewById(R.id.img_bag);

        linearButton1.setOnClickListener(this);
        linearButton3.setOnClickListener(this);
        app_tab1Button.setOnClickListener(this);
        app_tab2Button.setOnClickListener(this);
        app_tab3Button.setOnClickListener(this);
       
        // Reflects whether Config.UpdateInfoList has entries when the activity is created.
        // addUpdatelistView refreshes the dot each time the update tab is built.
        yellow_right_top = (ImageView) findViewById(R.id.yellow_right_top);
        if (0 == Config.UpdateInfoList.size()) {
            yellow_right_top.setVisibility(View.GONE);
        } else {
            yellow_right_top.setVisibility(View.VISIBLE);
        }
        // Runs after installbool has been read above, because addAppINSView uses it to decide the
        // empty hint.
        addAppINSView(filterLayout);

    }

    /**
     * Filled in by the version callback. The URLs, sizes and paths stay null until onGetVersion
     * runs, and showUpGradeDialog forwards whatever they hold at that time.
     */
    private boolean isUpgrade = false;
    private String phoneUrl;
    private String phoneSize;
    private String carUrl;
    private String carSize;
    private String apkPath;
    private String carPath;
    private String nowversion;
    private String newversion;

    /**
     * Set in onCreate from getPackageInfo for this app's own package name with no flags.
     */
    PackageInfo info = null;
    PackageManager manager;

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes other than 100 are ignored.
                if (msg.what == 100) {
                    RefreshUtil.notifyAllAdp();
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // The three tab cases repaint the tab buttons so the chosen one is black with white text
        // and the other two grey. Each then clears filterLayout and adds the matching layout, so
        // only one layout is attached at a time.
        switch (v.getId()) {
        case R.id.app_tab_1:
            app_tab1Button.setBackgroundResource(R.drawable.app_tab_black);
            app_tab1Button.setTextColor(Color.rgb(255, 255, 255));
            app_tab2Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab2Button.setTextColor(Color.rgb(137, 137, 137));
            app_tab3Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab3Button.setTextColor(Color.rgb(137, 137, 137));
            // Without removeAllViews, repeated taps would stack one inflated layout on top of
            // another inside filterLayout.
            if (filterLayout != null) {
                filterLayout.removeAllViews();
            }
            addAppINSView(filterLayout);
            break;
        case R.id.app_tab_2:
            app_tab1Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab1Button.setTextColor(Color.rgb(137, 137, 137));
            app_tab2Button.setBackgroundResource(R.drawable.app_tab_black);
            app_tab2Button.setTextColor(Color.rgb(255, 255, 255));
            app_tab3Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab3Button.setTextColor(Color.rgb(137, 137, 137));
            if (filterLayout != null) {
                filterLayout.removeAllViews();
            }
            addApplistView(filterLayout);
            break;
        case R.id.app_tab_3:
            app_tab1Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab1Button.setTextColor(Color.rgb(137, 137, 137));
            app_tab2Button.setBackgroundResource(R.drawable.aap_tab_grey);
            app_tab2Button.setTextColor(Color.rgb(137, 137, 137));
            app_tab3Button.setBackgroundResource(R.drawable.app_tab_black);
            app_tab3Button.setTextColor(Color.rgb(255, 255, 255));
            if (filterLayout != null) {
                filterLayout.removeAllViews();
            }
            addUpdatelistView(filterLayout);
            break;
        // Makes the original half layout visible again and empties halfLayout, which removes the
        // manager panel added by app_linear_3.
        case R.id.app_linear_1:
            linearButton1.setAlpha(1);
            applistTextView.setTextColor(Color.rgb(161, 223, 255));
            applistImageView.setImageResource(R.drawable.appbtn_color);
            linearButton3.setAlpha(0);
            appmngTextView.setTextColor(Color.rgb(255, 255, 255));
            bagImageView.setImageResource(R.drawable.bag_grey);
            orihalfLayout.setVisibility(View.VISIBLE);
            if (halfLayout != null) {
                halfLayout.removeAllViews();
            }
            break;
        case R.id.app_linear_3:
            // The alpha of linearButton1 serves as the state flag. Zero means the manager panel is
            // already showing, so a second tap does nothing and no second panel is added.
            if (linearButton1.getAlpha() == 0) {

            } else {
                linearButton1.setAlpha(0);
                applistTextView.setTextColor(Color.rgb(255, 255, 255));
                applistImageView.setImageResource(R.drawable.appbtn_grey);
                linearButton3.setAlpha(1);
                appmngTextView.setTextColor(Color.rgb(161, 223, 255));
                bagImageView.setImageResource(R.drawable.bag_color);
                orihalfLayout.setVisibility(View.GONE);
                addAppManageView(halfLayout);
            }

            break;
        default:
            break;
        }

    }

    /**
     * The parameter shadows the faw_Layout field, so the grid goes into the container passed in
     * and the field is not touched. Sets uiIId to 1 and builds a new InstallAdp over
     * Config.InstallList on every call.
     */
    public void addAppINSView(RelativeLayout faw_Layout) {
        uiIId = 1;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
     
        // Inflated without a parent, so the MATCH_PARENT params passed to addView at the end
        // decide its size.
        faw_appLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_gridview, null);
        gridView = (GridView) faw_appLayout.findViewById(R.id.app_ins_grid);
        noneInstallTextView = (TextView) faw_appLayout.findViewById(R.id.noneinstall);
        noneInstallTextView.setText("未下载安装任何应用！");
        noneInstallTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        
        Log.v("jyw", "开始安装列表长度：" + Config.InstallList.size());
        installAdp = new InstallAdp(Config.InstallList, AppTabActivity.this);
        gridView.setAdapter(installAdp);
        installAdp.notifyDataSetChanged();
        Log.v("jyw", "安装列表长度：" + Config.InstallList.size());
        // Example: installbool true with an empty Config.InstallList shows the hint, and one
        // installed entry hides it. When installbool is false, neither branch runs.
        if (installbool) {
            if (Config.InstallList.size() == 0) {
                noneInstallTextView.setVisibility(View.VISIBLE);
            } else {
                noneInstallTextView.setVisibility(View.GONE);
            }
        } 

        faw_Layout.addView(faw_appLayout, layoutParams);
    }

    /**
     * Sets uiIId to 2 and rebuilds the recommended-app list over Config.AppInfoList, replacing the
     * static listview and appsAdp references.
     */
    public void addApplistView(RelativeLayout filterLayout) {
        uiIId = 2;
      
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        applistLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_listview, null);
        listview = (ListView) applistLayout.findViewById(R.id.app_list_view);
        loadingHardlyTxt=(TextView)applistLayout.findViewById(R.id.loading_hardly_txt);
        loadingHardlyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        loadingHardlyBar=(ProgressBar)applistLayout.findViewById(R.id.loading_hardly_bar);

        RefreshUtil.notifyAllAdp();
        noneAppsTextView = (TextView) applistLayout.findViewById(R.id.noneinstall);
        noneAppsTextView.setText("暂无推荐应用");
        noneAppsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

        appsAdp = new AppsAdp(AppTabActivity.this, Config.AppInfoList);

        listview.setAdapter(appsAdp);

        // There are three cases. On the first empty visit the spinner and caption show for 3000 ms
        // and then give way to the empty hint. On later empty visits the hint shows at once. When
        // the list has entries, all three views are hidden.
        if ((Config.AppInfoList.size() == 0)&&(circleone==true)) {
            noneAppsTextView.setVisibility(View.GONE);
            loadingHardlyBar.setVisibility(View.VISIBLE);
            loadingHardlyTxt.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    loadingHardlyBar.setVisibility(View.GONE);
                    loadingHardlyTxt.setVisibility(View.GONE);
                    noneAppsTextView.setVisibility(View.VISIBLE);
                    
                }
            }, 3000);
            // Cleared right after the delay is scheduled, so the spinner path runs at most once
            // per activity instance.
            circleone=false;
        }
        else  if(Config.AppInfoList.size() == 0){
            noneAppsTextView.setVisibility(View.VISIBLE);
            
        }else{
            loadingHardlyBar.setVisibility(View.GONE);
            loadingHardlyTxt.setVisibility(View.GONE);
            noneAppsTextView.setVisibility(View.GONE);
        }
        
        
        appsAdp.notifyDataSetChanged();
        Log.v("jyw", "软件列表" + (Config.AppInfoList.size()));
        Log.v("jyw", "软件列表" + (appsAdp.getCount()));
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry reaches AppInfoActivity through static Config fields, not
                // intent extras. AppInfo is the entry at that position in AppInfoList, and
                // DownloadApp is its task from DownloadTaskMap, or null when there is no task.
                Config.AppInfo = Config.AppInfoList.get(position);
                Config.DownloadApp = Config.DownloadTaskMap.get(Config.AppInfo.getAppId());
                if (null != Config.DownloadApp) {
                    Log.e("jiang", "" + Config.DownloadApp.getStatus());
                }
                Intent intent = new Intent(AppTabActivity.this, AppInfoActivity.class);
                startActivity(intent);
            }
        });

        filterLayout.addView(applistLayout, layoutParams);

    }

    /**
     * Sets uiIId to 3 and reuses the applistLayout and listview fields for the update layout, so
     * they stop pointing at the recommended-list views.
     */
    public void addUpdatelistView(RelativeLayout filterLayout) {

        uiIId = 3;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        applistLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.upgrade_bar_list, null);
        updateRLayout = (RelativeLayout) applistLayout.findViewById(R.id.upgrade_bar);
        listview = (ListView) applistLayout.findViewById(R.id.upgrade_listview);
        upgrade_num = (TextView) applistLayout.findViewById(R.id.upgrade_num);
        upAllTextView = (TextView) applistLayout.findViewById(R.id.all);
        upAllupTextView = (TextView) applistLayout.findViewById(R.id.allpause);
        // Only the allpause view in this layout gets a listener, and a tap on it runs allUpdate
        // for every entry in Config.UpdateInfoList.
        OnClickListener upallPOrS = new OnClickListener() {

            @Override
            public void onClick(View v) {
                allUpdate();
            }
        };
        upAllupTextView.setOnClickListener(upallPOrS);
        noneUpdateTextView = (TextView) applistLayout.findViewById(R.id.noneupdate);
        updateAdp = new UpdateAdp(this, Config.UpdateInfoList);
        listview.setAdapter(updateAdp);
        if (0 == Config.UpdateInfoList.size()) {
            noneUpdateTextView.setVisibility(View.VISIBLE);
            updateRLayout.setVisibility(View.GONE);
        } else {
            noneUpdateTextView.setVisibility(View.GONE);
            updateRLayout.setVisibility(View.VISIBLE);
        }
        // The count is shown with the 个 suffix; for example, three pending updates display as 3个.
        upgrade_num.setText(Config.UpdateInfoList.size()+"个");
        if (Config.UpdateInfoList.size() > 0) {
            yellow_right_top.setVisibility(View.VISIBLE);
        } else {
            yellow_right_top.setVisibility(View.GONE);
        }
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same static hand-off as the recommended list, and adds a bundle with
                // is_from_update set to yes before opening AppInfoActivity through IntentUtil.
                Config.AppInfo = Config.UpdateInfoList.get(position);
                Config.DownloadApp = Config.DownloadTaskMap.get(Config.AppInfo.getAppId());

                Bundle bundle = new Bundle();
                bundle.putString("is_from_update", "yes");
                IntentUtil.toNewActivity(INSTANCE, AppInfoActivity.class, bundle, false);
            }
        });
        updateAdp.notifyDataSetChanged();
        filterLayout.addView(applistLayout, layoutParams);
    }

    /**
     * With uiIId == 5, it reuses the views saved by an earlier pass through the else branch and
     * shows the uninstall list. Otherwise it inflates app_manage, sets uiIId to 4 and shows the
     * download list. Both paths then wire the two sub-tab buttons and the settings icon, and add
     * faw_Layout to the container.
     */
    public void addAppManageView(RelativeLayout filterLayout) {
        if (uiIId == 5) {
            uiIId = 5;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dowmngButton.setBackgroundResource(R.drawable.aap_tab_grey);
            unistallistsize.setVisibility(View.VISIBLE);
            downlistsize.setVisibility(View.GONE);
            unistallistsize.setText("已安装(" + Config.CAR_PACKAGE_LIST.size() + ")");
            addUnistallButton.setBackgroundResource(R.drawable.app_tab_black);
            UnistallRLayout = (RelativeLayout) faw_Layout.findViewById(R.id.tab_task_txt);
            noneDelTextView = (TextView) faw_Layout.findViewById(R.id.nonemng);
            noneDelTextView2 = (TextView) faw_Layout.findViewById(R.id.nonemng2);
            noneDelTextView.setText("无可卸载软件！");
            // Each pass builds a new CarAppClearAdp over Config.CAR_PACKAGE_LIST and makes it the
            // adapter of the manager list.
            carAppClearAdp = new CarAppClearAdp(AppTabActivity.this, Config.CAR_PACKAGE_LIST);
            appMngListView.setAdapter(carAppClearAdp);
            carAppClearAdp.notifyDataSetChanged();
            if (Config.CAR_PACKAGE_LIST.size() == 0) {
                noneDelTextView.setVisibility(View.VISIBLE);
                noneDelTextView2.setVisibility(View.VISIBLE);
                UnistallRLayout.setVisibility(View.GONE);
            } else {
                noneDelTextView.setVisibility(View.GONE);
                noneDelTextView2.setVisibility(View.GONE);
                UnistallRLayout.setVisibility(View.VISIBLE);
            }
            RefreshUtil.notifyAllAdp();
            // In uninstall mode the batch controls are hidden: the all view is gone and the
            // allpause view shows empty text.
            allTextView.setVisibility(View.GONE);
            alldownTextView.setText("");

        } else {
            uiIId = 4;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            faw_Layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_manage, null);
            downRLayout = (RelativeLayout) faw_Layout.findViewById(R.id.tab_task_txt);
            screwImageView = (ImageView) faw_Layout.findViewById(R.id.screw_setg);
            dowmngButton = (Button) faw_Layout.findViewById(R.id.down_mng);
            addUnistallButton = (Button) faw_Layout.findViewById(R.id.app_uninstall);
            appMngListView = (ListView) faw_Layout.findViewById(R.id.appmng_listview);
            allTextView = (TextView) faw_Layout.findViewById(R.id.all);
            allTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dispatches on DnTskStats. DEFAULT pauses through setAllTaskPause. HAVE_DOWN
                    // pauses through DownLstAdp and marks the saved tasks paused through Dao.
                    // HAVE_FAIL retries failed tasks through setAllTaskTry.
                    switch (DnTskStats) {

                    case DEFAULT:
                        setAllTaskPause();
                        break;
                    case HAVE_DOWN:
                        DownLstAdp.setAllTaskPause();
                        Dao.getInstance(AppTabActivity.this).setAllDownloadPause();
                        break;
                    case HAVE_FAIL:
                        setAllTaskTry();
                        break;
                    // Unlike the allpause text below, this runs runAllTaskStart on a new
                    // thread of its own, not through setAllTaskStart.
                    case HAVE_PAUSE:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runAllTaskStart();
                            }
                        }).start();
                        break;
                    default:
                        break;
                    }
                }
            });
            alldownTextView = (TextView) faw_Layout.findViewById(R.id.allpause);
            alldownTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same dispatch as the all view above, except that HAVE_PAUSE goes through
                    // setAllTaskStart.
                    switch (DnTskStats) {

                    case DEFAULT:
                        setAllTaskPause();
                        break;
                    case HAVE_DOWN:
                        DownLstAdp.setAllTaskPause();
                        Dao.getInstance(AppTabActivity.this).setAllDownloadPause();
                        break;
                    case HAVE_FAIL:
                        setAllTaskTry();
                        break;
                    case HAVE_PAUSE:
                        setAllTaskStart();
                        break;
                    default:
                        break;
                    }
                }
            });
            downlistsize = (TextView) faw_Layout.findViewById(R.id.dow_lst_size);
            unistallistsize = (TextView) faw_Layout.findViewById(R.id.ins_lst_size);
            noneManageTextView = (TextView) faw_Layout.findViewById(R.id.nonemng);
            noneManageTextView2 = (TextView) faw_Layout.findViewById(R.id.nonemng2);
            noneManageTextView.setText("未下载任何软件！");
            noneManageTextView2.setVisibility(View.GONE);
            unistallistsize.setVisibility(View.GONE);
            downlistsize.setVisibility(View.VISIBLE);

            // Drops later entries that share an app id before the adapter is built. The
            // deduplicated list replaces Config.DownloadAppInfoList, so other holders of the old
            // list object no longer see the same list.
            Config.DownloadAppInfoList = removeRepeatApp(Config.DownloadAppInfoList);
            downLstAdp = new DownLstAdp(AppTabActivity.this, Config.DownloadAppInfoList);
            appMngListView.setAdapter(downLstAdp);
            downLstAdp.notifyDataSetChanged();
            if (0 == Config.DownloadAppInfoList.size()) {
                noneManageTextView.setVisibility(View.VISIBLE);
                downRLayout.setVisibility(View.GONE);

            } else {
                noneManageTextView.setVisibility(View.GONE);
                downRLayout.setVisibility(View.VISIBLE);
            }
            // The count comes from the deduplicated list; for example, two tasks show as 下载任务(2).
            downlistsize.setText("下载任务(" + Config.DownloadAppInfoList.size() + ")");

        }
      
        // These listeners are set again on every call and replace the ones from the previous call
        // on the same buttons.
        dowmngButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches back to download mode. It reattaches the existing downLstAdp instead of
                // building a new one and restores the batch controls hidden in uninstall mode.
                uiIId = 4;

                unistallistsize.setVisibility(View.GONE);
                downlistsize.setVisibility(View.VISIBLE);

                dowmngButton.setBackgroundResource(R.drawable.app_tab_black);
                dowmngButton.setTextColor(Color.rgb(255, 255, 255));
                addUnistallButton.setBackgroundResource(R.drawable.aap_tab_grey);
                addUnistallButton.setTextColor(Color.rgb(137, 137, 137));
                downlistsize.setText("下载任务(" + Config.DownloadAppInfoList.size() + ")");

                allTextView.setVisibility(View.VISIBLE);
                alldownTextView.setText("暂停");
                noneManageTextView = (TextView) faw_Layout.findViewById(R.id.nonemng);
                noneManageTextView.setText("未下载任何软件！");
                noneManageTextView2 = (TextView) faw_Layout.findViewById(R.id.nonemng2);
                noneManageTextView2.setVisibility(View.GONE);

                appMngListView.setAdapter(downLstAdp);
                downLstAdp.notifyDataSetChanged();
                if (0 == Config.DownloadAppInfoList.size()) {
                    noneManageTextView.setVisibility(View.VISIBLE);
                    downRLayout.setVisibility(View.GONE);

                } else {

                    noneManageTextView.setVisibility(View.GONE);
                    downRLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        addUnistallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting uiIId to 5 here makes a later call to addAppManageView take its reuse
                // branch.
                uiIId = 5;
              dowmngButton.setBackgroundResource(R.drawable.aap_tab_grey);
              dowmngButton.setTextColor(Color.rgb(137, 137, 137));
                addUnistallButton.setBackgroundResource(R.drawable.app_tab_black);
                addUnistallButton.setTextColor(Color.rgb(255, 255, 255));
                unistallistsize.setVisibility(View.VISIBLE);
                downlistsize.setVisibility(View.GONE);
                unistallistsize.setText("已安装(" + Config.CAR_PACKAGE_LIST.size() + ")");
                addUnistallButton.setBackgroundResource(R.drawable.app_tab_black);
                UnistallRLayout = (RelativeLayout) faw_Layout.findViewById(R.id.tab_task_txt);
                noneDelTextView = (TextView) faw_Layout.findViewById(R.id.nonemng);
                noneDelTextView2 = (TextView) faw_Layout.findViewById(R.id.nonemng2);
                noneDelTextView.setText("无可卸载软件！");
                carAppClearAdp = new CarAppClearAdp(AppTabActivity.this, Config.CAR_PACKAGE_LIST);
                appMngListView.setAdapter(carAppClearAdp);
                carAppClearAdp.notifyDataSetChanged();
                if (Config.CAR_PACKAGE_LIST.size() == 0) {
                    noneDelTextView.setVisibility(View.VISIBLE);
                    noneDelTextView2.setVisibility(View.VISIBLE);
                    UnistallRLayout.setVisibility(View.GONE);
                } else {
                    noneDelTextView.setVisibility(View.GONE);
                    noneDelTextView2.setVisibility(View.GONE);
                    UnistallRLayout.setVisibility(View.VISIBLE);
                }
                RefreshUtil.notifyAllAdp();
                allTextView.setVisibility(View.GONE);
                alldownTextView.setText("");

            }
        });
        // The settings icon opens SettingActivity, whichever mode the panel is in.
        screwImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppTabActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
     
        // Attaches the panel from either branch to the container, filling it in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        filterLayout.addView(faw_Layout, layoutParams);
    }

    /**
     * Loads the saved tasks from Dao, keys each one by app id in DownloadTaskMap, and appends its
     * app to DownloadAppInfoList. Existing entries are not checked, so repeats can build up until
     * removeRepeatApp drops them.
     */
    private void getDownloadApps() {
        ArrayList<DownloadTaskInfo> downloadTask = Dao.getInstance(AppTabActivity.this).getDownloadApps();
        for (DownloadTaskInfo downloadTaskInfo : downloadTask) {
            Config.DownloadTaskMap.put(downloadTaskInfo.getAppId(), downloadTaskInfo);
            Config.DownloadAppInfoList.add(Dao.getInstance(INSTANCE).getAppByAppId(downloadTaskInfo.getAppId()));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pauses tasks through DownLstAdp, stops AssisCheryService, and clears the static adapters,
     * INSTANCE and downLoadApi before the framework teardown in super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        DownLstAdp.setAllTaskPause_c_direct();
        RefreshUtil.notifyAllAdp();
        stopService(new Intent(AppTabActivity.this, AssisCheryService.class));
        installAdp = null;
        downLstAdp = null;
        updateAdp = null;
        appsAdp = null;
        carAppClearAdp = null;
        INSTANCE = null;
        downLoadApi = null;
        super.onDestroy();
        Log.v("jyw", "ondestroy");
    }

    /**
     * Same loop as setAllTaskPause, but without the null check on Config.DownloadTaskMap.
     */
    public static void setAllTaskPause2() {
        for (String key : Config.DownloadTaskMap.keySet()) {
            // Only tasks with status 0 or 5 change. Each has its request in HttpHandlerMap
            // cancelled if one exists, its status set to 1, and is saved through Dao. For example,
            // statuses 0, 4 and 5 end as 1, 4 and 1.
            if (Config.DownloadTaskMap.get(key).getStatus() == 0
                    || Config.DownloadTaskMap.get(key).getStatus() == 5) {
                if (Config.HttpHandlerMap.get(key) != null) {
                    Config.HttpHandlerMap.get(key).cancel();
                }
                Config.DownloadTaskMap.get(key).setStatus(1);
                Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(key));

            }
        }
        RefreshUtil.notifyAllAdp();
        Log.v("jyw", "15");
    }

    /**
     * 全部更新
     */
    private void allUpdate() {

        // For each pending update: a missing task is created with status 0 and size "0", saved and
        // started. A task with status 0, 2 or 3 is left as it is. Any other status is reset to 0,
        // saved and started.
        if (Config.UpdateInfoList != null) {
            Dao dao = Dao.getInstance(AppTabActivity.instance);
            for (AppInfoBean appInfoBean : Config.UpdateInfoList) {
                boolean isStartTask = false;
                DownloadTaskInfo taskInfo = dao.getDownloadAppByAppId(appInfoBean.getAppId());
                if (taskInfo == null) {
                    isStartTask = true;
                    taskInfo = new DownloadTaskInfo();
                    taskInfo.setAppId(appInfoBean.getAppId());
                    taskInfo.setStatus(0);
                    taskInfo.setDownloadSize("0");
                    dao.insertOrUpdateDownloadApp(taskInfo);
                } else if (taskInfo.getStatus() == 3
                        || taskInfo.getStatus() == 2
                        || taskInfo.getStatus() == 0) {
                } else {
                    isStartTask = true;
                    taskInfo.setStatus(0);
                    dao.insertOrUpdateDownloadApp(taskInfo);
                }
                if (isStartTask) {

                    // An app is added to DownloadAppInfoList only if its id is not already there,
                    // so the manager list gains no duplicate before DownloadUtil starts the
                    // download.
                    boolean isHave = false;
                    for (AppInfoBean info : Config.DownloadAppInfoList) {
                        if (info.getAppId().equals(appInfoBean.getAppId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        Config.DownloadAppInfoList.add(appInfoBean);
                    }

                    DownloadUtil.getInstance(AppTabActivity.instance).download(appInfoBean);

                }
            }
        }
    }

    private void startConnectActivity() {
        // UsbSuccessActivity opens only when the launching intent carries an is_from_accesory
        // extra and Constants.IsUsbAccessory is true.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            String is_from_accesory = extras.getString("is_from_accesory");
            if (is_from_accesory != null && Constants.IsUsbAccessory) {
                IntentUtil.toNewActivity(this, UsbSuccessActivity.class, null, false);
            }
        }
    }

    public void moveTaskToFront() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Returns the activity most recently stored by onCreate.
     */
    public static Activity getInstance() {
        return instance;
    }

    public static void setAllTaskPause() {
        if (Config.DownloadTaskMap != null) {
            for (String key : Config.DownloadTaskMap.keySet()) {
                // Tasks with status 0 or 5 get their live request cancelled, move to status 1 and
                // are saved. All other statuses stay unchanged. The refresh and log run only when
                // the map is not null.
                if (Config.DownloadTaskMap.get(key).getStatus() == 0
                        || Config.DownloadTaskMap.get(key).getStatus() == 5) {
                    if (Config.HttpHandlerMap.get(key) != null) {
                        Config.HttpHandlerMap.get(key).cancel();
                    }
                    Config.DownloadTaskMap.get(key).setStatus(1);
                    Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(key));
                }
            }
            RefreshUtil.notifyAllAdp();
            Log.v("jyw", "15");
        }
    }

    /**
     * Synchronized on the class. Every path, including the catch, ends by storing a new thread in
     * the static field and starting it to run runAllTaskStart, so the batch start happens off the
     * calling thread.
     */
    public synchronized static void setAllTaskStart() {
        try {
            if (thread != null) {
                if (thread.isAlive()) {
                    thread.stop();
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runAllTaskStart();
                        }
                    });
                    thread.start();
                } else {
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runAllTaskStart();
                        }
                    });
                    thread.start();
                }
            } else {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runAllTaskStart();
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runAllTaskStart();
                }
            });
            thread.start();
        }
    }

    /**
     * Iterates a copy of DownloadAppInfoList, so the live list can change while downloads start.
     * Each app in the list needs an entry in DownloadTaskMap, because get(...) is dereferenced
     * directly. Synchronized with setAllTaskStart on the class, so overlapping runs take turns.
     */
    public synchronized static void runAllTaskStart() {

        if (Config.DownloadTaskMap != null) {

            for (AppInfoBean appInfoBean : new ArrayList<AppInfoBean>(Config.DownloadAppInfoList)) {
                // For tasks with status 1 or 5, the status becomes 5 only when a request exists in
                // HttpHandlerMap. The task is then saved, the old request cancelled, a new
                // download started, and the task saved again.
                if (Config.DownloadTaskMap.get(appInfoBean.getAppId()).getStatus() == 1
                        || Config.DownloadTaskMap.get(appInfoBean.getAppId()).getStatus() == 5) {
                    if (Config.HttpHandlerMap.get(appInfoBean.getAppId()) != null) {
                        Config.DownloadTaskMap.get(appInfoBean.getAppId()).setStatus(5);
                    }
                    Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfoBean.getAppId()));
                    if (Config.HttpHandlerMap.get(appInfoBean.getAppId()) != null) {
                        Config.HttpHandlerMap.get(appInfoBean.getAppId()).cancel();
                    }
                    DownloadUtil.getInstance(INSTANCE).download(appInfoBean);
                    Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfoBean.getAppId()));

                }
            }

            Log.v("jyw", "16");
        }
    }

    /**
     * Restarts tasks with status 4, moving a task to status 5 first only when it has a request in
     * HttpHandlerMap. Unlike runAllTaskStart, it walks the live list, cancels no old request, and
     * runs on the calling thread.
     */
    public static void setAllTaskTry() {
        if (Config.DownloadTaskMap != null) {
            for (AppInfoBean appInfoBean : Config.DownloadAppInfoList) {
                if (Config.DownloadTaskMap.get(appInfoBean.getAppId()).getStatus() == 4) {
                    if (Config.HttpHandlerMap.get(appInfoBean.getAppId()) != null) {
                        Config.DownloadTaskMap.get(appInfoBean.getAppId()).setStatus(5);
                    }
                    DownloadUtil.getInstance(INSTANCE).download(appInfoBean);
                    Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfoBean.getAppId()));

                }
            }
            RefreshUtil.notifyAllAdp();
            Log.v("jyw", "17");
        }
    }

    /**
     * Returns true unless some task has status 0, and a null or empty map also gives true. For
     * example, statuses 4 and 1 return true and set DnTskStats to HAVE_FAIL. Statuses 4 and 0
     * return false and leave DnTskStats as it was.
     */
    public static boolean getStatusFail() {
        boolean allstatus = true;
        if (Config.DownloadTaskMap != null) {
            Iterator<String> iterator = Config.DownloadTaskMap.keySet().iterator();
            // 任一任务状态为0时即不算全部失败
            while (allstatus && iterator.hasNext()) {
                String key = iterator.next();
                if (Config.DownloadTaskMap.get(key).getStatus() == 0) {
                    allstatus = false;
                }
            }
        }
        if (allstatus) {
            DnTskStats = HAVE_FAIL;
        }
        return allstatus;
    }

    /**
     * Keeps the first occurrence of each app id, in input order; for example, ids a, b, a, c give
     * a, b, c. isRepeat stays true only when no kept entry has the same id. The nested scan makes
     * the work grow with the square of the list size.
     */
    public static ArrayList<AppInfoBean> removeRepeatApp(ArrayList<AppInfoBean> appInfoBeans) {
        ArrayList<AppInfoBean> newAppInfoBeans = new ArrayList<AppInfoBean>();

        for (int i = 0; i < appInfoBeans.size(); i++) {
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean = appInfoBeans.get(i);
            boolean isRepeat = true;
            for (int j = 0; j < newAppInfoBeans.size(); j++) {
                if (newAppInfoBeans.get(j) != null) {
                    if (newAppInfoBeans.get(j).getAppId().equals(appInfoBean.getAppId())) {
                        isRepeat = false;
                    }
                }
            }
            if (isRepeat) {
                newAppInfoBeans.add(appInfoBean);
            }
        }
        return newAppInfoBeans;
    }

    /**
     * After the default back handling, pauses tasks through DownLstAdp, the same call onDestroy
     * makes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DownLstAdp.setAllTaskPause_c_direct();
    }

    /**
     * True when at least one activity can handle the usage-access settings intent, meaning the
     * settings page can be opened.
     */
    private boolean isNoOption() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

    /**
     * Queries usage stats from time 0 to now. A null or empty result returns false, which is what
     * the platform returns when usage access has not been granted.
     */
    private boolean isNoSwitch() {
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        if (queryUsageStats == null || queryUsageStats.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the system page where the user can grant usage access.
     */
    private void gotoUsage() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);

    }

    /**
     * Calls RefreshUtil.notifyAllAdp each time the activity returns to the foreground, before the
     * framework resume.
     */
    @Override
    protected void onResume() {
        RefreshUtil.notifyAllAdp();
        Log.e("jiang", "onResume");
        super.onResume();
    }

    /**
     * 自定义更新对话框
     */
    CustomUpdateDialog upgradedialog;

    /**
     * The dialog is shown first, and its version texts and buttons are set afterwards. Cancel
     * dismisses it and calls OpenSeeApp. Upgrade dismisses it and starts UpGradeProgress for a
     * result with request code 1, passing the URLs and sizes stored by the version callback.
     */
    public void showUpGradeDialog() {
        upgradedialog = new CustomUpdateDialog(AppTabActivity.this);
        upgradedialog.show();

        upgradedialog.setnowversion(nowversion);

        upgradedialog.setupversion(newversion);
        upgradedialog.setCancle(new OnClickListener() {

            @Override
            public void onClick(View v) {
                upgradedialog.dismiss();
                OpenSeeApp();
            }

        });
        upgradedialog.setUp(new OnClickListener() {

            @Override
            public void onClick(View v) {
                upgradedialog.dismiss();
                Intent intent = new Intent(AppTabActivity.this, UpGradeProgress.class);
                intent.putExtra("phoneUrl", phoneUrl);
                intent.putExtra("carUrl", carUrl);
                intent.putExtra("phoneSize", phoneSize);
                intent.putExtra("carSize", carSize);
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * Called after the version check in three cases: no upgrade is needed, the request fails, or
     * the upgrade dialog is cancelled.
     */
    protected void OpenSeeApp() {
        
    }
    
 
}
