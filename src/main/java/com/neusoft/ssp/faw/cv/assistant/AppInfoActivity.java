/*
 * Shows the details of the app held in Config.AppInfo (icon, name, size, download count or version
 * change, description and screenshots) and drives its download through one control. State is
 * shared through Config statics: AppInfo, DownloadApp, DownloadTaskMap, HttpHandlerMap and
 * DownloadListener. onCreate registers a listener, so each download status change re-runs
 * setDownloadAppStatus. That method maps the numeric task status 0 to 6 onto one of the set*Status
 * methods, and each of those swaps labels, visibility and the click listener on btnControl and
 * ctrl. The listeners change the task status, persist it through Dao, cancel the running HTTP
 * handler, start downloads through DownloadUtil and refresh lists with RefreshUtil.notifyAllAdp.
 * The wifi-only preference in the "setting" XML decides whether a click starts a download at once
 * or parks the task in status 6.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.ImageSmallBigBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadStatusListener;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AlertWidget;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ArithUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.DownloadUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.MultifunctionalCtrlWidget;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息
 */
public class AppInfoActivity extends BaseActivity {
    /**
     * Static handle set in onCreate and cleared in onDestroy; listeners use it as the context for
     * Dao and DownloadUtil, and alertRetry checks it to choose the dialog's host, so code running
     * after destroy sees null.
     */
    public static Activity INSTANCE = null;
    // 应用图标
    @ViewInject(R.id.imgApp)
    private ImageView imgApp;
    // 应用名称
    @ViewInject(R.id.txtAppName)
    private TextView txtAppName;
    // 应用大小
    @ViewInject(R.id.txtAppSize)
    private TextView txtAppSize;
    // 下载次数
    @ViewInject(R.id.txtAppDownloadNum)
    private TextView txtAppDownloadNum;
    // 版本
    @ViewInject(R.id.txtVersion)
    private TextView txtVersion;
    // 应用介绍内容
    @ViewInject(R.id.txtDesc)
    private TextView txtDesc;
    // 应用图片
    @ViewInject(R.id.lltImgs)
    private LinearLayout lltImgs;

    private String appVersion;
    private String currentString;

    @ViewInject(R.id.txtStatus)
    private TextView txtStatus;


    @ViewInject(R.id.btnControl)
    private Button btnControl;

    private BitmapUtils bitmapUtils;

    @ViewInject(R.id.multifunctionalCtrlWidget)
    private MultifunctionalCtrlWidget ctrl;

    @ViewInject(R.id.onpause1)
    private TextView Onpause;

    //true 表示该页面由升级界面打开
    private boolean isFromUpdate = false;
    /**
     * Raw byte count string picked in initView (car package size or app size);
     * setDownloadAppStatus parses it with Long.parseLong as the progress maximum, so initView must
     * assign it first, and a non-numeric value throws NumberFormatException.
     */
    private String size = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ActivityControl.getInstance().addActivity(this);
        addContentLayout(R.layout.activity_app_info);

        // Assigned before initView because the Dao calls made during initView pass INSTANCE as
        // their context.
        INSTANCE = this;
        bitmapUtils = new BitmapUtils(this, FileCacheUtil.getInstance(this)
                .getCachePathName());
        INSTANCE = this;
        // Only one listener is held at a time, so opening this screen replaces any earlier one;
        // onDestroy sets it back to null.
        Config.DownloadListener = new DownloadListener(); // 注册状态监听，更新界面
        // Any non-null extra, even an empty string, turns on update mode, which shows the
        // installed-to-new version text and labels the button 更新.
        isFromUpdate = (getIntent().getStringExtra("is_from_update") != null);
        initView();
    }

    /**
     * 显示信息
     */
    private void initView() {
        setTitleTxt(Config.AppInfo.getName());
        // 赋值
        bitmapUtils.display(imgApp, Config.AppInfo.getIconPath().getPhone());
        txtAppName.setText(Config.AppInfo.getName());
        // 已安装时显示车机包大小，否则显示应用大小
        if (AppUtil.isAppInstalled(this, Dao.getInstance(this).getAppPackageName(Config.AppInfo))
                && !Config.IS_SHOW_ALL_SIZE || Snippet.getInstance().isInstall_QTorKL(AppInfoActivity.this, Config.AppInfo)) {
            // Sizes come as decimal strings of bytes and are formatted for display; the same
            // string is kept in size for the progress bar.
            txtAppSize.setText(FileCacheUtil.getInstance(this)
                    .formatFileSize(Long.parseLong(Config.AppInfo.getPackageInfo().getCar().getSize())));
            size = Config.AppInfo.getPackageInfo().getCar().getSize();
            ctrl.setAppsize(FileCacheUtil.getInstance(this).formatFileSize(Long.parseLong(Config.AppInfo.getPackageInfo().getCar().getSize())));
        } else {
            // Not installed, or all sizes requested: the overall app size is shown and stored
            // instead.
            txtAppSize.setText(FileCacheUtil.getInstance(this).formatFileSize(Long.parseLong(Config.AppInfo.getSize())));
            size = Config.AppInfo.getSize();
            ctrl.setAppsize(FileCacheUtil.getInstance(this).formatFileSize(Long.parseLong(Config.AppInfo.getSize())));
        }
        if (isFromUpdate) {
            // 显示已安装版本到新版本
            txtAppDownloadNum.setText("V" + Dao.getInstance(INSTANCE).getInstalledAppVersion(Config.AppInfo) + "->"
                    + "V" + Config.AppInfo.getVersion());
        } else {
            txtAppDownloadNum.setText(Config.AppInfo.getAmount() + "次下载");
        }
        txtVersion.setText("V" + Config.AppInfo.getVersion());
        txtDesc.setText(Config.AppInfo.getDetailInfo());

        // Lets a long description scroll inside the fixed-height TextView instead of being cut
        // off.
        txtDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 状态赋值
        setDownloadAppStatus();
        // 加载图片
        initImage();
    }

    /**
     * 设置初始状态
     */
    private void setDownloadAppStatus() {
        // Config.DownloadApp is treated as the task of the app shown here; null means no task
        // exists, so the plain download or update button is shown.
        if (Config.DownloadApp == null) {
            // 不在下载
            setNormalStatus();
        } else {

            switch (Config.DownloadApp.getStatus()) {
                // Status 0 is an active download; with wifi-only on and no wifi it is moved to 6
                // and the HTTP handler is cancelled, unless the user chose direct download, which
                // set getisOnlyWifi true.
                case 0:
                    if (isOnlyWifi() && !Config.DownloadApp.getisOnlyWifi()) {
                        Config.DownloadApp.setStatus(6);
                        Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
                        // 如果有，则取消
                        if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
                            Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
                        }
                        // This branch only refreshes the lists; it does not redraw this screen
                        // itself.
                        RefreshUtil.notifyAllAdp();
                    } else {
                        // The total from size is the progress maximum and the downloaded byte
                        // count is the progress; a null downloaded size counts as 0.
                        setDownloadStatus(Long.parseLong(size),
                                Config.DownloadApp.getDownloadSize() == null ? 0 : Long.parseLong(Config.DownloadApp.getDownloadSize()));
                    }
                    break;
                // Status 1 is paused; the direct-download flag is cleared so that resuming goes
                // through the wifi-only check again.
                case 1:
                    // 重置为默认状态
                    Config.DownloadApp.setOnlyWifi(false);
                    setPauseStatus(Long.parseLong(size),
                            Config.DownloadApp.getDownloadSize() == null ? 0 : Long.parseLong(Config.DownloadApp.getDownloadSize()));
                    break;
                case 2:
                    setInstallStatus();
                    break;
                // Status 3 means installed; the count text is put back because update mode had
                // replaced it with the version change.
                case 3:
                    // 显示下载次数
                    txtAppDownloadNum.setText(Config.AppInfo.getAmount() + "次下载");
                    setInstalledStatus();
                    break;
                case 4:
                    setFailedStatus();
                    break;
                case 5:
                    setWaittingStatus();
                    break;

                // 直接下载
                case 6:
                    if (isOnWifi()) {
                        //停止本地下载任务
                        Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
                        // 如果有，则取消
                        if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
                            Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
                        }
                        //重新开始下载
                        DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);
                        // Relies on DownloadTaskMap already holding an entry under the app id, as
                        // put there by normalListener.
                        Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(5);
                        RefreshUtil.notifyAllAdp();
                        Log.v("jyw", "APPINFO + DIRECTDOWNLOAD");
                        DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);
                    } else {
                        Log.v("jyw", "APPINFO + DIRECTDOWNLOAD else");

                        Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
                        // 如果有，则取消
                        if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
                            Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
                        }
                        setWaitWifi();
                    }
                    break;
            }
        }
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        Log.e("JYW", "----------------------" + Config.AppInfo.getName());
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                AppUtil.dip2px(this, 100), AppUtil.dip2px(this, 130));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppUtil.dip2px(this, 220), AppUtil.dip2px(this, 130));
        // setMargins takes pixels, so these 4 and 20 are not scaled like the dip2px sizes above.
        params.setMargins(0, 4, 20, 4);
        // Only non-null entries with a non-empty simple URL are kept, so the number of views
        // equals the number of usable URLs, not the array length.
        ImageSmallBigBean[] strImages = Config.AppInfo.getPhoneImage();
        List<String> listImg = new ArrayList<String>();
        for (int i = 0; i < strImages.length; i++) {
            if (strImages[i] != null) {
                if (strImages[i].getSimple() != null && !"".equals(strImages[i].getSimple())) {
                    listImg.add(strImages[i].getSimple());
                }
            }
        }
        ImageView imageView = null;
        ImageView[] imageViews = new ImageView[listImg.size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Ids count from 1, one per screenshot in display order.
            imageView.setId(i + 1);
            // The placeholder is set before each display call so it shows until the remote image
            // loads.
            bitmapUtils.configDefaultLoadingImage(R.drawable.info_bitmap);
            bitmapUtils.display(imageView, listImg.get(i));
            imageViews[i] = imageView;
            // Each screenshot is added at index i with the 220x130 dp params, so they appear in
            // URL order.
            lltImgs.addView(imageViews[i], i, params);
        }
    }

    /**
     * 普通状态
     */
    private void setNormalStatus() {
        // Full progress with ctrl hidden; only btnControl is visible in this state, labelled 下载 or
        // 更新.
        ctrl.isShowProgress(true);
        // 进度条
        ctrl.setMax(100);
        ctrl.setProgressj(100);

        // In update mode the progress is reset to 0 after the 100 set above; the visible button
        // reads 更新.
        if (isFromUpdate) {
            ctrl.setText("更新");
            ctrl.setVisibility(View.GONE);
            btnControl.setText("更新");

            // 进度条赋值
            ctrl.setMax(100);
            ctrl.setProgressj(0);
            // 控制按钮
            btnControl.setVisibility(View.VISIBLE);
        } else {
            ctrl.setText("下载");
            ctrl.setVisibility(View.GONE);
            btnControl.setText("下载");
            btnControl.setVisibility(View.VISIBLE);
        }
        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);
        // 点击触发事件
        btnControl.setOnClickListener(normalListener);
        ctrl.setOnclick(normalListener);
    }

    /**
     * 下载中状态
     */
    private void setDownloadStatus(long size, long ctrlsize) {
        // The multifunction control shows progress, the current formatted size and the speed from
        // Config.DownloadApp per second, while btnControl is hidden.
        ctrl.isShowProgress(true);
        // 进度条赋值
        ctrl.setMax(size);
        ctrl.setProgressj(ctrlsize);
        ctrl.setCurrentsize(FileCacheUtil.getInstance(this).formatFileSize(ctrlsize));
        ctrl.setSpeed(FileCacheUtil.getInstance(this).formatFileSize(
                Config.DownloadApp.getSpeed()) + "/s");

        // 控制按钮
        btnControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ctrl.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ctrl.setVisibility(View.VISIBLE);
        ctrl.setText("暂停");
        ctrl.setIcon(1);
        ctrl.setOnPause(2);
        btnControl.setVisibility(View.GONE);
        btnControl.setText("暂停");
        Onpause.setVisibility(View.GONE);
        // 点击触发事件
        btnControl.setOnClickListener(downloadListener);
        ctrl.setOnclick(downloadListener);
    }

    /**
     * 下载中--->暂停
     */
    private void setPauseStatus(long size, long ctrlsize) {
        // Visibility of ctrl and btnControl is not touched here, so the views keep whatever the
        // previous state showed.
        ctrl.isShowProgress(true);
        // 进度条赋值
        ctrl.setMax(size);
        ctrl.setProgressj(ctrlsize);

        // Here the current size is formatted, as in the downloading state.
        ctrl.setCurrentsize(FileCacheUtil.getInstance(this).formatFileSize(ctrlsize));
        ctrl.setText("继续");
        ctrl.setIcon(2);
        ctrl.setOnPause(1);
        // Downloaded bytes above the total are shown as 100%; otherwise the ratio times 100 is
        // truncated to int, e.g. 2,500,000 of 10,000,000 gives 0.25 and "25%". Either way
        // txtStatus stays hidden.
        if (ctrlsize > size) {
            txtStatus.setText("100" + "%");
            txtStatus.setVisibility(View.GONE);
        } else {
            txtStatus.setText((int) ArithUtil.mul(ArithUtil.div(ctrlsize, size, 2), 100) + "%");
            txtStatus.setVisibility(View.GONE);
        }

        btnControl.setText("继续");
        // 点击触发事件
        btnControl.setOnClickListener(pauseListener);
        ctrl.setOnclick(pauseListener);
    }

    /**
     * 安装状态
     */
    private void setInstallStatus() {
        // The downloaded file is ready; only btnControl, labelled 安装, is shown, and it runs
        // installListener.
        ctrl.isShowProgress(true);
        ctrl.setMax(1);
        ctrl.setProgressj(90);
        // 控制按钮
        btnControl.setVisibility(View.VISIBLE);
        ctrl.setText("安装");
        ctrl.setIcon(1);
        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);
        btnControl.setText("安装");
        ctrl.setVisibility(View.GONE);
        // 点击触发事件
        btnControl.setOnClickListener(installListener);
        ctrl.setOnclick(installListener);
    }

    /**
     * 打开状态
     */
    private void setInstalledStatus() {
        ctrl.isShowProgress(true);
        ctrl.setMax(1);
        ctrl.setProgressj(1);
        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);
        // The package name comes from Dao; null means the installed app cannot be opened, so the
        // button only reads "complete" and does nothing.
        final String appPackageName = Dao.getInstance(INSTANCE).getAppPackageName(Config.AppInfo);
        if (appPackageName != null) {
            btnControl.setText(getResources().getString(R.string.open));
            ctrl.setText(getResources().getString(R.string.open));
            btnControl.setVisibility(View.VISIBLE);
            ctrl.setVisibility(View.GONE);
            // Both views open the installed app by the package name captured in the final local.
            btnControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openApp(INSTANCE, appPackageName);
                }
            });
            ctrl.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openApp(INSTANCE, appPackageName);
                }
            });
        } else {
            // 控制按钮
            btnControl.setVisibility(View.VISIBLE);
            ctrl.setVisibility(View.GONE);
            btnControl.setText(getResources().getString(R.string.complete));
            ctrl.setText(getResources().getString(R.string.complete));
            btnControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ctrl.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 下载失败状态
     */
    private void setFailedStatus() {
        // The progress bar is hidden and btnControl gets the orange, not_normal9 style from
        // setBtnNotnrml; no other state method in this class resets that style.
        ctrl.isShowProgress(false);

        ctrl.setText("重试");
        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);
        btnControl.setText("重试");
        setBtnNotnrml(btnControl);
        ctrl.setIcon(2);
        // 点击触发事件
        btnControl.setOnClickListener(failedListener);
        ctrl.setOnclick(failedListener);
    }

    /**
     * 等待状态
     */
    private void setWaittingStatus() {
        // Queued task: progress is hidden, the label reads 等待 and clicks do nothing; button
        // visibility is left as it was.
        ctrl.isShowProgress(false);

        ctrl.setText("等待");
        txtStatus.setText("");
        txtStatus.setVisibility(View.GONE);
        // 点击触发事件
        btnControl.setOnClickListener(waittingListener);
        ctrl.setOnclick(waittingListener);
    }

    /**
     * 点击事件定义
     */
    View.OnClickListener normalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Wifi-only without wifi: a new task is stored with status 6 and no download starts,
            // so setDownloadAppStatus later shows 直接下载 or restarts it once wifi is up.
            if (isOnlyWifi()) {
                DownloadTaskInfo downloadapp = new DownloadTaskInfo();
                Config.DownloadApp = downloadapp;
                Log.v("jyw", "1");
                downloadapp.setAppId(Config.AppInfo.getAppId());

                // 下载中记录已存在文件大小设置为0
                downloadapp.setDownloadSize("0");
                Config.DownloadTaskMap.put(Config.AppInfo.getAppId(), downloadapp);
                Config.DownloadAppInfoList.add(Config.AppInfo);

                downloadapp.setStatus(6);
                Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(downloadapp);
                RefreshUtil.notifyAllAdp();
            } else {
                // Otherwise the task is queued as status 5, saved, and DownloadUtil starts the
                // transfer; the map and list entries make it visible to other screens.
                DownloadTaskInfo downloadapp = new DownloadTaskInfo();
                Config.DownloadApp = downloadapp;
                downloadapp.setStatus(5);
                // 刷新列表项
                RefreshUtil.notifyAllAdp();
                Log.v("jyw", "1");
                downloadapp.setAppId(Config.AppInfo.getAppId());
                // 下载中记录已存在文件大小设置为0
                downloadapp.setDownloadSize("0");
                Config.DownloadTaskMap.put(Config.AppInfo.getAppId(), downloadapp);
                Config.DownloadAppInfoList.add(Config.AppInfo);

                Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(downloadapp);
                DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);
            }
        }
    };
    /**
     * 下载中(点击--->暂停)
     */
    View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same steps as pause(), plus a list refresh: status 1 is saved before the handler is
            // cancelled so the stored record already says paused.
            Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(1);
            Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                    Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
            // 如果有，则取消
            if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
                Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
            }
            RefreshUtil.notifyAllAdp();
            Log.v("jyw", "2");
        }
    };
    /**
     * 暂停 -->继续
     */
    View.OnClickListener pauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resuming with wifi-only on and no wifi parks the task in status 6 and shows 直接下载;
            // otherwise it is queued as 5 and downloaded again. Neither branch saves through Dao
            // here.
            if (isOnlyWifi()) {
                setWaitWifi();
                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(6);
                RefreshUtil.notifyAllAdp();
            } else {
                // 修改状态为等待
                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(5);
                RefreshUtil.notifyAllAdp();

                Log.v("jyw", "3");
                DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);
            }

        }
    };
    /**
     * 安装
     */
    View.OnClickListener installListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Installs Config.AppInfo; a failed start leads to the redownload dialog in
            // installApk.
            installApk(Config.AppInfo);
        }
    };
    /**
     * 下载失败（重试）
     */
    View.OnClickListener failedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The wifi branch changes Config.DownloadApp while the other changes the map entry;
            // both are meant as the same task object created in normalListener.
            if (isOnlyWifi()) {
                setWaitWifi();
                Config.DownloadApp.setStatus(6);
                RefreshUtil.notifyAllAdp();
            } else {
                // 刷新列表页面
                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(5);
                RefreshUtil.notifyAllAdp();
                DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);
            }
        }
    };
    /**
     * 等待状态
     */
    View.OnClickListener waittingListener = new View.OnClickListener() {
        // A queued task ignores clicks until its status changes.
        @Override
        public void onClick(View v) {
        }
    };

    private AlertWidget alert = null;
    private Activity alertActivity = null;

    /**
     * 弹出重新下载窗口
     *
     * @param app
     */
    private void alertRetry(final AppInfoBean app) {
        // The dialog is hosted by this activity if it is alive, else by MainActivity; it reuses
        // the alert_del layout with txtSure and btnCancel hidden.
        this.alertActivity = null;
        if (AppInfoActivity.INSTANCE != null) {
            alert = new AlertWidget(AppInfoActivity.INSTANCE);
            alertActivity = AppInfoActivity.INSTANCE;
        } else if (MainActivity.INSTANCE != null) {
            alert = new AlertWidget(MainActivity.INSTANCE);
            alertActivity = MainActivity.INSTANCE;
        }

        if (alert != null) {
            alert.show(R.layout.alert_del);
            Window window = alert.getWindow();
            window.findViewById(R.id.txtSure).setVisibility(View.GONE);
            ((TextView) window.findViewById(R.id.txtTitle)).setText(app.getName() + "下载文件不完整");

            window.findViewById(R.id.btnCancel).setVisibility(View.GONE);
            Button btnClear = (Button) window.findViewById(R.id.btnClear);
            // The clear button is turned into 重新下载; the title names the passed app while the
            // button downloads Config.AppInfo, which is what the only caller passes.
            btnClear.setText("重新下载");
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    DownloadUtil.getInstance(alertActivity).download(Config.AppInfo);
                    alert.close();
                }
            });
        }
    }

    /**
     * 安装APK
     *
     * @param info
     */
    private void installApk(AppInfoBean info) {
        // installAPK reporting false clears the current task so the screen no longer treats it as
        // ready to install, and the user is offered a redownload.
        if (!AppUtil.installAPK(this, info, true)) {
            Config.DownloadApp = null;
            // 安装异常
            alertRetry(info);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener keeps download callbacks from updating this destroyed screen;
        // clearing INSTANCE makes alertRetry fall back to MainActivity.
        Config.DownloadListener = null;
        INSTANCE = null;
        super.onDestroy();
    }

    /**
     * 设置按钮非正常样式
     *
     * @param btn
     */
    private void setBtnNotnrml(Button btn) {
        btn.setTextColor(Color.rgb(215, 105, 34));
        btn.setBackgroundResource(R.drawable.not_normal9);
    }

    // 下载状态变更监听
    class DownloadListener implements DownloadStatusListener {
        /**
         * Runs the whole status mapping again on every change, rebuilding labels and click
         * listeners from the current Config.DownloadApp status.
         */
        @Override
        public void onDownloadStatusChanged() {
            setDownloadAppStatus(); // 更新界面
        }
    }

    //下载状态更新为暂停
    public void pause() {
        // Same pause steps as downloadListener without the list refresh; it assumes a task for
        // Config.AppInfo is in DownloadTaskMap.
        Config.DownloadTaskMap.get(Config.AppInfo.getAppId()).setStatus(1);
        Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
        // 如果有，则取消
        if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
            Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
        }
        Log.v("jyw", "2");
    }

    //等待WiFi，显示直接下载
    private void setWaitWifi() {
        // Shows only ctrl, labelled 直接下载, with zero progress; both views run
        // directDownloadListene, which downloads despite the wifi-only setting.
        ctrl.setOnPause(3);
        ctrl.setText("直接下载");
        ctrl.setIcon(2);
        ctrl.setVisibility(View.VISIBLE);
        btnControl.setVisibility(View.GONE);
        ctrl.setProgressj(0);
        // 点击触发事件
        ctrl.setOnclick(directDownloadListene);
        btnControl.setOnClickListener(directDownloadListene);
    }

    /**
     * Scratch fields that every isOnlyWifi and isOnWifi call overwrites; they hold no state
     * between calls.
     */
    String status;
    String isWifiCon;
    Boolean isWifiCon1;
    XmlUtil xml;

    /**
     * 只在wifi状态下下载
     *
     * @return
     */
    private boolean isOnlyWifi() {
        // True only when download_wifi is "on" and isWifiCon does not parse as true; e.g. "on"
        // with "false" gives true, "on" with "true" gives false, and a null isWifiCon parses as
        // false.
        xml = new XmlUtil(this, "setting");
        status = xml.get("download_wifi");
        isWifiCon = xml.get("isWifiCon");
        isWifiCon1 = Boolean.parseBoolean(isWifiCon);
        return !isWifiCon1 && (status.equals("on"));
    }

    private boolean isOnWifi() {
        // The result depends only on isWifiCon; download_wifi is read but does not affect it.
        xml = new XmlUtil(this, "setting");
        status = xml.get("download_wifi");
        isWifiCon = xml.get("isWifiCon");
        isWifiCon1 = Boolean.parseBoolean(isWifiCon);
        return isWifiCon1;
    }

    // 直接下载
    View.OnClickListener directDownloadListene = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("jiang", "directdownload");
            // Saves the task, cancels any running handler and restarts the download; marking
            // onlyWifi true afterwards stops status 0 handling from pushing it back to 6 while
            // wifi is off.
            Dao.getInstance(INSTANCE).insertOrUpdateDownloadApp(
                    Config.DownloadTaskMap.get(Config.AppInfo.getAppId()));
            // 如果有，则取消
            if (Config.HttpHandlerMap.get(Config.AppInfo.getAppId()) != null) {
                Config.HttpHandlerMap.get(Config.AppInfo.getAppId()).cancel();
            }
            DownloadUtil.getInstance(INSTANCE).download(Config.AppInfo);

            Config.DownloadApp.setOnlyWifi(true);
        }
    };

    private void setDirectDownloadStatus() {
    }

    /**
     * @param context     上下文
     * @param packageName 应用程序包名
     * @return true：如果后台存在已安装安装功能, false:如果后台无已安装安装功能
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null package name is treated as not installed; otherwise installed means the label
        // lookup returned a non-null name.
        if (packageName == null)
            return false;

        String appName = getAppNameByPackageName(context, packageName);
        if (appName != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过应用程序包名得到应用程序名称
     *
     * @param context
     * @param packageName
     * @return appName  为空：表示后台不存在该功能，不为空表示后台存在已安装功能
     */
    public static String getAppNameByPackageName(Context context, String packageName) {
        // PackageManager throws NameNotFoundException for packages that are not installed; that
        // case leaves appName null.
        String appName = null;
        PackageManager pm = context.getPackageManager();
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)).toString();
            Log.e("jiang", "name" + appName);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装时返回 null
        }
        return appName;
    }

    public static String getAppVersion(Context context, String packageName) {
        // If the lookup throws, the blank PackageInfo created here is kept, so its unset
        // versionName is returned rather than a real version.
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * Maps a comparison result to true only when it is exactly 0; negative and positive values
     * both give false.
     */
    private static boolean returnResult(int value) {
        if (value < 0) {
            return false;
        } else if (value == 0) {
            return true;
        } else if (value > 0) {
            return false;
        } else {
            return false;
        }
    }

}
