/*
 * Runs the start-up splash and leaves only when three flags are true: postOK once the update check
 * is sent or skipped, dataResetOK once local download records are tidied, and videoPlayed once the
 * splash image loads, fails, times out or is skipped. Each flag's source calls skipAct, which then
 * opens the guide, the main screen or the disclaimer. A Handler drives the image timing with
 * messages 1 (try to leave), 2 (start loading) and 3 (timeout). onPause and onResume park that
 * Handler so nothing navigates while paused. The data steps start only after permissions are
 * granted.
 */
package com.neusoft.ssp.assistant.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.mine.acitvity.EKMZSMActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.qdpush.PushService;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.NetworkUtils;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPortActivity extends BaseActivity {
    /**
     * Becomes true once the splash image has loaded, failed, timed out or been skipped; in
     * landscape it is set at once.
     */
    private boolean videoPlayed = false;
    private ImageView mVideoView;
    private Handler handler;
    /**
     * Holds the Handler while the activity is paused, so onResume can restore it.
     */
    private Handler pausedHandler;
    private boolean postOK = false;
    private boolean dataResetOK = false;
    private ImageView qd_splash_vv1;
    private View tiaoguo_bt;
    private String picURL = HostSetting.url("http://images.example/appstore/upload/images/logo_vertical.png");

    private Thread thread;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set on the launching intent, the splash closes at
        // once and none of the setup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        }
        MApplication.isRun = true;
        NetworkUtils.isOnline();
        final Picasso picasso = Picasso.with(this);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    skipAct();
                } else if (msg.what == 2) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(3, 1000);
                    }
                    if (picasso != null) {
                        // NO_CACHE and NO_STORE make the image load fresh each launch and keep it
                        // out of the memory cache.
                        Picasso.with(SplashPortActivity.this)
                                .load(picURL)
                                .error(R.mipmap.qdy)
                                .placeholder(R.mipmap.qdy)
                                .noFade()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(mVideoView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tiaoguo_bt.setVisibility(View.VISIBLE);
                                                qd_splash_vv1.setVisibility(View.GONE);
                                            }
                                        });
                                        // After a successful load the image stays up for two
                                        // seconds before message 1. Example: message 2 at 1000 ms
                                        // and a load done at 1500 ms gives a leave attempt at 3500
                                        // ms, and the timeout at 2000 ms finds videoPlayed already
                                        // true.
                                        videoPlayed = true;
                                        if (handler != null) {
                                            handler.sendEmptyMessageDelayed(1, 2000);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // A failed load does not hold the splash; the leave
                                        // attempt is sent with no delay.
                                        videoPlayed = true;
                                        if (handler != null) {
                                            handler.sendEmptyMessageDelayed(1, 0);
                                        }
                                    }
                                });
                    }
                } else {
                    // The timeout acts only if the load has not finished: it cancels the request,
                    // marks the image done and tries to leave at once.
                    if (!videoPlayed) {
                        if (picasso != null) {
                            picasso.cancelRequest(mVideoView);
                        }
                        videoPlayed = true;
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 0);
                        }
                    }
                }
                // Returning false also lets the Handler's own handleMessage run, which for a plain
                // Handler does nothing.
                return false;
            }
        });
        MUrls.skipServiceAddress();
        setContentView(R.layout.qd_splash);
        mVideoView = (ImageView) findViewById(R.id.qd_splash_vv);
        qd_splash_vv1 = (ImageView) findViewById(R.id.qd_splash_vv1);
        tiaoguo_bt = findViewById(R.id.tiaoguo_bt);
        tiaoguo_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping only sets the image flag; skipAct still waits for postOK and
                // dataResetOK.
                videoPlayed = true;
                skipAct();
            }
        });
        if (handler != null) {
            // This delayed message 2 starts the whole image sequence one second after creation.
            handler.sendEmptyMessageDelayed(2, 1000);
        }
        //通知
        Intent pushserviceintent = new Intent(this, PushService.class);
        startService(pushserviceintent);

        requestpermission();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void requestpermission() {
        DataBase.getInstance(this).DeleteCollectList_web();
        PermissionUtil.requestPermission(new RxPermissions(this), new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the method returns before any data step, so postOK and
                // dataResetOK stay false and skipAct never navigates.
                if (ActivityCompat.checkSelfPermission(SplashPortActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                MApplication.getInstance().requestPermissionOkDo();
                // getDeviceId needs READ_PHONE_STATE, which the check above has confirmed.
                String imei = telephonyManager.getDeviceId();
                UserUtils.getInstance().saveImei(imei);
                showLolly();
                Log.e("splashdev", "permissionok");
                // getUpDateAppList sets postOK before resetData runs, so the skipAct at the end of
                // resetData sees both data flags set and waits only for the image.
                getVersion();
                getUpDateAppList();
                resetData();
            }

            @Override
            public void onRefusePermission() {
                // On refusal, the dialog's only button ends the whole process.
                new MyDialog.MyDialogBuilder(SplashPortActivity.this)
                        .setContextText(getString(R.string.qingzaixitongshezhizhongshouyu))
                        .setLeftButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MApplication.isRun = false;
                                System.exit(0);
                            }
                        })
                        .create().show();
            }
        }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR,
                "android.permission.DISABLE_KEYGUARD",
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // In landscape no Handler is created, so leaving depends only on the data steps reaching
        // skipAct, with videoPlayed already true.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        }
        setContentView(R.layout.qd_splash);
        mVideoView = (ImageView) findViewById(R.id.qd_splash_vv);
        videoPlayed = true;
        MUrls.skipServiceAddress();
        requestpermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // This removes pending leave messages and drops the handler. Callbacks that fire before
            // onResume find it null and send nothing.
            handler.removeMessages(1);
            // Messages 2 and 3 are not removed and may still arrive while paused, but their
            // follow-up sends are skipped because the field is null.
            pausedHandler = handler;
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is restored only if onPause parked it. When the image is already done,
        // message 1 is resent to replace any leave attempt removed during the pause.
        if (handler == null && pausedHandler != null) {
            handler = pausedHandler;
            pausedHandler = null;
            if (videoPlayed) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void resetData() {
        // Records still marked as downloading are set to paused and saved.
        List<APPDaoBean> daoBeanList = DaoUtil.queryAllByState(DownLoadManager.STATE_DLING);
        if (daoBeanList != null) {
            for (int i = 0; i < daoBeanList.size(); i++) {
                daoBeanList.get(i).setState(DownLoadManager.STATE_PAUSEDL);
                DaoUtil.saveAPPDaoBean(daoBeanList.get(i));
            }
        }
        List<APPDaoBean> preInstallList = DaoUtil.queryAllByState(DownLoadManager.STATE_PRE_INSTALL);
        if (preInstallList != null) {
            for (int i = 0; i < preInstallList.size(); i++) {
                APPDaoBean dao = preInstallList.get(i);
                // A pre-install record becomes OK only if its phone package is installed;
                // otherwise it is saved with its state unchanged.
                if (MAppUtil.isAppInstalled(this, dao.getPhone_package_name())) {
                    dao.setState(DownLoadManager.STATE_OK);
                }
                DaoUtil.saveAPPDaoBean(dao);
            }
        }
        dataResetOK = true;
        skipAct();
    }

    private void skipAct() {
        Log.e("skipact", "postok:" + postOK + " dataResetOK:" + dataResetOK + " videoPlayed:" + videoPlayed);
        // The three flags can arrive in any order; each arrival calls this method, and only the
        // call that finds all three true navigates.
        if (postOK && dataResetOK && videoPlayed) {
            //初始化数据库
            initDB();
            //判读是否是第一次启动
            if (TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(this, "hasyd"))) {
                startActivityByAnim(new Intent(this, ActYD.class));
                finish();
            } else {
                if (!TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(this, "isfirststart"))) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityByAnim(intent);
                } else {
                    startActivityByAnim(new Intent(this, EKMZSMActivity.class));
                }
            }
            finish();
        }
    }

    private void initDB() {
        DaoUtil.resetDb(this);
    }

    /**
     * 升级信息
     */
    public void getUpDateAppList() {
        VehicleEntity entity = UtilCarType.getCurrentCarType();
        // With no current car type the update request is skipped entirely, and postOK is set so
        // the splash is not held.
        if (entity == null) {
            postOK = true;
            skipAct();
            return;
        }
        //车机已安装的数据库list
        List<APPDaoBean> carAppListOld = DaoUtil.queryALLbyCarAndFactory(entity.getCarType(), entity.getVehiclefactoryName());
        // postOK is set before the request is sent, so leaving never waits for the reply; the
        // reply only updates stored records.
        postOK = true;
        // Builds one {appId, versionNo} object per locally recorded car app. Two records give a
        // two-element array, and none give "[]".
        JsonArray jsonArray = new JsonArray();
        if (carAppListOld != null) {
            for (int i = 0; i < carAppListOld.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("appId", carAppListOld.get(i).getApp_id());
                jsonObject.addProperty("versionNo", carAppListOld.get(i).getCar_version());
                jsonArray.add(jsonObject);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("factory", entity.getVehiclefactoryName());
        params.put("type", entity.getCarType());
        params.put("versionCode", MPhoneUtil.getVersionCode(this) + "");
        params.put("appList", jsonArray.toString());
        RequestUtil.getInstance().volleyFormPost(MUrls.URL_GET_UPDATE, params, MApplication.getInstance(), new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("splashdev-------", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "list" throws here and is caught below, leaving every record
                    // unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject appJson = jsonArray.getJSONObject(i);
                            // An app_id not found locally is skipped and the rest of the list is
                            // still processed.
                            APPDaoBean daoBean = DaoUtil.queryByAppId(appJson.getLong("app_id"));
                            if (daoBean == null) {
                                continue;
                            }
                            // Only apps in the downloaded, OK, update or retry states are switched
                            // to STATE_UPDATE; records in other states are left as they are.
                            if (daoBean.getState().equals(DownLoadManager.STATE_OKDL) || daoBean.getState().equals(DownLoadManager.STATE_OK) || daoBean.getState().equals(DownLoadManager.STATE_UPDATE) || daoBean.getState().equals(DownLoadManager.STATE_RETRYDL)) {
                                MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), "has_update", "true");
                                daoBean.setState(DownLoadManager.STATE_UPDATE);
                                daoBean.setCar_md5(appJson.getString("apk_check"));
                                daoBean.setCar_dl_url(appJson.getString("apk_url"));
                                // The phone-side fields default to "" when absent. A missing
                                // car-side field makes getString throw instead, which stops
                                // processing of the remaining entries.
                                daoBean.setPhone_md5(appJson.optString("android_apk_check", ""));
                                daoBean.setPhone_dl_url(appJson.optString("android_apk_url", ""));
                                // Download progress is reset to zero for the new car package.
                                daoBean.setCar_current_size(0l);
                                daoBean.setCar_service_version(appJson.getString("version_no"));
                                DaoUtil.saveAPPDaoBean(daoBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (SplashPortActivity.this != null) {
                    SplashPortActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postOK = true;
                        }
                    });
                }
            }
        });
    }


    private void getVersion() {
        // Stores 0 as service_version on every permitted start.
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), "service_version", 0);
    }

    private void showLolly() {
    }
}
