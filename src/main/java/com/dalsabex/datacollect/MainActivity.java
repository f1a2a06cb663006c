/*
 * Hosts a test screen that sets a server host and port, starts and stops a data-collection service
 * through DataCollectExecutor, toggles GPS, sensor, upload and logging flags, and sends sample app
 * and link records. The host and port live in the ip and port fields. They are loaded from the
 * "ip-port" preferences in onCreate, updated by two text watchers, and pushed by updateIpPort into
 * YunNettyClient's static fields and back into storage. Binding is asynchronous: start only
 * requests it, and the listener's onServiceBinded later fills Param, starts GPS and sets binded,
 * which the GPS switch checks before acting.
 */
package com.dalsabex.datacollect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlara.renvetix.netty.NLog;
import com.dalsabex.datacollect.data.DataCollectExecutor;
import com.dalsabex.datacollect.data.DataCollectService;
import com.dalsabex.datacollect.netty.YunNettyClient;
import com.dalsabex.datacollect.netty.bean.AppOff;
import com.dalsabex.datacollect.netty.bean.AppOn;
import com.dalsabex.datacollect.netty.bean.LinkOff;
import com.dalsabex.datacollect.netty.bean.LinkOn;
import com.dalsabex.datacollect.netty.bean.SubAppUse;
import com.dalsabex.datacollect.take.Param;
import com.zenlara.datacollect.netty.AndroidUtil;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Button bindService;
    TextView tv_count;
    Button btn;
    /**
     * True between the listener's onServiceBinded and onServiceDisconnected callbacks; the GPS
     * switch reads it and refuses to act while it is false.
     */
    private boolean binded;
    private DataCollectExecutor dataCollectExecutor;
    Switch sw_print;

    EditText et_ip,et_port;
    TextView tv_ip_port,tv_msg_error;

    /**
     * Current host text and port, shared by both text watchers so that a change to either field
     * republishes the pair together.
     */
    String ip;
    int port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);


        tv_ip_port = (TextView) findViewById(R.id.tv_ip_port);
        tv_msg_error = (TextView) findViewById(R.id.tv_msg_error);
        et_ip = (EditText) findViewById(R.id.et_ip);
        et_port = (EditText) findViewById(R.id.et_port);
        et_ip.addTextChangedListener(ipWatcher);
        et_port.addTextChangedListener(portWatcher);

        // Both values are read before either field is filled, because setText fires the watchers,
        // which call updateIpPort with the other field's current value. Filling the IP field while
        // port was still 0 would save port 0 over the stored one before it was read.
        ip = AndroidUtil.getXml(this, "ip-port", "ip");
        port = AndroidUtil.getXmlInt(this, "ip-port", "port");
        if (ip != null) {
            et_ip.setText(ip);
        }
        // Only a positive stored port is shown; zero or a negative value leaves the field empty.
        if (port > 0) {
            et_port.setText(port + "");
        }

        bindService = (Button) findViewById(R.id.bindService);
        tv_count = (TextView) findViewById(R.id.tv_count);
        bindService.setOnClickListener(this);

        btn = (Button) findViewById(R.id.unbindService);
        btn.setOnClickListener(this);

        findViewById(R.id.appOn).setOnClickListener(this);
        findViewById(R.id.appOff).setOnClickListener(this);
        findViewById(R.id.linkOn).setOnClickListener(this);
        findViewById(R.id.linkOff).setOnClickListener(this);
        findViewById(R.id.subAppUse).setOnClickListener(this);
        findViewById(R.id.jsonMap).setOnClickListener(this);

        sw_gps = (Switch) findViewById(R.id.sw_gps);
        sw_sensor = (Switch) findViewById(R.id.sw_sensor);
        sw_gps.setOnCheckedChangeListener(this);
        sw_sensor.setOnCheckedChangeListener(this);
        sw_print = (Switch) findViewById(R.id.sw_print);
        sw_print.setOnCheckedChangeListener(this);

        Switch sw_print_request = (Switch) findViewById(R.id.sw_print_request);
        sw_print_request.setOnCheckedChangeListener(this);
        Switch sw_upload = (Switch) findViewById(R.id.sw_upload);
        sw_upload.setOnCheckedChangeListener(this);



        dataCollectExecutor = DataCollectExecutor.instance();
        dataCollectExecutor.setKeepGetRequestCount(true);
        // Every callback on this listener touches this activity's views or its binded flag.
        dataCollectExecutor.setOnDataCollectListener(new DataCollectExecutor.OnDataCollectListener() {
            @Override
            public void onServiceBinded() {

                // Param's identity fields are written on each bind, before GPS is started and
                // before binded lets the GPS switch act.
                Param.HUID = "1234";
                Param.APPID = "b06";
                Param.MODELS = "205";
                Param.FACTORY = "002";

                dataCollectExecutor.startGps(MainActivity.this);
                binded = true;
                Toast.makeText(MainActivity.this, "服务已启动", Toast.LENGTH_LONG).show();
                bindService.setText("服务已启动");
            }

            @Override
            public void onServiceDisconnected() {
                // Clearing binded makes later GPS switch changes show a warning toast instead of
                // calling the executor.
                binded = false;
                bindService.setText("服务已断开");
            }

            @Override
            public void onRequestCount(int count) {
                tv_count.setText(count + "");
            }

            @Override
            public void onRequestError(String errorMsg) {
                tv_msg_error.setText(errorMsg);
            }
        });
    }


    TextWatcher ipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw text is used as is, so an empty field publishes and stores an empty host.
            ip = s.toString();
            updateIpPort(ip, port);
        }
    };

    TextWatcher portWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String p = s.toString();
            // An empty field keeps the previous port. Integer.parseInt throws
            // NumberFormatException on non-digits or on values beyond int range; such input also
            // keeps the previous port.
            if (p != null && p.length() > 0) {
                try {
                    port = Integer.parseInt(p);
                } catch (NumberFormatException e) {
                    // keep the previous port
                }
            }
            // This runs even when parsing failed, republishing the unchanged port together with
            // the current host.
            updateIpPort(ip, port);
        }
    };

    /**
     * Runs on every edit of either field, so each keystroke rewrites storage and YunNettyClient's
     * static host and port. For example, ip "myhost" and port 9000 show the label followed by
     * "myhost:9000".
     */
    private void updateIpPort(String ip, int port) {
        tv_ip_port.setText( "IP端口：" + ip + ":" + port);
        YunNettyClient.YUN_HOST = ip;
        YunNettyClient.YUN_PORT = port;
        AndroidUtil.saveXml(this, "ip-port", "ip", ip);
        AndroidUtil.saveXml(this, "ip-port", "port", port);
    }

    Switch sw_gps, sw_sensor;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the view id; only the GPS branch requires a bound service, and the other
        // switches act whether or not one is bound.
        if (buttonView.getId() == R.id.sw_gps) {
            if (!binded) {
                Toast.makeText(this, "服务未开启", Toast.LENGTH_LONG).show();
                return;
            }

            if (isChecked) {
                dataCollectExecutor.startGps(this);
            } else {
                dataCollectExecutor.stopGps(this);
            }

        } else if (buttonView.getId() == R.id.sw_sensor) {
            if (isChecked) {
                dataCollectExecutor.removeSensor(this);
            } else {
                dataCollectExecutor.addSensor(this);
            }
        } else if(buttonView.getId() == R.id.sw_print) {
            // The remaining switches write static flags directly, so their values persist in the
            // process after this activity is gone.
            LG.DEBUG = isChecked;
        } else if (buttonView.getId() == R.id.sw_upload) {
            DataCollectService.isUpload = isChecked;
        } else if (buttonView.getId() == R.id.sw_print_request) {
            NLog.DEBUG = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindService) {
            // start only requests the bind; the button text changes later in onServiceBinded, not
            // here.
            dataCollectExecutor.start(MainActivity.this);

        } else if (v.getId() == R.id.unbindService) {
            Toast.makeText(this, "unbindService", Toast.LENGTH_LONG).show();
            dataCollectExecutor.stop(this);
        } else if (v.getId() == R.id.appOn) {

            // appOn and appOff take lists, so a single sample record is wrapped; the link and
            // sub-app calls take one record each.
            ArrayList<AppOn> list = new ArrayList<>();
            list.add(getAppOn());
            dataCollectExecutor.appOn(this, list);
        } else if (v.getId() == R.id.appOff) {

            ArrayList<AppOff> list = new ArrayList<>();
            list.add(getAppOff());
            dataCollectExecutor.appOff(this, list);
        } else if (v.getId() == R.id.linkOn) {

            dataCollectExecutor.linkOn(this, getLinkOn());

        } else if (v.getId() == R.id.linkOff) {

            dataCollectExecutor.linkOff(this, getLinkOff());

        } else if (v.getId() == R.id.subAppUse) {

            dataCollectExecutor.subAppUse(this, getSubAppUse());

        } else if (v.getId() == R.id.jsonMap) {

        }
    }

    /**
     * Does not stop the executor; in this class the service is stopped only from the unbind
     * button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fixed sample record whose appId and hUID match the values put into Param on bind,
     * while factory and models differ from those Param values.
     */
    SubAppUse getSubAppUse() {
        SubAppUse subAppUse = new SubAppUse();
        subAppUse.appId = "b06";
        subAppUse.hU = "";
        subAppUse.factory = "xxx";
        subAppUse.models = "aaa";
        subAppUse.hUID = "1234";

        return subAppUse;
    }

    AppOff getAppOff() {
        AppOff appOff = new AppOff();
        appOff.appId = "b06";
        // The current time in milliseconds since the epoch, as a decimal string.
        appOff.end = System.currentTimeMillis() + "";

        return appOff;
    }

    LinkOff getLinkOff() {
        LinkOff linkOff = new LinkOff();
        linkOff.appId = "b06";
        linkOff.end = System.currentTimeMillis() + "";
        linkOff.hUID = "1234";

        return linkOff;
    }

    LinkOn getLinkOn() {
        LinkOn linkOn = new LinkOn();
        linkOn.appId = "b06";
        linkOn.factory = "";
        linkOn.hU = "";
        linkOn.hUID = "1234";
        linkOn.models = "";
        linkOn.version = "";

        return linkOn;
    }

    /**
     * Most fields are empty strings; brand, OS fields, start time, operator and Wi-Fi MAC come
     * from the device. oSVer joins model, SDK level and release with commas, so model "X1", SDK 28
     * and release "9" give "X1,28,9".
     */
    AppOn getAppOn() {
        AppOn appOn = new AppOn();
        appOn.appId = "b06";
        appOn.appVer = "";
        appOn.brand = Build.BRAND;
        appOn.bTMac = "";
        appOn.operators = getOperator();
        appOn.oS = "android";
        appOn.oSVer = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
        appOn.start = System.currentTimeMillis() + "";
        appOn.userAddr = "";
        appOn.userId = "";
        appOn.userName = "";
        appOn.wMac = getWifiMac();
        appOn.hU = "";
        appOn.models = "";
        appOn.factory = "";
        appOn.pver = "";
        appOn.hver = "";

        return appOn;
    }


    /**
     * Returns an empty string when the SIM operator code is null or matches none of the listed
     * codes; three different codes map to the first name.
     */
    String getOperator() {
        // maps the SIM operator code (MCC+MNC) to the carrier name
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSimOperator();
        String providersName = "";
        if (IMSI != null) {
            if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
                providersName = "中国移动";
            } else if (IMSI.equals("46001")) {
                providersName = "中国联通";
            } else if (IMSI.equals("46003")) {
                providersName = "中国电信";
            }
        }
        return providersName;
    }

    /**
     * Looks up the Wi-Fi service through the application context, the context the platform expects
     * for WifiManager, and returns whatever address the current connection info reports.
     */
    String getWifiMac() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
}
