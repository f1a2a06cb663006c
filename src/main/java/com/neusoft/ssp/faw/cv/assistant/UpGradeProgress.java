/*
 * Downloads the phone assistant APK named by the launching intent and shows byte progress and
 * speed while it runs. When the download succeeds, it moves the file to the link directory and
 * installs it. onCreate reads the URLs and sizes, sets the labels and starts the first download
 * through downloadHttp, keeping its handle in dhandler. refresh cancels that handle and starts the
 * same download again with the same kind of callbacks. The callbacks share lastTimeMillis and
 * lastCurrent to compute speed between progress events, and they toggle the failure panel, whose
 * visibility also decides what the back key does.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 更新页面
 *
 */
public class UpGradeProgress extends Activity {
    /**
     * One HttpUtils instance serves both the first download and every retry from refresh.
     */
    private HttpUtils downloadHttp = new HttpUtils();

    private TextView currentTextw;//已下载size
    private TextView totalTextw;//总共size
    private TextView percentTextw;//下载速度
    private ProgressBar prob;
    /**
     * Progress bar maximum in bytes: phone size plus car size, e.g. "2048" and "" give 2048 + 0 =
     * 2048.
     */
    private int max;
    private String phoneUrl;
    private String carUrl;
    private String carPathLink;
    private String apkPath;
    private String carPath;
    /**
     * Static so it stays reachable outside the activity; installApk reads it after the download
     * has been moved to the link directory.
     */
    public static String apkPathLink;
    private int carSizeValue;
    private int phoneSizeValue;
    private LinearLayout ll_upgradeing;
    private LinearLayout ll_failed;
    private LinearLayout ll_success;
    private Button upgrade_btn,upgrade_cancel_btn;
    private Button upgrade_btn2;
    private TextView tip;
    /**
     * Handle of the running download; both cancel buttons and refresh call cancel on it, so it
     * must be set before any of them is clicked.
     */
    private HttpHandler dhandler;

    //上一次请求的时间，用于计算速度变化
    private long lastTimeMillis;
    //上一次下载的byte位置
    private long lastCurrent;
    private String phoneSize;
    private String carSize;


    /**
     * Reads the intent extras, where phoneSize must parse as an integer and carSize may be empty
     * (treated as 0), computes the byte total, builds the download path and its link-directory
     * counterpart, then starts the download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgradeprogress);
        findView();
        Bundle localBundle = new Bundle();
        Intent localIntent = getIntent();
        localBundle = localIntent.getExtras();
        phoneUrl = localBundle.getString("phoneUrl");
        carUrl = localBundle.getString("carUrl");
        phoneSize = localBundle.getString("phoneSize");
        phoneSizeValue = Integer.parseInt(phoneSize);
        carSize = localBundle.getString("carSize");
        // An empty carSize counts as zero; any other non-numeric value throws
        // NumberFormatException here.
        carSizeValue = (carSize.equals("")) ? 0 : Integer.parseInt(carSize);
        max = phoneSizeValue + carSizeValue;
        apkPath = FileCacheUtil.getInstance(this).getDownloadAppPathName() + "/FawAssistant.apk";
        apkPathLink = FileCacheUtil.getInstance(this).getLinkAppPathName() + "/FawAssistant.apk";
        FileCacheUtil.getInstance(this);
        // 初始化
        currentTextw.setText("0K/");
        // 总byte
        String size = FileCacheUtil.getInstance(this).formatFileSize(max);
        totalTextw.setText(size);
        // 初始为0
        percentTextw.setText("0K/s");
        setTimerValues(0);
        // The two true flags are xUtils' autoResume and autoRename; the callbacks come as onStart,
        // onLoading repeatedly, then onSuccess or onFailure.
        dhandler = downloadHttp.download(phoneUrl, apkPath, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> file) {
                try {
                    FileCacheUtil f = FileCacheUtil.getInstance(UpGradeProgress.this);
                    try {
                        if (apkPath != null) {
                            // The move must come first because installApk installs from
                            // apkPathLink, the same file name in the link directory.
                            f.moveFileToDir(apkPath, f.getLinkAppPathName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Install runs even if the move threw, since both catch blocks only print the
                // error.
                installApk();
                UpGradeProgress.this.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Resets the speed baseline so the first onLoading measures from the start of this
                // request.
                lastTimeMillis = System.currentTimeMillis();
                lastCurrent = 0;
                ll_failed.setVisibility(View.GONE);
                upgrade_btn2.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.app_update));
                // Clears any file left at the target path before bytes arrive.
                if (apkPath != null) {
                    try {
                        (new File(apkPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (carPath != null) {
                    try {
                        (new File(carPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // 所花时间
                long costTimeSec = System.currentTimeMillis() - lastTimeMillis;
                //已经下载byte数
                long downloadByte = current - lastCurrent;
                // 已下载size
                String currentSize = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize(current);
                // An empty formatted size is shown as 0K so the label never goes blank.
                currentSize = (currentSize.equals("")) ? "0K/" : (currentSize + "/");
                // 总共size
                String totalSize = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize(max);
                currentTextw.setText(currentSize);
                totalTextw.setText(totalSize);
                // Skipping a zero interval avoids dividing by zero when two events land in the
                // same millisecond; the speed label then keeps its previous value.
                if (costTimeSec != 0) {
                    // Bytes per millisecond times 1000 gives bytes per second, with integer
                    // division first, e.g. 50,000 bytes over 200 ms gives 250 * 1000 = 250,000.
                    String speed = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize((downloadByte / costTimeSec) * 1000);
                    speed = (speed.equals("")) ? "0K/s" : (speed + "/s");
                    percentTextw.setText(speed);
                }
                // Progress is measured against max, the summed size from the extras, not the total
                // reported by the server.
                setTimerValues((int) current);
                // Stores this event's time and position as the baseline for the next interval.
                lastTimeMillis = System.currentTimeMillis();
                lastCurrent = current;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the failure panel with its retry button and hides the cancel button used
                // during downloading; onBackPressed checks this panel's visibility.
                ll_failed.setVisibility(View.VISIBLE);
                upgrade_btn2.setVisibility(View.GONE);
                tip.setText("更新失败!");
                if (apkPath != null) {
                    try {
                        (new File(apkPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (carPath != null) {
                    try {
                        (new File(carPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Binds views and wires buttons; it runs before the extras are read, so max is still 0 here
     * and setTimerValues applies the real value later.
     */
    private void findView() {
        prob = (ProgressBar) findViewById(R.id.progressBar);
        prob.setMax(max);
        prob.setProgress(0);

        ll_upgradeing = (LinearLayout) findViewById(R.id.upgradeing);
        ll_failed = (LinearLayout) findViewById(R.id.up_fail);
        ll_success = (LinearLayout) findViewById(R.id.upgradesuccess);
        currentTextw = (TextView) findViewById(R.id.current);
        totalTextw = (TextView) findViewById(R.id.total);
        percentTextw = (TextView) findViewById(R.id.pecernt);
        upgrade_btn = (Button) findViewById(R.id.upgrade_btn);
        upgrade_cancel_btn = (Button) findViewById(R.id.upgrade_cancel_btn);
        upgrade_btn2 = (Button) findViewById(R.id.upgrade_btn2);
        tip = (TextView) findViewById(R.id.tip);
        // Retry button on the failure panel restarts the download.
        upgrade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        upgrade_btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Stops the transfer, then closes the page.
            	dhandler.cancel();
            	// 退出当前页面
            	UpGradeProgress.this.finish();
            }
        });
        upgrade_cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dhandler.cancel();
                UpGradeProgress.this.finish();
            }
        });
    }

    /*
     * 更新更新进度值
     */
    public void setTimerValues(int i) {
        // Resets the maximum on every call so the bar uses the current max, since findView set it
        // while max was still 0.
        prob.setMax(this.max);
        prob.setProgress(i);
    }

    /**
     * Back never closes the page because super is not called; a toast appears only while the
     * failure panel is hidden, that is, while downloading.
     */
    @Override
    public void onBackPressed() {
        if (ll_failed.getVisibility() == View.GONE) {
            Toast.makeText(getApplicationContext(), "正在升级，敬请期待", Toast.LENGTH_SHORT).show();
        }

    }


    /*
     * 安装手机助手apk
     */
    private void installApk() {
        // Installs from the link-directory path, not from apkPath where the download was written.
        MAppUtil.installApkPath(this, apkPathLink);
    }

    /**
     * Moves the finished phone and car packages named in info from their download directories into
     * their link directories. The phone move has its own catch, so a failure there still lets the
     * car move run; a failure in the car move or in reading info is caught by the outer block.
     */
    public static void moveDoneFile(Context context, AppInfoBean info) {
        try {
            FileCacheUtil f = FileCacheUtil.getInstance(context);
            String phone = f.getDownloadAppPathName() + "/" + info.getPackageInfo().getPhone().getPackageName();//手机路径
            String car = f.getDownloadCarPathName()+ "/" + info.getPackageInfo().getCar().getPackageName();//车机路径
            try {
                if (info.getPackageInfo().getPhone().getPackageName() != null) {
                    f.moveFileToDir(phone, f.getLinkAppPathName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.getPackageInfo().getCar().getPackageName() != null) {
                f.moveFileToDir(car, f.getLinkCarPathName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 将文件复制到指定目录
     */
    public boolean copyApkFromAssets(Context context, String strOutFileName, String strInFileName) {
        // Copies the asset named by strOutFileName to the file path strInFileName in 1 KB chunks;
        // returns true only when the whole copy finished without an IOException, and the finally
        // block closes whichever streams were opened.
        boolean bRet = false;
        InputStream tmpInputStream = null;
        FileOutputStream tmpOutputStream = null;
        try {
            tmpInputStream = context.getAssets().open(strOutFileName);
            File file = new File(strInFileName);
            file.createNewFile();
            tmpOutputStream = new FileOutputStream(file);
            int count = -1;
            byte[] tmpByte = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((count = tmpInputStream.read(tmpByte)) > 0) {
                tmpOutputStream.write(tmpByte, 0, count);
            }
            tmpOutputStream.close();
            tmpInputStream.close();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (tmpOutputStream != null) {
                    tmpOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (tmpInputStream != null) {
                    tmpInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Retry path: drops the current download and starts a new one with reset counters and labels;
     * totalTextw keeps the value set in onCreate.
     */
    private void refresh() {
        dhandler.cancel();
        dhandler = null;
        // 初始为0
        currentTextw.setText("0K/");
        // 初始为0
        percentTextw.setText("0K/s");
        setTimerValues(0);
        dhandler = downloadHttp.download(phoneUrl, apkPath, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> file) {
                try {
                    FileCacheUtil f = FileCacheUtil.getInstance(UpGradeProgress.this);
                    try {
                        if (apkPath != null) {
                            f.moveFileToDir(apkPath, f.getLinkAppPathName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                installApk();
                UpGradeProgress.this.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                lastTimeMillis = System.currentTimeMillis();
                lastCurrent = 0;
                // Unlike the first download, this also clears the speed label left from the failed
                // attempt.
                percentTextw.setText("0K/s");
                ll_failed.setVisibility(View.GONE);
                upgrade_btn2.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.app_update));
                if (apkPath != null) {
                    try {
                        (new File(apkPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (carPath != null) {
                    try {
                        (new File(carPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // 所花时间
                long costTimeSec = System.currentTimeMillis() - lastTimeMillis;
                //已经下载byte数
                long downloadByte = current - lastCurrent;
                // 已下载size
                String currentSize = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize(current);
                currentSize = (currentSize.equals("")) ? "0K/" : (currentSize + "/");
                // 总共size
                String totalSize = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize(max);
                currentTextw.setText(currentSize);
                totalTextw.setText(totalSize);
                if (costTimeSec != 0) {
                    String speed = FileCacheUtil.getInstance(UpGradeProgress.this).formatFileSize((downloadByte / costTimeSec) * 1000);
                    speed = (speed.equals("")) ? "0K/s" : (speed + "/s");
                    percentTextw.setText(speed);
                }
                setTimerValues((int) current);
                lastTimeMillis = System.currentTimeMillis();
                lastCurrent = current;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ll_failed.setVisibility(View.VISIBLE);
                upgrade_btn2.setVisibility(View.GONE);
                // A failed retry shows a different tip text from a failed first attempt.
                tip.setText("下载失败，请稍候再试...");
                if (apkPath != null) {
                    try {
                        (new File(apkPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (carPath != null) {
                    try {
                        (new File(carPath)).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
