/*
 * A test screen that wires buttons to calls on one DownLoadApi instance and shows the results in a
 * single TextView. onCreate loads the layout. Then init, interfaceBtnAction and downLoadBtnAction
 * look up the buttons and attach click listeners. Each listener passes a DownLoadListener or
 * AppVersionListener, and its callbacks print, log, toast or write into downData, mostly hopping
 * to the UI thread with runOnUiThread. A Handler keeps a running byte total for progress text, and
 * test and test2 fetch a file directly, one into memory with HttpURLConnection and the other to
 * external storage with xUtils.
 */
package com.neusoft.ssp.downloadfile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.neusoft.ssp.download.http.HttpGetJson;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.downloadfile.bean.NewVersionInfoBean;
import com.neusoft.ssp.assistant.util.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Shared output view; it stays null until init() runs, and init assigns it before attaching
     * any listener, so the button callbacks always find it set.
     */
    TextView downData = null;
    /**
     * Running total of the bytes reported through what-1 messages; nothing in this class resets
     * it, so a later download would add onto an earlier one.
     */
    int downLoadFiledownLen = 0;
    /**
     * Fixed denominator for the percentage in handleMessage; it is not read from any response.
     */
    int serviceFileLen = 8427520;
    /**
     * Created along with the Activity, so every button shares this one instance and its two
     * constructor strings.
     */
    DownLoadApi downLoadApi = new DownLoadApi("CAQC", "T15");
    Context context;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * Activity, which is the main thread, so handleMessage may update views directly.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.v("xy", "handler appid:" + msg.obj);
                    Log.v("xy", "handler length:" + msg.arg1);
                    // arg1 carries the size of one chunk, so the total grows with each message.
                    downLoadFiledownLen += msg.arg1;
                    Log.v("xy", "总大小:" + downLoadFiledownLen);
                    // The value is cast to double first because integer division would give 0
                    // until the total reached serviceFileLen. For example, 4213760 / 8427520 * 100
                    // = 50.0 and shows as 50%, while 8427519 bytes gives 99.99..., which the int
                    // cast truncates to 99%.
                    double percentage = ((double) downLoadFiledownLen / serviceFileLen) * 100;
                    String ss = (int) percentage + "%";
                    downData.setText("总大小:" + downLoadFiledownLen + "\n\r" + ss);
                    break;
                // A what-2 message only logs the app id held in obj and changes no counter or
                // view.
                case 2:
                    Log.v("xy", "handler appid:" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before init and the button methods, because their findViewById
        // calls return null without a layout; init also has to run first so that downData is set
        // before any listener writes to it.
        setContentView(R.layout.downloadfile_main);
        context = this;
        init();
        interfaceBtnAction();
        downLoadBtnAction();
    }

    /**
     * Builds one text block from a list response: a header with the status and the record count (0
     * when result is null), then a numbered block for each record. For example, two records give
     * "result len:2" followed by entries 1 and 2. The final text is posted with runOnUiThread
     * because the caller is a listener callback whose thread is not fixed here.
     */
    public void showResult(FirstJsonBean firstJson) {
        String showData = "status:" + firstJson.getStatus() + "  result len:" + (firstJson.getResult() == null ? 0 : firstJson.getResult().length) + "\n\r";
        if (firstJson.getResult() != null) {
            for (int i = 0; i < firstJson.getResult().length; i++) {
                showData += ("第" + (i + 1) + "条记录\n\r");
                Log.v("xy", "firstJson:" + firstJson.getResult()[i].getName());
                Log.v("xy", "firstJson:" + firstJson.getResult()[i].getVersion());
                showData += "appName:" + firstJson.getResult()[i].getName() + "\n\r appVersin:" + firstJson.getResult()[i].getVersion() + "\n\r" + " size:" + firstJson.getResult()[i].getSize() + "\n\r" + " id:" + firstJson.getResult()[i].getAppId() + "\n\r" + " icon:" + firstJson.getResult()[i].getIconPath().getPhone() + "\n\r";
            }
        }
        // Copied into a final local so that the anonymous Runnable can capture it.
        final String dataShow = showData;
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downData.setText(dataShow);
            }
        });
    }

    /**
     * Builds a RequestParams whose single "params" entry is the JSON text of four fields; the put
     * calls can throw JSONException, which is caught and logged below.
     */
    public void testRequest() {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", "YOUR_UID");
            json.put("tuid", "YOUR_TUID");
            json.put("terminalToken", "YOUR_TERMINAL_TOKEN");
            json.put("isFirst", "0");
            params.put("params", json.toString());
            new HttpGetJson();
            Log.v("xy", "testRequest getJsonData start");

            Log.v("xy", "testRequest getJsonData end");
        } catch (JSONException e) {
            Log.v("ccy", "prepareData Exception==" + e);
            e.printStackTrace();
        }

    }

    /**
     * Wires four buttons to DownLoadApi calls. Each call passes a DownLoadListener whose two
     * onSuccess overloads split results into a parsed FirstJsonBean and a raw String, plus
     * onFailure for an error text.
     */
    public void interfaceBtnAction() {
        Button showData = (Button) findViewById(R.id.getList);
        showData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // A bean result is echoed as JSON through Gson and then rendered by showResult; a
                // raw string result or an error goes straight into downData on the UI thread.
                downLoadApi.requestAppList(new DownLoadListener() {


                    @Override
                    public void onSuccess(FirstJsonBean firstJson) {
                        String json = new Gson().toJson(firstJson);
                        System.out.println(json);
                        showResult(firstJson);
                    }

                    @Override
                    public void onSuccess(String result) {
                        final String json = result;
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downData.setText(json);
                                Log.i("[service list]", json);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downData.setText(errorMsg);
                            }
                        });
                    }
                });
            }

        });
        Button downCnt = (Button) findViewById(R.id.downCnt);

        downCnt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the count call with id "1"; all three outcomes are only logged or printed,
                // and nothing on screen changes.
                downLoadApi.sendNetDownLoadCnt("1", new DownLoadListener() {

                    @Override
                    public void onSuccess(String result) {
                        Log.v("cn", result);
                    }

                    @Override
                    public void onSuccess(FirstJsonBean firstJsonBean) {
                        System.out.println(firstJsonBean.toString());
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("cn", error);
                    }
                });
            }
        });
        Button useCnt = (Button) findViewById(R.id.useCnt);
        useCnt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                downLoadApi.sendNetUseCnt("2222", new DownLoadListener() {

                    @Override
                    public void onSuccess(String result) {
                        Log.v("cn", result);
                    }

                    @Override
                    public void onSuccess(FirstJsonBean firstJsonBean) {
                        // Only the bean callback gives on-screen feedback here; the string and
                        // failure paths just log.
                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "增加成功!",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("cn", error);
                    }
                });
            }
        });
        Button dataUpload = (Button) findViewById(R.id.dataUpload);
        dataUpload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uploads a freshly allocated 45-byte array under id "99"; the bean callback does
                // nothing.
                downLoadApi.sendNetAppData("99", new byte[45], new DownLoadListener() {

                    @Override
                    public void onSuccess(String result) {
                        Log.v("cn", result);
                    }

                    @Override
                    public void onSuccess(FirstJsonBean firstJsonBean) {
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.v("cn", error);
                    }
                });
            }
        });
    }

    /**
     * Looks up the shared TextView first, then wires the send_code button to sendSMSCode with a
     * fixed number. Each of the three callbacks shows its own toast text, so the two success paths
     * can be told apart on screen.
     */
    public void init() {
        downData = (TextView) findViewById(R.id.downData);
        Button sendCode = (Button) findViewById(R.id.send_code);
        sendCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                downLoadApi.sendSMSCode("15500000000", new DownLoadListener() {

                    @Override
                    public void onFailure(String arg0) {
                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(FirstJsonBean arg0) {
                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "发送成功2", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        MainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "发送成功1", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }

        });
    }

    /**
     * download1 issues two requestAppVersion calls, for ids "9" and "12", and each prints the
     * returned NewVersionInfoBean or the error. download2 sends userAdviceUp with fixed strings
     * and toasts success or failure.
     */
    public void downLoadBtnAction() {

        Button download1Btn = (Button) findViewById(R.id.download1);
        download1Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadApi.requestAppVersion(new AppVersionListener() {
                    @Override
                    public void onFailure(String error) {
                        System.out.println(error);
                    }

                    @Override
                    public void onGetVersion(NewVersionInfoBean task) {
                        System.out.println(task.toString());
                    }
                }, "9");
                downLoadApi.requestAppVersion(new AppVersionListener() {
                    @Override
                    public void onFailure(String error) {
                        System.out.println(error);
                    }

                    @Override
                    public void onGetVersion(NewVersionInfoBean task) {
                        System.out.println(task.toString());
                    }
                }, "12");
            }
        });

        Button download2Btn = (Button) findViewById(R.id.download2);
        download2Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadApi.userAdviceUp("13800000001", "error", "死机蓝屏", "qq10000", "测试用户2", "IOS", "CA", new DownLoadListener() {

                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(FirstJsonBean firstJsonBean) {
                        Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Downloads the whole file with HttpURLConnection, then prints its byte count and its content
     * as text. The x-ms-range value bytes=0- asks for the range from the first byte to the end.
     * Everything is buffered in memory before conversion, so memory use grows with the file size.
     */
    public void test() {
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            URL url = new URL(HostSetting.url("https://storage.example/file/cheji.7z"));
            conn = (HttpURLConnection) (url.openConnection());
            conn.setRequestProperty("x-ms-range", "bytes=0-");
            conn.connect();

            // The body is read in chunks until the end of the stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            stream = conn.getInputStream();
            // i is the total number of bytes read.
            int i = 0;
            int n;
            while ((n = stream.read(b)) != -1) {
                out.write(b, 0, n);
                i += n;
            }

            // Decodes the bytes with the platform default charset.
            String s = new String(out.toByteArray());
            System.out.println(i);
            System.out.println(s);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Passes the same file URL, run through HostSetting.url, to xUtils HttpUtils.download, with
     * the target Alarms/cheji.7z under the external storage root; both callbacks only print a
     * result marker.
     */
    public void test2() {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(HostSetting.url("https://storage.example/file/cheji.7z"), Environment.getExternalStorageDirectory().getPath() + "/Alarms/cheji.7z", true, true, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                System.out.println("成功");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("失败");
            }
        });


    }

    /**
     * Returns true without inflating any menu resource, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
