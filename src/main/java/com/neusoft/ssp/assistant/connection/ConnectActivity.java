/*
 * Runs the connection start-up when the app is launched by a USB accessory attach or the
 * "ACTION_SURPPORT_START_USBA" action; any other launch sends the user to SplashPortActivity and
 * finishes. On the USB path it registers an "exit_app" receiver and requests storage permission.
 * Once permission is granted it brings MainActivity to the front and starts MyThread. MyThread
 * prepares four helper files under the external cache "adbcopy" directory and keeps their MD5
 * values in adb_md5_value.txt. It then sets the static isAdbCopy flag and calls QDLinkonCreate.
 * The lifecycle callbacks forward to the matching QD_H264MirrorActivity hooks, and other classes
 * can read the static fields ma, filePath and isAdbCopy.
 */
package com.neusoft.ssp.assistant.connection;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cn.dormeza.ssp.weather.service.ACache;
import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.assis2.core.AssisLog;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.splash.SplashPortActivity;
import com.neusoft.ssp.assistant.util.AdbCopyUtils;
import com.neusoft.ssp.assistant.util.MD5Generator;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.qdrive.QD_H264MirrorActivity;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.utils.SSPLibContant;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 前后台管理Activity
 */

public class ConnectActivity extends QD_H264MirrorActivity {
    /**
     * Set to the current instance at the start of onCreate and not reset in onDestroy.
     */
    public static ConnectActivity ma;
    /**
     * Name of the subdirectory of the external cache dir that receives the helper files and the
     * MD5 record.
     */
    private final static String ADBCOPY = "adbcopy";
    /**
     * The plain names (FINDPIDS, OMSM_CHECK, OMS_MONITOR, OOOMSERVER) are destination file names
     * and record keys. The _4X sources are used when the API level is 20 or below, and the _PIE
     * sources when it is above 20.
     */
    private final static String FINDPIDS = "findpids";
    private final static String FINDPIDS_4X = "findpids_4x";
    private final static String FINDPIDS_PIE = "findpids_pie";
    private final static String OMSM_CHECK = "omsm_check";
    private final static String OMSM_CHECK_4X = "omsm_check_4x";
    private final static String OMSM_CHECK_PIE = "omsm_check_pie";
    /**
     * OMS_MONITOR and OOOMSERVER sources get the API level appended, e.g. on API 26 the source
     * names are "oms_monitor26" and "ooomserver26".
     */
    private final static String OMS_MONITOR = "oms_monitor";
    private final static String OOOMSERVER = "ooomserver";
    /**
     * Empty until MyThread runs, then external cache dir + "/adbcopy". It is static so other
     * classes can locate the copied files.
     */
    public static String filePath = "";
    /**
     * Record file inside filePath, one "key==md5" line per helper file.
     */
    private static final String adb_md5_value = "adb_md5_value.txt";
    /**
     * Stored key-to-MD5 pairs parsed from the record; it is filled only when the record already
     * exists.
     */
    private Map<String, String> hashMap = null;
    /**
     * Set to true when the record is created or rewritten, when a /data/local/tmp copy hashes
     * differently, or when that check throws. Set to false on API 30 and above and when everything
     * matches.
     */
    public static boolean isAdbCopy = false;
    /**
     * Non-null only when the USB launch path registered it; onDestroy uses that to decide whether
     * to release the connection and unregister.
     */
    private BroadcastReceiver BaseReceiver;
    /**
     * Filled in the fixed order FINDPIDS, OMSM_CHECK, OMS_MONITOR, OOOMSERVER; the /data/local/tmp
     * check reads indexes 0 to 3 by that order.
     */
    private List<AdbCopyBean> listMd5 = null;

    @Override
    protected void applicationInitConn() {
        // The superclass set-up runs first, then the application's connection init, which is
        // skipped if no application instance exists.
        super.applicationInitConn();
        QD_LogUtil.i("yby LinkActivity applicationInitConn");
        if (MApplication.getInstance() != null) {
            MApplication.getInstance().initConn();
        }
    }

    @Override
    protected void startMainActivity(boolean result) {
        QD_LogUtil.i("yby LinkActivity startMainActivity retbo==" + result);
        Intent i = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The action tells MainActivity which overload sent it; both overloads use the "result"
        // extra, a boolean here and an int in the other.
        i.setAction("ACTION_MIRROR_SURPPORT_RESULT");
        i.putExtra("result", result);
        startActivity(i);
    }

    @Override
    protected void startMainActivity(int result) {
        QD_LogUtil.i("yby LinkActivity startMainActivity ret==" + result);
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Same extra key as the boolean overload but a different action, so MainActivity must
        // check the action before reading "result".
        i.setAction("ACTION_UPGRADERET_START_MAINA");
        i.putExtra("result", result);
        startActivity(i);
    }

    @Override
    protected void destoryLinkActivity() {
        super.destoryLinkActivity();
        // After the superclass tear-down this activity is finished as well.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QD_LogUtil.i("yby LinkActivity onSaveInstanceState !!!!!!!!!!!!!!!!!!!!!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QD_LogUtil.i("yby LinkActivity onCreate 1");
        // Assigned before anything else so the static reference is valid even if a later step
        // fails.
        ma = this;
        MApplication.tempCount = 0;
        // The cache must be assigned before the log switch is read from it just below.
        MConstants.aCache = ACache.get(ConnectActivity.this);
        try {
            // If the key is missing, unboxing the null result throws a NullPointerException, which
            // the catch below handles.
            boolean Hclinklogswitch = (boolean) MConstants.aCache.getAsObject("HclinkLogSwtich");
            // One stored switch turns all four library log flags on or off together.
            if (Hclinklogswitch) {
                HCLinkLog.DEBUG = true;
                QD_LogUtil.logSwitch = true;
                AssisLog.DEBUG = true;
                SSPLibContant.logFlag = true;
            } else {
                HCLinkLog.DEBUG = false;
                QD_LogUtil.logSwitch = false;
                AssisLog.DEBUG = false;
                SSPLibContant.logFlag = false;
            }
        } catch (Exception e) {
            // Stores false so the next launch finds a value, and turns all logging off.
            MConstants.aCache.put("HclinkLogSwtich", false);
            HCLinkLog.DEBUG = false;
            QD_LogUtil.logSwitch = false;
            AssisLog.DEBUG = false;
            SSPLibContant.logFlag = false;
        }

        // Notification id and channel name/id handed to HCLink before the connection starts.
        HCLink.notificationId = 10012;
        HCLink.CHANNEL_ONE_NAME = "Channel One";
        HCLink.CHANNEL_ONE_ID = "com.primedu.cn";

        // Only these two launch actions take the connection path; every other action takes the
        // splash branch below.
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(getIntent().getAction()) ||
                "ACTION_SURPPORT_START_USBA".equals(getIntent().getAction())) {
            //注册退出广播
            IntentFilter mainFilter = new IntentFilter();
            mainFilter.addAction("exit_app");
            // Handles only "exit_app": it calls closeAndOpenBluetooth, finishes, clears
            // MApplication.isRun, then ends the process.
            BaseReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    switch (action) {
                        case "exit_app":
                            QD_LogUtil.i("ConnectActivity exit_app");
                            SSP_ASSISTANT_QDRIVE_API.closeAndOpenBluetooth();
                            ConnectActivity.this.finish();
                            MApplication.isRun = false;
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                            break;
                    }
                }
            };
            // Unregistered in onDestroy, which checks for null because the splash branch never
            // registers it.
            this.registerReceiver(BaseReceiver, mainFilter);
            DaoUtil.setAppPackageList();
            //动态申请权限
            PermissionUtil.requestPermission(new RxPermissions(this), new PermissionUtil.PermissionListener() {
                @Override
                public void okOnclick() {
                    // Order: reset the database, mark the link as active, bring MainActivity
                    // forward, and only then start the file preparation off the UI thread.
                    DaoUtil.resetDb(ConnectActivity.this);
                    MApplication.getInstance().islink = true;
                    startActivity(new Intent(ConnectActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    new MyThread().start();
                }

                @Override
                public void onRefusePermission() {
                    // A single-button dialog; pressing it finishes this activity, clears isRun and
                    // exits the process.
                    new MyDialog.MyDialogBuilder(ConnectActivity.this).setContextText(ConnectActivity.this.getString(R.string.qingzaixitongshezhizhongshouyu)).setLeftButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConnectActivity.this.finish();
                            MApplication.isRun = false;
                            System.exit(0);
                        }
                    }).create().show();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Non-USB launch: BaseReceiver stays null, so onDestroy neither releases the
            // connection nor unregisters.
            Intent intent = new Intent(ConnectActivity.this, SplashPortActivity.class);
            startActivity(intent);
            finish();
        }

        QD_LogUtil.i("yby LinkActivity onCreate 2");
    }

    /**
     * Background worker that writes the shared fields filePath, hashMap, listMd5 and isAdbCopy,
     * and always ends by calling QDLinkonCreate on this thread. hashMap and listMd5 are replaced
     * with new collections at the start of each run.
     */
    class MyThread extends Thread{
        public void run() {
            super.run();
            // Cleared at the start so a reader sees false until a branch below decides otherwise.
            isAdbCopy = false;
            filePath = getExternalCacheDir() + File.separator + ADBCOPY;
            String md5Filepath = getExternalCacheDir() + File.separator + ADBCOPY + File.separator + adb_md5_value;
            hashMap = new HashMap();
            listMd5 = new ArrayList<>();
            // These /data/local/tmp paths are read only in the final check, when every stored hash
            // matched.
            String tmpFindpids = "/data/local/tmp/" + FINDPIDS;
            String tmpOmsmCheck = "/data/local/tmp/" + OMSM_CHECK;
            String tmpOmsMonitor = "/data/local/tmp/" + OMS_MONITOR;
            String tmpOoomserver = "/data/local/tmp/" + OOOMSERVER;
            int apiLevel = Build.VERSION.SDK_INT;
            // Only API levels below 30 prepare files; from 30 up the else branch just sets
            // isAdbCopy to false.
            if (apiLevel<30){
                File file = new File(filePath + File.separator + adb_md5_value);
                // First run: with no record, all four files are copied and their hashes recorded
                // without any comparison.
                if (!file.exists()) {//如果文件不存在
                    // 分别拷贝四个文件
                    String findpidsMd5 = "";
                    String omsmCheckMd5 = "";
                    String omsMoniterMd5 = "";
                    String ooomserverMd5 = "";
                    AdbCopyBean beanFindpids = new AdbCopyBean();
                    AdbCopyBean beanOmsmCheck = new AdbCopyBean();
                    AdbCopyBean beanOmsMoniter = new AdbCopyBean();
                    AdbCopyBean beanOoomserver = new AdbCopyBean();
                    // Example: on API 19 the source findpids_4x is written as findpids, and on API
                    // 28 findpids_pie is.
                    if (apiLevel > 20) {
                        AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, FINDPIDS_PIE, FINDPIDS, filePath);
                        AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMSM_CHECK_PIE, OMSM_CHECK, filePath);
                    } else {
                        AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, FINDPIDS_4X, FINDPIDS, filePath);
                        AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMSM_CHECK_4X, OMSM_CHECK, filePath);
                    }
                    AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMS_MONITOR + apiLevel, OMS_MONITOR, filePath);
                    AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OOOMSERVER + apiLevel, OOOMSERVER, filePath);
                    // Hashes are taken from the copied destination files; a hash that throws is
                    // recorded as an empty string.
                    try {
                        findpidsMd5 = MD5Generator.getMD5EncryptedFile(filePath + File.separator + FINDPIDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    beanFindpids.setKey(FINDPIDS);
                    beanFindpids.setMd5Value(findpidsMd5);
                    listMd5.add(beanFindpids);
                    try {
                        omsmCheckMd5 = MD5Generator.getMD5EncryptedFile(filePath + File.separator + OMSM_CHECK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    beanOmsmCheck.setKey(OMSM_CHECK);
                    beanOmsmCheck.setMd5Value(omsmCheckMd5);
                    listMd5.add(beanOmsmCheck);
                    try {
                        omsMoniterMd5 = MD5Generator.getMD5EncryptedFile(filePath + File.separator + OMS_MONITOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    beanOmsMoniter.setKey(OMS_MONITOR);
                    beanOmsMoniter.setMd5Value(omsMoniterMd5);
                    listMd5.add(beanOmsMoniter);
                    try {
                        ooomserverMd5 = MD5Generator.getMD5EncryptedFile(filePath + File.separator + OOOMSERVER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    beanOoomserver.setKey(OOOMSERVER);
                    beanOoomserver.setMd5Value(ooomserverMd5);
                    listMd5.add(beanOoomserver);

                    // Builds one line per bean in listMd5 order, e.g. "findpids==<md5>\n".
                    String content = "";
                    for (int i = 0; i < listMd5.size(); i++) {
                        content += listMd5.get(i).getKey() + "==" + listMd5.get(i).getMd5Value() + "\n";
                    }
                    AdbCopyUtils.writeFileToSDCard(content.getBytes(), ADBCOPY, adb_md5_value, false, true, ConnectActivity.this);
                    // A fresh copy always counts as changed.
                    isAdbCopy = true;
                    Log.e("logfilewang", "no files isAdbCopy:" + isAdbCopy);
                } else {
                    // A record exists: parse it, then compare its stored hashes with hashes of the
                    // current sources.
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        String mLine;
                        while ((mLine = br.readLine()) != null) {
                            //mLine代表读入内容里一行
                            String[] strs = mLine.split("==");
                            if (strs != null && strs.length == 2) {
                                Log.e("logfilewang", "strs[0]:" + strs[0] + "====strs[1]:" + strs[1]);
                                hashMap.put(strs[0], strs[1]);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //计算各文件的MD5值
                    String findpidsMd5 = "";
                    String omsmCheckMd5 = "";
                    String omsMoniterMd5 = "";
                    String ooomserverMd5 = "";
                    if (apiLevel > 20) {
                        try {
                            findpidsMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, FINDPIDS_PIE);
                            omsmCheckMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, OMSM_CHECK_PIE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            findpidsMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, FINDPIDS_4X);
                            omsmCheckMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, OMSM_CHECK_4X);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        omsMoniterMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, OMS_MONITOR + apiLevel);
                        ooomserverMd5 = MD5Generator.getMD5EncryptedFile(ConnectActivity.this, OOOMSERVER + apiLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //定义保存文件MD5标值的javabean对象,需要写入txt文件的初始集合
                    //对比得测量结果是否判断是否需要使用adb命令来拷贝文件
                    boolean bool_findpids = false;
                    boolean bool_omsm = false;
                    boolean bool_moniter = false;
                    boolean bool_ooomserver = false;
                    AdbCopyBean beanFindpids = new AdbCopyBean();
                    AdbCopyBean beanOmsmCheck = new AdbCopyBean();
                    AdbCopyBean beanMoniter = new AdbCopyBean();
                    AdbCopyBean beanOoomserver = new AdbCopyBean();
                    // If no line parsed, nothing is compared or rewritten and isAdbCopy stays
                    // false.
                    if (hashMap.size() > 0) {
                        //所以对比存儲的MD5值来判断是否需要添加--作为判断是否需要使用adb命令来拷贝文件的标值
                        if (findpidsMd5.equals(hashMap.get(FINDPIDS))) {
                            bool_findpids = true;
                        } else {
                            bool_findpids = false;
                            if (apiLevel > 20) {
                                AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, FINDPIDS_PIE, FINDPIDS, filePath);
                            } else {
                                AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, FINDPIDS_4X, FINDPIDS, filePath);
                            }
                        }
                        beanFindpids.setKey(FINDPIDS);
                        beanFindpids.setMd5Value(findpidsMd5);
                        listMd5.add(beanFindpids);

                        if (omsmCheckMd5.equals(hashMap.get(OMSM_CHECK))) {
                            bool_omsm = true;
                        } else {
                            bool_omsm = false;
                            if (apiLevel > 20) {
                                AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMSM_CHECK_PIE, OMSM_CHECK, filePath);
                            } else {
                                AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMSM_CHECK_4X, OMSM_CHECK, filePath);
                            }
                        }
                        beanOmsmCheck.setKey(OMSM_CHECK);
                        beanOmsmCheck.setMd5Value(omsmCheckMd5);
                        listMd5.add(beanOmsmCheck);

                        if (omsMoniterMd5.equals(hashMap.get(OMS_MONITOR))) {
                            bool_moniter = true;
                        } else {
                            bool_moniter = false;
                            AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OMS_MONITOR + apiLevel, OMS_MONITOR, filePath);
                        }
                        beanMoniter.setKey(OMS_MONITOR);
                        beanMoniter.setMd5Value(omsMoniterMd5);
                        listMd5.add(beanMoniter);

                        if (ooomserverMd5.equals(hashMap.get(OOOMSERVER))) {
                            bool_ooomserver = true;
                        } else {
                            bool_ooomserver = false;
                            AdbCopyUtils.copyFileToSDcard(ConnectActivity.this, OOOMSERVER + apiLevel, OOOMSERVER, filePath);
                        }
                        beanOoomserver.setKey(OOOMSERVER);
                        beanOoomserver.setMd5Value(ooomserverMd5);
                        listMd5.add(beanOoomserver);
                        // Any single mismatch rewrites the whole record with all four current
                        // hashes and marks the files as changed.
                        if (!(bool_findpids && bool_omsm && bool_moniter && bool_ooomserver)) {
                            //说明需要重新拷贝文件并重新刷新文件
                            Log.e("logfilewang", "需要更新");
                            String content = "";
                            for (int i = 0; i < listMd5.size(); i++) {
                                content += listMd5.get(i).getKey() + "==" + listMd5.get(i).getMd5Value() + "\n";
                            }
                            AdbCopyUtils.writeFileToSDCard(content.getBytes(), ADBCOPY, adb_md5_value, false, true, ConnectActivity.this);
                            isAdbCopy = true;
                            Log.e("logfilewang", "sdcard change isAdbCopy:" + isAdbCopy);
                        } else {
                            //进一步判断手机上的sdcard上的文件与/data/local/tmp/目录下的文件是否相一致
                            Log.e("logfilewang", "不需要更新");
                            try {
                                // All stored hashes matched, so the recorded values are checked
                                // against the /data/local/tmp copies by index 0 to 3. Any
                                // difference or exception sets isAdbCopy to true.
                                if (listMd5.get(0).getMd5Value().equals(MD5Generator.getMD5EncryptedFile(tmpFindpids)) &&
                                        listMd5.get(1).getMd5Value().equals(MD5Generator.getMD5EncryptedFile(tmpOmsmCheck)) &&
                                        listMd5.get(2).getMd5Value().equals(MD5Generator.getMD5EncryptedFile(tmpOmsMonitor)) &&
                                        listMd5.get(3).getMd5Value().equals(MD5Generator.getMD5EncryptedFile(tmpOoomserver))) {
                                    isAdbCopy = false;
                                } else {
                                    isAdbCopy = true;
                                }
                                Log.e("logfilewang", "sdcard phone no change equals /data/local/tmp isAdbCopy:" + isAdbCopy);
                            } catch (Exception e) {
                                Log.e("logfilewang", "exception iscopy:" + e.toString() + ",isAdbCopy:" + isAdbCopy);
                                isAdbCopy = true;
                            }
                        }

                    }
                }
            }else {
                Log.e("logfilewang", "android 9.0或者更好版本 等待支持中...");
                isAdbCopy = false;
            }
            // Reached on every branch, including API 30 and above, after isAdbCopy has its final
            // value.
            QDLinkonCreate();
        }
    }

    @Override
    protected void onDestroy() {
        QD_LogUtil.i("yby LinkActivity onDestroy");
        if (MApplication.getInstance() != null && BaseReceiver != null) {
            // The connection, started only on the USB branch, is released before super.onDestroy.
            MApplication.getInstance().uninitConn(false);
        }
        super.onDestroy();
        android.util.Log.e("link", "conact onDestroy");
        QD_LogUtil.i("MainActivity onDestroy");
        // 非USB启动时未注册广播
        if (BaseReceiver != null) {
            unregisterReceiver(BaseReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        QD_LogUtil.i("yby LinkActivity onResume");
        // Forwards resume to the mirror link after the superclass handles it.
        QDLinkonResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QD_LogUtil.i("ConnectActivity onActivityResult");
        android.util.Log.e("link", "conact onActivityResult");
        // Request code 0 is treated as the overlay-permission request. Below Android M there is no
        // canDrawOverlays check, so the success toast always shows.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            }
        }
        // Every request code, not only 0, is passed on to the mirror link.
        QDLinkonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartMirror() {
        super.onStartMirror();
    }

    @Override
    public void onStopMirror() {
        super.onStopMirror();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QD_LogUtil.i("ConnectActivity onNewIntent");
        // The new intent is forwarded to the mirror link without being stored with setIntent.
        QDLinkonNewIntent(intent);
        android.util.Log.e("link", "conact onNewIntent");
    }

    /**
     * Pass-through to the superclass; MyThread calls it from a background thread when file
     * preparation ends.
     */
    @Override
    public void QDLinkonCreate() {
        super.QDLinkonCreate();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of finishing, so this activity and its link stay
        // alive.
        Intent i = new Intent();
        i.setAction("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        startActivity(i);
    }

}
