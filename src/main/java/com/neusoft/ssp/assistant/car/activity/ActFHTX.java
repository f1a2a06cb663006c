/*
 * Shows six on/off switches that mirror string fields of the user's SettingEntity: "0" means off
 * and any other value means on. Each resume fetches the settings from the server, stores them
 * locally through CarFragHelper and repaints from that local copy. A tap on a switch edits the
 * shared settingEntity field and posts the whole entity back. A "200" reply is saved locally, and
 * the screen then repaints from local storage. The first two switches also reveal extra rows that
 * open other screens, and a header text and icon show whether all six switches are on.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.CarFragHelper;
import com.neusoft.ssp.assistant.car.entity.PhoneEntity;
import com.neusoft.ssp.assistant.car.entity.SettingEntity;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActFHTX extends BaseActivity implements View.OnClickListener {
    private ViewTitleBar tb;
    private View fhtx_zdtx; // 震动提醒
    private View fhtx_xcpztx; // 行车碰撞提醒
    private View fhtx_clqdxh; // 车辆启动/熄火
    private View fhtx_dyyctx; // 电源异常提醒
    private View fhtx_yytx; // 语音提醒
    private View fhtx_jsgj; // 驾驶轨迹
    private TextView act_fhtx_jjlxr; // 紧急联系人
    private TextView head_tv, act_fhtx_zdtxstr, act_fhtx_pztxstr;
    private ImageView head_iv;
    /**
     * Listener for the extra rows, which only navigate. It is kept apart from this activity's
     * onClick so these taps skip the network check and never post settings.
     */
    View.OnClickListener subItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fhtx_bt1:
                    startActivityByAnim(new Intent(ActFHTX.this, ActZDMGD.class));
                    break;
                case R.id.fhtx_bt2_ex1:
                    startActivityByAnim(new Intent(ActFHTX.this,
                            ActFHTXPZQD.class));
                    break;
                case R.id.fhtx_bt2_ex2:
                    startActivityByAnim(new Intent(ActFHTX.this, ActJJLXR.class));
                    break;
            }
        }
    };
    /**
     * Working copy that onClick edits and setUserSetting sends; setState replaces it with the
     * locally stored settings each time it runs.
     */
    private SettingEntity settingEntity;
    private View fhtx_bt1, fhtx_bt1_ex_line, fhtx_bt2_ex1, fhtx_bt2_ex_line1,
            fhtx_bt2_ex2, fhtx_bt2_ex_line2;

    /**
     * Binds every view before initView, because initView and setState touch all of them.
     */
    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_fhtx);
        tb = (ViewTitleBar) findViewById(R.id.act_fhtx_tb);
        fhtx_zdtx = findViewById(R.id.fhtx_zdtx);
        fhtx_xcpztx = findViewById(R.id.fhtx_xcpztx);
        fhtx_clqdxh = findViewById(R.id.fhtx_clqdxh);
        fhtx_dyyctx = findViewById(R.id.fhtx_dyyctx);
        fhtx_yytx = findViewById(R.id.fhtx_yytx);
        fhtx_jsgj = findViewById(R.id.fhtx_jsgj);
        act_fhtx_jjlxr = (TextView) findViewById(R.id.act_fhtx_jjlxr);
        head_tv = (TextView) findViewById(R.id.head_tv);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        fhtx_bt1 = findViewById(R.id.fhtx_bt1);
        fhtx_bt1_ex_line = findViewById(R.id.fhtx_bt1_ex_line);
        fhtx_bt2_ex_line1 = findViewById(R.id.fhtx_bt2_ex_line1);
        fhtx_bt2_ex1 = findViewById(R.id.fhtx_bt2_ex1);
        fhtx_bt2_ex_line2 = findViewById(R.id.fhtx_bt2_ex_line2);
        fhtx_bt2_ex2 = findViewById(R.id.fhtx_bt2_ex2);
        act_fhtx_zdtxstr = (TextView) findViewById(R.id.act_fhtx_zdtxstr);
        act_fhtx_pztxstr = (TextView) findViewById(R.id.act_fhtx_pztxstr);
        initView();
    }

    /**
     * Runs after creation and again on each return from a sub-screen, so values saved by ActFHTXTS
     * or ActFHTXPZQD appear once the server copy is re-fetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserSetting();
    }

    /**
     * Paints from local settings first so the switches show a state before any server reply; with
     * no logged-in user it returns before attaching any listener.
     */
    private void initView() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;
        settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
        setState(settingEntity);
        tb.setCenterTv(getString(R.string.fhtxstr)).setLeftBackBtn(null);
        fhtx_zdtx.setOnClickListener(this);
        fhtx_xcpztx.setOnClickListener(this);
        fhtx_clqdxh.setOnClickListener(this);
        fhtx_dyyctx.setOnClickListener(this);
        fhtx_yytx.setOnClickListener(this);
        fhtx_jsgj.setOnClickListener(this);
        fhtx_bt1.setOnClickListener(subItemClickListener);
        fhtx_bt2_ex1.setOnClickListener(subItemClickListener);
        fhtx_bt2_ex2.setOnClickListener(subItemClickListener);
    }

    /**
     * The parameter drives the switch states below, while the field is reloaded from local
     * storage; every caller passes the local copy, so both hold the same stored settings.
     */
    private void setState(SettingEntity settingEntity) {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;
        this.settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
        // With nothing stored yet, an empty SettingEntity is saved and the switches get fixed
        // defaults: the first two off and the other four on.
        if (settingEntity == null) {
            CarFragHelper.saveLocalSetting(String.valueOf(userInfo.userId), new SettingEntity());
            this.settingEntity = new SettingEntity();
            fhtx_zdtx.setSelected(false);//震动提醒
            fhtx_xcpztx.setSelected(false);//行车碰撞提醒
            fhtx_clqdxh.setSelected(true);//车辆启动/熄火
            fhtx_dyyctx.setSelected(true);//电源异常提醒
            fhtx_yytx.setSelected(true);//语音提醒
            fhtx_jsgj.setSelected(true);//驾驶轨迹
        } else {
            //震动提醒
            if ("0".equals(settingEntity.getSHOCK())) {
                fhtx_zdtx.setSelected(false);// 震动提醒
            } else {
                fhtx_zdtx.setSelected(true);// 震动提醒
                // Only a non-zero value reaches here: "1" and "2" each pick their own level label,
                // and any other value, null included, gets the third.
                if ("1".equals(settingEntity.getSHOCK()))
                    act_fhtx_zdtxstr.setText(R.string.txgao);
                else if ("2".equals(settingEntity.getSHOCK()))
                    act_fhtx_zdtxstr.setText(R.string.txzhogn);
                else act_fhtx_zdtxstr.setText(R.string.txdi);
            }

            //碰撞提醒
            if ("0".equals(settingEntity.getCOLLISION())) {
                fhtx_xcpztx.setSelected(false);// 行车碰撞提醒
            } else {
                fhtx_xcpztx.setSelected(true);// 行车碰撞提醒
                // "1" gets the first collision label; "2", which ActFHTXPZQD can write, or any
                // other non-zero value gets the second.
                if ("1".equals(settingEntity.getCOLLISION()))
                    act_fhtx_pztxstr.setText(R.string.txqianglie);
                else act_fhtx_pztxstr.setText(R.string.tsqingwei);
            }

            //车辆启动/熄火
            fhtx_clqdxh.setSelected(!"0".equals(settingEntity.getIGNITION()) && !"0".equals(settingEntity.getFLAMEOUT()));// 车辆启动/熄火

            //电源异常提醒
            fhtx_dyyctx.setSelected(!"0".equals(settingEntity.getBATTERY_VOLTAGE()));// 电源异常提醒

            //语音提醒
            fhtx_yytx.setSelected(!"0".equals(settingEntity.getVOICE_ALERT()));// 语音提醒

            //驾驶轨迹
            fhtx_jsgj.setSelected(!"0".equals(settingEntity.getDRIVE_RECORD()));// 驾驶轨迹
        }

        // The extra rows under the first two switches are visible only while those switches are
        // on.
        setBt1Visible(fhtx_zdtx.isSelected());
        setBt2Visible(fhtx_xcpztx.isSelected());

        // Shows the phone of the first PhoneEntity stored under "jjlxrphone" plus the user id, or
        // blank text when the list is empty or absent or when no user is logged in.
        UserInfo userInfo1 = UserUtils.getInstance().getUserInfo();

        if (userInfo1 != null) {
            List list = MSharePreferenceUtil.getInstance()
                    .getListData(this, "jjlxrphone" + userInfo1.userId, new TypeToken<List<PhoneEntity>>() {
                    });
            if (list == null || list.size() == 0) act_fhtx_jjlxr.setText("");
            else act_fhtx_jjlxr.setText(((PhoneEntity) list.get(0)).getPhone());
        } else act_fhtx_jjlxr.setText("");

        // Runs last because the header reads the selected states set above.
        refreshHead();
    }

    /**
     * All six switches must be selected for the first text and icon; a single switch that is off
     * gives the second pair.
     */
    private void refreshHead() {
        if (fhtx_zdtx.isSelected() && fhtx_xcpztx.isSelected() && fhtx_clqdxh.isSelected() && fhtx_dyyctx.isSelected() && fhtx_yytx.isSelected() && fhtx_jsgj.isSelected()) {
            head_tv.setText(R.string.tixquanbukaiqi);
            head_iv.setImageResource(R.mipmap.cond_smile_icon);
        } else {
            head_tv.setText(R.string.jykqqbu);
            head_iv.setImageResource(R.mipmap.cond_cry_icon);
        }
    }

    /**
     * Landscape closes this screen at once.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    private void setBt1Visible(boolean visible) {
        if (visible) {
            fhtx_bt1.setVisibility(View.VISIBLE);
            fhtx_bt1_ex_line.setVisibility(View.VISIBLE);
        } else {
            fhtx_bt1.setVisibility(View.GONE);
            fhtx_bt1_ex_line.setVisibility(View.GONE);
        }
    }

    private void setBt2Visible(boolean visible) {
        if (visible) {
            fhtx_bt2_ex_line1.setVisibility(View.VISIBLE);
            fhtx_bt2_ex1.setVisibility(View.VISIBLE);
            fhtx_bt2_ex_line2.setVisibility(View.VISIBLE);
            fhtx_bt2_ex2.setVisibility(View.VISIBLE);

        } else {
            fhtx_bt2_ex_line1.setVisibility(View.GONE);
            fhtx_bt2_ex1.setVisibility(View.GONE);
            fhtx_bt2_ex_line2.setVisibility(View.GONE);
            fhtx_bt2_ex2.setVisibility(View.GONE);
        }
    }

    /**
     * Each tap is posted straight to the server, so with no network the tap is refused before any
     * field changes.
     */
    @Override
    public void onClick(View v) {

        if (NetUtils.getNetWorkState(ActFHTX.this) == NetUtils.NETWORK_NONE) {
            Toast.makeText(ActFHTX.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.fhtx_zdtx://震动提醒
                // Turning this switch off is immediate. Turning it on opens ActFHTXTS, which saves
                // the value "1" itself, and the field here stays "0" for the post below.
                if (!"0".equals(settingEntity.getSHOCK())) {//关闭
                    settingEntity.setSHOCK("0");
                } else {//打开
                    startActivityForResultByAnim(new Intent(ActFHTX.this,
                            ActFHTXTS.class), 1);
                }
                break;
            case R.id.fhtx_xcpztx://行车碰撞提醒
                // Toggles between "0" and "1"; a stored "2" also counts as on, so tapping it gives
                // "0".
                if (!"0".equals(settingEntity.getCOLLISION())) {
                    settingEntity.setCOLLISION("0");
                } else {
                    settingEntity.setCOLLISION("1");
                }
                break;
            case R.id.fhtx_clqdxh://车辆启动/熄火
                // Both fields move together and count as on only when both are non-zero. For
                // example, IGNITION "1" with FLAMEOUT "0" counts as off, so a tap sets both to
                // "1".
                if (!"0".equals(settingEntity.getIGNITION()) && !"0".equals(settingEntity.getFLAMEOUT())) {
                    settingEntity.setIGNITION("0");
                    settingEntity.setFLAMEOUT("0");
                } else {
                    settingEntity.setIGNITION("1");
                    settingEntity.setFLAMEOUT("1");
                }
                break;
            case R.id.fhtx_dyyctx://电源异常提醒
                if (!"0".equals(settingEntity.getBATTERY_VOLTAGE())) {
                    settingEntity.setBATTERY_VOLTAGE("0");
                } else {
                    settingEntity.setBATTERY_VOLTAGE("1");
                }
                break;
            case R.id.fhtx_yytx://语音提醒
                if (!"0".equals(settingEntity.getVOICE_ALERT())) {
                    settingEntity.setVOICE_ALERT("0");
                } else {
                    settingEntity.setVOICE_ALERT("1");
                }
                break;
            case R.id.fhtx_jsgj://驾驶轨迹
                if (!"0".equals(settingEntity.getDRIVE_RECORD())) {
                    settingEntity.setDRIVE_RECORD("0");
                } else {
                    settingEntity.setDRIVE_RECORD("1");
                }
                break;
        }
        // Runs after every branch, including the one that only opens ActFHTXTS.
        setUserSetting(settingEntity);
    }

    /**
     * Sends the user id and the whole entity, serialized by Gson, under "map". On a reply with
     * state "200", the server's info.map replaces the local copy. The screen repaints from local
     * storage after other parsed replies too, so a rejected change shows the stored value again
     * rather than the edit.
     */
    private void setUserSetting(SettingEntity settingEntity) {
        JSONObject jo = new JSONObject();
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;
        if (settingEntity == null) return;
        Gson gson = new Gson();
        try {
            jo.put("user_id", userInfo.userId);
            jo.put("map", new JSONObject(gson.toJson(settingEntity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks below dismiss this dialog on the UI thread.
        showDialog();
        CarFragHelper.setUserSetting(this, jo.toString(),
                new RequestUtil.MResponseListener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            if ("200".equals(jo.getString("state"))) {
                                JSONObject obj = jo.getJSONObject("info")
                                        .getJSONObject("map");
                                SettingEntity settingEntity = new Gson().fromJson(obj.toString(), SettingEntity.class);
                                UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                if (userInfo == null) return;
                                CarFragHelper.saveLocalSetting(String.valueOf(userInfo.userId), settingEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ActFHTX.this != null)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    // Local storage holds the server's reply after a "200" and the
                                    // earlier settings otherwise.
                                    setState(CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId)));
                                }
                            });
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (ActFHTX.this != null)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    showShortToast(getString(R.string.shezhishibai));
                                }
                            });
                    }
                });
    }


    /**
     * Unlike the save reply, this reply body is parsed directly as a SettingEntity, without a
     * state or info wrapper. It is stored locally, and the screen repaints from that store. On
     * error only the dialog closes, and the switches keep what initView or the last repaint
     * showed.
     */
    private void getUserSetting() {
        if (ActFHTX.this == null) return;
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;
        showDialog();
        CarFragHelper.getUserSetting(this, String.valueOf(userInfo.userId),
                new RequestUtil.MResponseListener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SettingEntity settingEntity = new Gson().fromJson(s, SettingEntity.class);
                        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                        if (userInfo == null) return;
                        CarFragHelper.saveLocalSetting(String.valueOf(userInfo.userId), settingEntity);
                        Log.e("carfragres", "get:" + s);
                        if (ActFHTX.this != null)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                    if (userInfo == null) return;
                                    SettingEntity settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
                                    setState(settingEntity);
                                }
                            });
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (ActFHTX.this != null)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            });
                    }
                });
    }
}
