/*
 * Hidden test screen whose settings panel stays invisible until a fixed passphrase is entered. Its
 * two checkboxes write process-wide static flags: MApplication.showGPSMessage and
 * MConstants.GuideType. The IP button asks QDriveNettyClient for an IpBean and shows the returned
 * data in tv_ip. Network results are posted back to the UI thread before any view is touched.
 */
package com.neusoft.ssp.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.bean.IpBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;

public class TestQDActivity extends Activity {
    private EditText et_passWord;
    private Button btn_passWord;
    private CheckBox cb_gps;
    private CheckBox cb_daohang;
    private LinearLayout ll_setting;
    private Button btn_ip;
    private TextView tv_ip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test_qd);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestQDActivity.this.finish();
            }
        });
        et_passWord = (EditText) findViewById(R.id.et_password);
        btn_passWord = (Button) findViewById(R.id.btn_sure);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        cb_gps = (CheckBox) findViewById(R.id.cb_gps);
        cb_daohang = (CheckBox) findViewById(R.id.cb_daohang);
        btn_ip = (Button) findViewById(R.id.btn_ip);
        tv_ip = (TextView) findViewById(R.id.tv_ip);
        // The field is cleared on every creation, so the passphrase must be typed again each time
        // the screen opens.
        et_passWord.setText("");

        btn_passWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected first. A wrong non-empty entry does nothing, and once
                // the panel is shown it stays visible until the screen closes.
                if (!StringUtils.isEmpty(et_passWord.getText().toString())) {
                    if ("tester".equals(et_passWord.getText().toString())) {
                        ll_setting.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        cb_gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The flag is static, so the choice applies to the whole process, not just
                    // this screen, and lasts until it is changed again or the process ends.
                    MApplication.showGPSMessage = true;
                } else {
                    MApplication.showGPSMessage = false;
                }
            }
        });

        cb_daohang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked sets guide type 2 and unchecked sets 1. The box's starting state is
                    // not read from GuideType here, so the box and the value can differ until the
                    // first toggle.
                    MConstants.GuideType = 2;
                } else {
                    MConstants.GuideType = 1;
                }
            }
        });

        btn_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks switch to the UI thread before touching views. A failure shows
                // the returned message as a toast, and a success writes bean.getData() into tv_ip.
                QDriveNettyClient.getInstance().getIp(new NettyCallBack<IpBean>() {
                    @Override
                    public void onFailure(final int code, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(message);
                            }
                        });
                    }
                    @Override
                    public void onSuccess(final IpBean bean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_ip.setText(bean.getData());
                            }
                        });
                    }
                });
            }
        });
    }


}
