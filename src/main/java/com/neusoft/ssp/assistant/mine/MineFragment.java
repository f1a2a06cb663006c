/*
 * Builds the account page in two layouts from the same layout file. In landscape it fills a
 * one-page pager of shortcut buttons that swap child fragments into a shared container. In
 * portrait it shows the signed-in user's avatar, nickname, masked phone number and bound vehicle,
 * and opens activities. Views in both layouts that register this fragment as their listener land
 * in the single onClick switch, keyed by view id. In portrait on a first run, a HighLight guide
 * covers the screen and the host's bottom bar is hidden through MainBottomVisibleBean events; both
 * stay until the skip button sets isKnown. An "onnewmessage" broadcast re-runs initView, and
 * logout goes through the Netty client before the stored user is dropped.
 */
package com.neusoft.ssp.assistant.mine;

import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.bean.LinkTypeBean;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.car.activity.CarActivity;
import com.neusoft.ssp.assistant.car.activity.CarHelpActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.acitvity.CJBGLActivity;
import com.neusoft.ssp.assistant.mine.acitvity.FeedBackActivity;
import com.neusoft.ssp.assistant.mine.acitvity.GRZLActivity;
import com.neusoft.ssp.assistant.mine.acitvity.GYActivity;
import com.neusoft.ssp.assistant.mine.acitvity.OfflineMapActivity;
import com.neusoft.ssp.assistant.mine.acitvity.QHCXActivity;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.mine.adapter.MPagerAdapter;
import com.neusoft.ssp.assistant.mine.fragment.AppFragment;
import com.neusoft.ssp.assistant.mine.fragment.FeedBackFragment;
import com.neusoft.ssp.assistant.mine.fragment.GYFragment;
import com.neusoft.ssp.assistant.mine.fragment.LaunchMZSMFragment;
import com.neusoft.ssp.assistant.mine.fragment.LoginFragment;
import com.neusoft.ssp.assistant.mine.fragment.SettingFragment;
import com.neusoft.ssp.assistant.mine.widget.AnimDianView;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social_new.ui.MainFragment;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.CircleImageView;
import com.neusoft.ssp.assistant.widget.MScrollView;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * The landscape and portrait view builders are both overrides of BaseFragment, and each fills its
 * own subset of the fields below. Fields from the other layout stay null, which is why several
 * methods check views for null before using them.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_jumpall;
    private TextView carTv;//车型
    private View skipLandModeBt;
    private CircleImageView headIv;//我的头像
    private TextView nameTv, phoneTv;//车主姓名，车主电话
    /**
     * Root of the portrait view. The global layout listener also reads it when showing the guide
     * and when removing itself.
     */
    private View v;
    private View settingBt; //设置
    private View feedbackBt; //反馈
    private View aboutBt; //关于
    private View gyBt; //关于
    private View qhcxBt; //车型切换
    private View fkbt;//客户反馈
    private View tcbt;//退出账号
    private View hyzx_bt;
    private View wdxxBt; //消息
    private View wdxxIv;
    private View helpBt; //帮助中心
    private View carBt;
    private View accountBt; //关于
    private View appBt;
    private View cjbglBt;
    private View qd_act_mine_mjkfbt;//客服电话
    private View grzlBt;//个人资料详情
    private ViewPager viewPager;
    /**
     * Pages handed to the landscape pager's adapter. landInit only ever puts one page in it.
     */
    private ArrayList<View> views = new ArrayList<>();
    private View qd_act_mine_qdshl_tv;
    private View zwktBt;
    private View qboxbt;
    private ImageView zxIv;
    private MScrollView viewBg;
    /**
     * Large images and labels of the first-run guide. They are shown or hidden together with
     * qd_lybottom_big, iv_jumpall and rl_car_condition_big.
     */
    private ImageView iv_mytouxiang_big, iv_head_big, iv_chejibao_big, iv_bangchexing_big, iv_mehe_big,iv_myinfo;
    private TextView tv_mehe;
    private LinearLayout qd_lybottom_big;
    private RelativeLayout rl_car_condition_big;
    private AnimDianView mdianView;
    /**
     * Set only when the landscape app button opens AppFragment, so that reFreshView can ask that
     * child to reload its pages.
     */
    private AppFragment appFragment;
    private ViewTitleBar titleBar;

    /**
     * Created and registered in portOnCreateView and unregistered in onDestroy. A landscape-only
     * instance leaves it null.
     */
    private BroadcastReceiver receiver;
    /**
     * Logout confirmation dialog and customer-service call dialog. They are kept so that a second
     * tap dismisses the earlier dialog before building a new one.
     */
    private MyDialog myDialog, myDialog1;
    private TextView tv_chejibao, tv_chexing;
    private LinearLayout ll_mine_help;
    private View view_red_point;
    private TextView tv_offlinemap;
    /**
     * Null until the guide is first shown. The global layout listener checks it so the guide is
     * built only once, and the iv_jumpall tap removes it.
     */
    private HighLight mHightLight;

    //landview
    View landView;

    /**
     * Inflates the same layout as portrait but looks up the landscape ids. The lookup is in
     * landInit so it can also run on an existing view.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        landView = inflater.inflate(R.layout.qd_frag_mine, container, false);
        landInit();
        return landView;
    }

    /**
     * With no stored landView, it falls back to getView(). This lets the method run after the view
     * already exists, not only from landOnCreateView.
     */
    private void landInit() {
        if (landView == null) {
            landView = getView();
        }
        mdianView = (AnimDianView) landView.findViewById(R.id.qd_frag_mine_dianview);
        viewPager = (ViewPager) landView.findViewById(R.id.qd_frag_mine_vp);
        //tab1
        View view = LayoutInflater.from(landView.getContext()).inflate(R.layout.qd_frag_mine_view_1, viewPager, false);
        appBt = view.findViewById(R.id.qd_frag_mine_qhcxbt);
        accountBt = view.findViewById(R.id.qd_frag_mine_accountbt);
        feedbackBt = view.findViewById(R.id.qd_frag_mine_carbt);
        settingBt = view.findViewById(R.id.qd_frag_mine_settingbt);
        // In landscape, headIv and nameTv are found inside the account card. reFreshView therefore
        // writes into that card, not into the portrait header.
        headIv = (CircleImageView) accountBt.findViewById(R.id.qd_frag_mine_1_txiv);
        nameTv = (TextView) accountBt.findViewById(R.id.qd_frag_mine_view_1_nametv);
        // A view made again for the same fragment replaces the earlier page rather than adding to it.
        views.clear();
        views.add(view);
        MPagerAdapter adapter = new MPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        UserUtils.getInstance().getUserInfo();
        appBt.setOnClickListener(this);
        accountBt.setOnClickListener(this);
        settingBt.setOnClickListener(this);
        feedbackBt.setOnClickListener(this);
        // A missing or empty "isfirststart" preference means the launch fragment is shown over the
        // mine container through autoSkipFragment.
        if (TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(getActivity(), "isfirststart"))) {
            autoSkipFragment(LaunchMZSMFragment.class, R.id.qd_frag_mine_layout, null);
        }
        // Fills the avatar and name found above from the stored user.
        reFreshView();
    }

    /**
     * 扫一扫
     */
    private void skipSaoYSao() {
        // Opens the scanner. "car_type" carries the current vehicle's type name only when
        // UtilCarType lists at least two car types and a current one exists; otherwise the intent
        // has no extra.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        if (UtilCarType.getCarTypeList() != null && UtilCarType.getCarTypeList().size() >= 2) {
            Log.e("二维码", "二维码2222");
            VehicleEntity vehicle = UtilCarType.getCurrentCarType();
            if (vehicle != null) {
                Log.e("二维码", "二维码33333");
                intent.putExtra("car_type", vehicle.getVehicletypeName());
            }
        } else {
            Log.e("二维码", "二维码111111111111");
        }
        startActivity(intent);
    }

    //显示下一步
    private void showNextKnownTipView(View v) {
        // Anchors the guide to rl_minecontain inside the given view and queues four highlights in
        // order: avatar, tv_mehe, tv_chexing, tv_chejibao. Each has a circle shape and its own tip
        // layout. With autoRemove(false) the mask is not removed by the library on its own, so the
        // iv_jumpall tap removes it.
        mHightLight = new HighLight(getActivity())
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .anchor(v.findViewById(R.id.rl_minecontain))
                .addHighLight(R.id.qd_act_mine_head_iv, R.layout.myinfo, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Places the avatar tip just under the avatar: rectF.bottom plus what
                        // MPhoneUtil.px2dip returns for 15. The other three tips use 100, so they
                        // sit further below their targets.
                        marginInfo.topMargin = rectF.bottom + MPhoneUtil.getInstance().px2dip(getActivity(), 15);
                    }
                }, new CircleLightShape())
                .addHighLight(R.id.tv_mehe, R.layout.mohe_big, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.topMargin = rectF.bottom + MPhoneUtil.getInstance().px2dip(getActivity(), 100);
                    }
                }, new CircleLightShape())
                .addHighLight(R.id.tv_chexing, R.layout.bangdingchexing_big, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.topMargin = rectF.bottom + MPhoneUtil.getInstance().px2dip(getActivity(), 100);
                    }
                }, new CircleLightShape())
                .addHighLight(R.id.tv_chejibao, R.layout.chejibao, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.topMargin = rectF.bottom + MPhoneUtil.getInstance().px2dip(getActivity(), 100);
                    }
                }, new CircleLightShape())
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                    }
                })
                .setOnShowCallback(new HighLightInterface.OnShowCallback() {
                    @Override
                    public void onShow(HightLightView hightLightView) {
                    }
                })
                .setOnNextCallback(new HighLightInterface.OnNextCallback() {
                    @Override
                    public void onNext(HightLightView hightLightView, View lastView, View targetView) {
                    }
                })
                .maskColor(Color.parseColor("#80000000"));
        mHightLight.show();
    }

    /**
     * With no stored user, it asks the host, cast to MainActivity, to switch to LoginFragment.
     * Otherwise it fills the avatar and name. The AppFragment refresh at the end runs in both
     * cases.
     */
    @Override
    public void reFreshView() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            ((MainActivity) getActivity()).hideAndShowFragment(LoginFragment.class);
        } else {
            if (getActivity() == null) {
                return;
            }
            // An empty or null icon address falls back to the bundled default image, so the avatar
            // never stays blank.
            if (TextUtils.isEmpty(userInfo.userIcon)) {
                if (headIv != null) {
                    headIv.setImageResource(R.mipmap.mydeffalt);
                }
                if (nameTv != null) {
                    nameTv.setText(userInfo.nickname);
                }
            } else {
                if (headIv != null) {
                    // The default image doubles as placeholder and error image, so a slow or
                    // failed download still shows it. The transform is built from headIv, and
                    // noFade skips the fade-in.
                    Picasso.with(MApplication.getInstance()).load(userInfo.userIcon).placeholder(R.mipmap.mydeffalt)
                            .error(R.mipmap.mydeffalt).transform(PicassoUtil.getTransformation(headIv)).noFade().into(headIv);
                }
                if (nameTv != null) {
                    nameTv.setText(userInfo.nickname);
                }
            }
        }
        // Runs only after the landscape app button has opened AppFragment; before that the field
        // is null.
        if (appFragment != null) {
            appFragment.refreshPages();
        }
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // portInitView looks up the views, and initView then fills them with data and wires the
        // listeners. initView depends on the lookup having run first.
        v = inflater.inflate(R.layout.qd_frag_mine, container, false);
        portInitView(v);
        ((ViewTitleBar) v.findViewById(R.id.titletemp)).setBG(getResources().getColor(R.color.transparent_color));
        initView();
        // On a first run, the large guide images and the skip button are shown and the host's
        // bottom bar is hidden. Otherwise all three are hidden and the bar is shown.
        if (MConstants.isfrist) {
            qd_lybottom_big.setVisibility(View.VISIBLE);
            iv_jumpall.setVisibility(View.VISIBLE);
            rl_car_condition_big.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MainBottomVisibleBean(View.GONE));
        } else {
            qd_lybottom_big.setVisibility(View.GONE);
            iv_jumpall.setVisibility(View.GONE);
            rl_car_condition_big.setVisibility(View.GONE);
            EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
        }

        // Fires on every layout pass until it removes itself. On a first run in portrait it keeps
        // the bottom bar hidden and builds the guide once, because mHightLight is null only the
        // first time. After iv_jumpall sets isKnown, it shows the bar and unregisters.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (MConstants.isfrist && isScreenOriatationPortrait()) {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.GONE));
                    if (mHightLight == null) {
                        showNextKnownTipView(v);
                    }
                }
                if (isKnown) {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Re-runs initView when an "onnewmessage" broadcast arrives, so the new-message dot and
        // user data are read again from storage.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initView();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("onnewmessage");
        // When detached, the view is returned without registering the receiver.
        if (getActivity() == null) {
            return v;
        }
        getActivity().registerReceiver(receiver, filter);
        return v;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in portOnCreateView. A landscape-only instance never creates
        // receiver, so the call is skipped.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Becomes true only through the iv_jumpall tap, which ends the first-run guide and lets the
     * layout listener restore the bottom bar.
     */
    private boolean isKnown = false;

    private void portInitView(View v) {
        // Falls back to the attached view when null is passed.
        if (v == null) {
            v = getView();
        }
        headIv = (CircleImageView) v.findViewById(R.id.qd_act_mine_head_iv);
        titleBar = (ViewTitleBar) v.findViewById(R.id.qd_act_mine_titlebar);
        skipLandModeBt = v.findViewById(R.id.qd_act_mine_landmodebt);
        gyBt = v.findViewById(R.id.qd_act_mine_gybt);
        qhcxBt = v.findViewById(R.id.qd_act_mine_qhcxbt);
        fkbt = v.findViewById(R.id.qd_act_mine_fkbt);
        tcbt = v.findViewById(R.id.qd_act_mine_tcbt);
        qd_act_mine_mjkfbt = v.findViewById(R.id.qd_act_mine_mjkfbt);
        qboxbt = v.findViewById(R.id.qd_frag_mine_qboxbt);
        grzlBt = v.findViewById(R.id.qd_act_mine_grzl_bt);
        nameTv = (TextView) v.findViewById(R.id.qd_act_mine_name_tv);
        phoneTv = (TextView) v.findViewById(R.id.qd_act_mine_phone_tv);
        carTv = (TextView) v.findViewById(R.id.qd_act_mine_carname_tv);
        cjbglBt = v.findViewById(R.id.qd_act_mine_cjbglbt);
        zwktBt = v.findViewById(R.id.qd_act_mine_zwktbt);
        tv_offlinemap = (TextView) v.findViewById(R.id.tv_offlinemap);
        // Only tv_offlinemap and iv_jumpall get their click listener here; the rest are wired in
        // initView.
        tv_offlinemap.setOnClickListener(this);
        ll_mine_help = (LinearLayout) v.findViewById(R.id.ll_mine_help);
        view_red_point = v.findViewById(R.id.view_red_point);
        hyzx_bt = v.findViewById(R.id.hyzx_bt);
        iv_mytouxiang_big = (ImageView) v.findViewById(R.id.iv_mytouxiang_big);
        iv_head_big = (ImageView) v.findViewById(R.id.iv_head_big);
        tv_mehe = (TextView) v.findViewById(R.id.tv_mehe);
        qd_lybottom_big = (LinearLayout) v.findViewById(R.id.qd_lybottom_big);
        tv_chejibao = (TextView) v.findViewById(R.id.tv_chejibao);
        tv_chexing = (TextView) v.findViewById(R.id.tv_chexing);
        iv_jumpall = (ImageView) v.findViewById(R.id.iv_jumpall);
        rl_car_condition_big = (RelativeLayout) v.findViewById(R.id.rl_car_condition_big);
        qd_act_mine_qdshl_tv = v.findViewById(R.id.qd_act_mine_qdshl_tv);
        wdxxBt = v.findViewById(R.id.wdxxbt);
        wdxxIv = v.findViewById(R.id.wdxxiv);

        iv_jumpall.setOnClickListener(this);
        zxIv = (ImageView) v.findViewById(R.id.qd_act_mine_zxiv);
        viewBg = (MScrollView) v.findViewById(R.id.qd_frag_mine_bg);
    }

    /**
     * Reloads user and vehicle data into the portrait views and sets their click listeners. It
     * runs from portOnCreateView, from onResume in portrait, and from the message receiver.
     */
    private void initView() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        //判断车型是否为空，赋值
        if (carTv != null) {
            if (UtilCarType.getCurrentCarType() == null) {
                carTv.setText(getString(R.string.weibangdingchexing));
            } else {
                carTv.setText(UtilCarType.getCurrentCarType().getName());
            }
        }
        if (userInfo == null) {
            // Signed out: all three labels get placeholder strings, and the car label set above is
            // overwritten.
            nameTv.setText(getString(R.string.dengluzhuce));
            phoneTv.setText(getString(R.string.weibangdingdianhua));
            carTv.setText(getString(R.string.weibangdingchexing));
        } else {
            if (TextUtils.isEmpty(userInfo.userIcon)) {
                headIv.setImageResource(R.mipmap.mydeffalt);
            } else {
                Picasso.with(MApplication.getInstance()).load(userInfo.userIcon).placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).transform(PicassoUtil.getTransformation(headIv)).noFade().into(headIv);
            }
            nameTv.setText(userInfo.nickname);
            if (!TextUtils.isEmpty(userInfo.phoneNumber)) {
                String phonnum = userInfo.phoneNumber;
                // 隐藏手机号中间四位
                if (phonnum.length() > 8) {
                    phonnum = phonnum.substring(0, 3) + "****" + phonnum.substring(7, phonnum.length());
                }
                phoneTv.setText(phonnum);
            } else {
                phoneTv.setText(getString(R.string.weibangdingdianhua));
            }
        }
        skipLandModeBt.setOnClickListener(this);
        // carType is a JSON string parsed into CarTypeBean. A non-empty car type turns the label
        // into the switch-vehicle text; otherwise it asks the user to bind one. When signed out,
        // the label is left as it was.
        if (UserUtils.getInstance().getUserInfo() != null) {
            CarTypeBean carTypeBean = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
            if (carTypeBean != null && !StringUtils.isEmpty(carTypeBean.getCarType())) {
                tv_chexing.setText("切换车型");
            } else {
                tv_chexing.setText("绑定车型");
            }
        }
        // The online icon is set only when selfStealth is not 1. Otherwise the image from the
        // layout is kept.
        if ((zxIv != null) && userInfo != null && userInfo.settings.selfStealth != 1) {
            zxIv.setImageResource(R.mipmap.online_icon);
        }
        gyBt.setOnClickListener(this);
        qhcxBt.setOnClickListener(this);
        qd_act_mine_mjkfbt.setOnClickListener(this);
        fkbt.setOnClickListener(this);
        tcbt.setOnClickListener(this);
        grzlBt.setOnClickListener(this);
        zwktBt.setOnClickListener(this);
        qd_act_mine_qdshl_tv.setOnClickListener(this);
        cjbglBt.setOnClickListener(this);
        hyzx_bt.setOnClickListener(this);
        qboxbt.setOnClickListener(this);
        ll_mine_help.setOnClickListener(this);
        wdxxBt.setOnClickListener(this);
        // The dot reads the "new_message" preference, false by default. INVISIBLE keeps its space
        // in the layout. When detached, the early return skips only the dot, because the listeners
        // are already set.
        if (wdxxIv != null) {
            if (getActivity() == null) {
                return;
            } else {
                boolean isnew_Message = MSharePreferenceUtil.getInstance().
                        getBoolean(getActivity(), "new_message", false);
                if (isnew_Message) {
                    wdxxIv.setVisibility(View.VISIBLE);
                } else {
                    wdxxIv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("MineFragment", "onResume");
        Log.v("11111", "mineFragment-------onResume" + MConstants.isfrist);
        // initView uses portrait-only views such as skipLandModeBt and tv_chexing, so it runs only
        // when the screen is portrait.
        if (isScreenOriatationPortrait()) {
            initView();
        }
    }

    @Override
    public void onClick(View v) {
        // Both layouts share this switch. Portrait ids mostly open activities, and landscape ids
        // mostly swap child fragments into qd_frag_mine_layout.
        switch (v.getId()) {
            case R.id.qd_act_mine_zwktbt:
                showShortToast(getString(R.string.cigongneng));
                break;
            case R.id.iv_jumpall:
                // Ends the guide: records isKnown for the layout listener, hides the large
                // overlays, shows the host's bottom bar and removes the highlight. It then gives
                // the three labels their normal top icons.
                isKnown = true;
                iv_jumpall.setVisibility(View.GONE);
                rl_car_condition_big.setVisibility(View.GONE);
                iv_mytouxiang_big.setVisibility(View.GONE);
                EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                qd_lybottom_big.setVisibility(View.GONE);
                headIv.setVisibility(View.VISIBLE);
                if (mHightLight != null) {
                    mHightLight.remove();
                }
                headIv.setVisibility(View.VISIBLE);
                iv_mytouxiang_big.setVisibility(View.GONE);
                // The three labels get their normal top icons again after the guide.
                Drawable drawable = getResources().getDrawable(R.mipmap.common_tab_bar_car_btn_p);
                Drawable drawableChangeCar = getResources().getDrawable(R.mipmap.change_car_icon);
                Drawable drawableCarbao = getResources().getDrawable(R.mipmap.car_bag_icon);
                tv_mehe.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                tv_chexing.setCompoundDrawablesWithIntrinsicBounds(null, drawableChangeCar, null, null);
                tv_chejibao.setCompoundDrawablesWithIntrinsicBounds(null, drawableCarbao, null, null);
                break;

            case R.id.qd_act_mine_gybt:
                Intent i = new Intent(getActivity(), GYActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(i);
                break;
            case R.id.qd_act_mine_landmodebt:
                // The state is changed to landscape before "screen_change" is broadcast, so receivers see
                // the new value.
                MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                getActivity().sendBroadcast(new Intent("screen_change"));
                break;
            case R.id.tv_offlinemap:
                startActivityByAnim(new Intent(getActivity(), OfflineMapActivity.class));
                break;
            case R.id.wdxxbt:
                showShortToast(getString(R.string.cigongneng));
                break;

            case R.id.qd_act_mine_fkbt:
                Intent i2 = new Intent(getActivity(), FeedBackActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(i2);
                break;
            case R.id.ll_mine_help:
                startActivityByAnim(new Intent(getActivity(), CarHelpActivity.class));
                break;
            case R.id.qd_act_mine_mjkfbt:
                // Dismisses any earlier dialog before creating a new one, so repeated taps never
                // leave two on screen.
                if (myDialog1 != null) {
                    myDialog1.dismiss();
                }
                // The right button dials through MPhoneUtil and then closes the dialog; the left
                // one only closes it.
                myDialog1 = new MyDialog.MyDialogBuilder(getActivity()).setContextText(getString(R.string.kefudianhua)).setrightButton(getString(R.string.hujiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPhoneUtil.getInstance().callTel(((BaseActivity) getActivity()), "4000000000");
                        myDialog1.dismiss();
                    }
                }).setLeftButton(getString(R.string.quxiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog1.dismiss();
                    }
                }).create();
                myDialog1.show();

                break;
            // 退出账号
            case R.id.qd_act_mine_tcbt:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // In this dialog the right button cancels and the left one confirms, the reverse
                // of the customer-service dialog.
                myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText(getString(R.string.quedingtuichuzhanghao)).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                }).setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                    // Created while the dialog is built inside onClick on the main thread. Its
                    // posts therefore run on the main thread, and the Netty callbacks go through
                    // it before touching the UI.
                    Handler mHandler = new Handler();

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        // A progress dialog stays up until the logout answer arrives, whether it
                        // succeeds or fails.
                        showDialog(true);
                        QDriveNettyClient.getInstance().logoutMJ(new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the order is: drop the stored user, tell the
                                        // user, refresh the navi map, remove MainFragment, then
                                        // broadcast "on_log_out".
                                        // The application's context is used, since the fragment may
                                        // have been detached before the answer came.
                                        MApplication.getInstance().removeUser();
                                        dismisDialog();
                                        showShortToast(MApplication.getInstance().getString(R.string.tuichudenglu));
                                        EventBus.getDefault().post(new RefreshNaviMapBean());
                                        MainActivity.ma.removeFragment(MainFragment.class);
                                        Intent intent = new Intent("on_log_out");
                                        MApplication.getInstance().sendBroadcast(intent);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int code, final String message) {
                                // On failure the stored user is kept. Only the progress dialog is
                                // closed, and the server's message is shown as a toast.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismisDialog();
                                        showShortToast(message);
                                    }
                                });
                            }
                        });
                    }
                }).create();
                myDialog.show();

                break;
            case R.id.qd_frag_mine_accountbt:
                // The landscape buttons replace the content of qd_frag_mine_layout with the chosen
                // child fragment.
                skipFragment(GYFragment.class, R.id.qd_frag_mine_layout, null);
                break;
            case R.id.qd_frag_mine_carbt:
                skipFragment(FeedBackFragment.class, R.id.qd_frag_mine_layout, null);
                break;
            case R.id.qd_frag_mine_qhcxbt:
                // The returned AppFragment is kept so that reFreshView can refresh its pages
                // later.
                appFragment = (AppFragment) skipFragment(AppFragment.class, R.id.qd_frag_mine_layout, null);
                break;
            case R.id.qd_frag_mine_settingbt:
                skipFragment(SettingFragment.class, R.id.qd_frag_mine_layout, null);
                break;
            case R.id.qd_frag_mine_qboxbt:
                startActivityByAnim(new Intent(getActivity(), CarActivity.class));
                break;
            case R.id.hyzx_bt:
                // Asks the server for link type 2. getLinkUrl opens the returned address in the
                // web activity.
                getLinkUrl(2);
                break;
            case R.id.qd_act_mine_cjbglbt:
                Intent intentCjbg = new Intent(getActivity(), CJBGLActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(intentCjbg);
                break;
            case R.id.qd_act_mine_grzl_bt:
                Intent intentGRZL = new Intent(getActivity(), GRZLActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(intentGRZL);
                break;

            case R.id.qd_act_mine_qdshl_tv:
                // Same path as the button above, but for link type 1.
                getLinkUrl(1);
                break;
            case R.id.qd_act_mine_qhcxbt:
                UserInfo currentUser = UserUtils.getInstance().getUserInfo();
                // When signed out, the car type is treated as missing, so the user is sent to the
                // scanner.
                CarTypeBean carTypeBean = currentUser == null ? null : GsonUtils.fromJson(currentUser.carType, CarTypeBean.class);
                // 未绑定车型时先扫码绑定
                if (carTypeBean == null || StringUtils.isEmpty(carTypeBean.getCarType())) {
                    Intent intentsaoyao = new Intent(getActivity(), CaptureActivity.class);
                    // Opens the scanner for a result with request code 0 and returns, instead of
                    // opening QHCXActivity.
                    startActivityForResult(intentsaoyao, 0);
                    return;
                }
                Intent i3 = new Intent(getActivity(), QHCXActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(i3);
                break;

            default:
                break;
        }
    }

    @Override
    public void clickView(int position) {
        super.clickView(position);
        switch (position) {
            case R.id.id_chejibao_info:
                // A tap on the vehicle-bag tip closes the guide overlays and shows the host's
                // bottom bar again.
                iv_jumpall.setVisibility(View.GONE);
                rl_car_condition_big.setVisibility(View.GONE);
                EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                qd_lybottom_big.setVisibility(View.GONE);
                break;
            case R.id.iv_myinfo:
                Log.e("DTQ", "点击了头像");
                // A tap on the avatar tip brings back the small avatar and hides the large one.
                headIv.setVisibility(View.VISIBLE);
                iv_mytouxiang_big.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void skipWeb(String url) {
        //skip car web
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        // Does nothing when signed out, since the address needs the user's ids.
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActCarXWalk.class);
        // Appends the query to the given base, so for a base b the extra becomes b + "?id=" + old
        // user id + "&mobileNo=" + phone number.
        intent.putExtra("car_url", url + "?id=" + userInfo.getOldUserId() + "&mobileNo=" + userInfo.phoneNumber);
        startActivityByAnim(intent);
    }

    //新链接
    public void skipNewWeb(String url) {
        //skip car web
        Intent intent = new Intent(getActivity(), ActCarXWalk.class);
        // Passes the address to the web activity unchanged, without the user query added by
        // skipWeb.
        intent.putExtra("car_url", url);
        startActivityByAnim(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    private void getLinkUrl(int type) {
        // The callback is not assumed to run on the main thread. On success it returns if the
        // fragment is detached, and otherwise switches to the UI thread before opening the page. A
        // failure leaves the screen unchanged.
        QDriveNettyClient.getInstance().getLinkUrl(type, new NettyCallBack<LinkTypeBean>() {
            @Override
            public void onSuccess(final LinkTypeBean linkTypeBean) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skipNewWeb(linkTypeBean.getData());
                    }
                });
            }

            @Override
            public void onFailure(int status, String message) {

            }

        });
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Log.e("MineFragment", "onResume=====onFragmentVisible");
    }

    /**
     * Forwards the pager's scroll events to the dot indicator so that the dots follow the page
     * being dragged or selected.
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        //页面滚动的状态改变时调用
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is the pager's idle state, so onPageScrollEnd runs once a drag or fling has
            // settled.
            if (arg0 == 0) {
                mdianView.onPageScrollEnd();
            }
        }

        //页面滚动过程当中调用的
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Passes the page index, the offset fraction and the pixel offset through unchanged.
            mdianView.onPageScrolled(arg0, arg1, arg2);
        }

        //页面选中的时候调用方法,当前是第几页
        public void onPageSelected(int arg0) {
            // Marks the page that has just been selected.
            mdianView.setSelectPosition(arg0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zhanwei(NettyStateBean nettyStateBean) {

    }
}
