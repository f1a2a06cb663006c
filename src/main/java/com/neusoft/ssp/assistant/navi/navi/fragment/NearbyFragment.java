/*
 * Lets the user look for places around the current position, with one layout for portrait and one
 * for landscape; each orientation builds its own views through its own create path, and every
 * callback branches on the orientation at the time it runs. Typing asks AMap for input tips.
 * Picking a tip that has a point opens SearchResultFragment directly, while a tip without a point,
 * typed text or a category tile starts an asynchronous POI search. onPoiSearched receives every
 * POI search, picks a label from the shared index field and opens NearbyResultFragment. Search
 * terms are written to the DataBase and to NaviConfig.historyList, and the landscape layout also
 * shows a clock and battery level until the view is destroyed.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.andexert.library.RippleView;
import com.andexert.library.RippleView.OnRippleCompleteListener;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：周边frament
 */
public class NearbyFragment extends BaseFragment implements OnClickListener, OnPoiSearchListener,
        TextWatcher, InputtipsListener, OnRippleCompleteListener, OnEditorActionListener {

    /**
     * Set to the host activity by both create paths; used for DataBase access, the portrait tips
     * request and building the title-bar search view.
     */
    private Context context;
    /**
     * Each search replaces it with a new PoiSearch bound to the current activity and listener.
     */
    private PoiSearch mPoiSearch;
    private PoiSearch.Query query;
    private ViewTitleBar titleBar;// title
    /**
     * Read from the "curcity" argument. When it is null or empty, nearbySearch sends no request
     * and onTextChanged asks for no tips.
     */
    private String curCity;//当前定位到的城市信息
    private PoiResult poiResult;//搜索到的结果
    /**
     * Tips from the last successful tips callback, in the same order as listString, so one list
     * position indexes both lists.
     */
    private List<Tip> list_tip;
    /**
     * One map per tip with the keys "name", "address" (district and address joined with no
     * separator) and "poiID"; rebuilt on each successful tips callback and read by both item click
     * listeners.
     */
    private ArrayList<HashMap<String, String>> listString;
    /**
     * Category label set by the portrait tiles in onComplete; in portrait, onPoiSearched uses it
     * as the label when index is neither 0 nor 1.
     */
    private String keyword;
    /**
     * A new list on each successful non-empty search, handed to NearbyResultFragment under
     * "poiItemsList".
     */
    private ArrayList<PoiItem> poiItemsList;
    private EnterSearchAdapter esAdapter;
    /**
     * Updated on every keystroke and when a tip without a point is picked, so for index 0 or 1 the
     * result screen shows the latest typed or picked text.
     */
    private String search_text;
    /**
     * Tells onPoiSearched which label to pass on. 0 is a tip picked from the list, 1 is typed
     * text, 3 is a category button, and -1 is the reset after an empty result. For 0 and
     * 1 the label is search_text. For any other value it is keyword in portrait and key in
     * landscape.
     */
    private int index = -1;//判断是哪个fragment去的searchResult

    //电量和时间
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * Landscape battery indicator, updated by batteryLevelReceiver.
     */
    private BatteryProgressBar qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;
    /**
     * Last computed battery percentage; it stays 0 until a broadcast with a valid level and scale
     * arrives.
     */
    private int levelbaterry;
    private String strTime;
    /**
     * Runs the clock loop started by getTime; set to null during teardown so the cleanup runs only
     * once.
     */
    private Handler Timehandler;
    private String curlocation;//当前的位置
    /**
     * Portrait address line, shortened in portOnCreateView before setUI shows it.
     */
    private String curlocation_detail;
    /**
     * Reused by both voice buttons for the offline notice; the dialog's button dismisses whichever
     * instance was built last.
     */
    private MyDialog canenteryuyindialog;

    /**
     * 城市搜索
     */
    private AutoCompleteTextView autoTextview;
    /**
     * Portrait tips list, filled by onGetInputtips and clicked through portsetonclickLisener.
     */
    private ListView minputlist;// 提示列表
    /**
     * Category label set by the landscape buttons and the tv_port_* cases in onClick; in
     * landscape, onPoiSearched uses it as the label when index is neither 0 nor 1.
     */
    private String key;
    private MoreNearbyFragment mMorenearFragment;
    /**
     * Portrait category tiles; their clicks are reported to onComplete once the ripple animation
     * ends, not to onClick.
     */
    private RippleView rv_food, rv_hotel, rv_scenic, rv_gas, rv_bank, rv_market, rv_more, rv_park;
    private TextView tv_port_food, tv_port_hotel, tv_port_scenic, tv_port_park, tv_port_gas, tv_port_bank, tv_port_market, tv_port_more;
    /**
     * Found in both layouts, so reFreshView can update the shown location in either orientation.
     */
    private TextView tv_nearby_location;
    private TextView tv_nearby_location_detail;
    /**
     * Portrait root container whose bottom margin portOnCreateView sets to zero.
     */
    private RelativeLayout iv_background;
    private ProgressBar search_progress;
    private ImageView btn_delete_search;
    private RelativeLayout yuyin_nearby;
    /**
     * Root of the landscape layout; findView looks up every landscape view in it.
     */
    private View landview;
    private RelativeLayout btn_return_mainmap;
    private Button btn_search;
    private AutoCompleteTextView edit_nearbysearch;
    /**
     * Landscape category buttons, all handled in onClick.
     */
    private Button btn_food, btn_hotel, btn_scence, btn_park, btn_gas, btn_bank, btn_market, btn_more;
    private Button btn_land_delete;
    private ListView land_nearby_listview;
    /**
     * Root of the portrait layout; the search box itself comes from the ViewSearch added to the
     * title bar, not from this view.
     */
    private View portview;
    private ProgressBar nearby_progress;
    private ImageButton btn_speak;
    /**
     * Landscape location labels from the arguments; findView writes them into the text views, so
     * they are read before findView runs.
     */
    private String location_name;
    private String location_detail;

    /**
     * Hides the activity's bottom bar each time the fragment resumes in portrait; back navigation
     * in settitlebar and onBackPressed shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScreenOriatationPortrait()) {
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    /**
     * Builds the landscape screen. getArguments() must be non-null because its values are read
     * without a check, and the location strings must be read before findView, which displays them.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        landview = inflater.inflate(R.layout.fragment_nearby, null);
        context = getActivity();
        Bundle bundle = getArguments();
        curCity = bundle.getString("curcity");
        location_name = bundle.getString("location_name");
        location_detail = bundle.getString("location_detail");
        findView();
        setonclickLisener();
        return landview;
    }

    /**
     * Wires the landscape search box, buttons and tips list to this fragment; findView must have
     * run first or these fields are still null.
     */
    private void setonclickLisener() {
        edit_nearbysearch.addTextChangedListener(this);
        edit_nearbysearch.setOnEditorActionListener(this);
        btn_return_mainmap.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_food.setOnClickListener(this);
        btn_hotel.setOnClickListener(this);
        btn_scence.setOnClickListener(this);
        btn_park.setOnClickListener(this);
        btn_gas.setOnClickListener(this);
        btn_bank.setOnClickListener(this);
        btn_market.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        btn_land_delete.setOnClickListener(this);
        land_nearby_listview.setOnItemClickListener(new OnItemClickListener() {

            // The position indexes list_tip and listString, both built by the same onGetInputtips
            // call.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The dialog opens before the branch; the branch with a point closes it before
                // navigating, and the other leaves it for nearbySearch or onPoiSearched to close.
                showDialog("正在加载...");
                // A tip without a point is treated as a keyword: its name runs a POI search, and
                // index 0 makes the result screen show that name.
                if (list_tip.get(position).getPoint() == null) {
                    index = 0;
                    search_text = listString.get(position).get("name");
                    nearbySearch(search_text);
                    //数据库，历史搜索
                    SearchHistory sh = new SearchHistory();
                    sh.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);
                } else {
                    // A tip with a point skips the POI search and opens SearchResultFragment with
                    // the point, name, address and "homeorcompany" 8.
                    Bundle bundle = new Bundle();
                    String name = listString.get(position).get("name");
                    String address = listString.get(position).get("address");
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", name);
                    bundle.putString("location_detail", address);
                    bundle.putInt("homeorcompany", 8);
                    dismisDialog();
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                    //数据库，历史搜索
                    SearchHistory sh = new SearchHistory();
                    sh.setName(name);
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void findView() {
        // Looks up every landscape view from landview, fills the location labels and the voice
        // button, then starts the clock and the battery indicator.
        btn_return_mainmap = (RelativeLayout) landview.findViewById(R.id.btn_return_mainmap);
        btn_search = (Button) landview.findViewById(R.id.btn_search);
        btn_food = (Button) landview.findViewById(R.id.btn_food);
        btn_hotel = (Button) landview.findViewById(R.id.btn_hotel);
        btn_scence = (Button) landview.findViewById(R.id.btn_scence);
        btn_park = (Button) landview.findViewById(R.id.btn_park);
        btn_gas = (Button) landview.findViewById(R.id.btn_gas);
        btn_bank = (Button) landview.findViewById(R.id.btn_bank);
        btn_market = (Button) landview.findViewById(R.id.btn_market);
        btn_more = (Button) landview.findViewById(R.id.btn_more);
        tv_nearby_location = (TextView) landview.findViewById(R.id.tv_nearby_location);
        tv_nearby_location.setText(location_name);
        tv_nearby_location_detail = (TextView) landview.findViewById(R.id.tv_nearby_location_detail);
        tv_nearby_location_detail.setText(location_detail);
        btn_land_delete = (Button) landview.findViewById(R.id.btn_land_delete);
        land_nearby_listview = (ListView) landview.findViewById(R.id.land_nearby_listview);
        edit_nearbysearch = (AutoCompleteTextView) landview.findViewById(R.id.edit_nearbysearch);
        nearby_progress = (ProgressBar) landview.findViewById(R.id.nearby_progress);

        //电量和时间
        qd_view_phone_state_sj = (TextView) landview.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (BatteryProgressBar) landview.findViewById(R.id.qd_view_phone_state_batteryview);
        btn_speak = (ImageButton) landview.findViewById(R.id.btn_speak);
        // NoDoubleClickListener filters quick repeated taps, so one tap opens at most one dialog
        // or voice screen.
        btn_speak.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Voice needs the network: when offline, a dialog is shown and no navigation
                // happens.
                if (!isNetworkAvailable(getActivity())) {
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网络重试!")
                            .setLeftButton("我知道了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    canenteryuyindialog.dismiss();
                                }
                            })
                            .create();
                    canenteryuyindialog.show();
                } else {
                    Bundle bundle = new Bundle();
                    // Both orientations pass 3 under "yuyin_comefrom_port".
                    if (isScreenOriatationPortrait()) {
                        bundle.putInt("yuyin_comefrom_port", 3);
                    } else {
                        bundle.putInt("yuyin_comefrom_port", 3);
                    }
                    // Sets MAppUtil.INTERIM_MUTE and clears Speak's isRecording before switching
                    // to YuYinChatFragment; the portrait voice button clears only isRecording.
                    MAppUtil.INTERIM_MUTE = true;
                    Speak.getInstance().isRecording = false;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, bundle);
                }
            }
        });
        // The clock and battery updates start only on the landscape path; onDestroyView stops
        // both.
        getTime();
        initBattery();
    }

    /*
    * 电量
    * */
    private void initBattery() {
        // Registered for the sticky battery-changed broadcast, so it is called with the last known
        // state soon after registration as well as on each later change.
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Converts to a percentage, for example level 57 and scale 100 give 57, and level
                // 3 with scale 4 gives 75. Missing extras come back as -1, so the scale > 0 test
                // also prevents a division by zero, and the previous value is shown again.
                if (level >= 0 && scale > 0) {
                    levelbaterry = (level * 100) / scale;
                }
                //更新显示电池的视图
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        //设置电池改变的监听器
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Must be balanced by unregisterReceiver; onDestroyView and onDestroy do this once and
        // then null the field.
        getActivity().registerReceiver(batteryLevelReceiver, filter);
    }


    /**
     * 得到当前时间
     */
    private void getTime() {
        // Message 1 formats the current time as HH:mm, shows it and posts message 1 again after
        // 2000 ms, so the clock keeps running until removeMessages(1) in teardown; other message
        // codes are not handled.
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    strTime = sdf.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }

                return false;
            }
        });
        // The first tick is sent at once, so the time shows without waiting 2 seconds.
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * 推荐关键字点击监听
     */
    @Override
    public void onClick(View v) {
        // Handles landscape buttons, the tv_port_* ids and the delete buttons of both layouts;
        // portrait category tiles go to onComplete instead.
        switch (v.getId()) {
            case R.id.btn_return_mainmap:
                popFragmentStack();
                break;
            case R.id.btn_search:
                // With no network, only a toast is shown; no search is sent and no history is
                // saved.
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索" + edit_nearbysearch.getText());
                    nearbySearch("" + edit_nearbysearch.getText());
                    // index is set after nearbySearch returns, but the result arrives
                    // asynchronously through onPoiSearched, which then sees 1 and labels the
                    // results with search_text.
                    index = 1;
                    //点击搜索，保存历史信息
                    SearchHistory sh = new SearchHistory();
                    sh.setName("" + edit_nearbysearch.getText());
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);

                }
                break;
            // Each category case works the same way: index 3, key set to the category word, a
            // loading dialog, a POI search for that word and a history entry; in landscape the
            // result screen is labelled with key.
            case R.id.btn_food:
                index = 3;
                key = "美食";
                showDialog("正在加载...");
                nearbySearch(key);
                //美食搜索，保存历史信息
                SearchHistory sh = new SearchHistory();
                sh.setName("美食");
                DataBase.getInstance(context).insertSearchHistoryList(sh);
                NaviConfig.historyList.add(sh);
                break;
            case R.id.btn_scence:
                index = 3;
                key = "景点";
                showDialog("正在加载...");
                nearbySearch(key);
                //景点搜索，保存历史信息
                SearchHistory sh2 = new SearchHistory();
                sh2.setName("景点");
                DataBase.getInstance(context).insertSearchHistoryList(sh2);
                NaviConfig.historyList.add(sh2);
                break;
            case R.id.btn_hotel:
                index = 3;
                key = "酒店";
                showDialog("正在加载...");
                nearbySearch(key);
                //酒店搜索，保存历史信息
                SearchHistory sh3 = new SearchHistory();
                sh3.setName("酒店");
                DataBase.getInstance(context).insertSearchHistoryList(sh3);
                NaviConfig.historyList.add(sh3);
                break;
            case R.id.btn_park:
                index = 3;
                key = "停车场";
                showDialog("正在加载...");
                nearbySearch(key);
                //停车场搜索，保存历史信息
                SearchHistory sh4 = new SearchHistory();
                sh4.setName("停车场");
                DataBase.getInstance(context).insertSearchHistoryList(sh4);
                NaviConfig.historyList.add(sh4);
                break;
            case R.id.btn_gas:
                index = 3;
                key = "加油站";
                showDialog("正在加载...");
                nearbySearch(key);
                //加油站搜索，保存历史信息
                SearchHistory sh5 = new SearchHistory();
                sh5.setName("加油站");
                DataBase.getInstance(context).insertSearchHistoryList(sh5);
                NaviConfig.historyList.add(sh5);
                break;
            case R.id.btn_bank:
                index = 3;
                key = "银行";
                showDialog("正在加载...");
                nearbySearch(key);
                //银行搜索，保存历史信息
                SearchHistory sh6 = new SearchHistory();
                sh6.setName("银行");
                DataBase.getInstance(context).insertSearchHistoryList(sh6);
                NaviConfig.historyList.add(sh6);
                break;
            case R.id.btn_market:
                index = 3;
                key = "超市";
                showDialog("正在加载...");
                nearbySearch(key);
                //超市搜索，保存历史信息
                SearchHistory sh7 = new SearchHistory();
                sh7.setName("超市");
                DataBase.getInstance(context).insertSearchHistoryList(sh7);
                NaviConfig.historyList.add(sh7);
                break;
            // Opens the full category list without searching or saving history.
            case R.id.btn_more:
                autoSkipFragment(MoreNearbyFragment.class, R.id.fl_main_map, null);
                break;
            // The tv_port_* cases repeat the landscape category steps with the same words, setting
            // key and index 3.
            case R.id.tv_port_food:
                index = 3;
                key = "美食";
                showDialog("正在加载...");
                nearbySearch(key);
                //美食搜索，保存历史信息
                SearchHistory sh8 = new SearchHistory();
                sh8.setName("美食");
                DataBase.getInstance(context).insertSearchHistoryList(sh8);
                NaviConfig.historyList.add(sh8);
                break;
            case R.id.tv_port_scenic:
                index = 3;
                key = "景点";
                showDialog("正在加载...");
                nearbySearch(key);
                //景点搜索，保存历史信息
                SearchHistory sh9 = new SearchHistory();
                sh9.setName("景点");
                DataBase.getInstance(context).insertSearchHistoryList(sh9);
                NaviConfig.historyList.add(sh9);
                break;
            case R.id.tv_port_hotel:
                index = 3;
                key = "酒店";
                showDialog("正在加载...");
                nearbySearch(key);
                //酒店搜索，保存历史信息
                SearchHistory sh10 = new SearchHistory();
                sh10.setName("酒店");
                DataBase.getInstance(context).insertSearchHistoryList(sh10);
                NaviConfig.historyList.add(sh10);
                break;
            case R.id.tv_port_park:
                index = 3;
                key = "停车场";
                showDialog("正在加载...");
                nearbySearch(key);
                //停车场搜索，保存历史信息
                SearchHistory sh11 = new SearchHistory();
                sh11.setName("停车场");
                DataBase.getInstance(context).insertSearchHistoryList(sh11);
                NaviConfig.historyList.add(sh11);
                break;
            case R.id.tv_port_gas:
                index = 3;
                key = "加油站";
                showDialog("正在加载...");
                nearbySearch(key);
                //加油站搜索，保存历史信息
                SearchHistory sh12 = new SearchHistory();
                sh12.setName("加油站");
                DataBase.getInstance(context).insertSearchHistoryList(sh12);
                NaviConfig.historyList.add(sh12);
                break;
            case R.id.tv_port_bank:
                index = 3;
                key = "银行";
                showDialog("正在加载...");
                nearbySearch(key);
                //银行搜索，保存历史信息
                SearchHistory sh13 = new SearchHistory();
                sh13.setName("银行");
                DataBase.getInstance(context).insertSearchHistoryList(sh13);
                NaviConfig.historyList.add(sh13);
                break;
            case R.id.tv_port_market:
                index = 3;
                key = "超市";
                showDialog("正在加载...");
                nearbySearch(key);
                //超市搜索，保存历史信息
                SearchHistory sh14 = new SearchHistory();
                sh14.setName("超市");
                DataBase.getInstance(context).insertSearchHistoryList(sh14);
                NaviConfig.historyList.add(sh14);
                break;
            case R.id.tv_port_more:
                autoSkipFragment(MoreNearbyFragment.class, R.id.fl_main_map, null);
                break;
            // setText("") fires onTextChanged with empty text first; the lines after it then set
            // the final state of the box, with the voice button back and the tips list and search
            // button hidden.
            case R.id.btn_land_delete:
                edit_nearbysearch.setText("");
                btn_land_delete.setVisibility(View.INVISIBLE);
                btn_speak.setVisibility(View.VISIBLE);
                land_nearby_listview.setVisibility(View.INVISIBLE);
                btn_search.setVisibility(View.GONE);
                edit_nearbysearch.setHint("搜索");
                break;
            // Clears the portrait search box; the text change resets the title bar through
            // onTextChanged, and the tips list is hidden here.
            case R.id.btn_delete_search:
                autoTextview.setText("");
                btn_delete_search.setVisibility(View.INVISIBLE);
                yuyin_nearby.setVisibility(View.VISIBLE);
                minputlist.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Searches for types as a keyword in curCity within 50 km of the shared start coordinates,
     * sorted by weight, asking for the first page of at most 10 items; the result arrives later
     * through onPoiSearched.
     */
    private void nearbySearch(String types) {
        // Non-short-circuit "|" evaluates both sides, and "".equals(null) is false, so a null
        // curCity reaches no dereference. When curCity is null or empty, no query is built, no
        // request is sent and onPoiSearched is not called for this search, so the dialog the
        // caller showed is closed here.
        if (curCity == null | "".equals(curCity)) {
            dismisDialog();
        } else {
            // Reads NaviConfig's start coordinates at call time, so the centre follows whatever
            // the shared config holds when the search begins.
            LatLonPoint center = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);//搜索中心点
            PoiSearch.Query query = new PoiSearch.Query(types, "", curCity);
            query.setDistanceSort(false);//设置默认按权重降序排
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);//设置查第一页
            mPoiSearch = new PoiSearch(getActivity(), query);
            mPoiSearch.setOnPoiSearchListener(this);//设置数据返回的监听器
            //设置搜索区域为以center点为圆心，其周围50公里范围
            mPoiSearch.setBound(new PoiSearch.SearchBound(center, 50000, true));
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * Like nearbySearch but without a distance bound or sort setting; when curCity is null or
     * empty it does nothing at all, including no dialog handling.
     */
    private void keyWordSearch(String types) {
        if (curCity == null | "".equals(curCity)) {
        } else {
            LatLonPoint center = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);//搜索中心点
            PoiSearch.Query query = new PoiSearch.Query(types, "", curCity);
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);//设置查询页码
            mPoiSearch = new PoiSearch(getActivity(), query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (isScreenOriatationPortrait()) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                poiResult = result;// 取得第一页的poiitem数据，页数从数字0开始
                if (result.getPois() == null) {
                    dismisDialog();
                    return;
                }
                // Copies the POIs into an ArrayList because the bundle's putParcelableArrayList
                // needs that type.
                poiItemsList = new ArrayList<PoiItem>();
                for (PoiItem xy : result.getPois()) {
                    poiItemsList.add(xy);
                }
                if (poiItemsList.size() == 0) {
                    showShortToast("暂无搜索结果");
                    index = -1;
                    dismisDialog();
                } else {
                    Bundle bundle = new Bundle();
                    // Index 0 (picked tip) and 1 (typed text) both use search_text; any other
                    // value, including -1, falls back to keyword.
                    if (index == 0) {
                        bundle.putString("search_text", search_text);
                    } else if (index == 1) {
                        bundle.putString("search_text", search_text);
                    } else {
                        bundle.putString("search_text", keyword);
                    }
                    // Total number of result pages; with a page size of 10, 23 matches give 3
                    // pages.
                    bundle.putInt("sumpage", result.getPageCount());
                    bundle.putInt("fromIndex", 2);
                    dismisDialog();
                    bundle.putParcelableArrayList("poiItemsList", poiItemsList);
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundle);
                }
            } else {
                dismisDialog();
                showShortToast("请检查网络后再试！");
            }
        } else {
            // Landscape path: the same steps as portrait, except the fallback label is key, set by
            // the onClick category cases.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                poiResult = result;// 取得第一页的poiitem数据，页数从数字0开始
                // Here the list is created before the null check; when getPois() is null the
                // method still returns with the dialog closed.
                poiItemsList = new ArrayList<PoiItem>();
                if (result.getPois() == null) {
                    dismisDialog();
                    return;
                }
                for (PoiItem xy : result.getPois()) {
                    poiItemsList.add(xy);
                }
                if (poiItemsList.size() == 0) {
                    showShortToast("暂无搜索结果");
                    index = -1;
                    dismisDialog();

                } else {
                    Bundle bundle = new Bundle();
                    if (index == 0) {
                        bundle.putString("search_text", search_text);
                    } else if (index == 1) {
                        bundle.putString("search_text", search_text);
                    } else {
                        bundle.putString("search_text", key);

                    }
                    bundle.putInt("sumpage", result.getPageCount());
                    bundle.putInt("fromIndex", 2);
                    dismisDialog();
                    bundle.putParcelableArrayList("poiItemsList", poiItemsList);
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundle);
                }
            } else {
                dismisDialog();
                showShortToast("请检查网络后再试！");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    //刷新页面
    @Override
    public void reFreshView() {
        super.reFreshView();
        tv_nearby_location.setText(NaviConfig.geoName);
        tv_nearby_location_detail.setText(NaviConfig.geoAddress);
    }

    /**
     * Handles tips for the text sent by onTextChanged. In portrait, non-empty text with a null or
     * empty list hides the spinner, shows the delete button and returns before the status code is
     * checked. On success, list_tip and listString are rebuilt together and a new
     * EnterSearchAdapter is created with the current text and mode 1 for portrait or 2 for
     * landscape.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        if (isScreenOriatationPortrait()) {
            if (!TextUtils.isEmpty(autoTextview.getText()) && (list == null || list.size() == 0)) {
                search_progress.setVisibility(View.GONE);
                btn_delete_search.setVisibility(View.VISIBLE);
                yuyin_nearby.setVisibility(View.GONE);
                return;
            }
            if (code == AMapException.CODE_AMAP_SUCCESS) {
                search_progress.setVisibility(View.GONE);
                btn_delete_search.setVisibility(View.VISIBLE);
                yuyin_nearby.setVisibility(View.GONE);
                list_tip = list;
                listString = new ArrayList<HashMap<String, String>>();
                // Builds one map per tip in tip order, which keeps listString positions aligned
                // with list_tip for the item click listeners.
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", list.get(i).getName());
                    map.put("address", list.get(i).getDistrict() + list.get(i).getAddress());
                    map.put("poiID", list.get(i).getPoiID());
                    listString.add(map);
                }
                esAdapter = new EnterSearchAdapter(list,
                        listString,
                        getActivity(),
                        autoTextview.getText() + "",
                        1);
                minputlist.setAdapter(esAdapter);
                // Gives the adapter a reference back to this fragment.
                esAdapter.setmFragment(this);
                minputlist.setVisibility(View.VISIBLE);
                esAdapter.notifyDataSetChanged();
            }
        } else {
            // Landscape acts only on a success code; for any other code the views are left as they
            // are.
            if (code == AMapException.CODE_AMAP_SUCCESS) {
                nearby_progress.setVisibility(View.GONE);
                btn_land_delete.setVisibility(View.VISIBLE);
                btn_speak.setVisibility(View.INVISIBLE);
                list_tip = list;
                listString = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", list.get(i).getName());
                    map.put("address", list.get(i).getDistrict() + list.get(i).getAddress());
                    map.put("poiID", list.get(i).getPoiID());
                    listString.add(map);
                }
                esAdapter = new EnterSearchAdapter(list,
                        listString,
                        getActivity(),
                        edit_nearbysearch.getText() + "",
                        2);
                land_nearby_listview.setAdapter(esAdapter);
                esAdapter.setmFragment(this);
                nearby_progress.setVisibility(View.GONE);
                land_nearby_listview.setVisibility(View.VISIBLE);
                esAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Runs on every edit of either search box. Empty text shows the voice entry and removes the
     * portrait title-bar action or hides the landscape search button. Non-empty text shows a
     * spinner, records search_text and offers a search action. A tips request for the trimmed text
     * follows whenever curCity is set, even when the text is empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isScreenOriatationPortrait()) {
            if (s.length() == 0) {
                search_progress.setVisibility(View.GONE);
                btn_delete_search.setVisibility(View.GONE);
                yuyin_nearby.setVisibility(View.VISIBLE);
                // Passing an empty label and null listener removes the title-bar search action
                // while the box is empty.
                titleBar.setRightTv("", null);
            }
            if (s.length() > 0) {
                search_progress.setVisibility(View.VISIBLE);
                btn_delete_search.setVisibility(View.GONE);
                yuyin_nearby.setVisibility(View.GONE);
                search_text = s + "";
                // The listener is rebuilt on every change and reads autoTextview when clicked, so
                // it searches the text shown at that moment with index 1.
                titleBar.setRightTv("搜索", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                            showShortToast("请检查网络后重试！");
                        } else {
                            showDialog("正在搜索");
                            index = 1;
                            nearbySearch(autoTextview.getText() + "");
                            SearchHistory sh = new SearchHistory();
                            sh.setName(autoTextview.getText() + "");
                            DataBase.getInstance(context).insertSearchHistoryList(sh);
                            NaviConfig.historyList.add(sh);
                        }
                    }
                });
            }
            // Trimmed before the request, so "  bank " asks for tips on "bank".
            String newText = s.toString().trim();
            if (!TextUtils.isEmpty(curCity)) {
                // Tips are limited to curCity and biased toward the shared start coordinates.
                InputtipsQuery inputquery = new InputtipsQuery(newText, curCity);
                inputquery.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                Inputtips inputTips = new Inputtips(context, inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            } else {
                search_progress.setVisibility(View.GONE);
                btn_delete_search.setVisibility(View.VISIBLE);
            }
        } else {
            if (s.length() == 0) {
                btn_search.setVisibility(View.GONE);
                nearby_progress.setVisibility(View.GONE);
            }
            if (s.length() > 0) {
                nearby_progress.setVisibility(View.VISIBLE);
                search_text = s + "";
                // The delete button stays hidden while tips load; onGetInputtips shows it again on
                // success.
                btn_land_delete.setVisibility(View.INVISIBLE);
                btn_speak.setVisibility(View.INVISIBLE);
                btn_search.setVisibility(View.VISIBLE);
                edit_nearbysearch.setHint("搜索");
            }
            if (!TextUtils.isEmpty(curCity)) {
                String newText = s.toString().trim();
                InputtipsQuery inputquery = new InputtipsQuery(newText, curCity);
                inputquery.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                Inputtips inputTips = new Inputtips(getActivity(), inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            } else {
                nearby_progress.setVisibility(View.GONE);
                btn_land_delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the portrait screen. getArguments() must be non-null. The order matters: settitlebar
     * creates the search box, delete button and voice button, findPortView finds the tiles and
     * list, portsetonclickLisener needs both, and setUI needs the location labels.
     */
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        portview = inflater.inflate(R.layout.activity_nearby, null);
        context = getActivity();
        Bundle bundle = getArguments();
        curCity = bundle.getString("curcity");
        curlocation = bundle.getString("location_name");
        curlocation_detail = bundle.getString("location_detail");
        // Drops everything up to and including the first "省" from the address, so "A省B市C区" becomes
        // "B市C区"; an address without it is read again unchanged from the arguments.
        if (!TextUtils.isEmpty(curlocation_detail)) {
            if (curlocation_detail.indexOf("省") != -1) {
                curlocation_detail = curlocation_detail.substring(curlocation_detail.indexOf("省") + 1);
            } else {
                curlocation_detail = bundle.getString("location_detail");
            }
        }
        settitlebar();
        findPortView();
        portsetonclickLisener();
        setUI();
        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);

        // After the bottom bar is hidden, the background's bottom margin is set to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
        params.bottomMargin = 0;
        iv_background.setLayoutParams(params);
        return portview;
    }

    private void setUI() {
        tv_nearby_location.setText(curlocation);
        tv_nearby_location_detail.setText(curlocation_detail);
    }

    /**
     * The tiles report through onComplete after their ripple ends. The tips list uses the same
     * two-way handling as the landscape list, except that name and address are read before the
     * branch.
     */
    private void portsetonclickLisener() {
        rv_food.setOnRippleCompleteListener(this);
        rv_hotel.setOnRippleCompleteListener(this);
        rv_scenic.setOnRippleCompleteListener(this);
        rv_park.setOnRippleCompleteListener(this);
        rv_gas.setOnRippleCompleteListener(this);
        rv_bank.setOnRippleCompleteListener(this);
        rv_market.setOnRippleCompleteListener(this);
        rv_more.setOnRippleCompleteListener(this);
        btn_delete_search.setOnClickListener(this);
        minputlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                showDialog("正在加载...");
                String name = listString.get(position).get("name");
                String address = listString.get(position).get("address");

                // A tip without a point runs a POI search labelled with its name through index 0;
                // a tip with a point opens SearchResultFragment directly. Both cases save history.
                if (list_tip.get(position).getPoint() == null) {
                    index = 0;
                    search_text = listString.get(position).get("name");
                    nearbySearch(search_text);
                    //数据库，历史搜索
                    SearchHistory sh = new SearchHistory();
                    sh.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", name);
                    bundle.putString("location_detail", address);
                    bundle.putInt("homeorcompany", 8);
                    dismisDialog();
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                    //数据库，历史搜索
                    SearchHistory sh = new SearchHistory();
                    sh.setName(name);
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void findPortView() {
        tv_port_food = (TextView) portview.findViewById(R.id.tv_port_food);
        tv_port_hotel = (TextView) portview.findViewById(R.id.tv_port_hotel);
        tv_port_park = (TextView) portview.findViewById(R.id.tv_port_park);
        tv_port_gas = (TextView) portview.findViewById(R.id.tv_port_gas);
        tv_port_bank = (TextView) portview.findViewById(R.id.tv_port_bank);
        tv_port_market = (TextView) portview.findViewById(R.id.tv_port_market);
        tv_port_more = (TextView) portview.findViewById(R.id.tv_port_more);
        tv_port_scenic = (TextView) portview.findViewById(R.id.tv_port_scenic);
        tv_nearby_location = (TextView) portview.findViewById(R.id.tv_nearby_location);
        tv_nearby_location_detail = (TextView) portview.findViewById(R.id.tv_nearby_location_detail);
        iv_background = (RelativeLayout) portview.findViewById(R.id.iv_background);
        minputlist = (ListView) portview.findViewById(R.id.lv_enterlistview);
        rv_food = (RippleView) portview.findViewById(R.id.rv_food);
        rv_hotel = (RippleView) portview.findViewById(R.id.rv_hotel);
        rv_scenic = (RippleView) portview.findViewById(R.id.rv_scenic);
        rv_park = (RippleView) portview.findViewById(R.id.rv_park);
        rv_gas = (RippleView) portview.findViewById(R.id.rv_gas);
        rv_bank = (RippleView) portview.findViewById(R.id.rv_bank);
        rv_market = (RippleView) portview.findViewById(R.id.rv_market);
        rv_more = (RippleView) portview.findViewById(R.id.rv_more);
        rv_food.setRippleDuration(200);
        rv_hotel.setRippleDuration(200);
        rv_scenic.setRippleDuration(200);
        rv_gas.setRippleDuration(200);
        rv_bank.setRippleDuration(200);
        rv_market.setRippleDuration(200);
        rv_more.setRippleDuration(200);
        rv_park.setRippleDuration(200);
    }

    /**
     * Hides the parent NaviFragment's title bar while this screen shows and puts a ViewSearch into
     * this fragment's own title bar. The search box, delete button, spinner and voice button are
     * then looked up inside that ViewSearch.
     */
    private void settitlebar() {
        NaviFragment parentFragment = (NaviFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setTitleBarVisible(View.GONE);
        }

        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_activity_nearbyTitleBar);
        ViewSearch search = new ViewSearch(context);
        titleBar.addCenterView(search, null);
        // Back pops this fragment, then shows the parent's title bar and the activity's bottom bar
        // again, the same restoring that onBackPressed does.
        titleBar.setLeftBackBtn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
                NaviFragment parentFragment = (NaviFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.setTitleBarVisible(View.VISIBLE);
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        });
        autoTextview = (AutoCompleteTextView) search.findViewById(R.id.edit_search);
        autoTextview.setHint("搜索");
        btn_delete_search = (ImageView) search.findViewById(R.id.btn_delete_search);
        search_progress = (ProgressBar) search.findViewById(R.id.search_progress);
        autoTextview.addTextChangedListener(this);
        autoTextview.setOnEditorActionListener(this);
        // The voice entry uses the id btn_speak inside the ViewSearch, and it starts visible.
        yuyin_nearby = (RelativeLayout) search.findViewById(R.id.btn_speak);
        yuyin_nearby.setVisibility(View.VISIBLE);
        yuyin_nearby.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Same offline check as the landscape voice button; when online it passes 3 and
                // clears isRecording, but does not set MAppUtil.INTERIM_MUTE.
                if (!isNetworkAvailable(getActivity())) {
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网路重试!")
                            .setLeftButton("我知道了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    canenteryuyindialog.dismiss();
                                }
                            })
                            .create();
                    canenteryuyindialog.show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("yuyin_comefrom_port", 3);
                    Speak.getInstance().isRecording = false;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, bundle);
                }
            }
        });

    }

    /**
     * Stops the clock loop and unregisters the battery receiver. Nulling both fields turns the
     * same code in onDestroy into a no-op, so the receiver is unregistered only once; a second
     * unregisterReceiver call for the same receiver would throw IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    /**
     * Repeats the teardown in case onDestroyView did not run it; the null checks skip anything
     * already released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    /**
     * index is set to 3 before the switch, so it changes even for "more" or when offline. Each
     * search tile checks the network, stores its category word in keyword, which labels the
     * portrait results, and starts a POI search.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        index = 3;
        switch (rippleView.getId()) {
            case R.id.rv_food:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "美食";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_hotel:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "酒店";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_scenic:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "景点";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_bank:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "银行";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_gas:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "加油站";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_market:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "超市";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_park:
                if (!isNetworkAvailable(getActivity())) {
                    showShortToast("请检查网络后重试");
                } else {
                    keyword = "停车场";
                    showDialog("正在加载...");
                    nearbySearch(keyword);
                }
                break;
            case R.id.rv_more:
                // Only records the label and opens the category list; no search or history entry
                // follows.
                keyword = "更多";
                autoSkipFragment(MoreNearbyFragment.class, R.id.fl_main_map, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the parent's title bar and the activity's bottom bar again, then returns false,
     * leaving the back press to be handled by the caller.
     */
    @Override
    public boolean onBackPressed() {
        NaviFragment parentFragment = (NaviFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setTitleBarVisible(View.VISIBLE);
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
        }
        return false;
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == connectivityManager) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (null != networkInfo) {
                for (int i = 0; i < networkInfo.length; i++) {

                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the keyboard's search action is handled. Empty text returns false so the event is not
     * consumed. Otherwise the keyboard is hidden using the focused view's window token, and when a
     * network is found a search with index 1 runs and the text is saved to history. The method
     * returns true even when only the offline toast was shown.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isScreenOriatationPortrait()) {
                if (autoTextview.getText().length() == 0) {
                    return false;
                }
                ((InputMethodManager) autoTextview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索");
                    index = 1;
                    nearbySearch(autoTextview.getText() + "");
                    SearchHistory sh = new SearchHistory();
                    sh.setName(autoTextview.getText() + "");
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);
                }
            } else {
                // Landscape: the same steps on edit_nearbysearch, with the typed text added to the
                // loading message.
                if (edit_nearbysearch.getText().length() == 0) {
                    return false;
                }
                ((InputMethodManager) edit_nearbysearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索" + edit_nearbysearch.getText());
                    nearbySearch(edit_nearbysearch.getText() + "");
                    index = 1;
                    //点击搜索，保存历史信息
                    SearchHistory sh = new SearchHistory();
                    sh.setName(edit_nearbysearch.getText() + "");
                    DataBase.getInstance(context).insertSearchHistoryList(sh);
                    NaviConfig.historyList.add(sh);
                }
            }
            return true;
        }
        return false;
    }

}
