/*
 * Runs the assistant's home screen and the start-up load of the app catalogue into the shared
 * static collections in Config. onCreate requests storage permissions, opens Bluetooth through
 * CtrlCarAPI, wires the two buttons, starts the background service if needed and picks the server
 * settings. It then uses a worker thread to fetch the server app list and rebuild AppInfoList,
 * InstallList, UpdateInfoList, DownloadTaskMap and DownloadAppInfoList from the database and from
 * package files on storage. The rebuild moves installed entries out of AppInfoList into
 * InstallList, so AppInfoList ends up holding apps not yet installed. The static helpers near the
 * end repeat parts of this classification later, using INSTANCE as their Context.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.core.LinkListener;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.download.http.HttpUrl;
import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.downloadfile.bean.IconPhoneCarBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.FileLogUtil;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AppAndGpsUseUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.CheckUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.IntentUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.LogUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ServerControlUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;
import com.neusoft.ssp.faw.cv.assistant.utils.ToastUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.zenlara.btdemo.ConnectListener;
import com.zenlara.btdemo.CtrlCarAPI;
import com.zenlara.subapputil.SubAppUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.neusoft.ssp.assistant.util.HostSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 车机助手的页面MainActivity
 */
public class MainActivity extends Activity {

    /**
     * Created only in the success callback, where it holds the "is_first" key; until that key has
     * been written, the first stored server list is treated as the first run.
     */
    private XmlUtil xml;

    /**
     * Shared Bluetooth control object. The connect dialog uses it to connect, and the A2DP
     * listener writes the currently connected device into it through setBtDevice.
     */
    CtrlCarAPI carApi;
    private ImageView btn_kongche;
    /**
     * Built on the loader thread in getAppList, with the same factory and vehicle arguments that
     * onCreate chose for HttpUrl.
     */
    private DownLoadApi downLoadApi;
    /**
     * Set when the link button is tapped, even before loading ends. handler1 reads it so that a
     * tap made while the list is still loading still opens the tab page later.
     */
    private boolean bBtn_Link_Down = false;
    /**
     * Set only by handler1 once either list callback finishes. Until then a tap on the link button
     * just records itself in bBtn_Link_Down.
     */
    private boolean bFinish_Load = false;
    private AppAndGpsUseUtil appAndGpsUseUtil;

    /**
     * Static, so other classes can reach the button; it refers to the view of the most recently
     * created instance.
     */
    public static ImageView btn_link;
    /**
     * Null on hardware without Bluetooth, per the platform API. The kongche button and
     * getConnectingDevice both test for null before using it.
     */
    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

    private RelativeLayout relativeLayout;

    /**
     * Built in a field initializer without an explicit Looper, so it binds to the thread that
     * creates the activity, which is the main thread; messages sent from the loader thread are
     * handled on the UI thread. Together with the link button it forms a two-flag handshake, and
     * whichever of "load finished" or "button tapped" happens second opens AppTabActivity.
     * Example: tap at 1 s and load finished at 3 s means nothing opens at the tap, and this
     * handler opens the page at 3 s.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bFinish_Load = true;
                if (bBtn_Link_Down) {
                    Intent selectIntent = new Intent(MainActivity.this, AppTabActivity.class);
                    selectIntent.putExtra("installbool", true);
                    MainActivity.this.startActivity(selectIntent);
                }
            }
        }
    };
    private RelativeLayout dialogLayout;

    /**
     * Shows toasts for three message codes and ignores every other code. For code 1 the payload
     * must be a byte array.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                byte[] data = (byte[]) msg.obj;
                // The bytes are decoded with the platform default charset.
                String msgStr = new String(data);
                Toast.makeText(MainActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(MainActivity.this, "连接状态:连接成功", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(MainActivity.this, "连接状态:连接失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    private RelativeLayout mainrelativeLayout;
    private Dialog tipDialog;
    private Button btn_cancel;
    private Button btn_connect;
    private RelativeLayout layout_connect;
    /**
     * Assigned in onCreate after the Looper check below, so it is null only until the first
     * instance in the process is created. Every Dao and FileCacheUtil call in the static helpers
     * uses it as the Context, so those helpers need onCreate to have run first.
     */
    public static Activity INSTANCE;
    /**
     * Set to true by startConnectActivity, which runs as soon as requestAppList returns and not
     * when a list callback fires.
     */
    public static boolean getListFinish;

    /**
     * Holds the same object as INSTANCE, but typed as MainActivity.
     */
    public static MainActivity instance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faw_main);
        mainrelativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        //将activity添加进list
        ActivityControl.getInstance().addActivity(this);
        instance = this;
        ServerControlUtil serverControlUtil = ServerControlUtil.getInstance(this);
        serverControlUtil.startServerControlTread();
        //清除旧数据库的content，并动态获取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // If the permissions are granted, the database is reset. If they are refused, a dialog
        // appears whose only button finishes the activity, clears MApplication.isRun and ends the
        // process, so the app cannot go on without storage access.
        PermissionUtil.requestPermission(rxPermissions, new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {
                DaoUtil.resetDb(MainActivity.this);
            }

            @Override
            public void onRefusePermission() {
                MyDialog mDialog = new MyDialog.MyDialogBuilder(MainActivity.this)
                        .setContextText(getString(R.string.qingzaixitongshezhizhongshouyu))
                        .setLeftButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();//退出应用
                                MApplication.isRun = false;//确保后台不运行
                                // System.exit ends the whole process, and with it the list loader
                                // thread and the Looper thread started below.
                                System.exit(0);
                            }
                        }).create();
                mDialog.show();
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        this.getIntent().getExtras();
        Log.e("xiancheng", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // Only the first instance created in the process starts this thread. Looper.loop does not
        // return, so the thread stays alive for the rest of the process.
        if (INSTANCE == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Looper.loop();
                }
            }).start();
        }
        // Set after the null check, so a re-created activity sees a non-null value and does not
        // start a second Looper thread.
        INSTANCE = this;
        // 获取蓝牙信息
        carApi = CtrlCarAPI.getInstance(this);
        carApi.openBT();
        // initView runs after carApi is assigned, because the kongche click handler and the dialog
        // dereference carApi.
        initView();

        File appFile = new File(FileCacheUtil.sdrootPath + "/phoneassis/jwcl_zh");
        // Either the TEST constant or the marker file under sdrootPath selects the first server
        // and the configured vehicle type; otherwise the second server and a fixed type are used.
        // getAppList repeats this same test to choose the DownLoadApi arguments, so the two must
        // be changed together.
        if (Constants.TEST || appFile.exists()) {
            HttpUrl.setURL("http://10.10.88.7", false);
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType(Constants.VeichleType);
        } else {
            HttpUrl.setURL("http://203.0.113.10", true);
            HttpUrl.setVehicleFactoryName("FAW");
            HttpUrl.setVehicleType("J6");
        }
        // Everything in this thread runs off the UI thread. New empty Config collections are put
        // in place before anything reads them, so a re-created activity does not carry over the
        // previous run's lists. getAppList runs on this same thread afterwards.
        new Thread() {
            @Override
            public void run() {
                Config.AppInfoList = new ArrayList<AppInfoBean>();
                Config.InstallList = new ArrayList<AppInfoBean>();
                Config.DownloadAppInfoList = new ArrayList<AppInfoBean>();
                Config.CAR_PACKAGE_LIST = new ArrayList<>();
                Config.DownloadTaskMap = new HashMap<>();
                Config.HttpHandlerMap = new HashMap<>();
                Config.CLEAR_CHECK_LIST = new ArrayList<>();
                Config.UpdateInfoList = new ArrayList<AppInfoBean>();

                // Any exception from the database read leaves an empty list instead, so later code
                // never sees a missing list here.
                try {
                    Config.CAR_PACKAGE_LIST = Dao.getInstance(MainActivity.INSTANCE).getCarPackageDownload();
                } catch (Exception e) {
                    Config.CAR_PACKAGE_LIST = new ArrayList<>();
                }
                getAppList();

            }
        }.start();
    }

    /**
     * 向服务器获取应用的列表
     */
    private void getAppList() {
        // Same condition as in onCreate, so the download client targets the same vehicle type as
        // the HttpUrl settings.
        File appFile = new File(FileCacheUtil.sdrootPath + "/phoneassis/jwcl_zh");
        if (Constants.TEST || appFile.exists()) {
            downLoadApi = new DownLoadApi("FAW", Constants.VeichleType);
        } else {
            downLoadApi = new DownLoadApi("FAW", "J6");
        }

        // Exactly one of the two list callbacks below sends message 1 to handler1; each first
        // rebuilds the Config collections from the database.
        downLoadApi.requestAppList(new DownLoadListener() {

            @Override
            public void onSuccess(String errorMsg) {
            }

            @Override
            public void onSuccess(FirstJsonBean firstJsonBean) {
                // One invalid entry stops the scan and skips storing the whole result. The lists
                // below are still rebuilt from whatever the database already holds.
                AppInfoBean[] results = firstJsonBean.getResult();
                boolean areJsonInfoValid = true;//标记存储的应用信息是否有效
                // CheckUtil.checkAppInfoValid returning true means "keep scanning". The toast
                // about bad server data is posted with runOnUiThread so that it is shown from the
                // main thread.
                for (int appId = 0; appId < results.length; appId++) {

                    AppInfoBean app = results[appId];
                    // A null entry is only logged here; it is still handed to the validity check
                    // like any other entry.
                    if (app != null) {
                        Log.e("xy", "aaa==" + app.getName());
                    } else {
                        Log.e("xy", "aaa==!!!!!!!!!!!!!!!!!!!!");
                    }
                    if (CheckUtil.checkAppInfoValid(app)) {
                        continue;
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.v("xy", "service....error");
                                ToastUtil.show(MainActivity.this, "服务器数据异常！");
                            }
                        });
                        areJsonInfoValid = false;
                        break;
                    }
                }
                boolean is_first2 = false;
                if (areJsonInfoValid) {
                    // The flag is read and written under the same key name it is opened with.
                    xml = new XmlUtil(MainActivity.this, "is_first");
                    // Marks the run as no longer first before the inserts below, so the
                    // installed-app records are written at most once.
                    if ("".equals(xml.get("is_first"))) {
                        xml.set("is_first", "no");
                        is_first2 = true;
                    }
                    if (is_first2) {
                        // On that first run, only the entries named 日历 or 短信 are recorded through
                        // insertInstalledApp, before the whole list is stored.
                        for (int k = 0; k < results.length; k++) {//数据库操做
                            if (results[k].getName().equals("日历") || results[k].getName().equals("短信")) {
                                Dao.getInstance(MainActivity.this).insertInstalledApp(results[k]);
                            }
                        }

                    }
                    // Runs on every valid result, first run or not.
                    Dao.getInstance(MainActivity.this).insertApps(results);
                }
                // The order matters. initApps reloads AppInfoList from the database, and
                // getInstallAndUpdateApps moves installed entries into InstallList.
                // getDownloadApps then works on the entries left over, and getCarApps adds
                // car-only apps. refreshDownloadApps clears status-3 tasks against the final
                // InstallList. Reordering these calls changes which list each app ends up in.
                initApps();
                getInstallAndUpdateApps();
                getDownloadApps();
                getSubAppIconList();
                try {
                    // Re-read after the lists are rebuilt, with the same empty-list fallback as in
                    // onCreate.
                    Config.CAR_PACKAGE_LIST = Dao.getInstance(MainActivity.this).getCarPackageDownload();
                } catch (Exception e) {
                    Config.CAR_PACKAGE_LIST = new ArrayList<>();
                }
                getCarApps();
                refreshDownloadApps();
                // Code 1 is the value handler1 treats as "load finished".
                Message msg = new Message();
                msg.what = 1;
                handler1.sendMessage(msg);
            }

            @Override
            public void onFailure(String strMsg) {
                initApps();
                getInstallAndUpdateApps();
                getSubAppIconList();
                refreshDownloadApps();
                try {
                    Config.CAR_PACKAGE_LIST = Dao.getInstance(MainActivity.this).getCarPackageDownload();
                } catch (Exception e) {
                    Config.CAR_PACKAGE_LIST = new ArrayList<>();
                }
                Message msg = new Message();
                msg.what = 1;
                handler1.sendMessage(msg);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(MainActivity.this, "网络连接异常！");
                    }
                });
            }
        });

        // Called as soon as requestAppList returns, whichever callback later runs.
        startConnectActivity();
    }

    /**
     * Runs on the loader thread. The launching Intent may have no extras at all, in which case
     * nothing is opened.
     */
    private void startConnectActivity() {
        getListFinish = true;

        Bundle bundle = this.getIntent().getExtras();
        FileLogUtil.fileLog("startConnectActivity。。");
        //指定为绑定USB，从Connect进入时，跳到UsbSuccess页面
        if (bundle != null) {
            String from_accessory = bundle.getString("is_from_accesory");
            // Both conditions are needed. The extra must be present under this exact key as
            // spelled, and the USB accessory mode constant must be on. The extra's value itself is
            // not examined, only that it is present.
            if (from_accessory != null && Constants.IsUsbAccessory) {
                FileLogUtil.fileLog("MainActivity-->UsbSuccessActivity");
                startActivity(new Intent(MainActivity.this, UsbSuccessActivity.class));
            }
        }

    }

    /***
     * 界面加载初始化，添加点击事件
     */
    public void initView() {
        btn_link = (ImageView) findViewById(R.id.btn_link);
        btn_kongche = (ImageView) findViewById(R.id.btn_kongche);
        btn_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is recorded before the check, so handler1 can open the page later if
                // loading is still running.
                bBtn_Link_Down = true;
                if (bFinish_Load) {
                    Intent selectIntent = new Intent(MainActivity.this, AppTabActivity.class);
                    selectIntent.putExtra("installbool", true);
                    MainActivity.this.startActivity(selectIntent);
                }
            }
        });
        btn_kongche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three outcomes: no adapter shows a toast, a known connected device
                // shows the connect dialog, and otherwise the system Bluetooth settings open.
                if (mAdapter != null) {
                    if (carApi.getBtDevice() != null) {
                        showDialog(MainActivity.this);
                    } else {
                        // When the user comes back from settings, onResume calls
                        // getConnectingDevice, which can fill in carApi's device so that the next
                        // tap shows the dialog.
                        Intent connectIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        MainActivity.this.startActivity(connectIntent);
                    }


                } else {
                    ToastUtil.show(MainActivity.this, "该设备不支持蓝牙");
                }
            }
        });
        //后台服务未运行时启动
        if (
                !AppUtil.isServiceWorked(this, "com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService")) {
            Intent intent = new Intent(this, AssisCheryService.class);
            startService(intent);
        }


    }

    /**
     * Any earlier dialog is dismissed first, so at most one tipDialog is showing. Each call
     * inflates a new layout, so btn_cancel and btn_connect always refer to the current dialog.
     */
    public void showDialog(Context context) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        dialogLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog, null);
        int width = context.getResources().getDimensionPixelSize(
                R.dimen.dialog_width);
        tipDialog = new Dialog(context, R.style.dialog_style);
        tipDialog.setContentView(dialogLayout);
        // Called after setContentView; the width comes from a dimension resource and the height
        // wraps the content.
        tipDialog.getWindow().setLayout(width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        tipDialog.show();
        // Touches outside are ignored, so the buttons (or the back key, since dialogs can be
        // cancelled by default) are the way to close it.
        tipDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        btn_cancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        btn_connect = (Button) dialogLayout.findViewById(R.id.btn_connect);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is checked again because the A2DP listener or onDisConnect may have
                // cleared it after the dialog was shown.
                if (carApi.getBtDevice() != null) {
                    carApi.connecBtDevice(carApi.getBtDevice(), new ConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            // The toast goes through runOnUiThread, so it is shown from the main
                            // thread whatever thread reports the connection.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MainActivity.this, "连接成功");
                                }
                            });
                            if (tipDialog != null) {
                                tipDialog.dismiss();
                            }
                            // 显示该页面
                            IntentUtil.toNewActivity(MainActivity.this, CtrlCarActivity.class, null, false);
                        }


                        @Override
                        public void onConnectFailure() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MainActivity.this, "连接失败");
                                }
                            });
                        }

                        @Override
                        public void onDisConnect() {
                            carApi.setBtDevice(null);
                            if (CtrlCarActivity.INSTANCE != null) {
                                CtrlCarActivity.INSTANCE.finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取已连接设备
     */

    private BluetoothProfile a2dpProxy;

    private BluetoothProfile.ServiceListener proxyListener = new BluetoothProfile.ServiceListener() {
        // Losing the profile service also drops the stored device.
        public void onServiceDisconnected(int arg0) {
            LogUtil.print("onServiceDisconnected");
            carApi.setBtDevice(null);
        }

        // Each connected device overwrites the one stored before it, so with several devices the
        // last in the list wins. Example: with [A, B] connected, B is kept. An empty list leaves
        // the earlier value unchanged, while a null list clears it.
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.print("BluetoothProfile profile: " + profile);
            a2dpProxy = proxy;
            if (proxy != null) {
                List<BluetoothDevice> listBtDevice = proxy.getConnectedDevices();
                if (listBtDevice != null) {
                    LogUtil.print("BluetoothDevice size: " + listBtDevice.size());
                    for (int i = 0; i < listBtDevice.size(); i++) {
                        BluetoothDevice bluetoothDevice = listBtDevice.get(i);
                        LogUtil.print("BluetoothDevice : " + bluetoothDevice.getName() + "|"
                                + bluetoothDevice.getAddress());
                        carApi.setBtDevice(bluetoothDevice);
                    }
                } else {
                    LogUtil.print("未发现已连接设备");
                    carApi.setBtDevice(null);
                }

            }
        }
    };

    //获取已经连接的设备
    public void getConnectingDevice() {
        if (mAdapter != null) {
            if (a2dpProxy != null) {
                mAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
                a2dpProxy = null;
            }
            mAdapter.getProfileProxy(this, proxyListener, BluetoothProfile.A2DP);
        }
    }

    /**
     * The view fills the parent. layout_connect is overwritten both here and in addConnectView, so
     * it refers to whichever view was added last.
     */
    public void addWelcomeView(RelativeLayout main_layout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_connect = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        main_layout.addView(layout_connect, params);
    }

    /**
     * 添加连接界面的View
     *
     * @param main_layout
     */
    public void addConnectView(RelativeLayout main_layout) {
        // Same layout rules as addWelcomeView, but inflates the connect layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_connect = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.faw_connect_main, null);
        main_layout.addView(layout_connect, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        carApi.disConnect();
        System.exit(0);
    }

    private long firstTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print("onResume");
        getConnectingDevice();

        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }


    /**
     * Reloads AppInfoList from the database, then removes download records whose files are gone.
     */
    private void initApps() {
        Config.AppInfoList = Dao.getInstance(MainActivity.INSTANCE).getApps();

        for (int i = 0; i < Config.AppInfoList.size(); i++) {
            DownloadTaskInfo downloadTaskInfo = Dao.getInstance(MainActivity.INSTANCE).getDownloadAppByAppId(
                    Config.AppInfoList.get(i).getAppId());

            // Only records with status 2 are checked; a null status is skipped.
            if (downloadTaskInfo != null
                    && downloadTaskInfo.getStatus() != null
                    && downloadTaskInfo.getStatus() == 2) {
                String apkName = Config.AppInfoList.get(i)
                        .getPackageInfo().getPhone().getPackageName();
                Log.v("hq", apkName + "===============" + "apkName");
                String carName = Config.AppInfoList.get(i)
                        .getPackageInfo().getCar().getPackageName();
                Log.v("hq", carName + "===============" + "carName");

                // 已下载的文件缺失时删除下载记录
                boolean fileMissing = false;
                // The phone file is checked only when it has a name, while the car file is always
                // checked. Either one missing deletes the record. Example: phone file present but
                // car file absent still deletes it.
                if (apkName != null
                        && !new File(FileCacheUtil.getInstance(MainActivity.INSTANCE).getDownloadAppPathName() + "/" + apkName)
                        .exists())
                    fileMissing = true;
                if (!new File(FileCacheUtil.getInstance(MainActivity.INSTANCE).getDownloadCarPathName() + "/" + carName)
                        .exists())
                    fileMissing = true;
                if (fileMissing)
                    Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadTaskInfo);
            }
        }
    }

    /**
     * If InstallList contains an entry named 短信, a synthetic entry is added with id
     * "contact_app_id", the name 通讯录 and a phone icon built by HostSetting.url.
     */
    private void addTempContactApp() {
        boolean containContactApp = false;
        for (AppInfoBean app : Config.InstallList)
            if (app.getName().equals("短信")) {
                containContactApp = true;
                break;
            }
        if (containContactApp) {
            AppInfoBean mtp = new AppInfoBean();
            mtp.setAppId("contact_app_id");
            mtp.setName("通讯录");
            IconPhoneCarBean icp = new IconPhoneCarBean();
            icp.setPhone(HostSetting.url("http://203.0.113.20:8080/upload/photo/contact.png"));
            mtp.setIconPath(icp);
            Config.InstallList.add(mtp);
        }
    }


    /**
     * Sorts AppInfoList into InstallList and UpdateInfoList, after which AppInfoList holds only
     * entries that are not installed. It must run after initApps.
     */
    private void getInstallAndUpdateApps() {
        String pathName = FileCacheUtil.getInstance(this.getApplicationContext()).getLinkCarPathName() + "/";

        for (int i = 0; i < Config.AppInfoList.size(); i++) {
            String appinstalledVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(Config.AppInfoList.get(i));

            // For the 考拉插件 entry, it goes into UpdateInfoList only when the client metadata check
            // is true and a recorded version differs from the server's; the list is deduplicated
            // straight away. Any exception here is swallowed, and classification goes on.
            try {
                if (Config.AppInfoList.get(i).getName().equals("考拉插件") && SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaClientMetaData()) {
                    if (appinstalledVersion != null) {
                        if (!appinstalledVersion.equals(Config.AppInfoList.get(i).getVersion())) {
                            Log.e("JYWW", Config.AppInfoList.get(i).getName());
                            Log.e("JYWW", "考拉插件");
                            Log.e("JYWW", appinstalledVersion);
                            Config.UpdateInfoList.add(Config.AppInfoList.get(i));

                            Config.UpdateInfoList = removeRepeatApp(Config.UpdateInfoList);
                        }
                    }
                }
            } catch (Exception e) {
            }

            boolean isInstall = false;
            String packageName = Dao.getInstance(MainActivity.INSTANCE).getAppPackageName(Config.AppInfoList.get(i));
            Log.v("jyw", "日历的id是" + Config.AppInfoList.get(i).getName());
            Log.v("jyw", "日历的id是" + Config.AppInfoList.get(i).getAppId());
            String filePath = FileCacheUtil.getInstance(this).getLinkCarPathName() + "/" + Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName();
            Log.v("xy", "filePath:" + filePath);
            Log.v("jyw", "filePath:" + filePath);
            // Each name has its own rule. 蜻蜓FM needs the car file and the metadata flag. 考拉车载电台
            // needs the car file, its package installed and metadata. 考拉插件 never enters
            // InstallList here. 天气 needs only the car file.
            if ("蜻蜓FM".equals(Config.AppInfoList.get(i).getName())) {
                if (new File(filePath).exists() == true && SubAppUtil.getInstance(MainActivity.INSTANCE).getQTMetaData()) {
                    isInstall = true;
                }
            } else if ("考拉车载电台".equals(Config.AppInfoList.get(i).getName())) {
                if (new File(filePath).exists() == true && AppUtil.getInstalledAppByPackageName(MainActivity.INSTANCE,
                        SubAppUtil.KAOLA_PACKAGENAME) && SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaMetaData()) {
                    isInstall = true;
                }

            } else if ("考拉插件".equals(Config.AppInfoList.get(i).getName())) {
                continue;
            } else if ("天气".equals(Config.AppInfoList.get(i).getName())) {
                if (new File(filePath).exists() == true) {
                    isInstall = true;
                }
            } else {
                // The default rule needs both the car file in the link directory and the phone
                // package installed.
                if (new File(filePath).exists() == true && AppUtil.isAppInstalled(MainActivity.this,
                        packageName)) {
                    isInstall = true;
                    Log.v("xy", "isInstall== true");
                    Log.v("jyw", "isInstall== true");
                } else {
                    // For car package names other than these four, the mirror tables decide. The
                    // index of the app name in MirrorPackageList picks the package to test in
                    // MirrorPackagenameList. Example: a name at index 2 checks
                    // MirrorPackagenameList[2]. A name not in the list fails the first test, so
                    // there is no lookup, and any exception is ignored.
                    if (!Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName().equals("calendar.7z") &&
                            !Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName().equals("message.7z") &&
                            !Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName().equals("xiami.7z") &&
                            !Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName().equals("weather.7z")) {
                        try {
                            if (Arrays.asList(Constants.MirrorPackageList).contains(Config.AppInfoList.get(i).getName())
                                    && Snippet.isAppInstalled(this, Constants.MirrorPackagenameList[Arrays.asList(Constants.MirrorPackageList).indexOf(Config.AppInfoList.get(i).getName())])) {
                                isInstall = true;
                                Log.v("jyw", "isInstall== false");
                            }
                        } catch (Exception e) {

                        }
                    } else if (new File(filePath).exists() == true) {
                        isInstall = true;
                    }
                    Log.v("jyw", "isInstall== false");
                }
            }
            if (isInstall) {
                Config.InstallList.add(Config.AppInfoList.get(i));
            }
        }

        // Installed entries are compared by string equality, so any difference (older or newer)
        // adds the entry to UpdateInfoList and drops its pending task. Each installed entry is
        // then taken out of AppInfoList.
        for (AppInfoBean appInfo : Config.InstallList) {
            String appVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(appInfo);
            if (appVersion != null) {
                if (!appVersion.equals(appInfo.getVersion())) {
                    Config.UpdateInfoList.add(appInfo);
                    Config.DownloadTaskMap.remove(appInfo.getAppId());
                }
            }

            File downCar = new File(pathName + appInfo.getPackageInfo().getCar().getPackageName());
            if (downCar.exists()) {
                Log.v("jyw", "安装的车机包路径" + pathName + "/" + appInfo.getPackageInfo().getCar().getPackageName());
            }
            Config.AppInfoList.remove(appInfo);
        }

        // Removes the 考拉插件 entry from AppInfoList when the client metadata check is true and a
        // version is recorded. The method returns after the first match.
        for (int n = 0; n < Config.AppInfoList.size(); n++) {
            try {
                if (SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaClientMetaData() && Config.AppInfoList.get(n).getName().equals("考拉插件")
                        && Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(Config.AppInfoList.get(n)) != null) {
                    Log.e("zhang", "AppName: " + Config.AppInfoList.get(n).getName());
                    Log.e("zhang", "AppId: " + Config.AppInfoList.get(n).getAppId());
                    Config.AppInfoList.remove(n);
                    Log.i("zhang", "考拉插件已安装，从应用列表中删除====");
                    return;
                }
            } catch (Exception e) {
            }

        }
    }


    /**
     * Fills DownloadTaskMap and DownloadAppInfoList from the stored tasks, then registers files
     * already present in the link directories. It relies on AppInfoList already holding only
     * uninstalled entries.
     */
    private void getDownloadApps() {
        List<DownloadTaskInfo> tmpList = Dao.getInstance(MainActivity.INSTANCE).getDownloadApps();
        for (DownloadTaskInfo downloadApp : tmpList) {
            // Every stored task goes into the map, even when the database has no matching app.
            Config.DownloadTaskMap.put(downloadApp.getAppId(), downloadApp);
            Log.e("jiang", "~~~~~~~~~~~~~~~~~~downloadApp.getAppId().size()11=" + Config.DownloadAppInfoList.size());
            Log.e("jiang", "~~~~~~~~~~~~~~~~~~Config.DownloadAppInfoList11=" + Config.DownloadAppInfoList);

            // Tasks whose app is missing from the database are left out of DownloadAppInfoList.
            if (Dao.getInstance(MainActivity.INSTANCE).getAppByAppId(downloadApp.getAppId()) == null)
                continue;
            Config.DownloadAppInfoList.add(Dao.getInstance(MainActivity.INSTANCE).getAppByAppId(downloadApp.getAppId()));
            Log.e("jiang", "~~~~~~~~~~~~~~~~~~downloadApp.getAppId().size()22=" + Config.DownloadAppInfoList.size());
            Log.e("jiang", "~~~~~~~~~~~~~~~~~~Config.DownloadAppInfoList22=" + Config.DownloadAppInfoList);
            try {
                // For 考拉插件, when the client metadata check is true, the task is deleted from the
                // database and the map. Its AppInfoBean was already added above and stays in
                // DownloadAppInfoList. Exceptions are swallowed.
                if (SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaClientMetaData() && Dao.getInstance(MainActivity.INSTANCE).getAppByAppId(downloadApp.getAppId()).getName().equals("考拉插件")) {
                    Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadApp);
                    Config.DownloadTaskMap.remove(downloadApp.getAppId());
                    Log.i("zhang", "refreshDownload remove 考拉插件===" + downloadApp.getAppId());
                }
            } catch (Exception e) {
            }

        }
        for (AppInfoBean app : Config.AppInfoList) {
            File downApp = new File(FileCacheUtil.getInstance(this).getLinkAppPathName() + "/" + app.getPackageInfo().getPhone().getPackageName());
            File downCar = new File(FileCacheUtil.getInstance(this).getLinkCarPathName() + "/" + app.getPackageInfo().getCar().getPackageName());

            // An app whose phone and car files both exist but that has no task gets its files
            // moved by moveLinkFile. It is then recorded with status 2 in the database and the
            // map, so found files end up with a record.
            if (downApp.exists() && downCar.exists() && Config.DownloadTaskMap.get(app.getAppId()) == null) {
                DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                downloadTaskInfo.setAppId(app.getAppId());
                AppUtil.moveLinkFile(MainActivity.INSTANCE, app);
                downloadTaskInfo.setStatus(2);
                Log.i("hq", app.getName() + "appInfo.getName()" + "111");
                Dao.getInstance(MainActivity.this).insertOrUpdateDownloadApp(downloadTaskInfo);
                Config.DownloadTaskMap.put(app.getAppId(), downloadTaskInfo);
            }
        }

        // Keeps the first entry for each appId and preserves order.
        Config.AppInfoList = removeRepeatApp(Config.AppInfoList);
        if (Config.DownloadAppInfoList != null)
            Config.DownloadAppInfoList = removeRepeatApp(Config.DownloadAppInfoList);
    }

    /**
     * Moves car-only apps (those with no phone package name) whose car file exists into
     * InstallList, and removes installed entries from AppInfoList.
     */
    private void getCarApps() {
        String pathName = FileCacheUtil.getInstance(this.getApplicationContext()).getLinkCarPathName() + "/";

        for (AppInfoBean appInfo : Config.AppInfoList) {
            boolean isInstall = false;
            Dao.getInstance(MainActivity.INSTANCE).getAppPackageName(appInfo);

            if (appInfo.getPackageInfo().getPhone().getPackageName() == null) {
                String filePath = FileCacheUtil.getInstance(this).getLinkCarPathName() + "/" + appInfo.getPackageInfo().getCar().getPackageName();
                Log.v("xy", "filePath:" + filePath);
                if (new File(filePath).exists() == true) {
                    isInstall = true;
                    Log.v("xy", "isInstall== true");
                }
            }
            if (isInstall) {
                Config.InstallList.add(appInfo);
            }
        }


        // Iterates the whole InstallList, including entries added earlier. A differing version
        // only drops the pending task here; nothing is added to UpdateInfoList.
        for (AppInfoBean appInfo : Config.InstallList) {
            String appVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(appInfo);
            if (appVersion != null) {
                if (!appVersion.equals(appInfo.getVersion())) {
                    Config.DownloadTaskMap.remove(appInfo.getAppId());
                }
            }

            // pathName already ends in a slash, so this path has two in a row; java.io.File
            // collapses repeated separators.
            File downApp = new File(pathName + "/" + appInfo.getPackageInfo().getCar().getPackageName());
            if (downApp.exists()) {

                Config.AppInfoList.remove(appInfo);
            }
        }
    }

    /**
     * Only sub-apps with a non-null icon are put into SubAppIconMap, keyed by package name. A
     * later entry with the same package replaces the earlier one.
     */
    private void getSubAppIconList() {
        ArrayList<SubApp> subList = Dao.getInstance(MainActivity.INSTANCE).getSubApps();
        Log.e("luning", "WelcomeActivity getSubAppIconList size " + subList.size());
        for (SubApp subApp : subList) {
            String id = subApp.getSubapp_package();
            Bitmap bm = subApp.getSubappicon();
            Log.e("luning", "WelcomeActivity getSubAppIconList id ====== " + id);
            if (bm != null) {
                Log.e("luning", "WelcomeActivity getSubAppIconList bm not null ");
                Config.SubAppIconMap.put(id, subApp);
            } else {
                Log.e("luning", "WelcomeActivity getSubAppIconList bm is null ");
            }
        }
    }

    /**
     * Starts the assistant service, binds two services by action name, connects through AssisApi
     * and then calls registerMainApi, in that order.
     */
    private void startService() {
        FileLogUtil.fileLog("assis service");
        Log.v("xy", "usbwelcome startService start");
        startService(new Intent(this, AssisCheryService.class));
        Log.v("xy", "usbwelcome startService Assis");
        // The connection callbacks are empty; with BIND_AUTO_CREATE, the binding only keeps the
        // service created while it lasts.
        bindService(new Intent("com.neusoft.ssp.msg.service.faw_j6"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Log.v("xy", "usbwelcome startService sms");
        // The listener callbacks are empty, so the result of connectDevice is never acted on here.
        AssisApi.getInstance(getBaseContext(), "com.neusoft.ssp.faw.cv.assistant").connectDevice(new LinkListener() {
            @Override
            public void connectFailed() {
            }

            @Override
            public void connectSuccess() {
            }

            @Override
            public void disConnect() {
            }

            @Override
            public void refreshList(List<HashMap<String, Object>> list) {
            }
        }, 9999);
        Log.v("xy", "usbwelcome startService calendar");
        bindService(new Intent("com.neusoft.ssp.AddressListService"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Log.v("xy", "calendar end");
        Log.v("xy", "usbwelcome startService end");
        Log.v("linkssp", "main api start");
        registerMainApi();
        Log.v("linkssp", "main api end");
    }

    /**
     * Appends a synthetic 日历 entry with a fixed id and phone icon string to InstallList; it is not
     * checked against the database or against entries already in InstallList.
     */
    private void addcalendar() {
        AppInfoBean calendarApp = new AppInfoBean();
        calendarApp.setAppId("2163");
        calendarApp.setName("日历");
        IconPhoneCarBean icp = new IconPhoneCarBean();
        icp.setPhone("http://calendar");
        calendarApp.setIconPath(icp);
        Config.InstallList.add(calendarApp);
    }

    /**
     * 根据数据库中的下载任务刷新DownloadAppInfoList，并处理考拉插件的下载任务
     */
    public static void getDownloadAppss() {
        // Static, and uses INSTANCE as the Context, so it needs an activity to have been created.
        List<DownloadTaskInfo> tmpList = Dao.getInstance(MainActivity.INSTANCE).getDownloadApps();
        for (DownloadTaskInfo downloadApp : tmpList) {
            // A bean holding only the appId is enough to look up the stored package name.
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.setAppId(downloadApp.getAppId());
            // Tasks whose package equals the client package constant are left out of both the map
            // and the list.
            if (!SubAppUtil.KAOLA_CLIENT_PACKAGENAME.equals(Dao.getInstance(MainActivity.INSTANCE).getAppPackageName(appInfoBean))) {
                Config.DownloadTaskMap.put(downloadApp.getAppId(), downloadApp);

                Config.DownloadAppInfoList.add(Dao.getInstance(MainActivity.INSTANCE).getAppByAppId(downloadApp.getAppId()));

            }
            // The inner loop runs once for each stored task, so the plugin check repeats once per
            // task; with no tasks it never runs.
            for (AppInfoBean appInfo : Config.AppInfoList) {
                Log.i("zhang", "AppInfoList========" + appInfo.getName());
                String appVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(appInfo);


                if (appInfo.getName().equals("考拉插件")) {


                    // compareTo == 0 means the recorded and server version strings are identical.
                    // In that case a status-3 task is written and put in the map. Otherwise the
                    // plugin's task is deleted from the database and the map.
                    if (SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaClientMetaData() && appVersion != null && appVersion.compareTo(appInfo.getVersion()) == 0) {
                        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                        downloadTaskInfo.setAppId(appInfo.getAppId());
                        Log.i("hq", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                        downloadTaskInfo.setStatus(3);
                        Log.i("hq", appInfo.getName() + "appInfo.getName()" + "111");
                        Dao.getInstance(MainActivity.INSTANCE).insertOrUpdateDownloadApp(downloadTaskInfo);
                        Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
                        Log.i("zhang", "Config.DownloadTaskMap.put=====" + appInfo.getName());
                        continue;
                    }

                    String pkAppPathName = FileCacheUtil.getInstance(MainActivity.INSTANCE).getLinkAppPathName() + "/" + appInfo.getPackageInfo().getPhone().getPackageName();

                    // 清除下载任务
                    DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                    downloadTaskInfo.setAppId(appInfo.getAppId());
                    Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadTaskInfo);
                    Config.DownloadTaskMap.remove(appInfo.getAppId());
                    Log.i("zhang", "Config.DownloadTaskMap.remove=====" + appInfo.getName());
                }

            }
        }
        // Deduplicated by appId, keeping the first of each.
        Config.DownloadAppInfoList = removeRepeatApp(Config.DownloadAppInfoList);
    }

    /**
     * 刷新下载管理界面的数据（如果完成的状态，删除，不在任务管理器显示）
     */
    public static void refreshDownloadApps() {
        // Only tasks with status 3 are handled; every other task is left as it is.
        List<DownloadTaskInfo> tmpList = Dao.getInstance(MainActivity.INSTANCE).getDownloadApps();
        for (DownloadTaskInfo downloadApp : tmpList) {
            if (downloadApp.getStatus() == 3) {
                Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadApp);
                Log.v("luning", "getDownloadApps()中: 开始时候删除完成的任务:" + downloadApp.getAppId());
                // The task is removed from the map when InstallList holds the same appId.
                for (AppInfoBean appInfo : Config.InstallList) {
                    if (appInfo.getAppId() != null && appInfo.getAppId().equals(downloadApp.getAppId())) {
                        Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadApp);
                        Config.DownloadTaskMap.remove(appInfo.getAppId());
                        Log.i("zhang", "refreshDownload remove ===" + appInfo.getName());
                    }
                }
                // When the client metadata check is true, every status-3 task is removed from the
                // map, whichever app it belongs to.
                if (SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaClientMetaData()) {
                    Dao.getInstance(MainActivity.INSTANCE).delDownloadApp(downloadApp);
                    Config.DownloadTaskMap.remove(downloadApp.getAppId());
                    Log.i("zhang", "refreshDownload remove 考拉插件===" + downloadApp.getAppId());
                }
                // Entries with the task's appId are removed from DownloadAppInfoList.
                for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                    if (Config.DownloadAppInfoList.get(i) != null && Config.DownloadAppInfoList.get(i).getAppId().equals(downloadApp.getAppId()))
                        Config.DownloadAppInfoList.remove(i);
                }
            }
        }
    }

    public static void getInstallAndUpdateAppss() {
        // Re-runs the install and update sort on the current AppInfoList from static code, with
        // different rules from getInstallAndUpdateApps.
        String pathName = FileCacheUtil.getInstance(MainActivity.INSTANCE).getLinkCarPathName() + "/";
        for (AppInfoBean appInfo : Config.AppInfoList) {
            Log.i("zhang", "AppInfoList getInstallandupdate========" + appInfo.getName());
            String packageName = Dao.getInstance(MainActivity.INSTANCE).getAppPackageName(appInfo);
            String appVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(appInfo);
            Log.i("zhang", "appPackageName========" + packageName);
            // The starting value comes from the phone package being installed. If it is not
            // installed, the five listed car package names count as installed anyway.
            boolean isInstall = AppUtil.isAppInstalled(MainActivity.INSTANCE, packageName);
            if (!isInstall) {
                isInstall = false;
                if ((appInfo.getPackageInfo().getCar().getPackageName().equals("SSPClendar.apk") ||
                        appInfo.getPackageInfo().getCar().getPackageName().equals("SSPMessage.apk") ||
                        appInfo.getPackageInfo().getCar().getPackageName().equals("SSPCallCar.apk") ||
                        appInfo.getPackageInfo().getCar().getPackageName().equals("Xiami.apk") ||
                        appInfo.getPackageInfo().getCar().getPackageName().equals("SSPLocalMusicCar.apk"))) {
                    isInstall = true;
                }
            }
            String filePath = FileCacheUtil.getInstance(MainActivity.INSTANCE).getLinkCarPathName() + "/" + appInfo.getPackageInfo().getCar().getPackageName();
            Log.v("xy", "filePath:" + filePath);
            // The car file is also required. Example: phone app installed but car file missing
            // gives false.
            if (isInstall == true && new File(filePath).exists() == true) {
                isInstall = true;
                Log.v("xy", "isInstall== true");
            } else {
                isInstall = false;
            }
            String carpackagename = appInfo.getPackageInfo().getCar().getPackageName();
            File filecar = new File(FileCacheUtil.getInstance(MainActivity.INSTANCE).getLinkCarPathName() + "/" + carpackagename);
            // The name rules below can set the result back to true even when earlier steps gave
            // false. 考拉插件 is always false here, but it goes into UpdateInfoList when its recorded
            // version sorts before the server's, for example "1.2" before "1.3".
            if ("蜻蜓FM".equals(appInfo.getName())) {
                if (filecar.exists() == true && AppUtil.getInstalledAppByPackageName(MainActivity.INSTANCE, SubAppUtil.QT_PACKAGENAME) && SubAppUtil.getInstance(MainActivity.INSTANCE).getQTMetaData()) {
                    isInstall = true;
                }
            } else if ("考拉车载电台".equals(appInfo.getName())) {
                if (filecar.exists() == true && AppUtil.getInstalledAppByPackageName(MainActivity.INSTANCE,
                        SubAppUtil.KAOLA_PACKAGENAME) && SubAppUtil.getInstance(MainActivity.INSTANCE).getKaolaMetaData()) {
                    isInstall = true;
                }
            } else if ("考拉插件".equals(appInfo.getName())) {
                isInstall = false;
                if (appVersion != null && appVersion.compareTo(appInfo.getVersion()) < 0) {
                    Config.UpdateInfoList.add(appInfo);
                    Log.i("zhang", "Config.UpdateInfoList.add========" + appInfo.getName());
                    Log.i("zhang", "appVersion========appInfo.getVersion()" + appVersion + "=====" + appInfo.getVersion());

                }
            }
            // An entry enters InstallList only when a recorded version exists.
            if (isInstall == true) {
                if (appVersion != null) {
                    Config.InstallList.add(appInfo);

                    Log.i("zhang", "InstallList==========" + appInfo.getName());

                }
            }
        }
        for (AppInfoBean appInfo : Config.InstallList) {

            // 本地音乐 is skipped entirely, so it gets no update check and stays in AppInfoList.
            if (appInfo.getName().equals("本地音乐")) continue;
            String appVersion = Dao.getInstance(MainActivity.INSTANCE).getInstalledAppVersion(appInfo);
            Log.i("zhang", "111111appVersion========" + appVersion + "appInfo.getVersion()" + "=====" + appInfo.getVersion());
            // Plain string ordering; only a recorded version that sorts strictly lower counts as
            // an update.
            if (appVersion != null && appVersion.compareTo(appInfo.getVersion()) < 0) {
                Config.UpdateInfoList.add(appInfo);
                Log.i("zhang", "Config.UpdateInfoList.add22========" + appInfo.getName());
                Log.i("zhang", "appVersion========appInfo.getVersion()22" + appVersion + "=====" + appInfo.getVersion());
            }

            // A present car file drops the pending task, and every entry that was not skipped
            // leaves AppInfoList.
            File downCar = new File(pathName + "/" + appInfo.getPackageInfo().getCar().getPackageName());
            if (downCar.exists()) {
                Config.DownloadTaskMap.remove(appInfo.getAppId());
            }
            Log.i("zhang", "Refresh remove=====" + appInfo.getName());
            Config.AppInfoList.remove(appInfo);

        }
    }

    /**
     * Returns a new list holding the first entry for each appId, in the original order, and does
     * not modify the input. Example: ids [A, B, A, C] give [A, B, C].
     */
    public static ArrayList<AppInfoBean> removeRepeatApp
            (ArrayList<AppInfoBean> list) {
        ArrayList<AppInfoBean> newList = new ArrayList<AppInfoBean>();
        for (int i = 0; i < list.size(); i++) {
            boolean bIsAppid = true;
            AppInfoBean item = new AppInfoBean();
            item = list.get(i);
            for (int j = 0; j < newList.size(); j++) {
                // The match needs both items non-null, so a null item never matches and each null
                // is kept.
                if (newList.get(j) != null && item != null && newList.get(j).getAppId().equals(item.getAppId())) {
                    bIsAppid = false;
                }
            }
            if (bIsAppid) {
                newList.add(item);
            }
        }
        return newList;

    }


    /**
     * Downloads an image on a new thread and saves it in app-private storage as id plus ".jpg"; it
     * returns at once.
     */
    public void loadfile(final String img_source, final String id) {


        Runnable r = new Runnable() {

            public void run() {
                HttpURLConnection urlConnection = null;
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(img_source);
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    // MODE_PRIVATE writes to the app's internal files directory and replaces any
                    // existing file with the same name.
                    fileOutput = openFileOutput(id + ".jpg", Context.MODE_PRIVATE);
                    inputStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1024-byte chunks until read returns 0 or less.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();

                } catch (Exception e) {
                    Log.e("jiang", "could not download and save IMAGE file", e);
                } finally {
                    FileCacheUtil.closeQuietly(inputStream);
                    FileCacheUtil.closeQuietly(fileOutput);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // Prints the running total after each chunk. Example: a 3000-byte file reads 1444,
                // 1444 and 112 bytes, printing 1444, 2888 and 3000.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        } finally {
            FileCacheUtil.closeQuietly(inStream);
            FileCacheUtil.closeQuietly(fs);
        }

    }
    /**
     * Returns the most recently created instance, which is null before the first onCreate.
     */
    public static Activity getInstance() {
        return INSTANCE;
    }

    private void registerMainApi() {
    }


}
