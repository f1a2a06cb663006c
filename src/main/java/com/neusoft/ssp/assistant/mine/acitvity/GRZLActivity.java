/*
 * Shows and edits the signed-in user's profile. It reads the shared UserInfo from UserUtils, fills
 * each row, and each row's click opens a dialog, a picker or another activity. Sex, birthday,
 * location and icon edits go to the server through QDriveNettyClient. On success the callback runs
 * on the UI thread, writes the value into that same UserInfo, saves it and redraws everything
 * through initView; on failure it only shows a toast. Third-party bindings arrive by broadcast
 * (wx) or response parsers and are uploaded with editBinding, while unbinding happens in ActJBZH,
 * whose RESULT_OK clears the local fields in onActivityResult. In landscape the activity finishes
 * at once.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.MTackPhotoActivity;
import com.neusoft.ssp.assistant.bean.CityBean;
import com.neusoft.ssp.assistant.bean.ProvinceBean;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.mine.util.ThirdLoginUtil;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.CircleImageView;
import com.neusoft.ssp.assistant.widget.ListDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pickerview.OptionsPickerView;
import pickerview.TimePickerView;
import pickerview.listener.CustomListener;

/**
 * 类描述：个人资料
 */
public class GRZLActivity extends MTackPhotoActivity implements View.OnClickListener {
    private CircleImageView headIv;
    private TextView nameTv, phoneTv, ageTv, gxqmTv, carTv, locationTv, qd_act_grzl_qqtv, qd_act_grzl_wxtv, qd_act_grzl_wbtv;
    private ImageView iv_wechat_enter, iv_weibo_enter;
    private ImageView iv_qq_enter;
    private View txBt, xbBt, ncBt, gxqmBt, mmszBt, phoneBt, ageBt, carBt, qd_act_grzl_wxbt, qd_act_grzl_qqbt,
            qd_act_grzl_wbbt, locationBt;
    private TextView sexTv, idTv;
    private ViewTitleBar titleBar;
    /**
     * One dialog reference shared by the phone, wx, wb and QQ row menus. Each of those cases
     * dismisses whatever it holds before building a new one. The item listeners call ld itself
     * rather than a local, so they act on the menu stored last.
     */
    private ListDialog ld;
    /**
     * Province name from the last location-picker choice. It is assigned before editLocation is
     * called because that method's success callback reads this field, not a parameter.
     */
    private String mProvince;
    private TimePickerView pvCustomTime;
    private OptionsPickerView locationPickerView;
    /**
     * Parallel lists where cityList.get(i) holds the cities of provinceList.get(i), both filled by
     * initCities. The picker, the selection callback and the index lookups all rely on this
     * alignment, so a province must never be added without its city list.
     */
    private ArrayList<ProvinceBean> provinceList;
    private ArrayList<ArrayList<CityBean>> cityList;
    /**
     * Last chosen city; inside editLocation the parameter of the same name shadows it.
     */
    private CityBean mCity;
    private ImageView caricon;
    /**
     * Request codes for the three unbind screens started by editWX, editQQ and editWB.
     * onActivityResult switches on these same values, so they must stay distinct from each other
     * and from the codes 0 and 1 that onClick uses for other screens.
     */
    private final int RC_JBWX = 3;
    private final int RC_JBQQ = 4;
    private final int RC_JBWB = 5;
    /**
     * Receives the wx login result. It is created and registered in onCreate and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 声明一个广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action, from senders holding the permission passed to
        // registerReceiver below, reach wxEditUser.
        intentFilter.addAction("log_wx");

        // 创建一个接受广播的广播接收器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The extra is a string array that wxEditUser reads by position and that needs at
                // least six entries. A missing extra gives null and fails there.
                String[] wxxx = intent.getStringArrayExtra("wxxx");

                wxEditUser(wxxx);

            }
        };

        // 注册广播接受器
        registerReceiver(receiver, intentFilter, MConstants.BroadCastKey.PERMISSION, null);
        // The receiver is registered before super.onCreate, so it exists before any setup the base
        // class performs. onDestroy still unregisters it when landOnCreate has finished the
        // activity straight away.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(receiver);
    }


    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // Binds every view field once. initView and onClick use these fields without null checks,
        // so each id must exist in this layout.
        setContentView(R.layout.qd_act_grzl);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_grzl_titlebar);
        headIv = (CircleImageView) findViewById(R.id.qd_act_grzl_headiv);
        sexTv = (TextView) findViewById(R.id.qd_act_grzl_sex_tv);
        nameTv = (TextView) findViewById(R.id.qd_act_grzl_nametv);
        txBt = findViewById(R.id.qd_act_grzl_txbt);
        xbBt = findViewById(R.id.qd_act_grzl_xbbt);
        ncBt = findViewById(R.id.qd_act_grzl_ncbt);
        gxqmBt = findViewById(R.id.qd_act_grzl_gxqmbt);
        mmszBt = findViewById(R.id.qd_act_grzl_mmszbt);
        phoneBt = findViewById(R.id.qd_act_grzl_sjhbt);
        phoneTv = (TextView) findViewById(R.id.qd_act_grzl_phonetv);
        ageBt = findViewById(R.id.qd_act_grzl_nlbt);
        locationBt = findViewById(R.id.qd_act_grzl_dqbt);
        ageTv = (TextView) findViewById(R.id.qd_act_grzl_agetv);
        idTv = (TextView) findViewById(R.id.qd_act_grzl_id_tv);
        gxqmTv = (TextView) findViewById(R.id.qd_act_grzl_gxqmtv);
        carTv = (TextView) findViewById(R.id.qd_act_grzl_cartv);
        locationTv = (TextView) findViewById(R.id.qd_act_grzl_locationtv);
        qd_act_grzl_qqtv = (TextView) findViewById(R.id.qd_act_grzl_qqtv);
        qd_act_grzl_wxtv = (TextView) findViewById(R.id.qd_act_grzl_wxtv);
        qd_act_grzl_wbtv = (TextView) findViewById(R.id.qd_act_grzl_wbtv);
        qd_act_grzl_wxbt = (View) findViewById(R.id.qd_act_grzl_wxbt);
        qd_act_grzl_wbbt = (View) findViewById(R.id.qd_act_grzl_wbbt);
        qd_act_grzl_qqbt = (View) findViewById(R.id.qd_act_grzl_qqbt);
        iv_wechat_enter = (ImageView) findViewById(R.id.iv_wechat_enter);
        iv_weibo_enter = (ImageView) findViewById(R.id.iv_weibo_enter);
        iv_qq_enter = (ImageView) findViewById(R.id.iv_qq_enter);
        carBt = (View) findViewById(R.id.qd_act_grzl_cxmcbt);
        caricon = (ImageView) findViewById(R.id.caricon);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning initView on each portrait resume picks up changes that the nickname, signature
        // and phone screens made to the shared UserInfo. Their request code 1 has no case in
        // onActivityResult.
        if (isScreenOriatationPortrait()) {
            initView();
        }
    }

    /**
     * Each call rebuilds both pickers, rereads city.json and redraws every row. That is why it
     * runs after every successful edit as well as on resume. It reads UserInfo without a null
     * check, so a signed-in user is required.
     */
    private void initView() {
        initCustomLocationPicker();
        initCustomTimePicker();
        UserInfo mUser = UserUtils.getInstance().getUserInfo();
        Log.e("wxid", "====" + mUser.wxId);
        Log.e("wxunid", "====" + mUser.wxUnionId);
        // An empty icon URL shows the default drawable. Otherwise Picasso loads the image resized
        // and centre-cropped to 88 by 88 pixels, falling back to the same drawable on error.
        if (TextUtils.isEmpty(mUser.userIcon)) {
            headIv.setImageResource(R.mipmap.mydeffalt);
        } else {
            Picasso.with(this).load(mUser.userIcon).error(R.mipmap.mydeffalt).resize(88, 88).centerCrop()
                    .noFade().into(headIv);
        }
        nameTv.setText(mUser.getNickname());
        /** 绑定微信 */
        if (TextUtils.isEmpty(mUser.wxNickname)) {
            qd_act_grzl_wxtv.setText(getString(R.string.weibangding));
            qd_act_grzl_wxtv.setTextColor(Color.parseColor("#bbbbbb"));
        } else {
            qd_act_grzl_wxtv.setText(mUser.wxNickname);
        }

        // The wx arrow is visible when either the id or the union id is present; the same test is
        // repeated below where the row's listener is attached.
        if (StringUtils.isEmpty(mUser.getWxId()) && StringUtils.isEmpty(mUser.getWxUnionId())) {
            iv_wechat_enter.setVisibility(View.INVISIBLE);
        } else {
            iv_wechat_enter.setVisibility(View.VISIBLE);
        }
        /** 绑定微博 */
        if (TextUtils.isEmpty(mUser.nickNameSinawb)) {
            qd_act_grzl_wbtv.setText(getString(R.string.weibangding));
            qd_act_grzl_wbtv.setTextColor(Color.parseColor("#bbbbbb"));
        } else {
            qd_act_grzl_wbtv.setText(mUser.nickNameSinawb);
        }
        /** 绑定QQ */
        if (TextUtils.isEmpty(mUser.nickNameQq)) {
            qd_act_grzl_qqtv.setText(getString(R.string.weibangding));
            qd_act_grzl_qqtv.setTextColor(Color.parseColor("#bbbbbb"));
        } else {
            qd_act_grzl_qqtv.setText(mUser.nickNameQq);
        }
        /** 性别 */
        if (TextUtils.isEmpty(String.valueOf(mUser.getUserSex()))) {
            sexTv.setText(R.string.weishehzi);
        } else {
            if (mUser.getUserSex() == 1) {
                sexTv.setText(getString(R.string.nan));
            } else if (mUser.getUserSex() == 2) {
                sexTv.setText(getString(R.string.nv));
            } else if (mUser.getUserSex() == 0) {
                sexTv.setText(R.string.weishehzi);
            }
        }
        /** 地区 */
        if (TextUtils.isEmpty(mUser.getProvince()) || TextUtils.isEmpty(mUser.getCity())) {
            locationTv.setText(R.string.weishehzi);
        } else {
            locationTv.setText(mUser.getProvince() + mUser.getCity());
        }
        /** 手机号 */
        if (!TextUtils.isEmpty(mUser.phoneNumber)) {
            String tempStr = mUser.phoneNumber;
            if (tempStr.length() > 8) {
                String result = tempStr.substring(0, 3) + "****" + tempStr.substring(7, tempStr.length());
                phoneTv.setText(result);
            } else {
                phoneTv.setText(tempStr);
            }
        } else {
            phoneTv.setText(getString(R.string.bangdingshoujihao));
        }
        /** 年龄 */
        String birthday = UserUtils.getInstance().getUserInfo().birthday;
        if (TextUtils.isEmpty(birthday)) {
            ageTv.setText(R.string.weishehzi);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                ageTv.setText(String.valueOf(MTextUtil.getAge(date)));
            } else {
                ageTv.setText(R.string.weishehzi);
            }
        }
        /** 个性签名 */
        if (TextUtils.isEmpty(mUser.personalizedSignature)) {
            gxqmTv.setText("");
        } else {
            gxqmTv.setText(mUser.personalizedSignature);
        }
        /** 车型 */
        if (UtilCarType.getCurrentCarType() == null) {
            carTv.setText(getString(R.string.weishehzi));
            carTv.setTextColor(getResources().getColor(R.color.unConnectedTextBlue));
            caricon.setImageResource(R.mipmap.common_go_btn_n);
        } else {
            carTv.setText(UtilCarType.getCurrentCarType().getName());
            carTv.setTextColor(getResources().getColor(R.color.unConnectedTextGray));
        }
        /** ID */
        idTv.setText(String.valueOf(UserUtils.getInstance().getUserInfo().getUserNum()));

        // These listeners are reinstalled on every initView call; setting the same listener again
        // just replaces it.
        titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.gerenziliao));
        xbBt.setOnClickListener(this);
        txBt.setOnClickListener(this);
        phoneBt.setOnClickListener(this);
        ncBt.setOnClickListener(this);
        gxqmBt.setOnClickListener(this);
        mmszBt.setOnClickListener(this);
        ageBt.setOnClickListener(this);
        carBt.setOnClickListener(this);
        locationBt.setOnClickListener(this);
        // Each of the three account rows gets a listener only while its ids are present. A
        // listener set earlier is never removed, so after an unbind the row stays clickable, and
        // the matching checks in onClick are what keep that tap from opening the unbind menu.
        if (StringUtils.isEmpty(mUser.getWxId()) && StringUtils.isEmpty(mUser.getWxUnionId())) {
            iv_wechat_enter.setVisibility(View.INVISIBLE);
        } else {
            iv_wechat_enter.setVisibility(View.VISIBLE);
            qd_act_grzl_wxbt.setOnClickListener(this);
        }

        // wb depends on openIdSinawb alone, while wx and QQ accept either of two ids.
        if (!StringUtils.isEmpty(mUser.getOpenIdSinawb())) {
            iv_weibo_enter.setVisibility(View.VISIBLE);
            qd_act_grzl_wbbt.setOnClickListener(this);
        } else {
            iv_weibo_enter.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.isEmpty(mUser.getQqUnionId()) && StringUtils.isEmpty(mUser.getOpenIdQq())) {
            iv_qq_enter.setVisibility(View.INVISIBLE);
        } else {
            iv_qq_enter.setVisibility(View.VISIBLE);
            qd_act_grzl_qqbt.setOnClickListener(this);
        }
    }

    /**
     * 根据省名称获取所属省的索引
     */
    private void getProvinceIndex(String mProvince, String mCity) {
        // The index defaults to 0, so an unknown province name makes the city search run against
        // the first province's cities. Requires provinceList and cityList to have been filled by
        // initCities.
        int i = 0;
        for (int j = 0; j < provinceList.size(); j++) {
            // A match stores its index, which setSelectOptions later uses to open the location
            // picker on this province.
            if (provinceList.get(j).getProvinceName().equals(mProvince)) {
                Log.e("hou", "i====" + j);
                QDPreferenceUtils.saveProvinceIndex(j);
                i = j;
                break;
            }
        }
        getCityIndex(i, mCity);
    }

    /**
     * 根据市名称获取所属市的索引
     */
    private void getCityIndex(int i, String mCity) {
        // Linear search through the cities of province i. Only a match is saved, so an unknown
        // city leaves the previously stored city index as it was. An i outside cityList throws
        // IndexOutOfBoundsException.
        int j;
        for (j = 0; j < cityList.get(i).size(); j++) {
            if (cityList.get(i).get(j).getCityName().equals(mCity)) {
                Log.e("hou", "j====" + j);
                QDPreferenceUtils.saveCityIndex(j);
                break;
            }
        }
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // Landscape is not served: the activity closes immediately and no view from portOnCreate
        // is bound.
        finish();
    }

    @Override
    public void onClick(View v) {
        // UserInfo is read once per click, and the bind checks below test its fields directly.
        UserInfo mUser = UserUtils.getInstance().getUserInfo();
        switch (v.getId()) {
            case R.id.qd_act_grzl_xbbt :
                // The dialog lists nv first and nande second. So stored sex 2 preselects row 0,
                // sex 1 preselects row 1, and any other value passes -1 for no preselection.
                int curPosition = -1;
                if (!TextUtils.isEmpty(String.valueOf(mUser.getUserSex()))) {
                    if (mUser.getUserSex() == 1) {
                        curPosition = 1;
                    } else if (mUser.getUserSex() == 2) {
                        curPosition = 0;
                    }
                }
                final ListDialog sexDialog = new ListDialog.Builder(this)
                        .setData(new String[]{getResources().getString(R.string.nv),
                                getResources().getString(R.string.nande)})
                        .setCancelable(true).setNegativeBtnShow(true).setChoosedPosition(curPosition).create();
                sexDialog.show();
                sexDialog.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows map back to sex codes: row 0 sends 2 and row 1 sends 1. The dialog
                        // closes right away while the request continues in the background.
                        if (position == 0) {
                            editSex(2);
                        } else if (position == 1) {
                            editSex(1);
                        }
                        sexDialog.cancel();
                    }
                });
                break;
            case R.id.qd_act_grzl_txbt :
                final ListDialog listDialog = new ListDialog.Builder(this)
                        .setData(new String[]{getString(R.string.paizhao), getString(R.string.congxiangcexuanze)})
                        .setCancelable(true).setNegativeBtnShow(true).create();
                listDialog.show();
                listDialog.setOnitemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the paizhao item and 1 the album item, in the order they
                        // were added to the dialog.
                        getPhoto(position);
                        listDialog.cancel();
                    }
                });
                break;
            case R.id.qd_act_grzl_ncbt :
                // The nickname is edited in InputActivity with the current name as hint. Request
                // code 1 has no case in onActivityResult, so the new value appears only through
                // initView in onResume.
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra(MConstants.IntentKey.ACT_INPUT_TITLE_STR, getString(R.string.nicheng));
                intent.putExtra(MConstants.IntentKey.ACT_INPUT_HINT,
                        UserUtils.getInstance().getUserInfo().nickname);
                intent.putExtra(MConstants.IntentKey.ACT_REQUEST_KEY, InputActivity.EDIT_NICK_NAME);
                startActivityForResultByAnim(intent, 1);
                break;
            case R.id.qd_act_grzl_gxqmbt :
                startActivityForResultByAnim(new Intent(this, GXQMInputActivity.class), 1);
                break;
            case R.id.qd_act_grzl_mmszbt :
                // Password settings require a bound phone number; without one, only a toast is
                // shown.
                if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().phoneNumber)) {
                    showShortToast(getString(R.string.qingxianbangding));
                } else {
                    startActivityByAnim(new Intent(this, SettingPasswordActivity.class));
                }
                break;
            case R.id.qd_act_grzl_sjhbt :
                // Dismissing the old ld first keeps a menu left over from another row from staying
                // on screen once ld is replaced.
                if (ld != null) {
                    ld.dismiss();
                }
                ld = new ListDialog.Builder(this).setData(new String[]{"替换"}).setCancelable(true)
                        .setNegativeBtnShow(true).setTextColor(getResources().getColor(R.color.unConnectedTextBlue))
                        .setTitle("手机号码").create();
                ld.show();
                ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The menu has a single item, so any tap dismisses it and opens
                        // BDSJActivity.
                        ld.dismiss();
                        Intent intent = new Intent(GRZLActivity.this, BDSJActivity.class);
                        startActivityByAnim(intent);
                    }
                });
                break;
            case R.id.qd_act_grzl_nlbt :
                // The isShowing check keeps a second tap from showing a picker that is already
                // open; the pickers themselves are rebuilt on every initView.
                if (!pvCustomTime.isShowing()) {
                    pvCustomTime.show();
                }
                break;
            case R.id.qd_act_grzl_dqbt :
                if (!locationPickerView.isShowing()) {
                    locationPickerView.show();
                }
                break;
            case R.id.qd_act_grzl_cxmcbt :
                // Scanning in CaptureActivity, with request code 0, is offered only while no car
                // type is set; code 0 has no case in onActivityResult here.
                if (UtilCarType.getCurrentCarType() == null) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 0);
                } else {
                    showShortToast(getString(R.string.ninyibangdingqingtongguo));
                }
                break;
            case R.id.qd_act_grzl_wxbt :
                // This repeats the test used in initView to attach the listener, because the
                // listener survives an unbind.
                if (!TextUtils.isEmpty(mUser.wxId) || !TextUtils.isEmpty(mUser.getWxUnionId())) {
                    if (ld != null) {
                        ld.dismiss();
                    }
                    ld = new ListDialog.Builder(this).setData(new String[]{"解绑"}).setCancelable(true)
                            .setNegativeBtnShow(true).setTextColor(getResources().getColor(R.color.unConnectedTextBlue))
                            .setTitle("微信账号").create();
                    ld.show();
                    ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The menu's only item is row 0, which editWX turns into the unbind
                            // screen; any other position does nothing there.
                            editWX(position);
                            ld.cancel();
                        }
                    });
                }
                break;
            case R.id.qd_act_grzl_wbbt :
                // wb has only one id to check, unlike wx and QQ.
                if (!TextUtils.isEmpty(mUser.openIdSinawb)) {
                    if (ld != null) {
                        ld.dismiss();
                    }
                    ld = new ListDialog.Builder(this).setData(new String[]{"解绑"}).setCancelable(true)
                            .setTextColor(getResources().getColor(R.color.unConnectedTextBlue)).setTitle("微博账号")
                            .setNegativeBtnShow(true).create();
                    ld.show();
                    ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            editWB(position);
                            ld.cancel();
                        }
                    });
                }
                break;
            case R.id.qd_act_grzl_qqbt :
                if (!TextUtils.isEmpty(mUser.openIdQq) || !TextUtils.isEmpty(mUser.getQqUnionId())) {
                    if (ld != null) {
                        ld.dismiss();
                    }
                    ld = new ListDialog.Builder(this).setData(new String[]{"解绑"}).setCancelable(true)
                            .setTextColor(getResources().getColor(R.color.unConnectedTextBlue)).setTitle("QQ账号")
                            .setNegativeBtnShow(true).create();
                    ld.show();
                    ld.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            editQQ(position);
                            ld.cancel();
                        }
                    });
                    ld.show();
                }
                break;
        }
    }

    /** 自定义生日选择器 */
    private void initCustomTimePicker() {

        // 因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // The earliest selectable date is 1 January 1910 and the end date is now, so future
        // birthdays cannot be picked. Calendar months are zero-based, so 0 means January.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1910, 0, 1);
        Calendar endDate = Calendar.getInstance();

        String str = UserUtils.getInstance().getUserInfo().birthday;
        // With no stored birthday the picker opens on 1 January 1985. A stored value that fails to
        // parse leaves selectedDate at the current date.
        if (TextUtils.isEmpty(str)) {
            selectedDate.set(1985, 0, 1);
        } else {
            SimpleDateFormat spdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                selectedDate.setTime(spdf.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A selected date is formatted as yyyy-MM-dd and sent to editage, so picking 5 March 1990
        // sends "1990-03-05", the same format initView parses back.
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat spdf = new SimpleDateFormat("yyyy-MM-dd");
                editage(spdf.format(date));
            }
        }).setDate(selectedDate).setLabel("", "月", "", "", "", "") // 设置空字符串以隐藏单位提示
                .setRangDate(startDate, endDate).setLineSpacingMultiplier(3f)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheels' current date, so
                                // the submit button is the only path to editage; cancel just
                                // dismisses.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.unConnectedBaseGray)).build();

    }

    /** 省市二级联动选择器 */
    private void initCustomLocationPicker() {

        // Both lists are rebuilt from the asset on every call, replacing provinceList and
        // cityList. If the file cannot be read or parsed, the lists end up empty.
        initCities(parseData(getJson(this, "city.json"))); // 读取本地省市数据

        locationPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the province and option2 the city in the parallel lists;
                // options3 is ignored because only two levels are set. mProvince is assigned first
                // because editLocation's callback reads it.
                mProvince = provinceList.get(options1).getPickerViewText();

                mCity = cityList.get(options1).get(option2);
                editLocation(mCity, options1, option2);
            }
        }).setLayoutRes(R.layout.pickerview_custom_location, new CustomListener() {
            @Override
            public void customLayout(View v) {

                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit makes the picker report its current positions through
                        // onOptionsSelect; cancel closes it without any request.
                        locationPickerView.returnData();
                        locationPickerView.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationPickerView.dismiss();
                    }
                });
            }
        }).setSelectOptions(QDPreferenceUtils.getProvinceIndex(), QDPreferenceUtils.getCityIndex())

                .setDividerColor(getResources().getColor(R.color.unConnectedBaseGray)).setLineSpacingMultiplier(3f)
                .build();

        // Data is supplied after build. The initial selection comes from the indices saved by
        // earlier successful location edits or by getProvinceIndex and getCityIndex.
        locationPickerView.setPicker(provinceList, cityList); // 设置省、市两级数据

    }

    /**
     * Reads an asset file into one string, joining lines with no separator, which keeps JSON
     * valid. On an IOException the text read so far is returned, possibly empty, and the reader is
     * closed in finally in every case.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            // 使用open(String fileName)方法打开文件，fileName代表文件名，返回值是InputStream
            // 读取数据 readLine()方法读取数据是一行一行的，循环读，不然只能读到一行
            String line;

            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Expects a JSON array of province objects, each converted by Gson into a ProvinceBean. Any
     * exception stops the loop and returns the provinces parsed so far, so bad input gives an
     * empty or short list instead of an error.
     */
    public ArrayList<ProvinceBean> parseData(String result) { // Gson
        // 解析数据
        ArrayList<ProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    /**
     * Copies the provinces and builds one city list per province in the same order, so
     * cityList.get(i) belongs to provinceList.get(i). A province whose getCitys returns null
     * throws here.
     */
    private void initCities(List<ProvinceBean> list) {// 获取城市

        // 选项1
        provinceList = new ArrayList<>();

        // 选项2
        cityList = new ArrayList<>();// 集合泛型定义为集合，次集合容纳位置1内的集合

        // 遍历省信息
        provinceList.addAll(list);// 添加所有省(传入的list)
        // 遍历市信息
        for (int i = 0; i < list.size(); i++) {// 遍历省
            ArrayList<CityBean> listCity = new ArrayList<>();// 该省的城市列表（第二级）
            for (int j = 0; j < list.get(i).getCitys().size(); j++) {// 遍历该省下城市
                listCity.add(list.get(i).getCitys().get(j));// 泛型为城市
            }
            cityList.add(listCity);// 添加城市列表数据,并加到第2级位置上
        }
    }

    /**
     * Only the city id is sent. On success the callback writes mProvince and the city name into
     * UserInfo, saves it, updates the row, and stores both indices so the picker reopens on this
     * choice. On failure nothing local changes and the server message is toasted.
     */
    private void editLocation(final CityBean mCity, final int provinceIndex, final int cityIndex) {

        QDriveNettyClient.getInstance().editLocation(mCity.getCityId(), new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Views and UserInfo are touched only inside runOnUiThread, so the thread the
                // callback arrives on does not matter.
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        UserUtils.getInstance().getUserInfo().setProvince(mProvince);
                        UserUtils.getInstance().getUserInfo().setCity(mCity.getCityName());
                        UserUtils.getInstance().saveUserInfo();
                        locationTv.setText(mProvince + mCity.getCityName());
                        QDPreferenceUtils.saveProvinceIndex(provinceIndex);
                        QDPreferenceUtils.saveCityIndex(cityIndex);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(errorString);
                    }
                });
            }
        });
    }

    /** 调用接口修改性别 */
    private void editSex(final int sex) {

        // The request carries one key, userSex, holding 1 or 2 from the sex dialog.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userSex", sex);

        QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
            @Override
            public void onSuccess(UpdateIconBean updateIconBean) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("编辑性别", " GRZLActivity.this.runOnUiThread");
                        dismissDialog();
                        // The local value changes only after the server accepts it, and initView
                        // then redraws the sex row from the saved value.
                        UserUtils.getInstance().getUserInfo().setUserSex(sex);
                        UserUtils.getInstance().saveUserInfo();

                        Log.e("编辑性别", "MApplication.getInstance().savemUser();");
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("编辑性别", "onFailure" + errorString);
                        Log.e("xxx", "onFailure" + errorString);
                        dismissDialog();
                        showShortToast("修改失败" + errorString);
                    }
                });
            }
        });
    }

    /** 调用接口修改生日 */
    private void editage(final String time) {

        Map<String, Object> map = new HashMap<String, Object>();

        // The birthday is sent in the yyyy-MM-dd form produced by the time picker.
        map.put("birthday", time);

        QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
            @Override
            public void onSuccess(UpdateIconBean updateIconBean) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissDialog();
                        // initView afterwards recomputes the age and rebuilds the time picker so
                        // it opens on the new date.
                        UserUtils.getInstance().getUserInfo().birthday = time;
                        UserUtils.getInstance().saveUserInfo();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxx", "onFailure" + errorString);
                        dismissDialog();
                        showShortToast("修改失败");
                    }
                });
            }
        });
    }

    /** 这里实现的是根据相应接口上传图片 */
    private void editheader(final String picUrl) {

        Map<String, Object> map = new HashMap<String, Object>();

        // The local icon is not set to picUrl directly; the success branch stores whatever
        // userIcon the server returns.
        map.put("userIcon", picUrl);

        QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
            @Override
            public void onSuccess(final UpdateIconBean updateIconBean) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissDialog();
                        Log.e("上传图片", new Gson().toJson(updateIconBean));
                        // The URL from the response replaces the stored icon, and initView reloads
                        // it through Picasso.
                        UserUtils.getInstance().getUserInfo().userIcon = updateIconBean.getUserIcon();
                        UserUtils.getInstance().saveUserInfo();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxx", "onFailure" + errorString);
                        dismissDialog();
                        showShortToast("修改失败");
                    }
                });
            }
        });
    }

    private void getPhoto(int position) {

    }

    /** 微信解绑 */
    private void editWX(int position) {
        // Row 0 is the only item of the unbind menu. unbindingType 1 and request code RC_JBWX tie
        // this screen to the wx branch of onActivityResult.
        if (position == 0) {
            Intent i = new Intent(this, ActJBZH.class);
            i.putExtra("jbtitle", getString(R.string.jiebangweixin));
            i.putExtra("jbtv", getString(R.string.jiebangweixinzhanghao));
            i.putExtra("unbindingType", 1);
            startActivityForResultByAnim(i, RC_JBWX);
        }
    }

    /** 微博解绑 */
    private void editWB(int position) {
        // unbindingType 3 with RC_JBWB; an OK result clears the wb fields.
        if (position == 0) {
            Intent i = new Intent(this, ActJBZH.class);
            i.putExtra("jbtitle", getString(R.string.jiebangweibozhanghao));
            i.putExtra("jbtv", getString(R.string.jiebangweibozhanghaohou));
            i.putExtra("unbindingType", 3);
            startActivityForResultByAnim(i, RC_JBWB);
        }
    }

    private void editQQ(int position) {
        // unbindingType 2 with RC_JBQQ; unlike the other two, an icon resource is also passed as
        // jbiv.
        if (position == 0) {
            Intent i = new Intent(this, ActJBZH.class);
            i.putExtra("jbtitle", getString(R.string.jiebangqqzhanghao));
            i.putExtra("jbtv", getString(R.string.jiebangqqzhanghaohou));
            i.putExtra("unbindingType", 2);
            i.putExtra("jbiv", R.mipmap.qq);
            startActivityForResultByAnim(i, RC_JBQQ);
        }
    }

    /** 处理第三方登录结果及解绑结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, first goes to the base class and then to
        // ThirdLoginUtil's QQ and wb handlers, before the unbind codes are checked below.
        super.onActivityResult(requestCode, resultCode, data);
        ThirdLoginUtil.getInstance(this).onQQLoginResult(requestCode, resultCode, data);
        ThirdLoginUtil.getInstance(this).onWBLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_JBQQ :
                // Only RESULT_OK clears fields: strings become empty and the sex code becomes -1.
                // saveUserInfo then persists the change, and initView hides the arrow and shows
                // the unbound text.
                if (resultCode == RESULT_OK) {
                    Log.e("hou", "收到解绑QQ成功~~~~~~~~");
                    UserUtils.getInstance().getUserInfo().openIdQq = "";
                    UserUtils.getInstance().getUserInfo().nickNameQq = "";
                    UserUtils.getInstance().getUserInfo().sexQq = -1;
                    UserUtils.getInstance().getUserInfo().iconUrlQq = "";
                    UserUtils.getInstance().getUserInfo().addressQq = "";
                    UserUtils.getInstance().getUserInfo().qqUnionId = "";
                    UserUtils.getInstance().saveUserInfo();
                    initView();
                }
                break;

            case RC_JBWB :
                // wb has no union id, so five fields are cleared here against six for QQ and wx.
                if (resultCode == RESULT_OK) {
                    Log.e("hou", "收到解绑微博成功~~~~~~~~");
                    UserUtils.getInstance().getUserInfo().openIdSinawb = "";
                    UserUtils.getInstance().getUserInfo().nickNameSinawb = "";
                    UserUtils.getInstance().getUserInfo().sexSinawb = -1;
                    UserUtils.getInstance().getUserInfo().iconUrlSinawb = "";
                    UserUtils.getInstance().getUserInfo().addressSinawb = "";
                    UserUtils.getInstance().saveUserInfo();
                    initView();
                }
                break;

            case RC_JBWX :
                if (resultCode == RESULT_OK) {
                    Log.e("hou", "收到解绑WX成功~~~~~~~~");
                    UserUtils.getInstance().getUserInfo().wxId = "";
                    UserUtils.getInstance().getUserInfo().wxImageUrl = "";
                    UserUtils.getInstance().getUserInfo().wxNickname = "";
                    UserUtils.getInstance().getUserInfo().wxSex = -1;
                    UserUtils.getInstance().getUserInfo().wxAddress = "";
                    UserUtils.getInstance().getUserInfo().wxUnionId = "";
                    UserUtils.getInstance().saveUserInfo();
                    initView();
                }
                break;

            default :
                break;
        }
    }

    private void qqEditUser(Object response, final String opendid) {
        // The response is cast to JSONObject; any other type throws ClassCastException, which the
        // JSONException handler does not catch. Each getString throws JSONException for a missing
        // key, which ends the method before anything is uploaded.
        JSONObject jsonObject = (JSONObject) response;
        try {
            int ret = jsonObject.getInt("ret");
            System.out.println("json=" + jsonObject);
            String nickName = jsonObject.getString("nickname");
            String gender = jsonObject.getString("gender");
            String city = jsonObject.getString("city");
            String pic = jsonObject.getString("figureurl");

            pic.replaceAll("/", "");

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("openIdQq", opendid);
            map.put("iconUrlQq", pic);
            // A gender of "男" maps to 1 and any other value to 0.
            map.put("sexQq", gender.equals("男") ? 1 : 0);// 性别
            map.put("nickNameQq", nickName);
            map.put("addressQq", city);

            // The map is built first, but nothing is uploaded without a current UserInfo, since
            // user_id comes from it.
            if (UserUtils.getInstance().getUserInfo() == null) {
                return;
            }

            map.put("user_id", UserUtils.getInstance().getUserInfo().userId);
            // type 2 marks a QQ binding, the same number editQQ passes as unbindingType.
            map.put("type", 2);// 绑定QQ

            upLoadQQ(map); // 调用上传信息接口

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void wxEditUser(String[] wxxx) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Positions 0, 2, 3, 4 and 5 of the broadcast array are used and index 1 is skipped. An
        // array with fewer than six entries throws ArrayIndexOutOfBoundsException on the
        // receiver's thread.
        map.put("wxId", wxxx[0]);
        map.put("wxImageUrl", wxxx[2]);// 微信头像
        map.put("wxNickname", wxxx[3]);
        // wxSex is sent as the raw string, and upLoadWX later parses it back into an int.
        map.put("wxSex", wxxx[4]);
        map.put("wxAddress", wxxx[5]);
        map.put("user_id", UserUtils.getInstance().getUserInfo().userId);
        // type 1 marks a wx binding, like unbindingType 1 in editWX.
        map.put("type", 1);

        upLoadWX(map); // 调用上传信息接口
    }

    /**
     * Sends the binding map with editBinding. Both outcomes run on the UI thread; a failure toasts
     * the server message and leaves UserInfo unchanged.
     */
    private void upLoadQQ(final Map<String, Object> map) {

        QDriveNettyClient.getInstance().editBinding(map, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        // Values are copied from the map that was sent, not from the server
                        // response, and qqUnionId is not set here. The (Integer) cast works
                        // because qqEditUser stored an autoboxed int.
                        UserUtils.getInstance().getUserInfo().openIdQq = (String) map.get("openIdQq");
                        UserUtils.getInstance().getUserInfo().nickNameQq = (String) map.get("nickNameQq");
                        UserUtils.getInstance().getUserInfo().sexQq = (Integer) map.get("sexQq");
                        UserUtils.getInstance().getUserInfo().iconUrlQq = (String) map.get("iconUrlQq");
                        UserUtils.getInstance().getUserInfo().addressQq = (String) map.get("addressQq");

                        UserUtils.getInstance().saveUserInfo();
                        initView();

                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        ToastUtils.showToast(errorString);
                    }
                });
            }
        });

    }

    private void upLoadWX(final Map<String, Object> map) {

        QDriveNettyClient.getInstance().editBinding(map, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        // wxId and wxImageUrl are cast to String, while the others go through
                        // String.valueOf, which turns a null into the text "null".
                        UserUtils.getInstance().getUserInfo().wxId = (String) map.get("wxId");
                        UserUtils.getInstance().getUserInfo().wxImageUrl = (String) map.get("wxImageUrl");
                        UserUtils.getInstance().getUserInfo().wxNickname = String.valueOf(map.get("wxNickname"));
                        String sex = String.valueOf(map.get("wxSex"));
                        Log.e("hou", "sex=======" + sex);
                        // Parsing through Double accepts both "1" and "1.0"; for example "1.0"
                        // becomes 1.0 and then 1. A non-numeric string throws
                        // NumberFormatException.
                        UserUtils.getInstance().getUserInfo().wxSex = Double.valueOf(sex).intValue();
                        UserUtils.getInstance().getUserInfo().wxAddress = String.valueOf(map.get("wxAddress"));
                        UserUtils.getInstance().saveUserInfo();
                        initView();

                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        ToastUtils.showToast(errorString);
                    }
                });
            }
        });

    }

    /**
     * Same flow as upLoadQQ, but it fills the wb fields of UserInfo.
     */
    private void upLoadWB(final Map<String, Object> map) {

        QDriveNettyClient.getInstance().editBinding(map, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        // As with QQ, the stored values come from the map; wbEditUser stored
                        // sexSinawb as an int, so the Integer cast holds.
                        UserUtils.getInstance().getUserInfo().openIdSinawb = (String) map.get("openIdSinawb");
                        UserUtils.getInstance().getUserInfo().nickNameSinawb = (String) map.get("nickNameSinawb");
                        UserUtils.getInstance().getUserInfo().sexSinawb = (Integer) map.get("sexSinawb");
                        UserUtils.getInstance().getUserInfo().iconUrlSinawb = (String) map.get("iconUrlSinawb");
                        UserUtils.getInstance().getUserInfo().addressSinawb = (String) map.get("addressSinawb");

                        UserUtils.getInstance().saveUserInfo();
                        initView();

                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorString) {
                GRZLActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        ToastUtils.showToast(errorString);
                    }
                });
            }
        });

    }

    private void wbEditUser(Object response, final String openId) {

        // openIdSinawb is first set to the openId argument and then overwritten with the
        // response's idstr when parsing succeeds. If any key is missing, nothing is uploaded.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("openIdSinawb", openId); // uid
        JSONObject jsonObject = (JSONObject) response;
        try {
            String idstr = jsonObject.getString("idstr"); // uid
            String nickName = jsonObject.getString("name"); // 用户昵称
            String profile_image_url = jsonObject.getString("profile_image_url"); // 用户头像地址
            String gender = jsonObject.getString("gender"); // 性别
            String location = jsonObject.getString("location");// 用户所在地

            map.put("openIdSinawb", idstr); // uid
            map.put("nickNameSinawb", nickName); // 用户昵称
            map.put("iconUrlSinawb", profile_image_url); // 用户头像地址
            // A gender of "m" maps to 1 and anything else to 0.
            map.put("sexSinawb", gender.equals("m") ? 1 : 0); // 性别，m 记为男
            map.put("addressSinawb", location);// 用户所在地

            // type 3 marks a wb binding, the same number editWB passes as unbindingType; unlike
            // the QQ and wx maps, no user_id is added.
            map.put("type", 3);

            upLoadWB(map); // 调用上传信息接口

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
