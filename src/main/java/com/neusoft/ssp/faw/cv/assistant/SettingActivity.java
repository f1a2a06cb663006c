/*
 * Runs a settings screen that checks for a newer app version, toggles Wi-Fi-only downloading, and
 * opens the feedback, about and help pages. onCreate picks a test or production download
 * configuration, reads the installed versionName, and requests the latest version only to show or
 * hide an update badge. Tapping the update row repeats that request behind a progress dialog and
 * copies package URLs, sizes and paths into Config. It then deletes an outdated downloaded package
 * and either installs an already downloaded package or offers UpGradeProgress to fetch one. A
 * failed check reaches the UI through mHandler after a delay, and the Wi-Fi flag lives in the
 * "setting" XmlUtil store.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.download.http.HttpUrl;
import com.neusoft.ssp.downloadfile.AppVersionListener;
import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.bean.NewVersionInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.CustomUpdateDialog;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.common.UpdateDialog;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;

import java.io.File;

/**
 * This is SettingActivity to do settings.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private View upd_checkView, feedbackView, aboutView;
    private ImageView wifiImageView, returnImageView;
    private XmlUtil xml;
    DownLoadApi downLoadApi;
    PackageManager manager;
    PackageInfo info = null;
    /**
     * Version strings and package locations are filled from the version response in onClick;
     * showUpGradeDialog passes the URLs and sizes on, so they must be set before its confirm
     * button runs.
     */
    private String newversion, nowversion, phoneUrl, carUrl, apkPath,carPath , phoneSize, carSize;
    private UpdateDialog chek_update;
    /**
     * True only when the last check found the installed version behind the latest one.
     */
    private boolean isUpgrade = false;
    private CustomUpdateDialog upgradedialog;
    private HttpUtils downloadHttp = new HttpUtils();
    private ImageView updt_ImageView;
    /**
     * Identifier sent with each version request; it is chosen once in onCreate and reused by the
     * update row.
     */
    private String helpid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        ActivityControl.getInstance().addActivity(this);
        xml = new XmlUtil(this, "setting");
        upd_checkView = (View) findViewById(R.id.upd_check);
        feedbackView = (View) findViewById(R.id.feedback);
        aboutView = (View) findViewById(R.id.about);
        updt_ImageView = (ImageView) findViewById(R.id.yellow_pot);
        wifiImageView = (ImageView) findViewById(R.id.imgWifiDown);
        returnImageView = (ImageView) findViewById(R.id.btn_return_cofig);
        upd_checkView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        wifiImageView.setOnClickListener(this);
        upd_checkView.setOnClickListener(this);
        returnImageView.setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        // The help entry is visible only when Snippet.isNoOption returns true for this context.
        findViewById(R.id.help).setVisibility(Snippet.getInstance().isNoOption(this) ? View.VISIBLE : View.GONE);
        File file = new File(FileCacheUtil.sdrootPath + "/phoneassis/jwcl_zh");
        // The TEST constant or the presence of the marker file under the cache root switches
        // version requests to the test configuration; otherwise the production host is used.
        if (Constants.TEST || file.exists()) {
            downLoadApi = new DownLoadApi("FAW", "FAW");
            HttpUrl.setURL("http://10.10.88.7", false);
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType("FAW_J6");
            helpid = "18";
        } else {
            downLoadApi = new DownLoadApi("FAW", "J6");
            HttpUrl.setURL(MUrls.HOST_LINK_UP_ZS, true);
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType("J6");
            helpid = "2477";
        }
        manager = this.getPackageManager();
        try {
            // The app's own package is read to get the installed versionName used in every
            // comparison.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        nowversion = info.versionName;
        // This first request only drives the badge: it stores the latest version in Config and
        // toggles updt_ImageView.
        downLoadApi.requestAppVersion(new AppVersionListener() {

            @Override
            public void onGetVersion(NewVersionInfoBean bean) {
                newversion = bean.getVersionCode();
                Config.newversion = newversion;
                // 比较当前版本和最新版本，决定是否得到新版本
                int updatecode = Snippet.compareVersion(nowversion, newversion);
                // An updatecode of zero or above hides the badge, and a negative value shows it.
                if (updatecode >= 0) {
                    updt_ImageView.setVisibility(View.GONE);
                } else {

                    updt_ImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        }, helpid);
        // Draws the Wi-Fi icon from the stored flag as soon as the views are bound.
        setDownloadOnWifiStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upd_check:
                // The dialog's own listener does nothing; the dialog is closed by the version
                // callback, by mHandler, or by touching outside it.
                chek_update = new UpdateDialog(SettingActivity.this, new UpdateDialog.UpdateDialogListener() {

                    @Override
                    public void onClick(View view) {
                    }

                });
                chek_update.show();
                chek_update.setCanceledOnTouchOutside(true);
                manager = this.getPackageManager();
                try {
                    info = manager.getPackageInfo(this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                nowversion = info.versionName;
                // 获取最新的版本号
                File file = new File(FileCacheUtil.sdrootPath + "/phoneassis/jwcl_zh");
                // The endpoint is chosen again on each tap, but helpid is not reassigned, so the
                // value from onCreate is sent.
                if (Constants.TEST || file.exists()) {
                    downLoadApi = new DownLoadApi("FAW", "FAW_J6");
                    HttpUrl.setURL("http://10.10.88.7", false);
                    HttpUrl.setVehicleFactoryName("FAW");
                    HttpUrl.setVehicleType("FAW_J6");
                } else {
                    downLoadApi = new DownLoadApi("FAW", "J6");
                    HttpUrl.setURL(MUrls.HOST_LINK_UP_ZS, true);
                    HttpUrl.setVehicleFactoryName("FAW");
                    HttpUrl.setVehicleType("J6");
                }
                downLoadApi.requestAppVersion(new AppVersionListener() {

                    @Override
                    public void onFailure(String msg) {
                        // After a failure, mRunnable fires 2000 ms later and mHandler dismisses
                        // the dialog and shows an error toast.
                        if (chek_update != null)
                            mHandler.postDelayed(mRunnable, 2000);
                    }

                    @Override
                    public void onGetVersion(NewVersionInfoBean bean) {
                        newversion = bean.getVersionCode();// 最新版本号
                        // Each response value is copied into Config's static fields as well as
                        // this activity's fields.
                        Config.newversion = newversion;
                        phoneUrl = bean.getPhoneAppUrl();// 得到手机包的url
                        Config.phoneUrl = phoneUrl;
                        Log.e("JYWW", Config.phoneUrl);
                        phoneSize = bean.getPhonePackSize();// 获取手机包大小
                        Config.phoneSize = phoneSize;
                        carUrl = bean.getCarAppUrl();// 得到车机包的url
                        Config.carUrl = carUrl;
                        carSize = bean.getCarPackSize();// 获取车机包大小
                        Config.carSize = carSize;
                        newversion = bean.getVersionCode();
                        // Both package paths use the same file name under the phone and car
                        // download folders reported by FileCacheUtil.
                        FileCacheUtil fileCache = FileCacheUtil
                                .getInstance(SettingActivity.this);
                        // 计算出更新版本所在路径和名称
                        apkPath = fileCache.getDownloadAppPathName()
                                + "/FawAssistant.apk";
                        Config.apkPath = apkPath;
                        Log.e("JYWW", Config.apkPath);
                        carPath = fileCache.getDownloadCarPathName()
                                + "/FawAssistant.apk";
                        Config.carPath = carPath;
                        // 删除原下载好的旧版本apk
                        File apkfile;
                        // FindAPKVersion returns "1.0" when no readable package is at apkPath, so
                        // a missing file usually compares as older and the delete is just
                        // attempted; a downloaded package older than the latest is removed so it
                        // is never installed.
                        if (apkPath != null && Snippet.compareVersion(FindAPKVersion(apkPath), newversion) < 0) {
                            try {
                                apkfile = new File(apkPath);
                                apkfile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 比较当前版本和最新版本，决定是否得到新版本
                        int updatecode = Snippet.compareVersion(nowversion, newversion);
                        // When updatecode is zero or above, the dialog text changes to say the app
                        // is current and the dialog stays open for the user to dismiss.
                        if (updatecode >= 0) {
                            chek_update.setContentsText("当前已是最新版本");
                            isUpgrade = false;
                        } else {
                            isUpgrade = true;
                        }

                        if (isUpgrade) {
                            FileCacheUtil filecache = FileCacheUtil.getInstance(SettingActivity.this);
                            String filepath = filecache.getDownloadAppPathName();
                            File apk = new File(filepath + "/FawAssistant.apk");
                            // Existence is checked in the download folder, while installApk reads
                            // the copy under getLinkAppPathName and does nothing if that file is
                            // absent.
                            if (apk.exists()) {
                                FindAPKVersion(filecache
                                        .getLinkAppPathName()
                                        + "/FawAssistant.apk");
                                chek_update.dismiss();
                                Toast.makeText(SettingActivity.this, "Hahahahaha",
                                        Toast.LENGTH_LONG).show();
                                installApk();
                            } else {
                                chek_update.dismiss();
                                // The upgrade dialog is skipped when the activity is already
                                // finishing, because the callback can arrive after the user has
                                // left.
                                if (!isFinishing()) {
                                    showUpGradeDialog();
                                }
                            }
                        }
                    }
                }, helpid);
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.imgWifiDown:
                // Acts as a toggle: "on" becomes "off", and an unset value or any other value
                // becomes "on". Each change is followed by RefreshUtil.notifyAllAdp and an icon
                // redraw.
                String s = xml.get("download_wifi");
                if (s.equals("")) {
                    xml.set("download_wifi", "on");
                    RefreshUtil.notifyAllAdp();
                } else if (s.equals("on")) {
                    xml.set("download_wifi", "off");
                    RefreshUtil.notifyAllAdp();
                } else {
                    xml.set("download_wifi", "on");
                    RefreshUtil.notifyAllAdp();
                }
                setDownloadOnWifiStatus();
                break;
                case R.id.help:
                    startActivity(new Intent(SettingActivity.this, HelpActivity.class));
                    break;
            case R.id.btn_return_cofig:
                finish();
                break;
        }

    }

    /**
     * Receives message 1 from mRunnable after a failed check; chek_update is set by then, because
     * only the update row's failure callback posts mRunnable.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            chek_update.dismiss();
            Toast.makeText(SettingActivity.this, "获取新版本发生异常！", Toast.LENGTH_LONG)
                    .show();
        }

    };

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Dismisses the update dialog when mRunnable2 sends message 1 to it.
     */
    Handler mHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            chek_update.dismiss();
        }

    };

    private Runnable mRunnable2 = new Runnable() {

        @Override
        public void run() {
            mHandler2.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending delayed runnable and any queued message 1 so the failure toast does not
        // run after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Only the stored value "on" selects the wifi_on icon; an empty value, "off" or anything else
     * shows wifi_off.
     */
    private void setDownloadOnWifiStatus(){
        String on = xml.get("download_wifi");
        if (on.equals("")) {
            wifiImageView.setImageResource(R.drawable.wifi_off);
        } else if (on.equals("on")) {
            wifiImageView.setImageResource(R.drawable.wifi_on);
        } else {
            wifiImageView.setImageResource(R.drawable.wifi_off);
        }
    }

    /**
     * Opens the system installer through ACTION_VIEW on a file URI with the package-archive MIME
     * type; it returns quietly when the file under the link folder does not exist.
     */
    private void installApk() {
        FileCacheUtil filecache = FileCacheUtil.getInstance(SettingActivity.this);
        File apkfile = new File(filecache.getLinkAppPathName() + "/FawAssistant.apk");
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 获取apk的版本号
     */
    public String FindAPKVersion(String apkPath) {
        // Returned when the archive cannot be parsed, for example when no file exists at apkPath.
        String verson = "1.0";
        PackageManager packageManager = this.getPackageManager();
        // Reads the archive's manifest without installing it; versionName comes from that
        // manifest.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            verson = packageInfo.versionName;
        }
        return verson;
    }

    /**
     * 升级对话框
     */
    public void showUpGradeDialogInsatall() {
        // Variant of the upgrade dialog whose confirm button installs the downloaded package
        // directly instead of downloading it; cancel only dismisses.
        upgradedialog = new CustomUpdateDialog(this);
        upgradedialog.show();
        upgradedialog.setnowversion(nowversion);
        upgradedialog.setupversion(newversion);
        upgradedialog.setCancle(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                upgradedialog.dismiss();
            }
        });
        upgradedialog.setUp(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                installApk();
            }
        });
    }

    public void showUpGradeDialog() {
        // Shows the installed and latest versions, so nowversion and newversion must already be
        // set by a check.
        upgradedialog = new CustomUpdateDialog(this);
        upgradedialog.show();
        upgradedialog.setnowversion(nowversion);
        upgradedialog.setupversion(newversion);
        upgradedialog.setCancle(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                upgradedialog.dismiss();
            }
        });
        upgradedialog.setUp(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and starts UpGradeProgress with request code 1,
                // passing the phone and car package URLs and sizes from the last check.
                upgradedialog.dismiss();
                Intent intent2 = new Intent(SettingActivity.this, UpGradeProgress.class);
                intent2.putExtra("phoneUrl", phoneUrl);
                intent2.putExtra("carUrl", carUrl);
                intent2.putExtra("phoneSize", phoneSize);
                intent2.putExtra("carSize", carSize);
                startActivityForResult(intent2, 1);
            }
        });
    }

    // 比较两个版本号的大小
    public static int compareVersion(String version1, String version2)
            throws Exception {
        // Null input throws instead of returning a value, so callers must catch Exception.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // Example: "1.10" against "1.9" splits into [1,10] and [1,9]; the first parts match, and
        // the second parts differ in length by 1, so the loop stops and 1 is returned, meaning the
        // first version is newer.
        String[] versionArr1 = version1.split("\\.");// 注意此处为正则匹配，不能用"."；
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);// 取最小长度值
        int diff = 0;
        // Comparing lengths before characters keeps numeric order for parts without leading zeros;
        // for example, "10" beats "9" even though '1' sorts before '9'.
        while (idx < minLength
                && (diff = versionArr1[idx].length()
                - versionArr2[idx].length()) == 0// 先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {// 再比较字符
            ++idx;
        }
        // 如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }
}
