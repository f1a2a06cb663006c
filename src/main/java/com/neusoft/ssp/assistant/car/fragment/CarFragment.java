/*
 * Runs the car dashboard screen: a dial with an entry animation, a two-page pager of mileage
 * figures, the user's car model and plate, and a grid of feature entries that open native screens
 * or a web page. On each resume and on an "on_log_out" broadcast, refreshInfo either blanks the
 * display when no user is logged in or fires CarFragHelper requests whose listeners fill the views
 * on the UI thread. The ESN response is the hub: it stores esn here and in MApplication, then
 * chains the today-mileage and box-inserted requests. Listeners check getActivity() before posting
 * UI work, so responses that arrive after detach are dropped. The entry animation is a chain of
 * Handler messages 1, 3 and 2, spaced by animTime.
 */
package com.neusoft.ssp.assistant.car.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.car.CarFragHelper;
import com.neusoft.ssp.assistant.car.activity.ActFHTX;
import com.neusoft.ssp.assistant.car.activity.CarTrackingActivity;
import com.neusoft.ssp.assistant.car.activity.DrivePathActivity;
import com.neusoft.ssp.assistant.car.anim.Anim;
import com.neusoft.ssp.assistant.car.anim.AnimLunZi;
import com.neusoft.ssp.assistant.car.entity.CarInfoEntity;
import com.neusoft.ssp.assistant.car.entity.OilEntity;
import com.neusoft.ssp.assistant.car.entity.SettingEntity;
import com.neusoft.ssp.assistant.car.entity.UserCarType;
import com.neusoft.ssp.assistant.car.widget.EnterAnimLayout;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.mine.MineActivity;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;
import com.neusoft.ssp.assistant.mine.widget.AnimDianView;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MRelative;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener below reads and writes the view fields on the UI thread through runOnUiThread,
 * and esn is shared between esnListener, refreshInfo and onClick.
 */
public class CarFragment extends BaseFragment implements View.OnClickListener {

    private ViewTitleBar titleBar;
    /**
     * Dial container that AnimLunZi animates in startAnim as the first step of the entry
     * animation.
     */
    private EnterAnimLayout animBiaopan;
    //光亮的汽车
    private ImageView carIv;
    //小点
    private AnimDianView mdianView;
    /**
     * Disabled during setup, so pages change only through touch events that the dial forwards to
     * it.
     */
    private ViewPager viewPager;
    /**
     * The two pager pages, inflated with no parent so the adapter can add them itself; view1 holds
     * zgl_tv and view2 holds jrgl_tv.
     */
    private View view1, view2;
    private Anim anim1 = null;
    /**
     * Duration in milliseconds of each animation step, and also the delay before the next Handler
     * message in the chain.
     */
    private int animTime = 500;
    //汽车帧动画
    private AnimationDrawable animationDrawable;
    //里程数
    private TextView jrgl_tv, zgl_tv;
    //功能入口
    private View qd_frag_car_clzz, qd_frag_car_jsgj, qd_frag_car_cltj, frag_car_tybt;
    /**
     * Like the line above, each entry is registered with this fragment as click listener in
     * initPort, and onClick picks the action by view id.
     */
    private View qd_frag_car_dyjk, qd_frag_car_jyzj, qd_frag_car_jspc, car_frag_xzcxbt;
    /**
     * Several of these ids have no case in onClick and fall to the default toast.
     */
    private View qd_frag_car_fhtx, qd_frag_car_jyjl, qd_frag_car_xcfw, qd_frag_car_wzcx, qd_frag_car_byjl, qd_frag_car_qcjx, qd_frag_car_dljy, qd_frag_car_llcx, qd_frag_car_clbx;

    //品牌车型，车牌号码;
    private TextView qd_frag_car_ppcxtv, qd_frag_car_cphmtv;
    private ImageView qd_frag_car_ppcxiv;

    private PagerAdapter pagerAdapter;
    /**
     * Backing list for the adapter; the order sets the page index, so index 0 is view1 and index 1
     * is view2, matching the positions passed to mdianView.
     */
    private List<View> viewList;
    //表盘
    private MRelative qd_frag_car_biaopan;
    //brocast
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered on the host activity here and unregistered in onDestroyView,
        // so the two must stay paired.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("on_log_out");
        // The only action handled is "on_log_out"; refreshInfo then finds no user and resets the
        // mileage, plate and model views.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "on_log_out":
                        // A broadcast can arrive while the fragment is detached; refreshInfo would
                        // then pass a null activity to the requests.
                        if (getActivity() == null) return;
                        refreshInfo();
                        break;
                }
            }
        };
        if (getActivity() != null)
            getActivity().registerReceiver(receiver, mFilter);
        // The receiver is set up before delegating view creation to BaseFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onCreateView; both are skipped when no activity is attached.
        if (getActivity() != null)
            getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait path; every field used by refreshInfo and the listeners is bound here.
        View view = inflater.inflate(R.layout.qd_frag_car, container, false);

        titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_car_title);
        animBiaopan = (EnterAnimLayout) view.findViewById(R.id.qd_frag_car_biao);
        carIv = (ImageView) view.findViewById(R.id.qd_frag_car_iv);
        mdianView = (AnimDianView) view.findViewById(R.id.qd_frag_car_dianview);
        viewPager = (ViewPager) view.findViewById(R.id.car_frag_pager);
        // The page layouts are inflated outside the main layout and only attached when the
        // ViewPager asks for them.
        view1 = inflater.inflate(R.layout.car_view1, null);
        view2 = inflater.inflate(R.layout.car_view2, null);
        viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        // The second page shows the figure set by oilListener and esnListener; the first page
        // shows the mileage from carInfoListener.
        jrgl_tv = (TextView) (view2.findViewById(R.id.car_view2_num));
        zgl_tv = (TextView) (view1.findViewById(R.id.car_view1_num));

        qd_frag_car_clzz = view.findViewById(R.id.qd_frag_car_clzz);
        qd_frag_car_jsgj = view.findViewById(R.id.qd_frag_car_jsgj);
        qd_frag_car_cltj = view.findViewById(R.id.qd_frag_car_cltj);
        frag_car_tybt = view.findViewById(R.id.frag_car_tybt);
        qd_frag_car_dyjk = view.findViewById(R.id.qd_frag_car_dyjk);
        qd_frag_car_jyzj = view.findViewById(R.id.qd_frag_car_jyzj);
        qd_frag_car_jspc = view.findViewById(R.id.qd_frag_car_jspc);
        qd_frag_car_fhtx = view.findViewById(R.id.qd_frag_car_fhtx);
        car_frag_xzcxbt = view.findViewById(R.id.car_frag_xzcxbt);
        qd_frag_car_ppcxiv = (ImageView) view.findViewById(R.id.qd_frag_car_ppcxiv);
        qd_frag_car_ppcxtv = (TextView) view.findViewById(R.id.qd_frag_car_ppcxtv);
        qd_frag_car_cphmtv = (TextView) view.findViewById(R.id.qd_frag_car_cphmtv);
        qd_frag_car_jyjl = view.findViewById(R.id.qd_frag_car_jyjl);
        qd_frag_car_xcfw = view.findViewById(R.id.qd_frag_car_xcfw);
        qd_frag_car_wzcx = view.findViewById(R.id.qd_frag_car_wzcx);
        qd_frag_car_byjl = view.findViewById(R.id.qd_frag_car_byjl);
        qd_frag_car_qcjx = view.findViewById(R.id.qd_frag_car_qcjx);
        qd_frag_car_dljy = view.findViewById(R.id.qd_frag_car_dljy);
        qd_frag_car_llcx = view.findViewById(R.id.qd_frag_car_llcx);
        qd_frag_car_clbx = view.findViewById(R.id.qd_frag_car_clbx);
        qd_frag_car_biaopan = (MRelative) view.findViewById(R.id.qd_frag_car_biaopan);
        // With the pager disabled, the dial's touch listener below becomes the way pages are
        // swiped.
        viewPager.setEnabled(false);
        //將事件派發給viewpager,由表盤帶動滑動
        qd_frag_car_biaopan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the dial handle the event itself when either view is
                // missing.
                if (qd_frag_car_biaopan == null || viewPager == null) {
                    return false;
                }
                // Returning true after forwarding consumes the event, so the dial does not also
                // react to it.
                viewPager.dispatchTouchEvent(event);
                return true;
            }
        });

        // The typeface is loaded from the assets on every portrait view creation and applied to
        // both number fields.
        Typeface typeface = Typeface.createFromAsset(MApplication.getInstance().getAssets(), "aaaa.ttf");
        ((TextView) view1.findViewById(R.id.car_view1_num)).setTypeface(typeface);
        ((TextView) view2.findViewById(R.id.car_view2_num)).setTypeface(typeface);

        // initPort dereferences the views bound above, so it must run after all findViewById
        // calls.
        initPort();
        return view;
    }


    /**
     * Landscape path: it inflates the same layout but binds only the title bar, so while only this
     * method has built the view, refreshInfo's first check returns early.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_frag_car, container, false);
        titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_car_title);
        // The back button switches to portrait, which rebuilds the fragment through
        // portOnCreateView.
        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested orientation is stored in MApplication as well as applied to the
                // activity.
                MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                getActivity().setRequestedOrientation(MApplication.screenOriatationState);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user's car data each time the fragment returns to the foreground.
        refreshInfo();
    }

    /**
     * No user: clears the numbers, esn and model views at once. Logged in: starts three requests
     * and the settings fetch, whose listeners update the views as responses arrive.
     */
    private void refreshInfo() {
        // qd_frag_car_ppcxtv is bound only in portOnCreateView, so this guard skips refreshing
        // when the portrait views are not set up.
        if (qd_frag_car_ppcxtv == null) return;
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            zgl_tv.setText("0");
            jrgl_tv.setText("0");
            // Clearing esn here also clears the copy in MApplication, so ESN-gated entries send
            // the user to the guide page after logout.
            esn = "";
            MApplication.getInstance().setEsn(esn);
            qd_frag_car_cphmtv.setText("");
            qd_frag_car_ppcxtv.setText("");
            qd_frag_car_ppcxiv.setVisibility(View.GONE);
            return;
        }
        // Each request passes the numeric user id as a string; the ESN and car-info requests
        // continue in esnListener and carInfoListener.
        CarFragHelper.getUserCarTypeWithUserId(getActivity(),
                String.valueOf(userInfo.userId), carTypeListener);
        CarFragHelper.getUserEsnWithUserId(getActivity(),
                String.valueOf(userInfo.userId), esnListener);
        CarFragHelper.getCarInfoWithEsn(getActivity(),
                String.valueOf(userInfo.userId), carInfoListener);
        getUserSetting();
    }

    /**
     * Opens ActCarXWalk with the given URL plus the user's old id and phone number as query
     * parameters, e.g. url "U", old id 7, phone "p" gives "U?userId=7&mobileNo=p". Nothing happens
     * when no user is logged in.
     */
    @Override
    public void skipWeb(final String url) {
        final UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;

        Intent i = new Intent(getActivity(), ActCarXWalk.class);
        // The parameters are appended after a "?", so the URL passed in is used as the base with
        // no query of its own.
        i.putExtra("car_url", url + "?userId=" + userInfo.getOldUserId() + "&mobileNo=" + userInfo.phoneNumber);
        startActivityByAnim(i);
    }

    /**
     * Sets up the title bar, pager, adapter, entry animation and all entry click listeners; it
     * runs once per portrait view creation.
     */
    private void initPort() {
        titleBar.setCenterTv(getString(R.string.chekuang))
                .setLeftBackBtn(null)
                .setRightImg(R.mipmap.car_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipWeb(MUrls.MAIN_URL);
                    }
                });
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The car image's drawable must be an AnimationDrawable, otherwise this cast throws.
        animationDrawable = (AnimationDrawable) carIv.getDrawable();
        // The car stays hidden until startanim2 shows it; message 1 after 500 ms starts the chain,
        // so with animTime 500 the dial starts at 500 ms, the car slides in at 1000 ms and the
        // frame animation stops at 1500 ms.
        carIv.setVisibility(View.INVISIBLE);
        animHandler.sendEmptyMessageDelayed(1, 500);

        //创建适配器
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // matches a page to its view.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        //给ViewPager添加适配器
        viewPager.setAdapter(adapter);
        // Every entry, including those without a case in onClick, goes to the same onClick below.
        qd_frag_car_clzz.setOnClickListener(this);
        qd_frag_car_jsgj.setOnClickListener(this);
        qd_frag_car_cltj.setOnClickListener(this);
        frag_car_tybt.setOnClickListener(this);
        qd_frag_car_dyjk.setOnClickListener(this);
        qd_frag_car_jyzj.setOnClickListener(this);
        qd_frag_car_llcx.setOnClickListener(this);
        qd_frag_car_jspc.setOnClickListener(this);
        car_frag_xzcxbt.setOnClickListener(this);
        qd_frag_car_fhtx.setOnClickListener(this);
        qd_frag_car_jyjl.setOnClickListener(this);
        qd_frag_car_xcfw.setOnClickListener(this);
        qd_frag_car_wzcx.setOnClickListener(this);
        qd_frag_car_byjl.setOnClickListener(this);
        qd_frag_car_qcjx.setOnClickListener(this);
        qd_frag_car_dljy.setOnClickListener(this);
        qd_frag_car_clbx.setOnClickListener(this);
    }

    /**
     * Set by esnListener, and reset to "" when no user is logged in. It stays "" until that
     * response arrives, so early clicks on the ESN-gated entries go to the guide page.
     */
    private String esn = "";

    /**
     * Skips when the fragment is detached or no user is logged in.
     */
    private void getUserSetting() {
        if (getActivity() == null) return;
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) return;
        // The response is stored under the user id the request was made for, since the user may
        // have changed while the request was in flight. Errors are ignored and the local setting
        // is kept.
        final String requestUserId = String.valueOf(userInfo.userId);
        CarFragHelper.getUserSetting(getActivity(), requestUserId, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed before the login check, and the result is saved only if a
                // user is still logged in when it arrives.
                SettingEntity settingEntity = new Gson().fromJson(response, SettingEntity.class);
                UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                if (userInfo == null)
                    return;
                CarFragHelper.saveLocalSetting(requestUserId, settingEntity);
                Log.e("carfragres", "get:" + response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Handles the car model response: a JSON object with a "Name" key shows the brand icon and
     * "Name-ModelsName"; any other object, or unparseable text, clears the model views.
     */
    RequestUtil.MResponseListener<String> carTypeListener = new RequestUtil.MResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            // Does nothing when the portrait views are not bound.
            if (qd_frag_car_ppcxtv == null) return;
            Log.e("cargetport0:", response);
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("Name")) {
                    final UserCarType userCarType = new Gson().fromJson(response, UserCarType.class);
                    if (userCarType != null) {
                        // Checked once before posting and again inside the Runnable, since the
                        // activity can go away between the two.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                qd_frag_car_ppcxiv.setVisibility(View.VISIBLE);
                                // Loads the brand icon, resized to 30 by 30 and center-cropped,
                                // falling back to default_icon if the load fails.
                                Picasso.with(getActivity())
                                        .load(userCarType.getIcon())
                                        .error(R.mipmap.default_icon)
                                        .resize(30, 30).centerCrop().noFade().into(qd_frag_car_ppcxiv);
                                // Joins the two names with a hyphen, e.g. brand "A" and model "B"
                                // show "A-B".
                                qd_frag_car_ppcxtv.setText(userCarType.getName() + "-" + userCarType.getModelsName());
                            }
                        });
                    } else {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qd_frag_car_ppcxtv.setText("");
                                qd_frag_car_ppcxiv.setImageResource(0);
                                qd_frag_car_ppcxiv.setVisibility(View.GONE);
                            }
                        });
                    }

                } else {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qd_frag_car_ppcxtv.setText("");
                            qd_frag_car_ppcxiv.setImageResource(0);
                            qd_frag_car_ppcxiv.setVisibility(View.GONE);
                        }
                    });

                }
            } catch (JSONException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qd_frag_car_ppcxtv.setText("");
                        qd_frag_car_ppcxiv.setImageResource(0);
                        qd_frag_car_ppcxiv.setVisibility(View.GONE);
                    }
                });
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("cargetport0:", "err");
        }
    };

    /**
     * Handles the car-info response: reads the "data" field as a JSON string and shows its mileage
     * on the first page and its plate number. An empty "data" leaves the views unchanged; a
     * missing field or bad JSON resets them to "0" and "".
     */
    RequestUtil.MResponseListener<String> carInfoListener = new RequestUtil.MResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("cargetport2:", response);
            try {
                JSONObject object = new JSONObject(response);
                // getString throws JSONException when "data" is absent, which leads to the catch
                // block below.
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    final CarInfoEntity carInfoEntity = new Gson().fromJson(data, CarInfoEntity.class);
                    if (carInfoEntity != null) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                // Both values go through String.valueOf, so a null plate number
                                // shows as the text "null".
                                zgl_tv.setText(String.valueOf(carInfoEntity.getMileage()));
                                qd_frag_car_cphmtv.setText(String.valueOf(carInfoEntity.getPlateNo()));
                            }
                        });
                    } else {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zgl_tv.setText("0");
                                qd_frag_car_cphmtv.setText("");
                            }
                        });
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zgl_tv.setText("0");
                        qd_frag_car_cphmtv.setText("");
                    }
                });
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("cargetport2:", "err");
        }
    };


    /**
     * Handles the today-mileage request chained from esnListener: shows the "data" object's
     * mileage on the second page, and "0" for empty data, a null entity or bad JSON.
     */
    RequestUtil.MResponseListener<String> oilListener = new RequestUtil.MResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("cargetport3:", response);
            try {
                JSONObject object = new JSONObject(response);
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    final OilEntity oilEntity = new Gson().fromJson(data, OilEntity.class);
                    if (oilEntity != null) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                jrgl_tv.setText(String.valueOf(oilEntity.getMileage()));
                            }
                        });

                    } else {
                        if (getActivity() == null) return;
                        getActivity().
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jrgl_tv.setText("0");
                                    }
                                });

                    }

                } else {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jrgl_tv.setText("0");
                        }
                    });
                }
            } catch (JSONException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jrgl_tv.setText("0");
                    }
                });
                e.printStackTrace();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("cargetport3:", "err");
        }
    };

    /**
     * Message 1 step: animates the dial with AnimLunZi and starts the car's frame animation, then
     * schedules message 3 after animTime.
     */
    private void startAnim() {
        // Each run creates a new AnimLunZi bound to the dial, replacing any earlier one.
        anim1 = null;
        anim1 = new AnimLunZi(animBiaopan);
        anim1.startAnimation(animTime);
        animationDrawable.start();
        animHandler.sendEmptyMessageDelayed(3, animTime);
    }

    /**
     * Message 3 step: shows the car and slides it from 120 dp to the right back to its laid-out
     * position over animTime, then schedules message 2 to stop the frame animation.
     */
    private void startanim2() {
        carIv.setVisibility(View.VISIBLE);
        // dip2px converts 120 dp to pixels for the current display, so the offset scales with
        // screen density.
        Animation translateAnimation = new TranslateAnimation(MPhoneUtil.getInstance().dip2px(getActivity(), 120.0F), 0, 0, 0);
        translateAnimation.setDuration(animTime);
        translateAnimation.setRepeatCount(0);
        carIv.startAnimation(translateAnimation);
        animHandler.sendEmptyMessageDelayed(2, animTime);
    }

    /**
     * Runs the animation chain: message 1 starts startAnim, 3 starts startanim2, 2 stops the frame
     * animation. Every message is reported as handled.
     */
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                startAnim();
            }
            if (msg.what == 2)
                animationDrawable.stop();
            if (msg.what == 3)
                startanim2();
            return true;
        }
    });

    /**
     * Sends a logged-out user to LoginActivity with MineActivity as the target class, and a
     * logged-in user straight to MineActivity.
     */
    private View.OnClickListener listener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserUtils.getInstance().getUserInfo() == null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(MConstants.IntentKey.TO_ACT_CLASS, MineActivity.class.getName());
                ((BaseActivity) getActivity()).startActivityByAnim(intent);
            } else {
                Intent intent = new Intent(getActivity(), MineActivity.class);
                ((BaseActivity) getActivity()).startActivityByAnim(intent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
    }

    //页面切换监听，同步小点指示器
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Keeps the dot indicator on the same index as the selected page.
         */
        @Override
        public void onPageSelected(int arg0) {
            mdianView.setSelectPosition(arg0);
        }

        /**
         * Passes scroll offsets through so the dots can follow the swipe as it happens.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            mdianView.onPageScrolled(arg0, arg1, arg2);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // The dots are told the scroll ended only when the pager settles in the idle state.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE)
                mdianView.onPageScrollEnd();
        }
    }

    /**
     * Dispatches each entry by view id. Tracking, drive path and ActFHTX need a non-empty esn and
     * open the guide page otherwise; the rest open web pages through skipWeb, and ids with no case
     * show a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_car_tybt:
                skipWeb(MUrls.YAN_URL);
                break;
            case R.id.car_frag_xzcxbt:
                skipWeb(MUrls.YAN_URL_MINE_INFO);
                break;
            case R.id.qd_frag_car_clzz:
                // esn holds whatever the last esnListener response set, or "" after a logout. Empty
                // means the tracking screen is not opened.
                if (TextUtils.isEmpty(esn)) {
                    skipWeb(MUrls.URL_CONDITION_GUIDE_BUY);
                    return;
                }
                Intent intent = new Intent(getActivity(), CarTrackingActivity.class);
                startActivityByAnim(intent);
                break;
            case R.id.qd_frag_car_jsgj:
                // Same esn check as the entry above.
                if (TextUtils.isEmpty(esn)) {
                    skipWeb(MUrls.URL_CONDITION_GUIDE_BUY);
                    return;
                }
                Intent intent_drivePath = new Intent(getActivity(), DrivePathActivity.class);
                startActivityByAnim(intent_drivePath);
                break;
            case R.id.qd_frag_car_cltj:
                skipWeb(MUrls.URL_CAR_INSPECTION);
                break;
            case R.id.qd_frag_car_dyjk:
                skipWeb(MUrls.YAN_URL_DIANYA);
                break;
            case R.id.qd_frag_car_jyzj:
                skipWeb(MUrls.YAN_URL_ZHUANJIA);
                break;
            case R.id.qd_frag_car_jspc:
                skipWeb(MUrls.YAN_URL_DRIVE);
                break;
            case R.id.qd_frag_car_llcx:
                skipWeb(MUrls.YAN_URL_FLOW);
                break;
            case R.id.qd_frag_car_fhtx:
                // Same esn check before opening ActFHTX.
                if (TextUtils.isEmpty(esn)) {
                    skipWeb(MUrls.URL_CONDITION_GUIDE_BUY);
                    return;
                }
                startActivityByAnim(new Intent(getActivity(), ActFHTX.class));
                break;
            // Reached by the entries registered in initPort that have no case here, such as
            // qd_frag_car_jyjl and qd_frag_car_clbx.
            default:
                showShortToast(getString(R.string.jingqingqidai));
        }
    }

    /**
     * Handles the box-inserted check chained from esnListener: returns silently only when "data"
     * parses to an object whose "inserted" is 1.
     */
    private RequestUtil.MResponseListener<String> boxInsertedListener = new RequestUtil.MResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("rl4", response);
            try {
                JSONObject object = new JSONObject(response);
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    int inserted = jsonObject.getInt("inserted");
                    // Any other "inserted" value, an empty "data" or bad JSON falls through to the
                    // toast below.
                    if (inserted == 1) {
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(getString(R.string.weizhaodaozhinenghe));
                    }
                });
        }

        // Network errors show no toast; only a received response can trigger it.
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * Handles the ESN response: an empty "data" clears esn and the second-page number; a non-empty
     * "data" becomes esn and starts the today-mileage and box-inserted requests.
     */
    RequestUtil.MResponseListener<String> esnListener = new RequestUtil.MResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("cargetport1:", response);

            try {
                JSONObject object = new JSONObject(response);
                String data = object.getString("data");
                if (TextUtils.isEmpty(data)) {
                    // Clearing both copies of esn makes the ESN-gated entries in onClick open the
                    // guide page.
                    esn = "";
                    MApplication.getInstance().setEsn(esn);
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jrgl_tv.setText("0");
                        }
                    });
                } else {
                    // The raw "data" string is used as the ESN for both follow-up requests.
                    esn = data;
                    MApplication.getInstance().setEsn(esn);
                    CarFragHelper.getUserTodayMileWithEsn(getActivity(), esn, oilListener);
                    CarFragHelper.getBOX_INSERTED(getActivity(), esn, boxInsertedListener);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jrgl_tv.setText("0");
                    }
                });
                // With the activity still attached, a parse failure also clears esn and its
                // MApplication copy, after the second-page number is queued for reset.
                esn = "";
                MApplication.getInstance().setEsn(esn);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("cargetport1:", "err");
        }
    };


}
