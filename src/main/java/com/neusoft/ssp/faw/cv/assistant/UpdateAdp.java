/*
 * Renders the app update list. Each row shows an app's installed and new version, download size
 * and description, plus one control button whose label and click action depend on the app's task
 * status in Config.DownloadTaskMap: none, 0, 1, 2, 3, 4, 5 or 6. Button clicks change that shared
 * status, save the task through Dao, start or cancel downloads, and call RefreshUtil.notifyAllAdp
 * so rows are rebound. Row widgets are kept in a Cache tag and copied into adapter fields, which
 * the wait-for-Wi-Fi helpers then use. The Wi-Fi policy comes from the download_wifi and isWifiCon
 * keys of the "setting" XmlUtil store.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.BitmapLoaderUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.DownloadUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.faw.cv.listener.AdapterListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 更新列表适配器类
 * 
 * @title UpdateAdp.java
 */
public class UpdateAdp extends BaseAdp {

    /**
     * Context used for inflating rows, Dao and FileCacheUtil lookups, and reading the settings
     * store.
     */
    private Activity activity;
    private BitmapLoaderUtil bitLoader;
    private DownloadUtil downloadUtil;
    /**
     * Backing list indexed by position in onGetView; the same list is handed to BaseAdp in the
     * constructor.
     */
    private ArrayList<AppInfoBean> list;
    /** App Icon */
    private ImageView imgApp;
    /** App名 */
    private TextView txtAppName;
    /** App当前版本 */
    private TextView txtCurrentVersion;
    /** App最新版本 */
    private TextView txtNewVersion;
    /** App最新版本大小 */
    private TextView txtNewVersionSize;
    /** App更新日志 */
    private TextView txtDesc;
    /** 更新/暂停按钮 */
    private Button btnControl;
    /** 下载进度部分 */
    private LinearLayout lltDownload;
    /** 当前进度 */
    private TextView txtCurrent;
    /** 文件大小 */
    private TextView txtSize;
    /** 下载速度 */
    private TextView txtSpeed;
    /** 进度条 */
    private ProgressBar progressBar;
    /**
     * Found and cached with each row; no code here sets its text.
     */
    private TextView upgrade_num;// 更新数量标记
    /** app更新版本 */
    private String appVersion;
    /**
     * Info block of the row: shown while downloading, hidden when paused or waiting for Wi-Fi.
     */
    private RelativeLayout ltInfo;
    /**
     * Status label that shows "已暂停" when paused or the wait-for-Wi-Fi text; hidden in the other
     * states.
     */
    private TextView up_pause;
    /**
     * Scratch values rewritten on every isOnlyWifi or isOnWifi call; they hold only the last
     * values read.
     */
    String status;
    String isWifiCon;
    Boolean isWifiCon1;

    /**
     * Rebuilt on each policy check, so every check reads the settings afresh.
     */
    XmlUtil xml;
    /**
     * 延时2秒后将应用移除更新列表
     */

    class MyThread extends Thread {
        /**
         * Entry to drop from Config.UpdateInfoList once the delay ends.
         */
        AppInfoBean appInfo;

        public MyThread(AppInfoBean appInfo) {
            this.appInfo = appInfo;
        }

        /**
         * Sleeps 2000 ms, then removes the entry. If interrupted, the trace is printed and the
         * removal still happens, only sooner.
         */
        @Override
        public void run() {
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
            Config.UpdateInfoList.remove(appInfo);
        }

    }

    /**
     * 适配器监听
     */
    private AdapterListener adpListener = new AdapterListener() {

        // Binds one row. It reuses or builds the holder, fills the version and size text, draws
        // progress for active tasks, then picks the button label, style and listener from the task
        // status. Every branch that sets a listener replaces the one left from the row's last use.
        @Override
        public View onGetView(int position, View convertView) {
            final Cache cache;
            // A new row is inflated and its widgets are looked up once and stored in a Cache tag.
            // A reused row reads them back from that tag.
            if (convertView == null) {
                // Inflated with no parent; the list attaches the returned view itself.
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_update, null);
                imgApp = (ImageView) convertView.findViewById(R.id.imgApp);
                txtAppName = (TextView) convertView.findViewById(R.id.txtAppName);
                txtCurrentVersion = (TextView) convertView.findViewById(R.id.txtCurrentVersion);
                txtNewVersion = (TextView) convertView.findViewById(R.id.txtNewVersion);
                txtNewVersionSize = (TextView) convertView.findViewById(R.id.txtNewVersionSize);
                txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                btnControl = (Button) convertView.findViewById(R.id.btnControl);
                lltDownload = (LinearLayout) convertView.findViewById(R.id.lltDownload);
                txtCurrent = (TextView) convertView.findViewById(R.id.txtCurrent);
                txtSize = (TextView) convertView.findViewById(R.id.txtSize);
                txtSpeed = (TextView) convertView.findViewById(R.id.txtSpeed);
                progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                upgrade_num = (TextView) convertView.findViewById(R.id.upgrade_num);
                ltInfo = (RelativeLayout) convertView.findViewById(R.id.ltInfo);
                up_pause = (TextView) convertView
                        .findViewById(R.id.up_pause);

                cache = new Cache();
                cache.ltInfo = ltInfo;
                cache.imgApp = imgApp;
                cache.txtAppName = txtAppName;
                cache.txtCurrentVersion = txtCurrentVersion;
                cache.txtNewVersion = txtNewVersion;
                cache.txtNewVersionSize = txtNewVersionSize;
                cache.txtDesc = txtDesc;
                cache.btnControl = btnControl;
                cache.lltDownload = lltDownload;
                cache.txtCurrent = txtCurrent;
                cache.txtSize = txtSize;
                cache.txtSpeed = txtSpeed;
                cache.progressBar = progressBar;
                cache.upgrade_num = upgrade_num;
                cache.up_pause = up_pause;
                convertView.setTag(cache);
            } else {
                // Copying the cached widgets back into the adapter fields lets setWaitWifi and
                // keepWaitingForWifi, which read those fields, act on the row now being bound.
                cache = (Cache) convertView.getTag();
                imgApp = cache.imgApp;
                txtAppName = cache.txtAppName;
                txtCurrentVersion = cache.txtCurrentVersion;
                txtNewVersion = cache.txtNewVersion;
                txtNewVersionSize = cache.txtNewVersionSize;
                txtDesc = cache.txtDesc;
                btnControl = cache.btnControl;
                lltDownload = cache.lltDownload;
                txtCurrent = cache.txtCurrent;
                txtSize = cache.txtSize;
                txtSpeed = cache.txtSpeed;
                progressBar = cache.progressBar;
                upgrade_num = cache.upgrade_num;
                ltInfo = cache.ltInfo;
                up_pause = cache.up_pause;
            }
            final AppInfoBean appInfo = list.get(position);
            // The installed version comes from Dao; null shows "未知", otherwise the text is
            // prefixed with "V".
            String appVersion = Dao.getInstance(activity).getInstalledAppVersion(appInfo);
            txtCurrentVersion.setText(appVersion == null ? "未知"
                    : "V" + appVersion);
            txtNewVersion.setText("V" + appInfo.getVersion());
            txtAppName.setText(appInfo.getName());
            txtDesc.setText(appInfo.getDetailInfo());

            // Size choice: if the app is installed and Config.IS_SHOW_ALL_SIZE is false, or
            // isInstall_QTorKL says yes, apps named in MirrorPackageList show appInfo.getSize and
            // the rest show the car package size. In every other case appInfo.getSize is shown.
            // Each size is a decimal byte string parsed by Long.parseLong.
            if ((AppUtil.isAppInstalled(activity, Dao.getInstance(activity).getAppPackageName(appInfo)) && !Config.IS_SHOW_ALL_SIZE)
                    || Snippet.getInstance().isInstall_QTorKL(activity, appInfo)) {
                // Matching is on the app's display name, not its package.
                if (Arrays.asList(Constants.MirrorPackageList).contains(
                        appInfo.getName())) {
                    txtNewVersionSize.setText(FileCacheUtil
                            .getInstance(activity).formatFileSize(
                                    Long.parseLong(appInfo.getSize())));
                }else {
                    txtNewVersionSize
                            .setText(FileCacheUtil.getInstance(activity)
                                    .formatFileSize(
                                            Long.parseLong(appInfo
                                                    .getPackageInfo().getCar()
                                                    .getSize())));
                }
            }
            else {
                txtNewVersionSize.setText(FileCacheUtil.getInstance(activity)
                        .formatFileSize(Long.parseLong(appInfo.getSize())));
            }

            // 全部更新点击事件
            OnClickListener allUpdate = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Downloads every pending update without checking the Wi-Fi policy.
                    allUpdate();

                }
            };
            // Every bind registers the same listener on both static "update all" views of
            // AppTabActivity; the last one set stays in place.
            AppTabActivity.upAllTextView.setOnClickListener(allUpdate);
            AppTabActivity.upAllupTextView.setOnClickListener(allUpdate);

            // Tasks are keyed by appId; null means no download has been created for this app.
            final DownloadTaskInfo downloadApp = Config.DownloadTaskMap.get(appInfo.getAppId());
            try {
                // Progress shows for any existing task whose status is neither 3 nor 2. The try
                // keeps the row rendering if a size string fails to parse.
                if (downloadApp != null
                        && (downloadApp.getStatus() != 3)
                        && (downloadApp.getStatus() != 2)) {
                    lltDownload.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.GONE);
                    // The (int) cast keeps only the low 32 bits, so max and progress agree only
                    // for sizes below 2^31 bytes. For example, size "1048576" with download size
                    // "524288" draws a half-full bar.
                    progressBar.setMax((int) Long.parseLong(appInfo.getSize()));
                    progressBar.setProgress((int) Long.parseLong(downloadApp.getDownloadSize()));
                    txtCurrent.setText(FileCacheUtil.getInstance(activity).formatFileSize(
                            Long.parseLong(downloadApp.getDownloadSize())));
                    txtSize.setText(FileCacheUtil.getInstance(activity).formatFileSize(
                            Long.parseLong(appInfo.getSize())));
                    txtSpeed.setText(FileCacheUtil.getInstance(activity).formatFileSize(downloadApp.getSpeed()));
                }else {
                    lltDownload.setVisibility(View.GONE);
                    txtDesc.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Skips reloading when the image view's tag already equals this icon path, which
            // avoids flicker on rebinds.
            if (!appInfo.getIconPath().getPhone().equals(cache.imgApp.getTag())) {
                bitLoader.display(cache.imgApp, appInfo.getIconPath().getPhone());
            }

            // No task: label "更新", progress bar hidden, description shown.
            if (downloadApp == null) {// 未开始更新
                btnControl.setText("更新");
                lltDownload.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                txtDesc.setVisibility(View.VISIBLE);
                up_pause.setVisibility(View.GONE);
                setBtnNormal(btnControl);
                btnControl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If the Wi-Fi-only policy applies, a status-6 task with zero progress is
                        // created and saved, and no download starts. Otherwise a status-5 task is
                        // created, saved and passed to downloadUtil.download. Both paths add the
                        // app to Config.DownloadAppInfoList.
                        if (isOnlyWifi()) {
                            cache.btnControl.setText("直接下载");
                            DownloadTaskInfo info = new DownloadTaskInfo();
                            Log.v("jyw", "5");
                            info.setAppId(appInfo.getAppId());
                            info.setDownloadSize("0");
                            Config.DownloadTaskMap.put(appInfo.getAppId(), info);
                            Config.DownloadAppInfoList.add(appInfo);
                            cache.progressBar.setProgress(0);
                            info.setStatus(6);
                            Dao.getInstance(activity).insertOrUpdateDownloadApp(info);
                            RefreshUtil.notifyAllAdp();
                        } else {
                            DownloadTaskInfo info = new DownloadTaskInfo();
                            info.setStatus(5);
                            RefreshUtil.notifyAllAdp();
                            Log.v("jyw", "18");
                            info.setAppId(appInfo.getAppId());
                            info.setDownloadSize("0");
                            Config.DownloadTaskMap.put(appInfo.getAppId(), info);
                            cache.progressBar.setProgress(0);
                            Config.DownloadAppInfoList.add(appInfo);
                            Dao.getInstance(activity).insertOrUpdateDownloadApp(info);
                            downloadUtil.download(appInfo);
                        }
                    }
                });
            } else if (downloadApp.getStatus() == 6){
                // Status 6 is checked again on every bind. Once isOnWifi is true, the bind itself
                // flips the task to 5 and starts the download, with no click needed.
                if (!isOnWifi()){
                    keepWaitingForWifi(appInfo, downloadApp);
                }
                else {
                    Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
                    RefreshUtil.notifyAllAdp();
                    Log.v("jyw", "6");
                    downloadUtil.download(appInfo);
                }
                
            } else if (downloadApp.getStatus() == 1){ // 已暂停
                // Pausing clears the direct-download flag, so after a resume the status-0 branch
                // checks the Wi-Fi policy again.
                downloadApp.setOnlyWifi(false);
                up_pause.setVisibility(View.VISIBLE);
                up_pause.setText("已暂停");
                btnControl.setText("继续");
                setBtnNotnrml(btnControl);
                lltDownload.setVisibility(View.VISIBLE);
                ltInfo.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                txtDesc.setVisibility(View.VISIBLE);
                // Same truncating int cast as the progress block above.
                progressBar.setMax((int) Long.parseLong(appInfo.getSize()));// 设置进度条
                progressBar.setProgress((int) Long.parseLong(downloadApp.getDownloadSize()));
                // 点击继续
                btnControl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 如果在非wifi环境下点击继续
                        if (isOnlyWifi()) {
                            // Goes through the Cache captured for this row, because by click time
                            // the adapter fields may point at another row.
                            setWaitWifi(cache);
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(6);
                            RefreshUtil.notifyAllAdp();
                        }
                        // 点击继续-->开始下载
                        else {
                            // Resume: the task is queued as status 5 and the download is
                            // restarted.
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
                            RefreshUtil.notifyAllAdp();
                            Log.v("jyw", "19");
                            downloadUtil.download(appInfo);
                        }
                    }

                });
            }
              else if (downloadApp.getStatus() == 0) {// 下载中
                        // A running download is moved to status 6, saved and has its HTTP handler
                        // cancelled only when the Wi-Fi-only setting applies and the user has not
                        // chosen to download anyway through getisOnlyWifi. When that happens, the row
                        // is shown as waiting for Wi-Fi.
                        if (isOnlyWifi() && !downloadApp.getisOnlyWifi()){
                            // Changes the object held in the map, so keepWaitingForWifi saves
                            // status 6.
                            downloadApp.setStatus(6);
                            keepWaitingForWifi(appInfo, downloadApp);
                        }
                        else{
                        // Active download: label "暂停" with the info block and progress visible.
                        btnControl.setText("暂停");
                        // 设置不显示 已暂停，点击按钮暂停
                        up_pause.setVisibility(View.GONE);
                        setBtnNormal(btnControl);
                        lltDownload.setVisibility(View.VISIBLE);
                        ltInfo.setVisibility(View.VISIBLE);
                        txtDesc.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax((int) Long.parseLong(appInfo.getSize()));
                        progressBar.setProgress((int) Long.parseLong(downloadApp.getDownloadSize()));
                        // 点击暂停
                        btnControl.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Pause marks the task 1, saves it, cancels the HTTP handler
                                // stored under this appId, then refreshes every adapter.
                                Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(1);
                                Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
                                Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
                                RefreshUtil.notifyAllAdp();
                                Log.v("jyw", "20");
                            }

                        });

                    }
                }
               else if (downloadApp.getStatus() == 3) {
                    Dao.getInstance(activity).getAppPackageName(appInfo);
                }
               else if (downloadApp.getStatus() == 4) {// 点击重试
                    // Failed download: label "重试" in the orange style. The click follows the same
                    // Wi-Fi rule as resume, either waiting as status 6 or queuing as 5 and
                    // downloading.
                    btnControl.setText("重试");
                    up_pause.setVisibility(View.GONE);
                    setBtnNotnrml(btnControl);
                    btnControl.setOnClickListener(new OnClickListener() {// 点击重试事件

                        @Override
                        public void onClick(View v) {
                            if (isOnlyWifi()) {
                                setWaitWifi(cache);
                                Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(6);
                                RefreshUtil.notifyAllAdp();
                            } else {
                                Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
                                RefreshUtil.notifyAllAdp();
                                Log.v("jyw", "21");
                                downloadUtil.download(appInfo);
                            }
                        }
                    });
                    
                } else if (downloadApp.getStatus() == 2) {
                    // Finished download: label "安装", progress hidden; the click hands the app to
                    // downloadUtil.installApk.
                    btnControl.setText("安装");
                    up_pause.setVisibility(View.GONE);
                    setBtnNormal(btnControl);
                    lltDownload.setVisibility(View.GONE);
                    txtDesc.setVisibility(View.VISIBLE);
                btnControl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        downloadUtil.installApk(appInfo);
                    }
                });
            }
            else if (downloadApp.getStatus() == 5) {
                // Queued: label "等待". The empty listener replaces whatever action the reused view
                // carried before.
                btnControl.setText("等待");
                up_pause.setVisibility(View.GONE);
                setBtnNormal(btnControl);
                btnControl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // Returned to BaseAdp as this row's view.
            return convertView;
        }
    };

    /**
     * 全部更新
     */
    public static void setAllTaskUp() {
        // Static "update all": only apps in Config.UpdateInfoList with no task in the map get a
        // new status-5 task. It is saved with AppTabActivity.INSTANCE as context and downloaded;
        // apps with existing tasks are left as they are.
        for (AppInfoBean appInfo : Config.UpdateInfoList) {
            DownloadTaskInfo info = Config.DownloadTaskMap.get(appInfo.getAppId());
            if (info == null) {
                info = new DownloadTaskInfo();
                info.setStatus(5);
                RefreshUtil.notifyAllAdp();
                info.setAppId(appInfo.getAppId());
                info.setDownloadSize("0");
                Config.DownloadTaskMap.put(appInfo.getAppId(), info);
                Config.DownloadAppInfoList.add(appInfo);
                Dao.getInstance(AppTabActivity.INSTANCE).insertOrUpdateDownloadApp(info);
                DownloadUtil.getInstance(AppTabActivity.INSTANCE).download(appInfo);
            }
        }
        // One final refresh after the loop so every list shows the new tasks.
        RefreshUtil.notifyAllAdp();
    }

    /**
     * View holder stored as each row's tag; it keeps the widget lookups of that particular row.
     */
    class Cache {
        private TextView up_pause;
        private LinearLayout lltDownload;
        private RelativeLayout ltInfo;
        private TextView txtCurrentVersion;
        private TextView txtNewVersion;
        private TextView txtNewVersionSize;
        private TextView txtDesc;
        private TextView txtAppName;
        private TextView upgrade_num;
        private ImageView imgApp;
        private ProgressBar progressBar;
        private TextView txtCurrent;
        private TextView txtSize;
        private Button btnControl;
        private TextView txtSpeed;

    }



    

    /**
     * 设置按钮常规状态
     * 
     * @param button
     *            按钮
     */
    private void setBtnNormal(Button button) {
        // Normal style: blue text, normal9 background.
        button.setTextColor(Color.rgb(111, 181, 215));
        button.setBackgroundResource(R.drawable.normal9);
    }

    /**
     * Attention style used for paused, retry and wait-for-Wi-Fi rows: orange text, not_normal9
     * background.
     */
    private void setBtnNotnrml(Button button) {
        button.setTextColor(Color.rgb(215, 105, 34));
        button.setBackgroundResource(R.drawable.not_normal9);
    }

    /**
     * 构造器
     * 
     * @param activity
     *            activity上下文
     * @param apps
     *            apps应用信息
     */
    public UpdateAdp(Activity activity, ArrayList<AppInfoBean> apps) {
        // Stores the context and list, sets up the icon loader, and registers adpListener with
        // BaseAdp together with the list.
        this.activity = activity;
        this.list = apps;
        bitLoader = new BitmapLoaderUtil(activity);
        // Icons show fail_bitmap until loaded.
        bitLoader.setDefaultLoadingImage(R.drawable.fail_bitmap);
        // Shared downloader instance used by every row's click handlers.
        downloadUtil = DownloadUtil.getInstance(activity);
        super.setConditions(apps, adpListener);
    }

    /**
     * 全部下载点击事件
     */
    private void allUpdate() {
        // Reads each pending update's task from Dao, not from Config.DownloadTaskMap. A missing
        // task is created with status 0. An existing task with status other than 3, 2 or 0 is
        // reset to 0. For example, a saved paused task (1) is restarted, while a finished one (2)
        // is skipped. Only reset or new tasks are saved and downloaded.
        if (Config.UpdateInfoList != null) {
            Dao dao = Dao.getInstance(activity);
            for (AppInfoBean info : Config.UpdateInfoList) {
                DownloadTaskInfo appInfo = dao.getDownloadAppByAppId(info.getAppId());
                boolean isNeedDownload = false;
                if (appInfo == null){// 数据库不存在
                    appInfo = new DownloadTaskInfo();
                    appInfo.setAppId(info.getAppId());
                    appInfo.setStatus(0);
                    appInfo.setDownloadSize("0");
                    isNeedDownload = true;
                    dao.insertOrUpdateDownloadApp(appInfo);
                } else if (appInfo.getStatus() != 3
                        && appInfo.getStatus() != 2
                        && appInfo.getStatus() != 0) {
                    appInfo.setStatus(0);
                    dao.insertOrUpdateDownloadApp(appInfo);
                    isNeedDownload = true;
                }

                if (isNeedDownload) {
                    boolean isExit = false;
                    // Duplicates are detected by comparing appId strings, so an app is added to
                    // DownloadAppInfoList at most once here.
                    for (AppInfoBean appInfo2 : Config.DownloadAppInfoList) {
                        if(appInfo2.getAppId().equals(info.getAppId())) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        Config.DownloadAppInfoList.add(info);
                    }                   
                    DownloadUtil.getInstance(activity).download(info);
                }
            }
        }
    }

    /**
     * A null package name gives false; otherwise the app counts as installed when its label can be
     * resolved.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        if (packagename == null) {
            return false;
        }
        return getAppNameByPackageName(context, packagename) != null ? true : false;
    }

    public static String getAppNameByPackageName(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        String Name = null;
        try {
            // An unknown package throws NameNotFoundException, which is ignored, so null is
            // returned.
            ApplicationInfo aInfo = packageManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            Name = packageManager.getApplicationLabel(aInfo).toString();
            Log.e("jiang", "name" + Name);
        } catch (NameNotFoundException e) {

        }
        return Name;
    }

    /***
     * 获取版本名
     * 
     * @param context
     * @param packagename
     * @return
     */
    public static String getAppVersion(Context context, String packagename) {
        // Starts from an empty PackageInfo, so an unknown package returns the versionName of that
        // empty object instead of throwing.
        PackageInfo mPackageInfo = new PackageInfo();
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return mPackageInfo != null ? mPackageInfo.versionName : null;
    }

    /** Stores the task waiting for Wi-Fi, cancels its handler and shows the wait on this row. */
    private void keepWaitingForWifi(final AppInfoBean appInfo, final DownloadTaskInfo downloadApp) {
        // Saves the map's current entry, which callers have already set to status 6, then stops
        // any running transfer. It works on the adapter fields, so it must run while onGetView is
        // binding this row.
        Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
        // Cancels only when a handler is registered for this appId.
        if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null) {
            
            Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
        }
        setWaitWifi();
        // "直接下载" starts the download and sets the direct-download flag, so the status-0 branch
        // will not send it back to waiting.
        btnControl.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                downloadUtil.download(appInfo);
                downloadApp.setOnlyWifi(true);
            }
        });
    }

    /**
     * Shows the wait-for-Wi-Fi look on the row currently held in the adapter fields: "直接下载" in the
     * orange style, progress visible, info block hidden, and the wait text in up_pause.
     */
    private void setWaitWifi() {
        btnControl.setText("直接下载");
        up_pause.setVisibility(View.VISIBLE);
        setBtnNotnrml(btnControl);
        lltDownload.setVisibility(View.VISIBLE);
        ltInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        txtDesc.setVisibility(View.VISIBLE);
        up_pause.setVisibility(View.VISIBLE);
        up_pause.setText("等待wifi环境下载");
        btnControl.setBackgroundResource(R.drawable.not_normal9);
        btnControl.setTextColor(Color.rgb(215, 105, 34));
    }

    /**
     * Points the adapter fields at the given row first, so the shared setWaitWifi draws on that
     * row.
     */
    private void setWaitWifi(Cache c) {
        btnControl = c.btnControl;
        up_pause = c.up_pause;
        lltDownload = c.lltDownload;
        ltInfo = c.ltInfo;
        progressBar = c.progressBar;
        txtDesc = c.txtDesc;
        setWaitWifi();
    }

    /**
     * True only when download_wifi equals "on" and isWifiCon does not parse as true.
     * Boolean.parseBoolean ignores case and treats null as false. For example, "on" with "false"
     * gives true, and "on" with "TRUE" gives false.
     */
    private boolean isOnlyWifi() {
        xml = new XmlUtil(activity, "setting");
        status = xml.get("download_wifi");
        isWifiCon = xml.get("isWifiCon");
        isWifiCon1 = Boolean.parseBoolean(isWifiCon);
        if (!(isWifiCon1) && status.equals("on")) {
            return true;
        }
        else{
            return false;
        }
    }
    /**
     * The result depends only on isWifiCon parsing as true; download_wifi is read but not used in
     * the decision.
     */
    private boolean isOnWifi() {
        xml = new XmlUtil(activity, "setting");
        status = xml.get("download_wifi");
        isWifiCon = xml.get("isWifiCon");
        isWifiCon1 = Boolean.parseBoolean(isWifiCon);
        if (isWifiCon1) {
            return true;
        }
        else{
            return false;
        }
    }

}
