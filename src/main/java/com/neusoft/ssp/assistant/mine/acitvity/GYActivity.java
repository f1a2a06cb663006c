/*
 * Shows an about screen with three entries: a version check, a version-info screen, and a
 * statement screen opened with ACT_GY_HAS_BOTTOM set to false. The version check shows a progress
 * dialog, requests the current release with an appId picked by whether a marker file exists, and
 * compares each returned version with the installed one. A newer release opens an update dialog
 * whose update button downloads the phone package, first asking for confirmation off Wi-Fi when
 * the user setting calls for it; a failed download offers a retry. The car package's processName
 * decides whether these dialogs can simply be closed or instead send an "exit_app" broadcast.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.entity.APPInfoEntity;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ProgressDialog;
import com.neusoft.ssp.assistant.widget.UpdateDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GYActivity extends BaseActivity {
    /**
     * Red marker, shown when the application reports that it is not the newest app.
     */
    private View red_icon_iv;
    private ViewTitleBar titleBar;
    private View bbgx_bt, bbxx_bt;
    private View mzsm_bt;
    /**
     * The update prompt is kept in a field so that its own button listeners can dismiss it.
     */
    private UpdateDialog dialog;
    /**
     * Shared by the Wi-Fi confirmation and the download-failure prompts; showWIFIDialog checks it
     * so a second prompt is not stacked.
     */
    private MyDialog myDialog;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_gy);
        titleBar = (ViewTitleBar) findViewById(R.id.act_gy_title);
        bbgx_bt = findViewById(R.id.act_gy_bbgx_bt);
        bbxx_bt = findViewById(R.id.act_gy_bbxx_bt);
        red_icon_iv = findViewById(R.id.qd_act_gy_red_icon);
        mzsm_bt = findViewById(R.id.act_gy_mzsm_bt);
        init();
    }

    /**
     * Empty: on this path no layout is set and init never runs, so no listeners exist.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    private void init() {
        // When isNewApp is false the marker is shown; INVISIBLE rather than GONE keeps its layout
        // space.
        if (!MApplication.getInstance().isNewApp()) {
            red_icon_iv.setVisibility(View.VISIBLE);
        } else {
            red_icon_iv.setVisibility(View.INVISIBLE);
        }
        titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.guanyu));
        bbgx_bt.setOnClickListener(clickListener);
        bbxx_bt.setOnClickListener(clickListener);
        mzsm_bt.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_gy_bbgx_bt:
                    // The progress dialog shown here is closed on every way out of
                    // requestPhoneVersion: no network, error or response.
                    showDialog();
                    requestPhoneVersion();

                    break;
                case R.id.act_gy_bbxx_bt:
                    Intent mIntent = new Intent(GYActivity.this, BBXXActivity.class);
                    startActivityByAnim(mIntent);
                    break;
                case R.id.act_gy_mzsm_bt:
                    Intent mzsmIntent = new Intent(GYActivity.this, EKMZSMActivity.class);
                    mzsmIntent.putExtra(MConstants.IntentKey.ACT_GY_HAS_BOTTOM, false);
                    startActivityByAnim(mzsmIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /*请求手机端版本*/
    private void requestPhoneVersion() {
        // With no network the request is skipped, and the progress dialog from the click handler
        // is closed here because no callback will close it.
        if (NetUtils.getNetWorkState(GYActivity.this) == NetUtils.NETWORK_NONE) {
            Toast.makeText(GYActivity.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();

            Log.e("hou", "显示出提示信息~~~~~~~~");
            dismissDialog();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();

        // The appId sent depends only on whether this file exists under the SD path. The factory
        // and type values are the same either way, and any exception while checking falls back to
        // the same values as a missing file.
        File file = new File(MUrls.getSDPath() + "/" + "phoneassis" + "/" + "jwcl_zh");
        try {
            if (!file.exists()) {
               hashMap.put("vehicleFactoryName", "SSP");
                hashMap.put("vehicleType", "QDrive");
                hashMap.put("appId", "2627");
            } else {
                hashMap.put("appId", "261");
                hashMap.put("vehicleFactoryName", "SSP");
                hashMap.put("vehicleType", "QDrive");
            }
        } catch (Exception e) {
           hashMap.put("vehicleFactoryName", "SSP");
            hashMap.put("vehicleType", "QDrive");
            hashMap.put("appId", "2627");
        }
        // Both callbacks switch to the UI thread to close the progress dialog before handling
        // anything else.
        RequestUtil.getInstance().volleyStringGet(MUrls.URL_GET_VERSION, hashMap, GYActivity.this, new RequestUtil.MResponseListener<String>() {


            @Override
            public void onErrorResponse(VolleyError error) {
                if (GYActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });

                }
                Log.e("phoneversion", "error");


            }

            @Override
            public void onResponse(final String response) {
                if (GYActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }

                Log.e("phoneversion", "response:" + response);
                try {
                    JSONObject job = new JSONObject(response);
                    // Only a "status" equal to the string "200" is handled; other statuses and a
                    // malformed body (JSONException) end with no message to the user.
                    if (job.getString("status").equals("200")) {

                        String result = job.getString("result");
                        Gson gson = new Gson();
                        // "result" holds a JSON array string, which is decoded into a list through
                        // a TypeToken because the element type is generic.
                        List<APPInfoEntity> result1 = gson.fromJson(result, new TypeToken<List<APPInfoEntity>>() {
                        }.getType());
                        if (result1 != null) {

                            // Each entry is checked on its own, so a list with several entries can
                            // produce several toasts or dialogs.
                            for (final APPInfoEntity data : result1) {
                                // A result of zero or above means the installed version is equal
                                // or newer, so only the "already latest" toast appears; below zero
                                // means an update exists.
                                int versionCompare = MPhoneUtil.compareVersionName(MPhoneUtil.getVersionName(GYActivity.this), data.getVersion());
                                if (versionCompare == 0) {
                                    showShortToast(getString(R.string.yijingshizuixin));

                                } else if (versionCompare > 0) {
                                    showShortToast(getString(R.string.yijingshizuixin));
                                } else {

                                    // A car processName that is non-empty and not "0" selects this
                                    // dialog, whose exit button only dismisses it; otherwise the
                                    // else branch builds a dialog whose exit button broadcasts
                                    // "exit_app".
                                    if (!TextUtils.isEmpty(data.getPackageInfo().getCar().getProcessName()) && !"0".equals(data.getPackageInfo().getCar().getProcessName())) {
                                        // isNeedUpgradge(false) is passed only on this branch.
                                        dialog = new UpdateDialog.MyDialogBuilder(GYActivity.this).isNeedUpgradge(false).setContextText(data.getSummary()).setExitButton(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!canClickBtn()) {
                                                    return;
                                                }
                                                dialog.dismiss();
                                            }
                                        }).setUpdateButton(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!canClickBtn()) {
                                                    return;
                                                }
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                // If Wi-Fi is active the download starts at once.
                                                // Otherwise a cached user with getWifiOn() == 1 is
                                                // asked first, any other value downloads directly,
                                                // and with no cached user the confirmation is shown.
                                                if (MPhoneUtil.isWiFiActive(GYActivity.this)) {
                                                    downloadQdrive(data);
                                                } else {
                                                    UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                                    if (userInfo != null) {
                                                        if (userInfo.getWifiOn() == 1) {
                                                            showWIFIDialog(data);
                                                        } else {
                                                            downloadQdrive(data);
                                                        }

                                                    } else {
                                                        showWIFIDialog(data);
                                                    }

                                                }
                                            }
                                        }).create();
                                        dialog.show();
                                    } else {
                                        // This branch builds and shows the dialog inside
                                        // runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog = new UpdateDialog.MyDialogBuilder(GYActivity.this)
                                                        .setContextText(data.getSummary())
                                                        .setExitButton(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (!canClickBtn()) {
                                                                    return;
                                                                }
                                                                // The exit button here does not dismiss the dialog;
                                                                // it sends the "exit_app" broadcast instead.
                                                                sendBroadcast(new Intent("exit_app"));
                                                            }
                                                        }).setUpdateButton(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (!canClickBtn()) {
                                                                    return;
                                                                }
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }

                                                                // Same network decision as in the dismissible dialog
                                                                // above.
                                                                if (MPhoneUtil.isWiFiActive(GYActivity.this)) {
                                                                    downloadQdrive(data);
                                                                } else {
                                                                    UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                                                    if (userInfo != null) {
                                                                        if (userInfo.getWifiOn() == 1) {
                                                                            showWIFIDialog(data);
                                                                        } else {
                                                                            downloadQdrive(data);
                                                                        }

                                                                    } else {
                                                                        showWIFIDialog(data);
                                                                    }

                                                                }

                                                            }
                                                        }).create();
                                                dialog.show();
                                            }
                                        });

                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("phoneversion", response);

            }
        });
    }

    /**
     * Asks before downloading over a non-Wi-Fi connection: "continue" closes the prompt and starts
     * downloadQdrive, and "cancel" only closes it.
     */
    private void showWIFIDialog(final APPInfoEntity data) {
        // Returns early while a prompt in myDialog is still visible, so repeated taps cannot stack
        // prompts.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(GYActivity.this)
                .setContextText(getString(R.string.dangqianwangluowuwifi))
                .setLeftButton(getString(R.string.jixu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canClickBtn()) {
                            return;
                        }
                        myDialog.dismiss();
                        downloadQdrive(data);
                    }
                })
                .setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canClickBtn()) {
                            return;
                        }
                        myDialog.dismiss();
                    }
                }).create();
        // Back presses and outside touches cannot close it, so the user must pick one of the two
        // buttons.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /**
     * Downloads the phone package named in data into external storage behind a progress dialog,
     * then hands the file to the installer; on failure it offers retry or cancel.
     */
    private void downloadQdrive(final APPInfoEntity data) {
        final ProgressDialog pd = new ProgressDialog(GYActivity.this, R.style.MyProgressDialog);
        pd.show();
        /**
         * 更新包地址
         */
        String apkPath = Environment.getExternalStorageDirectory().getPath() + "/QdriveCache";
        // mkdirs creates the whole QdriveCache/dlapk chain if it is missing; its result is not
        // checked.
        final File dir = new File(apkPath + "/dlapk/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Prefixing the current time in milliseconds gives each attempt, retries included, its own
        // file: the dlapk directory, then the millisecond time, then the package name.
        final String filePathName = dir + "/" + System.currentTimeMillis() + data.getPackageInfo().getPhone().getPackageName();
        DownLoadManager.downLoad(data.getPackageInfo().getPhone().getUrl(), filePathName, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                if (pd != null) {
                    pd.dismiss();
                }
                // The path written above is passed to the installer after the progress dialog
                // closes.
                MAppUtil.installApkPath(GYActivity.this, filePathName);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

                float sumMb = (float) ((float) total / 1024 / 1024.0);


                float curMb = (float) ((float) current / 1024 / 1024.0);
                // Example: total 20,971,520 bytes and current 5,242,880 give progress 25, curMb
                // 5.0 and sumMb 20.0, shown as "(5.0M/20.0M)". current * 100 is computed as a
                // long, so large files do not overflow int before the division.
                int progress = (int) ((current * 100) / total);
                if (pd != null) {
                    // Math.round(x * 10) / 10.0f rounds each size to one decimal place; for
                    // example, 3.46 becomes 3.5.
                    pd.setState("升级中...(" + String.valueOf(progress) + "%)", "(" + String.valueOf(Math.round(curMb * 10) / 10.0f) + "M" + "/" + String.valueOf(Math.round(sumMb * 10) / 10.0f) + "M)", progress);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (pd != null) {
                    pd.dismiss();
                }

                // Replaces whatever myDialog held; retry dismisses it and starts a fresh download
                // under a new file name.
                myDialog = new MyDialog.MyDialogBuilder(GYActivity.this)
                        .setContextText(getString(R.string.shengjishibaijianchawangluo))
                        .setLeftButton(getString(R.string.chongshi), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!canClickBtn()) {
                                    return;
                                }
                                myDialog.dismiss();
                                downloadQdrive(data);
                            }
                        })
                        .setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!canClickBtn()) {
                                    return;
                                }
                                // Same processName test as the update dialog: for the dismissible
                                // case cancel just closes the prompt, otherwise it broadcasts
                                // "exit_app".
                                if (!TextUtils.isEmpty(data.getPackageInfo().getCar().getProcessName()) && !"0".equals(data.getPackageInfo().getCar().getProcessName())) {
                                    myDialog.dismiss();
                                } else {
                                    sendBroadcast(new Intent("exit_app"));
                                }

                            }
                        }).create();
                // Non-cancelable, so the failure prompt can only be left through retry or cancel.
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }
}
