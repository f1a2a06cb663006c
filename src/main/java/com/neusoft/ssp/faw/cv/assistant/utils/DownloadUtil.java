/*
 * Downloads app packages and tracks their progress. download picks the phone or car package URL
 * for an app and starts an xUtils HttpUtils download. Its callbacks keep a DownloadTaskInfo in
 * Config.DownloadTaskMap and in the Dao up to date as the download progresses. When the phone
 * package finishes, donwloadCar fetches the car package next, and both paths end in
 * afterDownloaded, which reports the download count, marks the task and moves the app from the
 * download list into Config.InstallList. State is shared through static Config lists and maps and
 * through the url and path fields of the one instance, and each change is followed by
 * RefreshUtil.notifyAllAdp so adapters redraw.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.DownloadUrlBean;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.downloadfile.bean.PackageBean;
import com.neusoft.ssp.faw.cv.assistant.AppInfoActivity;
import com.neusoft.ssp.faw.cv.assistant.AppTabActivity;
import com.neusoft.ssp.faw.cv.assistant.InstallAdp;
import com.neusoft.ssp.faw.cv.assistant.R;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.zenlara.subapputil.SubAppUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 工具类，下载用
 */
public class DownloadUtil {
    /**
     * Single shared instance; it keeps the Context passed on the first getInstance call, and later
     * calls with other contexts get this same object.
     */
    private static DownloadUtil instance;

    private DownloadUtil(Context context) {
        this.context = context;
    }
    /**
     * Holds the installed version read for the 蜻蜓FM or 考拉车载电台 check in download; it is overwritten
     * on each such check and only read right after being set.
     */
    private String appVersion;

    /**
     * 获取下载公共实例
     * 
     * @param context
     * @return
     */
    public static DownloadUtil getInstance(Context context) {
        // Not synchronized, so the lazy creation assumes getInstance is called from one thread.
        if (instance == null) {
            instance = new DownloadUtil(context);
        }
        return instance;
    }

    // 创建网络框架实例
    private HttpUtils downloadHttp = new HttpUtils();

    /**
     * url and path are shared fields, not locals. The callbacks compare against a copy of url
     * taken when their download starts.
     */
    private String path = "";
    private String url = "";
    private Context context;
    /**
     * This is a field, reset to false before each check of UpdateInfoList.
     * Inside the loop it ends true only when an entry's appId matches.
     */
    private boolean isInUpdate = false;

    /**
     * 下载应用内容
     * 
     * @param appInfo
     */
    public void download(final AppInfoBean appInfo) {
        
        // Registers the app in the shared download list once per appId; a null list skips
        // registration, and null entries are passed over by the comparison.
        if (Config.DownloadAppInfoList != null) {
            boolean appinfoIshava = false;
            for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                Log.e("DlTrace", "downloadutilappinfo" + appInfo.getAppId());
                Log.e("DlTrace", "downloadutild" + Config.DownloadAppInfoList.get(i) + "");
                if (Config.DownloadAppInfoList.get(i) != null && Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                    appinfoIshava = true;
                    break;
                }
            }
            if (!appinfoIshava) {
                Config.DownloadAppInfoList.add(appInfo);
            }
        }
        // Both targets are built before the URL is chosen: the phone file is named by its package
        // name, the car file by the hash code of the car package name. For example, a car package
        // "x.7z" is first written under its hashCode and renamed in onSuccess.
        final PackageBean packageInfo = appInfo.getPackageInfo();
        final String pathPhone = FileCacheUtil.getInstance(context).getDownloadAppPathName() + "/"
                + packageInfo.getPhone().getPackageName();
        final String pathCar = FileCacheUtil.getInstance(context).getDownloadCarPathName() + "/"
                + packageInfo.getCar().getPackageName().hashCode();
        // An app with a phone URL may need the phone package first; without one, only the car
        // package is fetched, as at the final else below.
        if (packageInfo.getPhone().getUrl() != null && !packageInfo.getPhone().getUrl().equals("")) {
            // 判断是否是要更新的应用
            isInUpdate = false;
            if (Config.UpdateInfoList != null) {
                for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                    if (Config.UpdateInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        isInUpdate = true;
                        break;
                    }
                    isInUpdate = false;
                }
            }
            // For apps on the update list the car package is the default, but two cases still
            // fetch the phone package first, and the last assignment wins.
            if (isInUpdate) {
                url = packageInfo.getCar().getUrl();
                path = pathCar;
                // CarApkPackageList and CarApkPackageNameList are read as parallel arrays: the
                // index of the app name in the first picks the package name to check in the
                // second.
                if (Arrays.asList(Constants.CarApkPackageList).contains(appInfo.getName())
                        && !Snippet.isAppInstalled(context, Constants.CarApkPackageNameList[Arrays
                                .asList(Constants.CarApkPackageList).indexOf(appInfo.getName())])) {
                    url = packageInfo.getPhone().getUrl();
                    path = pathPhone;
                } 
                if (Arrays.asList(Constants.MirrorPackageList).contains(appInfo.getName())) {
                        url = packageInfo.getPhone().getUrl();
                        path = pathPhone;
                    
                }
            } else {
                url = packageInfo.getPhone().getUrl();
                path = pathPhone;
                if (AppUtil.isAppInstalled(context,
                        Dao.getInstance(context).getAppPackageName(appInfo))) {
                    url = packageInfo.getCar().getUrl();
                    path = pathCar;
                }else if(isAppInstalled(context, SubAppUtil.QT_PACKAGENAME)&&appInfo.getName().equals("蜻蜓FM")){
                     appVersion = getAppVersion(context, SubAppUtil.QT_PACKAGENAME);
                    if (Snippet.compareVersion(appVersion, Constants.baseQingVersion) >= 0) {
                        url = packageInfo.getCar().getUrl();
                        path = pathCar;
                        appInfo.setAppPackageName(SubAppUtil.QT_PACKAGENAME);
                        Dao.getInstance(context).insertAppPackage(appInfo);
                    }
                }else if(isAppInstalled(context, SubAppUtil.KAOLA_PACKAGENAME)&&appInfo.getName().equals("考拉车载电台")){
                     appVersion = getAppVersion(context, SubAppUtil.KAOLA_PACKAGENAME);
                     Log.e("DlTrace", "appVersion"+appVersion);
                    if (Snippet.compareVersion(appVersion, Constants.baseKaoVersion) >= 0) {
                        Log.e("DlTrace", "appVersionbaseKaoVersion get Car");
                        url = packageInfo.getCar().getUrl();
                        path = pathCar;
                        appInfo.setAppPackageName(SubAppUtil.KAOLA_PACKAGENAME);
                        Dao.getInstance(context).insertAppPackage(appInfo);
                    }
                }else{
                    url = packageInfo.getPhone().getUrl();
                    path = pathPhone;
                }
            }
        } else {
            url = packageInfo.getCar().getUrl();
            path = pathCar;
        }

        // Rejects an empty URL or a package name that would resolve outside its download folder.
        // For example, "../other" under the app folder fails isInsideFolder. A rejected app loses
        // its task in both the map and the Dao, the UI is refreshed and a connection-failure toast
        // is shown.
        if (url == null || "".equals(url)
                || !isInsideFolder(FileCacheUtil.getInstance(context).getDownloadAppPathName(),
                        packageInfo.getPhone().getPackageName())
                || !isInsideFolder(FileCacheUtil.getInstance(context).getDownloadCarPathName(),
                        packageInfo.getCar().getPackageName())) {
            if (Config.DownloadTaskMap.get(appInfo.getAppId()) != null) {
                Dao.getInstance(context).delDownloadApp(
                        Config.DownloadTaskMap.get(appInfo.getAppId()));
                Config.DownloadTaskMap.remove(appInfo.getAppId());
            }
            RefreshUtil.notifyAllAdp();
            ToastUtil.show(context, "服务器连接失败，请稍后再试！");
            return;
        }
        // The shared url field may change when another download starts, so the callbacks compare
        // against this copy taken now.
        final String downloadUrl = url;
        // The two true arguments ask HttpUtils to resume and auto-rename. The handler is stored by
        // appId at the end of this method.
        HttpHandler<File> handler = downloadHttp.download(url, path, true, true,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        Log.e("DlTrace", "sucess");
                        // A result named after the phone package means the phone step finished, so
                        // the car package is chained; any other name is the hash-named car file,
                        // which is renamed to the car package name before completion handling.
                        if (packageInfo.getPhone().getPackageName() != null
                                && arg0.result.getName().equals(packageInfo.getPhone().getPackageName())) {
                            donwloadCar(appInfo);
                            
                            Log.e("DlCar", appInfo.getName());
                        } else {
                            File appFile = new File(FileCacheUtil.getInstance(context).getDownloadCarPathName());
                            arg0.result.renameTo(new File(appFile, appInfo.getPackageInfo().getCar().getPackageName()));
                            afterDownloaded(appInfo, Config.DownloadTaskMap.get(appInfo.getAppId()));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Reuses the task already in memory, else the one saved in the Dao, else a
                        // new one with size "0" and current 0. Status 0 is saved each time, and
                        // the map entry is set so later callbacks can find it.
                        if (Config.DownloadTaskMap.get(appInfo.getAppId()) != null) {
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(0);
                            Dao.getInstance(context).insertOrUpdateDownloadApp(
                                    Config.DownloadTaskMap.get(appInfo.getAppId()));
                        } else {

                            DownloadTaskInfo downloadApp = Dao.getInstance(context)
                                    .getDownloadAppByAppId(appInfo.getAppId());
                            if (downloadApp != null) {
                                downloadApp.setStatus(0);
                                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadApp);
                            } else {
                                downloadApp = new DownloadTaskInfo();
                                downloadApp.setAppId(appInfo.getAppId());
                                downloadApp.setStatus(0);
                                downloadApp.setDownloadSize("0");
                                downloadApp.setCurrent(0);
                                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadApp);
                            }
                            Config.DownloadTaskMap.put(appInfo.getAppId(), downloadApp);

                        }
                        // 如果从详情点击下载，要刷新详情界面的按钮
                        if (AppInfoActivity.INSTANCE != null) {
                            if (Config.DownloadApp == null) {

                                Config.DownloadApp = Config.DownloadTaskMap.get(appInfo.getAppId());
                            }
                        }
                          RefreshUtil.notifyAllAdp();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // 赋值状态
                        if (Config.IS_SHOW_ALL_SIZE) {

                            DownloadTaskInfo downloadTaskInfo = Config.DownloadTaskMap.get(appInfo
                                    .getAppId());

                            // When the combined size is shown and this is the car download, the
                            // phone package size is added to current. For example, with a phone
                            // size of "5000" and 200 car bytes read, current becomes 5200. getSize
                            // must be a numeric string for Long.parseLong.
                            if (downloadUrl.equals(packageInfo.getCar().getUrl())) {
                                if (packageInfo.getPhone().getSize() != null) {
                                    current += Long.parseLong((packageInfo.getPhone().getSize()));
                                }
                            }
                            if (downloadTaskInfo != null) {
                                // Speed is the byte change since the last callback; a negative
                                // value means the counter restarted, so the stored current is
                                // reset to 0 and speed becomes the new current.
                                long speed = current - downloadTaskInfo.getCurrent();

                                if (speed < 0) {
                                    downloadTaskInfo.setCurrent(0);
                                    speed = current - downloadTaskInfo.getCurrent();
                                }
                                downloadTaskInfo.setSpeed(speed);

                                downloadTaskInfo.setCurrent(current);
                                // The byte count is stored as a decimal string and saved to the
                                // Dao on every progress callback.
                                downloadTaskInfo.setDownloadSize(current + ""); // 存
                                // byte数量
                                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);
                                RefreshUtil.notifyAllAdp();
                            }
                        } else {

                            // Same bookkeeping without adding the phone size, so progress counts
                            // only the file in flight.
                            DownloadTaskInfo downloadTaskInfo = Config.DownloadTaskMap.get(appInfo
                                    .getAppId());

                            if (downloadTaskInfo != null) {
                                long speed = current - downloadTaskInfo.getCurrent();
                                if (speed < 0) {
                                    downloadTaskInfo.setCurrent(0);
                                    speed = current - downloadTaskInfo.getCurrent();
                                }
                                downloadTaskInfo.setSpeed(speed);
                                downloadTaskInfo.setCurrent(current);
                                downloadTaskInfo.setDownloadSize(current + ""); // 存
                                // byte数量
                                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);
                                // 通知刷新下载界面
                                    RefreshUtil.notifyAllAdp();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // HttpUtils reports this message when a resumed file is already complete.
                        // For the phone URL the phone step counts as done: the task is created or
                        // given the phone size as its download size, and the car package is
                        // fetched next.
                        if ("maybe the file has downloaded completely".equals(msg) && packageInfo.getPhone().getUrl() != null && downloadUrl.equals(packageInfo.getPhone().getUrl())) {
                            
                            DownloadTaskInfo downloadTaskInfo = Config.DownloadTaskMap.get(appInfo
                                    .getAppId());
                            if (downloadTaskInfo == null) {
                                DownloadTaskInfo downloadTaskInfo2 = new DownloadTaskInfo();
                                downloadTaskInfo2.setAppId(appInfo.getAppId());
                                downloadTaskInfo2.setDownloadSize(packageInfo.getPhone().getSize() != null ? packageInfo.getPhone().getSize() : "0");
                                downloadTaskInfo2.setStatus(0);
                                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo2);
                            Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo2);
                            }else{
                                if (downloadTaskInfo.getDownloadSize() == null || downloadTaskInfo.getDownloadSize().equals("0")) {

                                    downloadTaskInfo.setDownloadSize(packageInfo.getPhone().getSize() != null ? packageInfo.getPhone().getSize() : "0");
                                }
                            }
                          donwloadCar(appInfo);
                        }else if ("maybe the file has downloaded completely".equals(msg)) {
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(2);
                            afterDownloaded(appInfo, Config.DownloadTaskMap.get(appInfo.getAppId()));

                        } else {
                            // 状态设为失败
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(4);

                            Dao.getInstance(context).insertOrUpdateDownloadApp(
                                    Config.DownloadTaskMap.get(appInfo.getAppId()));
                            // 通知刷新下载界面
                            RefreshUtil.notifyAllAdp();
                        }
                    }
                });
        // Keyed by appId, so a chained donwloadCar call later replaces this handler with the car
        // one under the same key.
        Config.HttpHandlerMap.put(appInfo.getAppId(), handler);
    }

    /**
     * Fetches the car package after the phone one into the hash-named file, then renames it to the
     * car package name. Its progress adds to the size already counted for the phone step.
     */
    private void donwloadCar(final AppInfoBean appInfo) {
        final PackageBean packageInfo = appInfo.getPackageInfo();

        final DownloadUrlBean car = packageInfo.getCar();
        File file = new File(FileCacheUtil.getInstance(context).getDownloadCarPathName() + "/" + appInfo.getPackageInfo().getCar().getPackageName());
        HttpHandler<File> handler = downloadHttp.download(car.getUrl(),
                FileCacheUtil.getInstance(context).getDownloadCarPathName() + "/"
                        + car.getPackageName().hashCode(), true, true,
                new RequestCallBack<File>() {
                    // Renames the downloaded file into the car folder under the car package name,
                    // the name that afterDownloaded and addCarPackageList work with.
                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        // 按车机包名重命名下载文件
                        File appFile = new File(FileCacheUtil.getInstance(context).getDownloadCarPathName() );
                        arg0.result.renameTo(new File(appFile, appInfo.getPackageInfo().getCar().getPackageName()));
                        afterDownloaded(appInfo, Config.DownloadTaskMap.get(appInfo.getAppId()));
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // 赋值状态
                        DownloadTaskInfo downloadTaskInfo = Config.DownloadTaskMap.get(appInfo
                                .getAppId());

                        // Expects the task in DownloadTaskMap, created by download's onStart or
                        // its onFailure branch; each progress call sets status 0 again.
                        downloadTaskInfo.setStatus(0);
                        long speed = current - downloadTaskInfo.getCurrent();
                        
                        // The first car callback usually sees current below the phone step's last
                        // value. For example, the phone step ends at current 5000 and the car's
                        // first call reads 100, so speed is -4900, current resets to 0 and speed
                        // becomes 100.
                        if (speed < 0) {
                            downloadTaskInfo.setCurrent(0);
                            speed = current - downloadTaskInfo.getCurrent();
                        }
                        downloadTaskInfo.setSpeed(speed);
                        downloadTaskInfo.setCurrent(current);
                        // The download size grows by each speed step instead of being replaced.
                        // For example, "5000" from the phone step plus a speed of 100 gives
                        // "5100", so the figure spans both packages.
                        downloadTaskInfo.setDownloadSize((Long.parseLong(downloadTaskInfo
                                .getDownloadSize()) + speed) + "");
                        // 存byte数量
                        Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);

                            RefreshUtil.notifyAllAdp();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Treats an already complete car file as finished; any other failure sets
                        // status 4, saves it and refreshes.
                        if ("maybe the file has downloaded completely".equals(msg)) {
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(2);
                            afterDownloaded(appInfo, Config.DownloadTaskMap.get(appInfo.getAppId()));

                        } else {

                            // 状态设为失败
                            Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(4);
                            Dao.getInstance(context).insertOrUpdateDownloadApp(
                                    Config.DownloadTaskMap.get(appInfo.getAppId()));
                            // 通知刷新下载界面
                            RefreshUtil.notifyAllAdp();
                        }
                    }
                });
        // Replaces the phone step's handler stored under the same appId.
        Config.HttpHandlerMap.put(appInfo.getAppId(), handler);
    }

    /**
     * Returns true and clears all traces of the download when the car file's byte length differs
     * from the car size in the package info; getSize must parse as a long. Both the car and the
     * phone files are deleted, the task leaves DownloadTaskMap and the download list,
     * Config.DownloadApp is cleared and a retry dialog is shown.
     */
    private boolean check7z(AppInfoBean appInfo) {
        // 校验车机包大小，不一致则删除并提示重新下载
        File dow = new File(FileCacheUtil.getInstance(context).getDownloadCarPathName() + "/"
                + appInfo.getPackageInfo().getCar().getPackageName());
        if (dow.length() != Long.parseLong(appInfo.getPackageInfo().getCar().getSize())) {
            try {
                dow.delete();
                dow = new File(FileCacheUtil.getInstance(context).getDownloadAppPathName() + "/"
                        + appInfo.getPackageInfo().getPhone().getPackageName());
                dow.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 删除数据
            Config.DownloadApp = null;
            Config.DownloadTaskMap.remove(appInfo.getAppId());
            if (Config.DownloadAppInfoList != null) {
                boolean isDelete = false;
                int deleteIndex = 0;
                // Finds the first entry with this appId and removes only that one, after the loop
                // ends so indices are not shifted while scanning.
                for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {

                    if (Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        isDelete = true;
                        deleteIndex = i;
                        break;
                    }
                }
                if (isDelete) {
                    Config.DownloadAppInfoList.remove(deleteIndex);
                }
            }
            RefreshUtil.notifyAllAdp();
            alertRetry(appInfo);
            return true;
        }
        return false;
    }

    /**
     * The dialog built by the latest alertRetry call; the retry click handler reads this field
     * when clicked.
     */
    private AlertWidget alert = null;

    /**
     * Shows a retry dialog on the detail screen if it is open, else on the tab screen; with
     * neither open it returns without showing anything.
     */
    private void alertRetry(final AppInfoBean appInfo) {
        alert = null;
        if (AppInfoActivity.INSTANCE != null) {
            alert = new AlertWidget(AppInfoActivity.INSTANCE);
        } else if (AppTabActivity.INSTANCE != null) {
            alert = new AlertWidget(AppTabActivity.INSTANCE);
        }
        if (alert == null) {
            return;
        }
        alert.show(R.layout.alert_del);
        // Reuses the alert_del layout and relabels its btnClear button as "重新下载", so a click
        // restarts download for the same app and closes the dialog.
        Button retry = (Button) alert.getWindow().findViewById(R.id.btnClear);
        retry.setText("重新下载");
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                download(appInfo);
                alert.close();
            }
        });
    }

    /**
     * Handles a finished download. It sends the download count to the store, sets status 2 and
     * saves it, then moves the app into the install list. The path taken depends on whether a
     * phone package name exists and on Snippet's 蜻蜓FM/考拉 check.
     */
    public void afterDownloaded(final AppInfoBean appInfo, DownloadTaskInfo downloadTaskInfo) {
        // 对接应用商店，上传下载次数信息
        AppTabActivity.downLoadApi.sendNetDownLoadCnt(appInfo.getAppId(), new DownLoadListener() {

            @Override
            public void onSuccess(String isOrNo) {
                Log.i("DlCount", "下载次数成功1：" + isOrNo);
                int anount = Integer.parseInt(appInfo.getAmount()) + 1;
                appInfo.setAmount(anount + "");
                RefreshUtil.notifyAllAdp();
            }

            @Override
            public void onSuccess(FirstJsonBean firstBean) {
                Log.i("DlCount", "下载次数成功2：" + firstBean);
            }

            @Override
            public void onFailure(String error) {
                Log.i("DlCount", "下载次数失败：" + error);
            }
        });

        // Status 2 is saved before any branch below, so a task whose app is not found installed
        // stays at 2.
        downloadTaskInfo.setStatus(2);
        Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);

        if (appInfo.getPackageInfo().getPhone().getPackageName() != null
                && !"".equals(appInfo.getPackageInfo().getPhone().getPackageName())) {
            // When Snippet's 蜻蜓FM/考拉 check does not match, the app only moves on if the same appId
            // in Config.AppInfoList has its recorded package installed. Only the first match is
            // handled, then the loop breaks.
            if (!Snippet.getInstance().isInstall_QTorKL(context, appInfo)) {

                // 只处理列表中已安装的同一应用
                for (AppInfoBean appInfo1 : Config.AppInfoList) {

                    if (appInfo1.getAppId().equals(appInfo.getAppId())
                            && AppUtil.isAppInstalled(context, Dao.getInstance(context).getAppPackageName(appInfo1))) {

                        // Status 3 is set only together with insertInstalledApp, marking the app
                        // as recorded as installed.
                        downloadTaskInfo.setStatus(3);
                        Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);

                        Dao.getInstance(context).insertInstalledApp(appInfo);
                        AppUtil.moveDoneFile(context, appInfo);
                        // 去掉重复的已安装app在列表中
                        boolean hasAdd = false;
                        for (int i = 0; i < Config.InstallList.size(); i++) {
                            if (appInfo.getAppId().equals(Config.InstallList.get(i).getAppId())) {
                                hasAdd = true;
                                break;
                            }
                        }
                        // Adds the app to the install list once per appId; on this path "考拉插件" is
                        // not shown there even though it was recorded in the Dao.
                        if (!hasAdd) {
                            if (!"考拉插件".equals(appInfo.getName())) {

                                Config.InstallList.add(appInfo);
                            }
                        }
                        // Creates the install grid adapter when the first item arrives and none
                        // exists yet; AppTabActivity.INSTANCE and gridView are used here as set by
                        // that activity.
                        if (Config.InstallList.size() > 0 && AppTabActivity.installAdp == null) {
                            AppTabActivity.installAdp = new InstallAdp(Config.InstallList,
                                    AppTabActivity.INSTANCE);
                            AppTabActivity.gridView.setAdapter(AppTabActivity.installAdp);
                        }
                        // 从下载列表中移除
                        if (Config.DownloadAppInfoList != null) {
                            boolean isDeleteDOwnloadList = false;
                            int deleteIndex = 0;
                            for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {

                                if (Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                                    isDeleteDOwnloadList = true;
                                    deleteIndex = i;
                                    break;
                                }
                            }
                            if (isDeleteDOwnloadList) {
                                Config.DownloadAppInfoList.remove(deleteIndex);
                            }
                        }
                        // Adds the app to the car package list if its link file exists.
                        addCarPackageList(appInfo);

                        break;
                    }
                }
                RefreshUtil.notifyAllAdp();
                return;
            } else {
                downloadTaskInfo.setStatus(3);
                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);

                Dao.getInstance(context).insertInstalledApp(appInfo);
                // 在download中移除
                if (Config.DownloadAppInfoList != null) {
                    boolean isDeleteDOwnloadList = false;
                    int deleteIndex = 0;
                    for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                        if (Config.DownloadAppInfoList.get(i) != null && Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                            isDeleteDOwnloadList = true;
                            deleteIndex = i;
                            break;
                        }
                    }
                    // Before removing the download entry, every update-list entry with the same
                    // appId is removed, and the task row is deleted from the Dao.
                    if (isDeleteDOwnloadList) {
                        
                        for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                            if (Config.UpdateInfoList.get(i).getAppId().equals(Config.DownloadAppInfoList.get(deleteIndex).getAppId())) {
                                Config.UpdateInfoList.remove(i);
                                Log.i("DlCount", "downloadUtil Config.UpdateInfoList.remove========"+appInfo.getName());
                            }
                        }
                        Config.DownloadAppInfoList.remove(deleteIndex);
                        Dao.getInstance(context).delDownloadApp(downloadTaskInfo);
                       Log.v("DlList", "完成后删除下载列表中的数据");
                        RefreshUtil.notifyAllAdp();
                    }
                }

                // Moves the finished files through AppUtil.moveDoneFile before the install list is
                // updated.
                AppUtil.moveDoneFile(context, appInfo);
                // 去掉重复的已安装app在列表中
                boolean hasAdd = false;
                for (int i = 0; i < Config.InstallList.size(); i++) {
                    if (appInfo.getAppId().equals(Config.InstallList.get(i).getAppId())) {
                        hasAdd = true;
                        break;
                    }
                }
                if (!hasAdd) {
                    Config.InstallList.add(appInfo);
                }
                if (Config.InstallList.size() > 0 && AppTabActivity.installAdp == null) {
                    AppTabActivity.installAdp = new InstallAdp(Config.InstallList,
                            AppTabActivity.INSTANCE);
                    AppTabActivity.gridView.setAdapter(AppTabActivity.installAdp);
                }
                // 从下载列表中移除
                if (Config.DownloadAppInfoList != null) {
                    boolean isDeleteDOwnloadList = false;
                    int deleteIndex = 0;
                    for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                        if (Config.DownloadAppInfoList.get(i)!=null&&Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                            isDeleteDOwnloadList = true;
                            deleteIndex = i;
                            break;
                        }
                    }
                    if (isDeleteDOwnloadList) {
                        Config.DownloadAppInfoList.remove(deleteIndex);
                    }
                }
                addCarPackageList(appInfo);
            }

        } else {
            downloadTaskInfo.setStatus(3);
            Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);

            Dao.getInstance(context).insertInstalledApp(appInfo);
            if (Config.DownloadAppInfoList != null) {
                boolean isDeleteDOwnloadList = false;
                int deleteIndex = 0;
                for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                    if (Config.DownloadAppInfoList.get(i) != null && Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        isDeleteDOwnloadList = true;
                        deleteIndex = i;
                        break;
                    }
                }
                if (isDeleteDOwnloadList) {
                	
                	// Removes matching update entries using the appId of the download entry found
                	// above, which is the same as appInfo's.
                	for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                        if (Config.UpdateInfoList.get(i).getAppId().equals(Config.DownloadAppInfoList.get(deleteIndex).getAppId())) {
                            Config.UpdateInfoList.remove(i);
                            Log.i("DlCount", "downloadUtil Config.UpdateInfoList.remove========"+appInfo.getName());
                        }
                    }
                    Config.DownloadAppInfoList.remove(deleteIndex);
                    Dao.getInstance(context).delDownloadApp(downloadTaskInfo);
                    Log.v("DlList", "完成后删除下载列表中的数据");
                    RefreshUtil.notifyAllAdp();
                }
            }

            AppUtil.moveDoneFile(context, appInfo);

            // 去掉重复的已安装app在列表中
            boolean hasAdd = false;
            for (int i = 0; i < Config.InstallList.size(); i++) {
                if (appInfo.getAppId().equals(Config.InstallList.get(i).getAppId())) {
                    hasAdd = true;
                    break;
                }
            }
            if (!hasAdd) {
                Config.InstallList.add(appInfo);
            }
            if (Config.InstallList.size() > 0 && AppTabActivity.installAdp == null) {
                AppTabActivity.installAdp = new InstallAdp(Config.InstallList,
                        AppTabActivity.INSTANCE);
                AppTabActivity.gridView.setAdapter(AppTabActivity.installAdp);
            }
            // 从下载列表中移除
            if (Config.DownloadAppInfoList != null) {
                boolean isDeleteDOwnloadList = false;
                int deleteIndex = 0;
                for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                    if (Config.DownloadAppInfoList.get(i) != null && Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        isDeleteDOwnloadList = true;
                        deleteIndex = i;
                        break;
                    }
                }
                if (isDeleteDOwnloadList) {
                    Config.DownloadAppInfoList.remove(deleteIndex);
                }
            }
            addCarPackageList(appInfo);

        }

        // Final refresh for every path except the one that returned early, which refreshes on its
        // own.
        RefreshUtil.notifyAllAdp();
    }

    /**
     * 安装apk
     * 
     * @param appInfo
     */
    public void installApk(AppInfoBean appInfo) {
        // 安装失败时先提取链接文件，再重新安装
        if (!AppUtil.installAPK(context, appInfo, true)) {
            // After a failed install, AppUtil.moveLinkFile is called and the install is tried once
            // more; if that also fails the retry dialog is shown.
            AppUtil.moveLinkFile(context, appInfo);
            if (!AppUtil.installAPK(context, appInfo, true)) {
                alertRetry(appInfo);
                return;
            }
        }
    }

    /**
     * Keeps CAR_PACKAGE_LIST and CLEAR_CHECK_LIST index-aligned by adding one unchecked flag for
     * each app added. An app is added only once per appId and only if its car package file exists
     * in the link folder.
     */
    private void addCarPackageList(AppInfoBean appInfo) {
        boolean ishaveLink = false;
        for (int i = 0; i < Config.CAR_PACKAGE_LIST.size(); i++) {
            if (Config.CAR_PACKAGE_LIST.get(i).getAppId().equals(appInfo.getAppId())) {
                ishaveLink = true;
                break;
            }
        }

        if (!ishaveLink) {

            File linkFile = new File(FileCacheUtil.getInstance(context).getLinkCarPathName()
                    + "/" + appInfo.getPackageInfo().getCar().getPackageName());
            if (linkFile.exists()) {
                Config.CAR_PACKAGE_LIST.add(appInfo);
                Config.CLEAR_CHECK_LIST.add(false);
            }
        }
    }
    /**
     * Returns true when folder/name resolves, after canonicalizing, strictly below folder. For
     * example, "a.apk" passes, while "../a.apk" or a name that resolves to the folder itself
     * fails. A null name is accepted, and an IOException from canonicalization counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return true;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + "/" + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A package counts as installed when PackageManager can give its application label; null is
     * treated as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null)
            return false;
        return getAppNameByPackageName(context, packageName) != null;
    }
    /**
     * Returns the application label, or null when PackageManager throws NameNotFoundException for
     * the package.
     */
    public static String getAppNameByPackageName(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        String appName = null;
        try {
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA))
                    .toString();
            Log.e("DlTrace", "name"+appName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }
    /**
     * Returns the installed versionName. When the package is not found, the exception is printed
     * and the fresh PackageInfo's versionName, which is null, is returned, so callers comparing
     * versions must accept null.
     */
    public static String getAppVersion(Context context, String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? packageInfo.versionName : null;
    }

}
