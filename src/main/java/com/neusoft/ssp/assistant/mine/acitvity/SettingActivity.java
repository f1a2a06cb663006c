/*
 * Runs the portrait settings screen. The toggle buttons start from the cached user info and the
 * app config. Three toggles (mode-switch reminder, no-picture, zero-flow) flip at once and save
 * locally. The Wi-Fi toggle only changes after the server accepts the new value through
 * QDriveNettyClient. The stealth and friend-shield toggles build a settings map through
 * upLoadSetting, and one direction of each first asks for confirmation in a MyDialog. The "jrjsms"
 * button switches the app to landscape by setting a static orientation and broadcasting
 * "screen_change".
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The button fields double as state holders: each one's selected flag is the on/off value shown
 * and read back by onClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private View msqhBt;
    private View wtmsBt;
    private View wifiBt;
    private View lllBt;
    private View ysmsBt;
    private View hywzBt;
    private View jsmsBt;
    private ViewTitleBar titleBar;
    private MyDialog myDialog;
    private UserInfo userInfo;
    /**
     * These three strings are the keys of the settings map built in upLoadSetting, and they match
     * the field names of userInfo.settings.
     */
    private final String uploadYS="selfStealth";
    private final String uploadPBHY="friendShield";
    private final String uploadWIFI="onlyWifiDownload";

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.qd_act_setting);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_setting_titlebar);
        msqhBt = findViewById(R.id.qd_act_setting_msqhbt);
        wtmsBt = findViewById(R.id.qd_act_setting_wtmsbt);
        lllBt = findViewById(R.id.qd_act_setting_lllbt);
        wifiBt = findViewById(R.id.qd_act_setting_wifimsbt);
        ysmsBt = findViewById(R.id.qd_act_setting_ysmsbt);
        hywzBt = findViewById(R.id.qd_act_setting_xshybt);
        jsmsBt = findViewById(R.id.qd_act_setting_jrjsmsbt);
        initView();
    }

    /**
     * Also called again after a successful Wi-Fi change, so that setBtState re-reads the saved
     * user and redraws the buttons; setting the same listener twice is harmless.
     */
    private void initView() {
        titleBar.setCenterTv(getString(R.string.shezhi)).setLeftBackBtn(null);
        setBtState();
        msqhBt.setOnClickListener(this);
        wtmsBt.setOnClickListener(this);
        lllBt.setOnClickListener(this);
        wifiBt.setOnClickListener(this);
        ysmsBt.setOnClickListener(this);
        hywzBt.setOnClickListener(this);
        jsmsBt.setOnClickListener(this);
    }

    /**
     * Caches the user in userInfo, which the Wi-Fi branch of onClick relies on. With no user it
     * returns early, so every button, including the three config ones, keeps its layout default.
     */
    private void setBtState() {
        userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Only wifiOn == 1 shows as selected; 0 or any other value shows unselected.
        if (userInfo.getWifiOn()==1) {
            wifiBt.setSelected(true);
        }else {
            wifiBt.setSelected(false);
        }
        // For the two social settings any nonzero value counts as on, e.g. selfStealth = 2 selects
        // the button.
        if (userInfo.settings.selfStealth == 0 ) {
            ysmsBt.setSelected(false);
        }else {
            ysmsBt.setSelected(true);
        }
        if (userInfo.settings.friendShield == 0 ) {
            hywzBt.setSelected(false);
        }else {
            hywzBt.setSelected(true);
        }

        msqhBt.setSelected(MApplication.getInstance().getConfig(this).isModeSwitchRimindCfg());
        wtmsBt.setSelected(MApplication.getInstance().getConfig(this).isNoPicCfg());
        lllBt.setSelected(MApplication.getInstance().getConfig(this).isZeroFlowCfg());
    }

    /**
     * Landscape creation closes the screen at once, so it is only usable in portrait.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qd_act_setting_msqhbt:
            // Flip the view first, then persist the flag read back from it, so view and config
            // always agree after the click.
            msqhBt.setSelected(!msqhBt.isSelected());
            MApplication.getInstance().getConfig(this).setModeSwitchCfg(msqhBt.isSelected(),this);
            
            break;
        case R.id.qd_act_setting_wtmsbt:
            wtmsBt.setSelected(!wtmsBt.isSelected());
            MApplication.getInstance().getConfig(this).setNoPicCfg(wtmsBt.isSelected(),this);
            break;
        case R.id.qd_act_setting_lllbt:
            lllBt.setSelected(!lllBt.isSelected());
            
            MApplication.getInstance().getConfig(this).setZeroFlowCfg(lllBt.isSelected(),this);
            break;
        case R.id.qd_act_setting_wifimsbt:
            // The button is not toggled here; it changes only after the server succeeds. The value
            // sent is the opposite of the cached one (0 goes to 1, 1 goes to 0), and a wifiOn of
            // any other value does nothing.
            if (userInfo==null) {
                return;
            }
            if (userInfo.getWifiOn()==0) {
                //打开
                editWifiDown(1);
            }else if (userInfo.getWifiOn()==1) {
                editWifiDown(0);
            }
            break;
        case R.id.qd_act_setting_ysmsbt:
            // Turning stealth on (button now unselected) needs confirmation; turning it off goes
            // straight to upLoadSetting. In both paths !isSelected() is the target state, because
            // the button itself is never flipped here.
            if (!ysmsBt.isSelected()) {
                // A second tap while the dialog is up is ignored, so dialogs never stack and
                // myDialog keeps pointing at the visible one.
                if (myDialog != null && myDialog.isShowing()) {
                    return;
                }
                myDialog = new MyDialog.MyDialogBuilder(this).setContextText(getString(R.string.kaiqigaigongnenghou))
                        .setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismiss first, then pass the target state; ysmsBt is still
                                // unselected at this point, so true is sent.
                                myDialog.dismiss();
                                //上传

                                upLoadSetting(uploadYS,!ysmsBt.isSelected());
                            }
                        }).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        }).create();
                // With both of these off, the dialog closes only through its two buttons, so every
                // exit runs one of the listeners above.
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.setCancelable(false);
                myDialog.show();
            }else {
                //上传

                upLoadSetting(uploadYS,!ysmsBt.isSelected());
            }
            break;
        case R.id.qd_act_setting_xshybt:
            // For friend shield the confirmation is on the opposite side: it appears when turning
            // the setting off (button selected now) and is skipped when turning it on.
            if (hywzBt.isSelected()) {
                if (myDialog != null && myDialog.isShowing()) {
                    return;
                }
                myDialog = new MyDialog.MyDialogBuilder(this).setContextText(getString(R.string.guanbigaigongnenghou))
                        .setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                //上传
                                upLoadSetting(uploadPBHY,!hywzBt.isSelected());
                            }
                        }).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        }).create();
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.setCancelable(false);
                myDialog.show();
            }else {
                upLoadSetting(uploadPBHY,!hywzBt.isSelected());
            }
            break;
        case R.id.qd_act_setting_jrjsmsbt:
            // The orientation is stored in the shared static field before the broadcast, so any
            // receiver of "screen_change" can read the new value.
            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            sendBroadcast(new Intent("screen_change"));
            break;
        default:
            break;
        }
    }
    /**
     * 组装设置参数并显示加载框
     */
    private void upLoadSetting(String uploadType, boolean status) {
        // Re-reads the user rather than using the cached userInfo. All three current values go
        // into the map, and only the chosen key is then overwritten.
        UserInfo useinfo = UserUtils.getInstance().getUserInfo();
        if (useinfo==null) {
            return;
        }
        Map<String,Object> param = new HashMap<String,Object>();
        Map<String,Object> settings = new HashMap<String,Object>();
        settings.put(uploadPBHY,useinfo.settings.friendShield);
        settings.put(uploadWIFI,useinfo.settings.onlyWifiDownload);
        settings.put(uploadYS,useinfo.settings.selfStealth);
        // Example: friendShield = 0, onlyWifiDownload = 1, selfStealth = 0, and
        // upLoadSetting("selfStealth", true) gives the entries friendShield = 0, onlyWifiDownload
        // = 1, selfStealth = 1.
        if (status) {
            settings.put(uploadType,1);
        }else {
            settings.put(uploadType,0);
        }
        param.put("imei", MPhoneUtil.getInstance().getIMEI(this));
        // The settings go in as HashMap.toString() text such as "{friendShield=0, ...}"; the key
        // order follows the hash iteration, not the order of the put calls.
        param.put("map", settings.toString());
        param.put("userId", useinfo.userId);
        showDialog();
    }



    /**
     * The loading dialog is shown before the request, and both callbacks dismiss it. The callbacks
     * move all view work onto the UI thread with runOnUiThread.
     */
    private void editWifiDown(int wiffOn) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("wifiOn", wiffOn);
        showDialog();
        QDriveNettyClient.getInstance().editInfo(param,new NettyCallBack<UpdateIconBean>(){

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("wifi下下载", "onFailure"+errMsg);
                        // On failure nothing local changes, so the Wi-Fi button keeps its old
                        // state.
                        dismissDialog();
                        showShortToast("修改失败"+errMsg);
                    }
                });
            }

            @Override
            public void onSuccess(UpdateIconBean response) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("wifi下下载", "SettingActivity.this.runOnUiThread");
                        dismissDialog();
                        // The order matters here: the cached user is updated and saved first, then
                        // initView runs setBtState, which reads the new wifiOn and flips the
                        // button.
                        UserUtils.getInstance().getUserInfo().setWifiOn(wiffOn);
                        UserUtils.getInstance().saveUserInfo();
                        Log.e("wifi下下载", "MApplication.getInstance().savemUser();");
                        initView();
                    }
                });

            }
        });
    }
}
