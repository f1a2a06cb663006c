package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.SearchHistoryAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own listener for text changes, input tips, clicks, POI results and IME
 * actions, so one set of callbacks serves both orientations and each must check the orientation
 * before touching views, because only one layout's fields are bound.
 */
public class SetLocationFragment extends BaseFragment implements TextWatcher, Inputtips.InputtipsListener,
        View.OnClickListener, PoiSearch.OnPoiSearchListener, TextView.OnEditorActionListener {

    /**
     * Landscape search box; its text is the query for btn_search and the landscape IME search
     * action, and every change to it triggers an input-tip request through onTextChanged.
     */
    private AutoCompleteTextView edit_setlocation;
    /**
     * Landscape battery bar, updated by the receiver that initBattery registers.
     */
    private BatteryProgressBar qd_view_phone_state_batteryview;
    /**
     * Landscape clock text, rewritten by the two-second message loop started in getTime.
     */
    private TextView qd_view_phone_state_sj;
    private Button btn_search;
    private Button btn_land_delete;
    private Button btn_mylocation_land;
    private Button btn_choosemap_land;
    private RelativeLayout btn_return_searchfra;
    private View landView;
    /**
     * Landscape history list; it and land_search_listview are shown in turn, history when the box
     * is cleared, suggestions when a successful tip response arrives.
     */
    private ListView history_listview_choosemap_land;
    private ListView land_search_listview;
    /**
     * Hosting activity, captured by whichever create method ran; used for database access,
     * inflating the footer and building tip requests.
     */
    private Context context;
    // 搜索 edittext
    private AutoCompleteTextView autoTextview;
    // 底部按键
    private Button btn_choosepoint, btn_mylocation;
    /**
     * Portrait history list and portrait suggestion list (minputlist), switched between in the
     * same way as the landscape pair.
     */
    private ListView history_listview, minputlist;
    // 地图标题栏
    private ViewTitleBar titleBar;
    /**
     * Prefill text from the homeaddress argument; it stays null when that argument is empty or
     * missing, and then neither create method prefills the search box.
     */
    private String address;
    private ImageView btn_delete_search;
    private int index;
    private EnterSearchAdapter esAdapter;
    /**
     * Slot selector read from the arguments: 0 and 3 save through save_home with server type "1",
     * 1 and 4 through save_company with type "2", and 2 adds a collection entry with type "3".
     */
    private int homeorcompany;
    /**
     * Tips from the last successful tip response; positions line up with listString and with the
     * suggestion rows, so one row position selects both.
     */
    private List<Tip> list_tip;
    /**
     * One map per tip holding its name, address and poiID, built from list_tip in the same order
     * so indexes match.
     */
    private ArrayList<HashMap<String, String>> listString;
    /**
     * Last query text, forwarded as search_text to NearbyResultFragment; it is updated on typing,
     * prefill, tip picks and history picks.
     */
    private String search_text;
    private ArrayList<PoiItem> poiItemsList;
    /**
     * Set to homeorcompany + 3 by both create methods, so slot 1 gives 4; forwarded as fromIndex
     * with every POI result.
     */
    private int fromIndex = -1;
    /**
     * Name of a history entry that has no city, which is searched again by keyword when picked.
     */
    private String selectFirsthistory;
    private String strTime;
    /**
     * Footer holding the clear-history control; it is inflated once and kept so reFreshView never
     * adds a second footer to the landscape list.
     */
    private View footerView;
    private LinearLayout setLocation_searchhistory_footerview;
    /**
     * Adapter created after clearing history, built in mode 0 over the freshly reloaded list.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Adapter for the last loaded history, mode 2 in landscape and mode 1 in portrait.
     */
    private SearchHistoryAdapter searchAdapter;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private MyDialog myDialog;
    /**
     * Last computed battery percentage; it starts at 0 and keeps its previous value when a
     * broadcast carries no usable level or scale.
     */
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * Drives the clock loop; nulled in onDestroyView after its pending messages are removed.
     */
    private Handler Timehandler;
    private TelephonyManager tm;
    /**
     * Defers reFreshView to a later turn of the main thread's message loop, after landOnCreateView
     * has returned its view.
     */
    Handler historyHandler = new Handler();
    final Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            reFreshView();
        }
    };
    /**
     * Landscape POI results that carry coordinates, passed on to NearbyResultFragment.
     */
    private ArrayList<PoiItem> list_poi;
    private View portview;
    /**
     * Replaced by each keyWordSearch call; results come back through onPoiSearched on this
     * fragment.
     */
    private PoiSearch mPoiSearch = null;
    /**
     * Defers the portrait history load in the same way historyHandler defers reFreshView.
     */
    Handler setLocation_historyHandler = new Handler();
    final Runnable setLocation_historyRunnable = new Runnable() {
        @Override
        public void run() {
            getSearchHistoryList();
        }
    };

    /**
     * Builds the landscape view: reads the slot and optional prefill from the arguments, binds the
     * views (which also starts the clock and battery receiver), wires listeners, prefills the box
     * and defers the history load. getArguments() must return a Bundle, since b is read without a
     * check.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        landView = inflater.inflate(R.layout.fragment_setlocation, container, false);
        context = getActivity();
        Bundle b = getArguments();
        homeorcompany = b.getInt("homeorcompany");

        if (!TextUtils.isEmpty(b.getString("homeaddress"))) {
            address = b.getString("homeaddress");
        }

        // For example homeorcompany 2 gives fromIndex 5.
        fromIndex = homeorcompany + 3;
        findView();
        setlistener();

        // The prefill needs findView and setlistener to have run first; because the text watcher
        // is already attached, setText inside setEdittext also runs onTextChanged, which sends its
        // own tip request alongside the one setEdittext sends.
        if (!TextUtils.isEmpty(address)) {
            setEdittext();
        }

        historyHandler.post(historyRunnable);
        return landView;
    }

    /**
     * Fills the landscape box with address, shows its clear and search buttons and asks AMap for
     * input tips in NaviConfig.curCity; the answer arrives later in onGetInputtips.
     */
    private void setEdittext() {
        edit_setlocation.setText(address);
        search_text = address + "";
        btn_land_delete.setVisibility(View.VISIBLE);
        btn_search.setVisibility(View.VISIBLE);
        // trim drops outer spaces from the keyword, so " park " is sent as "park".
        String keyWord = address.toString().trim();
        InputtipsQuery inputTipsQuery = new InputtipsQuery(keyWord, NaviConfig.curCity);
        Inputtips inputTips = new Inputtips(getActivity(), inputTipsQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Reloads the landscape history from the database and rebinds its list and footer; in portrait
     * only the superclass call runs.
     */
    @Override
    public void reFreshView() {
        super.reFreshView();
        if (!isScreenOriatationPortrait()) {
            Log.e("DTQ", "historyList.size = " + NaviConfig.historyList.size());
            // Switches the landscape pane from suggestions back to history before loading.
            land_search_listview.setVisibility(View.INVISIBLE);
            history_listview_choosemap_land.setVisibility(View.VISIBLE);
            // Replaces the shared list with a fresh database read, so in-memory appends made since
            // the last load are superseded by what the database holds.
            NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
            // With no stored history the method stops after showing the list, leaving the footer
            // and item listener as they were.
            if (NaviConfig.historyList.isEmpty()) {
                return;
            }
            // Reverses, in place, the order the database returned; later .add calls on
            // NaviConfig.historyList append to the end of this reversed list until the next
            // reload.
            Collections.reverse(NaviConfig.historyList);
            Log.e("hou", "historyList不为空~~~~~~");
            searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 2);
            history_listview_choosemap_land.setAdapter(searchAdapter);
            // The footer is inflated and attached only on the first non-empty refresh; a second
            // addFooterView on each refresh would stack duplicate footers.
            if (footerView == null) {
                footerView = LayoutInflater.from(context).inflate(R.layout.item_footerview, null, false);
                // Gives the footer list-item layout parameters, since it was inflated without a
                // parent.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
                setLocation_searchhistory_footerview = (LinearLayout) footerView.findViewById(R.id.ll_searchhistory_footerview);
                history_listview_choosemap_land.addFooterView(footerView);
                setLocation_searchhistory_footerview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The footer opens the clear-history confirmation; NoDoubleClickListener
                        // routes clicks through onNoDoubleClick.
                        showSetDialog(2);
                    }
                });
            }
            // Made visible again each refresh because the clear-history confirmation hides it.
            setLocation_searchhistory_footerview.setVisibility(View.VISIBLE);
            // The listener is replaced on each refresh; positions index into the reversed
            // NaviConfig.historyList read at click time.
            history_listview_choosemap_land.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An entry without a city was saved from a typed query or the first tip with
                    // only a name, so it is searched again by keyword; otherwise its stored
                    // coordinates open the result page directly.
                    if (TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {
                        showDialog("正在搜索");
                        selectFirsthistory = NaviConfig.historyList.get(position).getName();
                        index = 0;
                        search_text = selectFirsthistory;
                        keyWordSearch(selectFirsthistory);

                    } else {
                        showDialog("正在搜索");
                        Bundle bundle = new Bundle();
                        String resultName = NaviConfig.historyList.get(position).getName();
                        String resultAddress = NaviConfig.historyList.get(position).getCity();
                        double longitude = NaviConfig.historyList.get(position).getLongitude();
                        double latitude = NaviConfig.historyList.get(position).getLatitude();
                        // LatLonPoint takes latitude first, so the stored pair is passed in that
                        // order.
                        bundle.putParcelable("point", new LatLonPoint(latitude, longitude));
                        bundle.putString("location_name", resultName);
                        bundle.putString("location_detail", resultAddress);
                        bundle.putInt("homeorcompany", homeorcompany);
                        // The dialog shown just above is closed before navigating, since no
                        // asynchronous work runs on this path.
                        dismisDialog();
                        autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                        // Reloads history after navigating so the list reflects the database.
                        reFreshView();
                    }
                }
            });


        }
    }

    /**
     * Asks whether to clear history; confirming deletes every stored row, reloads the list from
     * the database, rebinds it with adapter mode 0, hides the landscape list and footer, and
     * dismisses; cancelling only dismisses.
     */
    private void showSetDialog(int state) {
        myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("是否清除历史记录?").setLeftButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataBase.getInstance(getActivity()).DeleteSearchHistoryList();
                        // The list is read back after deletion rather than emptied directly, so
                        // the shared list matches the database.
                        NaviConfig.historyList = DataBase.getInstance(getActivity()).getSearchHistoryList();
                        historyAdapter = new SearchHistoryAdapter(getActivity(), NaviConfig.historyList, 0);
                        history_listview_choosemap_land.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                        setLocation_searchhistory_footerview.setVisibility(View.INVISIBLE);
                        history_listview_choosemap_land.setVisibility(View.INVISIBLE);
                        myDialog.dismiss();

                    }
                }).setrightButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        }).create();

        myDialog.show();

    }

    /**
     * Routes landscape buttons to onClick and the search box to this fragment's text watcher and
     * editor listener; the suggestion list handles its own clicks.
     */
    private void setlistener() {
        btn_mylocation_land.setOnClickListener(this);
        btn_choosemap_land.setOnClickListener(this);
        edit_setlocation.addTextChangedListener(this);
        edit_setlocation.setOnEditorActionListener(this);
        btn_land_delete.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_return_searchfra.setOnClickListener(this);
        land_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is made unclickable while this handler runs and clickable again at its
                // end.
                view.setClickable(false);
                // The first suggestion runs a keyword search with its name instead of opening that
                // tip, and its history entry keeps only the name.
                if (position == 0) {
                    showDialog("正在搜索" + listString.get(0).get("name"));
                    index = 0;
                    search_text = listString.get(0).get("name");
                    keyWordSearch(search_text);
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    // Appending in memory makes the entry visible in the shared list before the
                    // next database reload.
                    NaviConfig.historyList.add(searchHistory);


                } else {
                    // Any other suggestion opens SearchResultFragment with that tip's point, name
                    // and address; the point may be null when the tip has none.
                    showDialog("正在搜索" + listString.get(position).get("name"));

                    Bundle bundle = new Bundle();
                    String resultName = listString.get(position).get("name");
                    String resultAddress = listString.get(position).get("address");
                    // list_tip and listString share positions, so both lookups here refer to the
                    // same tip.
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", resultName);
                    bundle.putString("location_detail", resultAddress);
                    bundle.putInt("homeorcompany", homeorcompany);
                    dismisDialog();
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);

                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(list_tip.get(position).getName());
                    // With a point the entry is stored with district plus address as its city and
                    // with the coordinates, so a later history click opens it directly; without a
                    // point it keeps only its name.
                    if (list_tip.get(position).getPoint() != null) {
                        searchHistory.setCity(list_tip.get(position).getDistrict() + list_tip.get(position).getAddress());
                        searchHistory.setLatitude(list_tip.get(position).getPoint().getLatitude());
                        searchHistory.setLongitude(list_tip.get(position).getPoint().getLongitude());
                    }
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);
                    // Reloads the landscape history so the new entry shows there.
                    reFreshView();

                }
                view.setClickable(true);
            }

        });

    }

    /**
     * Binds the landscape widgets; getTime and initBattery run here, so the clock loop and battery
     * receiver exist only after the landscape view was built, which is why onDestroyView checks
     * them for null.
     */
    private void findView() {
        qd_view_phone_state_sj = (TextView) landView.findViewById(R.id.qd_view_phone_state_sj);

        qd_view_phone_state_batteryview = (BatteryProgressBar) landView.findViewById(R.id.qd_view_phone_state_batteryview);

        getTime();
        initBattery();
        edit_setlocation = (AutoCompleteTextView) landView.findViewById(R.id.edit_setlocation);
        btn_search = (Button) landView.findViewById(R.id.btn_search);
        btn_land_delete = (Button) landView.findViewById(R.id.btn_land_delete);
        btn_return_searchfra = (RelativeLayout) landView.findViewById(R.id.btn_return_searchfra);
        history_listview_choosemap_land = (ListView) landView.findViewById(R.id.history_listview_choosemap_land);
        land_search_listview = (ListView) landView.findViewById(R.id.land_search_listview);

        btn_mylocation_land = (Button) landView.findViewById(R.id.btn_mylocation_land);
        btn_choosemap_land = (Button) landView.findViewById(R.id.btn_choosemap_land);

    }

    /**
     * Starts a self-rescheduling clock: each message with what 1 writes the current HH:mm into the
     * clock view and posts another message 1 two seconds later; only removeMessages(1) in
     * onDestroyView stops the chain.
     */
    private void getTime() {

        Timehandler = new Handler(new Handler.Callback() {


            @Override
            public boolean handleMessage(Message msg) {
                // Messages with any other what value return false and are left for default
                // handling.
                if (msg.what == 1) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    strTime = formatter.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    // 2 * 1000 ms is a two-second period, so the minute shown lags the real clock
                    // by at most about two seconds.
                    Timehandler.sendEmptyMessageDelayed(1, 2 * 1000);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The first tick is sent at once so the clock shows a time as soon as the view is built.
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * Registers an activity-level receiver for the battery-changed broadcast; that broadcast is
     * sticky, so the bar gets the current level right after registering and again on each change.
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);

                // A missing extra reads as -1, and a scale of 0 would divide by zero, so both are
                // rejected and the last good percentage is shown again.
                if (level >= 0 && scale > 0) {
                    // Integer percentage, for example level 45 with scale 100 gives 45, and level
                    // 3 with scale 4 gives 300 / 4 = 75.
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // Registered on the activity, so it must be unregistered from the same activity in
        // onDestroyView.
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }




    /**
     * POI搜索
     */
    private void keyWordSearch(String newText) {
        // Without a current city no request is sent and the progress dialog is closed with no
        // toast; with one, the first page of up to 10 POIs matching the text in that city is
        // requested and the answer arrives in onPoiSearched.
        if (!TextUtils.isEmpty(NaviConfig.curCity)) {
            LatLonPoint latLonPoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            PoiSearch.Query query = new PoiSearch.Query(newText, "", NaviConfig.curCity);
            query.setPageSize(10);
            query.setPageNum(0);//设置查询页码

            // A new PoiSearch is built for each query, so only this fragment is its listener.
            mPoiSearch = new PoiSearch(getActivity(), query);
            mPoiSearch.setOnPoiSearchListener(this);
            Log.e("DTQ", "发起检索请求");
            mPoiSearch.searchPOIAsyn();//异步搜索
        } else {
            dismisDialog();
        }

    }

    /**
     * Turns input tips into the suggestion list for the current orientation; the tips, name maps
     * and adapter are rebuilt from scratch on every response.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        if (isScreenOriatationPortrait()) {
            // In portrait a null or empty tip list is ignored before the result code is checked,
            // so no toast appears for it.
            if (list == null || list.size() == 0) {
                return;
            }
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                // A successful response hides portrait history so the suggestion list takes its
                // place.
                history_listview.setVisibility(View.INVISIBLE);
                list_tip = list;
                listString = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", list.get(i).getName());
                    map.put("address", list.get(i).getAddress());
                    map.put("poiID", list.get(i).getPoiID());
                    listString.add(map);
                }

                // The adapter gets the tips, the name maps, the current box text and mode 3 for
                // portrait; the landscape branch passes mode 4.
                esAdapter = new EnterSearchAdapter(list, listString, getActivity(), autoTextview.getText() + "", 3); // 定义适配器
                minputlist.setAdapter(esAdapter);
                // setmFragment hands the adapter a reference back to this fragment.
                esAdapter.setmFragment(this);
                minputlist.setVisibility(View.VISIBLE);
                esAdapter.notifyDataSetChanged();
            } else {
                showShortToast("无搜索结果");
            }
        } else {

            // In landscape only a successful code updates the list; a failed response changes
            // nothing and shows no toast.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                list_tip = list;
                listString = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", list.get(i).getName());
                    map.put("address", list.get(i).getAddress());
                    map.put("poiID", list.get(i).getPoiID());
                    listString.add(map);
                }
                esAdapter = new EnterSearchAdapter(list, listString, getActivity(), edit_setlocation.getText() + "", 4);
                land_search_listview.setAdapter(esAdapter);
                esAdapter.setmFragment(this);
                land_search_listview.setVisibility(View.VISIBLE);
                // History is hidden whenever a successful landscape response arrives, including
                // one that yields no rows.
                history_listview_choosemap_land.setVisibility(View.INVISIBLE);
                esAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * One dispatcher for both orientations' buttons; a case for an id from the other layout cannot
     * fire because that view was never bound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the map-picking page for the same slot.
            case R.id.btn_choosemap_land:
                Bundle bundle = new Bundle();
                bundle.putInt("homeorcompany", homeorcompany);
                autoSkipFragment(ChooseAndAddMarkerFragment.class, R.id.fl_main_map, bundle);
                break;
            // Landscape my-location save; the branches below differ by slot in toast, parent
            // refresh and server type.
            case R.id.btn_mylocation_land:
                if (homeorcompany == 0) {
                    // This landscape button refuses to save while geoName is empty. The portrait
                    // btn_mylocation case below has the same check.
                    if (TextUtils.isEmpty(NaviConfig.geoName)) {
                        showShortToast("定位失败，请稍候重试");
                    } else {
                        // With no logged-in user the location is saved locally through save_home,
                        // otherwise through save_home_web; coordinates are turned into strings
                        // with + "".
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            NaviConfig.save_home(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        } else {
                            NaviConfig.save_home_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        }
                        showShortToast("家庭地址设置成功");

                        // A logged-out user returns here, which skips popFragmentStack at the end
                        // of this case, so the page stays open; a logged-in user sends the server
                        // request and then the page is popped.
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            return;
                        } else {
                            // Server record for the saved home: address, coordinates, name and
                            // type "1".
                            AddAddressPo addAddressPo = new AddAddressPo();
                            addAddressPo.setAddress(NaviConfig.geoAddress);
                            addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                            addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                            addAddressPo.setName(NaviConfig.geoName);
                            addAddressPo.setType("1");
                            // The request is asynchronous; its callback reads NaviConfig when the
                            // response arrives, so it stores whatever located position is current
                            // then, and it touches only preferences, not views.
                            QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    // The cached list must parse to an object with a data list,
                                    // since getData() is used without a check.
                                    SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                    // Removes every earlier type "1" entry so only one home
                                    // remains; i1-- rechecks the index after the shift, for
                                    // example in [1, 1, 2] removing index 0 moves the second "1"
                                    // to index 0, which is checked next.
                                    for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                        if (sav.getData().get(i1).getType().equals("1")) {
                                            sav.getData().remove(i1);
                                            i1--;
                                        }
                                    }
                                    SearchAddressVo searchAddressVo = new SearchAddressVo();
                                    searchAddressVo.setAddress(NaviConfig.geoAddress);
                                    searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                    searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                    searchAddressVo.setName(NaviConfig.geoName);
                                    searchAddressVo.setType("1");
                                    // The cached entry takes its id from the server response.
                                    searchAddressVo.setId(baseBean.getId());
                                    sav.getData().add(searchAddressVo);
                                    String content = new Gson().toJson(sav);
                                    QDPreferenceUtils.saveCollectAddressList(content);
                                }

                                // A failed request is ignored; the local or web save above has
                                // already happened.
                                @Override
                                public void onFailure(int code, String errorMessage) {

                                }
                            });
                        }
                    }
                } else if (homeorcompany == 1) {
                    // Company slot: the same steps as home with save_company and server type "2".
                    if (TextUtils.isEmpty(NaviConfig.geoName)) {
                        showShortToast("定位失败，请稍候重试");
                    } else {
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            NaviConfig.save_company(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        } else {
                            NaviConfig.save_company_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        }
                        // Toast is shown after the save and before the server request.
                        showShortToast("公司地址设置成功");
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            return;
                        } else {
                            AddAddressPo addAddressPo = new AddAddressPo();
                            addAddressPo.setAddress(NaviConfig.geoAddress);
                            addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                            addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                            addAddressPo.setName(NaviConfig.geoName);
                            addAddressPo.setType("2");
                            QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                    // Removes earlier type "2" entries the same way as the home
                                    // branch removes type "1".
                                    for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                        if (sav.getData().get(i1).getType().equals("2")) {
                                            sav.getData().remove(i1);
                                            i1--;
                                        }
                                    }
                                    SearchAddressVo searchAddressVo = new SearchAddressVo();
                                    searchAddressVo.setAddress(NaviConfig.geoAddress);
                                    searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                    searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                    searchAddressVo.setName(NaviConfig.geoName);
                                    searchAddressVo.setType("2");
                                    searchAddressVo.setId(baseBean.getId());
                                    sav.getData().add(searchAddressVo);
                                    String content = new Gson().toJson(sav);
                                    QDPreferenceUtils.saveCollectAddressList(content);
                                }

                                @Override
                                public void onFailure(int code, String errorMessage) {

                                }
                            });
                        }
                    }
                } else if (homeorcompany == 2) {
                    // Collection slot: the location is stored as a new collection row instead of
                    // replacing a slot; this landscape branch shows no toast.
                    if (TextUtils.isEmpty(NaviConfig.geoName)) {
                        showShortToast("定位失败，请稍候重试");
                    } else {
                        CollectionInfo c = new CollectionInfo();
                        c.setName(NaviConfig.geoName);
                        c.setCity(NaviConfig.geoAddress);
                        c.setLatitude(NaviConfig.startlocationlatitude + "");
                        c.setLongitude(NaviConfig.startlocationlongitude + "");
                        // The local row's id comes from RandomUtils.getItemID(), while the cached
                        // server entry later takes its id from the response, so the two ids are
                        // separate values.
                        c.setAddressid(RandomUtils.getItemID());
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            // Not logged in writes through insertCollectionList, logged in through
                            // insertCollectionList_web.
                            DataBase.getInstance(context).insertCollectionList(c);
                        } else {
                            DataBase.getInstance(context).insertCollectionList_web(c);
                        }
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            return;
                        } else {
                            AddAddressPo addAddressPo = new AddAddressPo();
                            addAddressPo.setAddress(NaviConfig.geoAddress);
                            addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                            addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                            addAddressPo.setName(NaviConfig.geoName);
                            addAddressPo.setType("3");
                            QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    // Type "3" entries are appended without removing earlier ones,
                                    // so each save adds another collection entry to the cached
                                    // list.
                                    SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                    SearchAddressVo searchAddressVo = new SearchAddressVo();
                                    searchAddressVo.setAddress(NaviConfig.geoAddress);
                                    searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                    searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                    searchAddressVo.setName(NaviConfig.geoName);
                                    searchAddressVo.setType("3");
                                    searchAddressVo.setId(baseBean.getId());
                                    sav.getData().add(searchAddressVo);
                                    String content = new Gson().toJson(sav);
                                    QDPreferenceUtils.saveCollectAddressList(content);
                                }

                                @Override
                                public void onFailure(int code, String errorMessage) {

                                }
                            });
                        }
                    }
                } else if (homeorcompany == 3) {
                    // Slot 3 saves as home like slot 0, with no toast but with a refresh of the
                    // parent.
                    if (TextUtils.isEmpty(NaviConfig.geoName)) {
                        showShortToast("定位失败，请稍候重试");
                    } else {
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            NaviConfig.save_home(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        } else {
                            NaviConfig.save_home_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        }
                        Fragment parentFragment1 = getParentFragment();
                        // The parent must be a NaviFragment, since it is cast without a type
                        // check.
                        if (parentFragment1 != null) {
                            ((NaviFragment) parentFragment1).refresh();
                        }
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            return;
                        } else {
                            AddAddressPo addAddressPo = new AddAddressPo();
                            addAddressPo.setAddress(NaviConfig.geoAddress);
                            addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                            addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                            addAddressPo.setName(NaviConfig.geoName);
                            addAddressPo.setType("1");
                            QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                    for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                        if (sav.getData().get(i1).getType().equals("1")) {
                                            sav.getData().remove(i1);
                                            i1--;
                                        }
                                    }
                                    SearchAddressVo searchAddressVo = new SearchAddressVo();
                                    searchAddressVo.setAddress(NaviConfig.geoAddress);
                                    searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                    searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                    searchAddressVo.setName(NaviConfig.geoName);
                                    searchAddressVo.setType("1");
                                    searchAddressVo.setId(baseBean.getId());
                                    sav.getData().add(searchAddressVo);
                                    String content = new Gson().toJson(sav);
                                    QDPreferenceUtils.saveCollectAddressList(content);
                                }

                                @Override
                                public void onFailure(int code, String errorMessage) {

                                }
                            });
                        }
                    }
                } else if (homeorcompany == 4) {
                    // Slot 4 saves as company like slot 1, with no toast but with a refresh of the
                    // parent.
                    if (TextUtils.isEmpty(NaviConfig.geoName)) {
                        showShortToast("定位失败，请稍候重试");
                    } else {
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            NaviConfig.save_company(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        } else {
                            NaviConfig.save_company_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                        }
                        Fragment parentFragment1 = getParentFragment();
                        if (parentFragment1 != null) {
                            ((NaviFragment) parentFragment1).refresh();
                        }
                        if (UserUtils.getInstance().getUserInfo() == null) {
                            return;
                        } else {
                            AddAddressPo addAddressPo = new AddAddressPo();
                            addAddressPo.setAddress(NaviConfig.geoAddress);
                            addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                            addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                            addAddressPo.setName(NaviConfig.geoName);
                            addAddressPo.setType("2");
                            QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                    for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                        if (sav.getData().get(i1).getType().equals("2")) {
                                            sav.getData().remove(i1);
                                            i1--;
                                        }
                                    }
                                    SearchAddressVo searchAddressVo = new SearchAddressVo();
                                    searchAddressVo.setAddress(NaviConfig.geoAddress);
                                    searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                    searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                    searchAddressVo.setName(NaviConfig.geoName);
                                    searchAddressVo.setType("2");
                                    searchAddressVo.setId(baseBean.getId());
                                    sav.getData().add(searchAddressVo);
                                    String content = new Gson().toJson(sav);
                                    QDPreferenceUtils.saveCollectAddressList(content);
                                }

                                @Override
                                public void onFailure(int code, String errorMessage) {

                                }
                            });
                        }
                    }
                }

                // Reached when geoName was empty or the user is logged in; a logged-out successful
                // save has already returned.
                popFragmentStack();

                break;
            case R.id.btn_search:

                // With no network only a toast is shown and nothing is searched or saved.
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索" + edit_setlocation.getText());
                    // Starts the POI search with the current box text; its answer arrives in
                    // onPoiSearched after this handler returns.
                    keyWordSearch(edit_setlocation.getText() + "");
                    index = 1;
                    // The history row keeps only the typed name, so picking it later runs the
                    // keyword search again.
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(edit_setlocation.getText() + "");
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);


                }


                break;
            // Resets the landscape pane; setText("") also fires onTextChanged, which hides the
            // buttons and sends a tip request with an empty keyword.
            case R.id.btn_land_delete:
                edit_setlocation.setText("");
                btn_search.setVisibility(View.GONE);
                btn_land_delete.setVisibility(View.INVISIBLE);
                land_search_listview.setVisibility(View.INVISIBLE);
                // History replaces the suggestions once the box is cleared.
                history_listview_choosemap_land.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_return_searchfra:
                // Refreshes the parent NaviFragment, then pops the parent's child back stack to
                // leave this page.
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null) {
                    ((NaviFragment) parentFragment).refresh();
                }
                Fragment parentFragment1 = getParentFragment();
                if (parentFragment1 != null) {
                    parentFragment1.getChildFragmentManager().popBackStack();
                }
                break;
            // Portrait map-picking button, same as the landscape one.
            case R.id.btn_choosepoint:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("homeorcompany", homeorcompany);
                autoSkipFragment(ChooseAndAddMarkerFragment.class, R.id.fl_main_map, bundle1);

                break;
            // The portrait save refuses to save while geoName is empty. tm
            // is fetched here but is not read afterwards.
            case R.id.btn_mylocation:
                Log.e("DTQ", "homeorcompany = " + homeorcompany);
                if (TextUtils.isEmpty(NaviConfig.geoName)) {
                    showShortToast("定位失败，请稍候重试");
                    break;
                }
                tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Each portrait slot shows its toast and refreshes the parent; a logged-out user
                // returns before popFragmentStack, so only logged-in saves close the page.
                if (homeorcompany == 0) {
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        NaviConfig.save_home(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    } else {
                        NaviConfig.save_home_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    }
                    showShortToast("家庭地址设置成功");
                    Fragment parentFragment4 = getParentFragment();
                    if (parentFragment4 != null) {
                        ((NaviFragment) parentFragment4).refresh();
                    }

                    if (UserUtils.getInstance().getUserInfo() == null) {
                        return;
                    } else {
                        AddAddressPo addAddressPo = new AddAddressPo();
                        addAddressPo.setAddress(NaviConfig.geoAddress);
                        addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                        addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                        addAddressPo.setName(NaviConfig.geoName);
                        addAddressPo.setType("1");
                        // Mirrors the home to the server; the callback replaces type "1" entries
                        // in the cached list with the new one.
                        QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                    if (sav.getData().get(i1).getType().equals("1")) {
                                        sav.getData().remove(i1);
                                        i1--;
                                    }
                                }
                                SearchAddressVo searchAddressVo = new SearchAddressVo();
                                searchAddressVo.setAddress(NaviConfig.geoAddress);
                                searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                searchAddressVo.setName(NaviConfig.geoName);
                                searchAddressVo.setType("1");
                                searchAddressVo.setId(baseBean.getId());
                                sav.getData().add(searchAddressVo);
                                String content = new Gson().toJson(sav);
                                QDPreferenceUtils.saveCollectAddressList(content);
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {

                            }
                        });
                    }
                } else if (homeorcompany == 1) {
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        NaviConfig.save_company(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    } else {
                        NaviConfig.save_company_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    }
                    showShortToast("公司地址设置成功");
                    Fragment parentFragment5 = getParentFragment();
                    if (parentFragment5 != null) {
                        ((NaviFragment) parentFragment5).refresh();
                    }

                    if (UserUtils.getInstance().getUserInfo() == null) {
                        return;
                    } else {
                        AddAddressPo addAddressPo = new AddAddressPo();
                        addAddressPo.setAddress(NaviConfig.geoAddress);
                        addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                        addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                        addAddressPo.setName(NaviConfig.geoName);
                        addAddressPo.setType("2");
                        // The callback replaces type "2" cached entries with the new company.
                        QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                    if (sav.getData().get(i1).getType().equals("2")) {
                                        sav.getData().remove(i1);
                                        i1--;
                                    }
                                }
                                SearchAddressVo searchAddressVo = new SearchAddressVo();
                                searchAddressVo.setAddress(NaviConfig.geoAddress);
                                searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                searchAddressVo.setName(NaviConfig.geoName);
                                searchAddressVo.setType("2");
                                searchAddressVo.setId(baseBean.getId());
                                sav.getData().add(searchAddressVo);
                                String content = new Gson().toJson(sav);
                                QDPreferenceUtils.saveCollectAddressList(content);
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {

                            }
                        });
                    }
                } else if (homeorcompany == 2) {
                    CollectionInfo c = new CollectionInfo();
                    c.setName(NaviConfig.geoName);
                    c.setCity(NaviConfig.geoAddress);
                    c.setLatitude(NaviConfig.startlocationlatitude + "");
                    c.setLongitude(NaviConfig.startlocationlongitude + "");
                    c.setAddressid(RandomUtils.getItemID());
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        DataBase.getInstance(context).insertCollectionList(c);
                    } else {
                        DataBase.getInstance(context).insertCollectionList_web(c);
                    }
                    showShortToast("收藏成功");
                    Fragment parentFragment6 = getParentFragment();
                    if (parentFragment6 != null) {
                        ((NaviFragment) parentFragment6).refresh();
                    }


                    if (UserUtils.getInstance().getUserInfo() == null) {
                        return;
                    } else {
                        AddAddressPo addAddressPo = new AddAddressPo();
                        addAddressPo.setAddress(NaviConfig.geoAddress);
                        addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                        addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                        addAddressPo.setName(NaviConfig.geoName);
                        addAddressPo.setType("3");
                        QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // The new type "3" entry is appended to the cached list without
                                // removing others.
                                SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                SearchAddressVo searchAddressVo = new SearchAddressVo();
                                searchAddressVo.setAddress(NaviConfig.geoAddress);
                                searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                searchAddressVo.setName(NaviConfig.geoName);
                                searchAddressVo.setType("3");
                                searchAddressVo.setId(baseBean.getId());
                                sav.getData().add(searchAddressVo);
                                String content = new Gson().toJson(sav);
                                QDPreferenceUtils.saveCollectAddressList(content);
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {

                            }
                        });
                    }
                } else if (homeorcompany == 3) {
                    Log.e("DTQ","NaviConfig.geoName = " + NaviConfig.geoName + "NaviConfig.geoAddress = " + NaviConfig.geoAddress);
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        NaviConfig.save_home(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    } else {
                        NaviConfig.save_home_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    }
                    showShortToast("家庭地址设置成功");
                    Fragment parentFragment3 = getParentFragment();
                    if (parentFragment3 != null) {
                        ((NaviFragment) parentFragment3).refresh();
                    }
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        return;
                    } else {
                        AddAddressPo addAddressPo = new AddAddressPo();
                        addAddressPo.setAddress(NaviConfig.geoAddress);
                        addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                        addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                        addAddressPo.setName(NaviConfig.geoName);
                        addAddressPo.setType("1");
                        QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                    if (sav.getData().get(i1).getType().equals("1")) {
                                        sav.getData().remove(i1);
                                        i1--;
                                    }
                                }
                                SearchAddressVo searchAddressVo = new SearchAddressVo();
                                searchAddressVo.setAddress(NaviConfig.geoAddress);
                                searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                searchAddressVo.setName(NaviConfig.geoName);
                                searchAddressVo.setType("1");
                                searchAddressVo.setId(baseBean.getId());
                                sav.getData().add(searchAddressVo);
                                String content = new Gson().toJson(sav);
                                QDPreferenceUtils.saveCollectAddressList(content);
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {

                            }
                        });
                    }
                } else if (homeorcompany == 4) {
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        NaviConfig.save_company(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    } else {
                        NaviConfig.save_company_web(context, NaviConfig.geoName, NaviConfig.geoAddress, NaviConfig.startlocationlatitude + "", NaviConfig.startlocationlongitude + "");
                    }
                    showShortToast("公司地址设置成功");
                    Fragment parentFragment2 = getParentFragment();
                    if (parentFragment2 != null) {
                        ((NaviFragment) parentFragment2).refresh();
                    }
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        return;
                    } else {
                        AddAddressPo addAddressPo = new AddAddressPo();
                        addAddressPo.setAddress(NaviConfig.geoAddress);
                        addAddressPo.setLatitude(NaviConfig.startlocationlatitude + "");
                        addAddressPo.setLongitude(NaviConfig.startlocationlongitude + "");
                        addAddressPo.setName(NaviConfig.geoName);
                        addAddressPo.setType("2");
                        QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                SearchAddressListVo sav = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                                for (int i1 = 0; i1 < sav.getData().size(); i1++) {
                                    if (sav.getData().get(i1).getType().equals("2")) {
                                        sav.getData().remove(i1);
                                        i1--;
                                    }
                                }
                                SearchAddressVo searchAddressVo = new SearchAddressVo();
                                searchAddressVo.setAddress(NaviConfig.geoAddress);
                                searchAddressVo.setLatitude(NaviConfig.startlocationlatitude + "");
                                searchAddressVo.setLongitude(NaviConfig.startlocationlongitude + "");
                                searchAddressVo.setName(NaviConfig.geoName);
                                searchAddressVo.setType("2");
                                searchAddressVo.setId(baseBean.getId());
                                sav.getData().add(searchAddressVo);
                                String content = new Gson().toJson(sav);
                                QDPreferenceUtils.saveCollectAddressList(content);
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {

                            }
                        });
                    }
                }
                // Only logged-in saves reach this pop; an empty geoName left the case earlier
                // through break.
                popFragmentStack();
                break;
            // Portrait clear: empties the box, blanks the title bar's right text with no listener,
            // hides the delete icon and swaps suggestions for history; setText("") also fires
            // onTextChanged.
            case R.id.btn_delete_search:
                autoTextview.setText("");
                titleBar.setRightTv("", null);
                btn_delete_search.setVisibility(View.INVISIBLE);
                minputlist.setVisibility(View.INVISIBLE);
                history_listview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles keyword-search answers; portrait forwards every returned POI with the page count,
     * while landscape forwards only POIs that carry coordinates.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (isScreenOriatationPortrait()) {
            // Portrait closes the dialog first, so the later dismisDialog calls in this branch
            // repeat the close.
            dismisDialog();
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                Log.e("DTQ", "检索成功");
                // The page count is forwarded as sumpage only from portrait.
                int sumPage = poiResult.getPageCount();
                // A success with a null POI list returns with no toast.
                if (poiResult.getPois() == null) {
                    return;
                }
                poiItemsList = new ArrayList<PoiItem>();
                // Copied into an ArrayList because Bundle.putParcelableArrayList requires one.
                for (PoiItem poiItem : poiResult.getPois()) {
                    poiItemsList.add(poiItem);
                }
                // An empty POI list shows the no-results toast instead of navigating.
                if (poiItemsList.size() == 0) {
                    showShortToast("无搜索结果");
                    dismisDialog();
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("search_text", search_text);
                    bundle.putParcelableArrayList("poiItemsList", poiItemsList);
                    bundle.putInt("fromIndex", fromIndex);
                    bundle.putInt("sumpage", sumPage);
                    dismisDialog();
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundle);
                }

            } else {
                showShortToast("无搜索结果");
                dismisDialog();
            }
        } else {
            // This log runs before the result code is checked.
            Log.e("DTQ", "检索成功");
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (poiResult.getPois() == null) {
                    dismisDialog();
                    return;
                }
                list_poi = new ArrayList<PoiItem>();
                for (PoiItem poiItem : poiResult.getPois()) {
                    // POIs without coordinates are dropped here; if all lack them, the no-results
                    // toast is shown.
                    if (poiItem.getLatLonPoint() != null) {
                        list_poi.add(poiItem);
                    }
                }

                if (list_poi.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_text", search_text);
                    bundle.putParcelableArrayList("poiItemsList", list_poi);
                    bundle.putInt("fromIndex", fromIndex);
                    dismisDialog();
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundle);
                    // Reloads landscape history after navigating so the row saved by the caller is
                    // listed.
                    reFreshView();

                } else {
                    showShortToast("无搜索结果");
                    dismisDialog();
                }
            } else {
                showShortToast("无搜索结果");
                dismisDialog();
            }

        }
    }

    /**
     * Callback for single-POI lookups; only keyword searches are started here, so it has no work.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {


    }



    /**
     * Only logs the text before each change.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.e("DTQ", "charSequence = " + charSequence);
    }

    /**
     * Updates the search buttons and sends a tip request on every change in either orientation,
     * including a change that leaves the box empty.
     */
    @Override
    public void onTextChanged(CharSequence newText, int i, int i1, int i2) {
        Log.e("DTQ", "onTextChanged");
        if (isScreenOriatationPortrait()) {
            // An empty portrait box hides the delete icon; the title bar's right button keeps its
            // last listener.
            if (newText.length() == 0) {
                btn_delete_search.setVisibility(View.GONE);

            }
            if (newText.length() > 0) {
                btn_delete_search.setVisibility(View.VISIBLE);
                // The typed text becomes the query forwarded with POI results.
                search_text = newText + "";
                // The right button is registered again on each keystroke; its handler reads
                // autoTextview when clicked, not the text of this change.
                titleBar.setRightTv("搜索", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                            showShortToast("请检查网络后重试！");
                        } else {
                            showDialog("正在搜索");
                            // Same flow as the portrait IME search: network check, dialog, keyword
                            // search and a name-only history row.
                            index = 1;
                            keyWordSearch(autoTextview.getText() + "");
                            SearchHistory searchHistory = new SearchHistory();
                            searchHistory.setName(autoTextview.getText() + "");
                            DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                            NaviConfig.historyList.add(searchHistory);


                        }
                    }

                });

            }
            // trim drops outer spaces, so "  park " is sent as "park"; an all-space entry is sent
            // as an empty keyword.
            String keyWord = newText.toString().trim();
            Log.e("DTQ", "SearchActivity newText = " + keyWord);
            InputtipsQuery inputTipsQuery = new InputtipsQuery(keyWord, NaviConfig.curCity);
            Inputtips inputTips = new Inputtips(context, inputTipsQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            // An empty landscape box hides both the search and the clear buttons.
            if (newText.length() == 0) {
                btn_search.setVisibility(View.GONE);
                btn_land_delete.setVisibility(View.GONE);
            }
            if (newText.length() > 0) {
                search_text = newText + "";
                btn_land_delete.setVisibility(View.VISIBLE);
                btn_search.setVisibility(View.VISIBLE);
                // Sets the hint shown when the box is emptied.
                edit_setlocation.setHint("搜索");

            }
            // Tip request for landscape, built with the activity instead of the stored context.
            String keyWord = newText.toString().trim();
            InputtipsQuery inputTipsQuery = new InputtipsQuery(keyWord, NaviConfig.curCity);
            Inputtips inputTips = new Inputtips(getActivity(), inputTipsQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * Only logs after each change.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Log.e("DTQ", "afterTextChanged");
    }

    /**
     * Builds the portrait view: reads the slot and optional prefill, binds the list and bottom
     * buttons, wires clicks, builds the title bar (which may prefill) and defers the history load;
     * getArguments() must return a Bundle.
     */
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied
        // against the container.
        portview = inflater.inflate(R.layout.activity_set_location_activty, null);
        context = getActivity();
        Bundle b = getArguments();
        homeorcompany = b.getInt("homeorcompany");

        // Same derivation as in landscape, for example slot 0 gives fromIndex 3.
        fromIndex = homeorcompany + 3;

        if (!TextUtils.isEmpty(b.getString("homeaddress"))) {
            address = b.getString("homeaddress");
        }


        // Order matters: setclick and settitlebar use the views bound here, and settitlebar's
        // prefill reads address set just above.
        findPortView();
        setclick();
        settitlebar();
        // Defers the portrait history load until after this method returns.
        setLocation_historyHandler.post(setLocation_historyRunnable);

        return portview;
    }

    /**
     * Portrait counterpart of reFreshView: shows history, reloads it from the database in reversed
     * order and binds it with adapter mode 1, with no footer.
     */
    private void getSearchHistoryList() {
        Log.e("DTQ", "historyList.size = " + NaviConfig.historyList.size());
        minputlist.setVisibility(View.INVISIBLE);
        history_listview.setVisibility(View.VISIBLE);
        NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
        // With no stored history the list is shown but left unbound, and no item listener is set.
        if (NaviConfig.historyList.isEmpty()) {
            return;
        }
        Collections.reverse(NaviConfig.historyList);
        searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 1);
        history_listview.setAdapter(searchAdapter);
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A name-only entry is searched again without opening a dialog here; onPoiSearched
                // still calls dismisDialog.
                if (TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {

                    selectFirsthistory = NaviConfig.historyList.get(position).getName();
                    index = 0;
                    search_text = selectFirsthistory;
                    keyWordSearch(selectFirsthistory);

                } else {
                    showDialog("正在搜索");
                    Bundle bundle = new Bundle();
                    String resultName = NaviConfig.historyList.get(position).getName();
                    String resultAddress = NaviConfig.historyList.get(position).getCity();
                    double longr = NaviConfig.historyList.get(position).getLongitude();
                    double lant = NaviConfig.historyList.get(position).getLatitude();
                    // The stored latitude goes first into LatLonPoint and the longitude second.
                    bundle.putParcelable("point", new LatLonPoint(lant, longr));
                    bundle.putString("location_name", resultName);
                    bundle.putString("location_detail", resultAddress);
                    bundle.putInt("homeorcompany", homeorcompany);
                    dismisDialog();
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);

                }

            }
        });
    }

    /**
     * Builds the portrait title bar: a back control, a ViewSearch center view holding the search
     * box and delete icon, a hidden speak button, and the optional prefill.
     */
    private void settitlebar() {

        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_activity_setsearch);
        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this page, then hides the parent's title bar and the host's bottom
                // bar; the host must be a MainActivity for the cast.
                popFragmentStack();

                NaviFragment parentFragment = (NaviFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.setTitleBarVisible(View.INVISIBLE);
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            }
        });
        // The center view is built in code and its search box and delete icon are found inside it
        // before it is added to the title bar.
        ViewSearch integratedView = new ViewSearch(context);
        autoTextview = (AutoCompleteTextView) integratedView.findViewById(R.id.edit_search);
        btn_delete_search = (ImageView) integratedView.findViewById(R.id.btn_delete_search);
        btn_delete_search.setOnClickListener(this);
        titleBar.addCenterView(integratedView, null);
        // The watcher is attached before the prefill below, so setText(address) also runs
        // onTextChanged, which registers the right button and sends a tip request; the block below
        // repeats both.
        autoTextview.addTextChangedListener(this);
        autoTextview.setOnEditorActionListener(this);
        autoTextview.setHint("搜索");
        RelativeLayout btn_speak;
        btn_speak = (RelativeLayout) integratedView.findViewById(R.id.btn_speak);
        // The speak button inside the search view is hidden on this page.
        btn_speak.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(address)) {
            // The prefill runs only while portrait, matching the portrait views used inside it.
            if (isScreenOriatationPortrait()) {
                autoTextview.setText(address);

                btn_delete_search.setVisibility(View.VISIBLE);
                search_text = address + "";
                // Same search action as the one registered in onTextChanged.
                titleBar.setRightTv("搜索", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                            showShortToast("请检查网络后重试！");
                        } else {
                            showDialog("正在搜索");
                            index = 1;
                            keyWordSearch(autoTextview.getText() + "");
                            SearchHistory searchHistory = new SearchHistory();
                            searchHistory.setName(autoTextview.getText() + "");
                            DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                            NaviConfig.historyList.add(searchHistory);


                        }
                    }

                });

                // Tip request for the prefilled address in the current city; the answer fills
                // minputlist through onGetInputtips.
                String keyWord = address.toString().trim();
                Log.e("DTQ", "SearchActivity newText = " + keyWord);
                InputtipsQuery inputTipsQuery = new InputtipsQuery(keyWord, NaviConfig.curCity);
                Inputtips inputTips = new Inputtips(context, inputTipsQuery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            }
        }

    }

    /**
     * Wires the portrait bottom buttons to onClick and handles suggestion picks like the landscape
     * list, without disabling the row and without a dialog for the first suggestion.
     */
    private void setclick() {

        btn_choosepoint.setOnClickListener(this);
        btn_mylocation.setOnClickListener(this);
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first suggestion is searched again by keyword and stored in history by name
                // only.
                if (position == 0) {
                    index = 0;
                    search_text = listString.get(0).get("name");
                    keyWordSearch(search_text);
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);


                } else {
                    // Other suggestions open SearchResultFragment with the tip's point, name and
                    // address.
                    showDialog("正在搜索" + listString.get(position).get("name"));

                    Bundle bundle = new Bundle();
                    String resultName = listString.get(position).get("name");
                    String resultAddress = listString.get(position).get("address");
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", resultName);
                    bundle.putString("location_detail", resultAddress);
                    bundle.putInt("homeorcompany", homeorcompany);
                    dismisDialog();
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);

                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(list_tip.get(position).getName());
                    // Portrait stores the city and coordinates only when the tip has a point. Without
                    // a point, the entry keeps only its name, so history searches it again.
                    if (list_tip.get(position).getPoint() != null) {
                        searchHistory.setCity(list_tip.get(position).getDistrict() + list_tip.get(position).getAddress());
                        searchHistory.setLatitude(list_tip.get(position).getPoint().getLatitude());
                        searchHistory.setLongitude(list_tip.get(position).getPoint().getLongitude());
                    }
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);

                }
            }

        });

    }

    /**
     * Binds the portrait lists and bottom buttons; the other portrait fields are set in
     * settitlebar.
     */
    private void findPortView() {
        minputlist = (ListView) portview.findViewById(R.id.port_setsearch_listview);
        history_listview = (ListView) portview.findViewById(R.id.history_listview);
        btn_mylocation = (Button) portview.findViewById(R.id.btn_mylocation);
        btn_choosepoint = (Button) portview.findViewById(R.id.btn_choosepoint);
    }

    /**
     * Sets bar visibility on back: portrait hides both the parent's title bar and the host's
     * bottom bar, landscape hides the title bar but shows the bottom bar; it returns false in both
     * cases.
     */
    @Override
    public boolean onBackPressed() {
        if (isScreenOriatationPortrait()) {
            // The parent must be a NaviFragment and the host a MainActivity for these casts.
            NaviFragment parentFragment = (NaviFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.setTitleBarVisible(View.INVISIBLE);

            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
            }
        } else {
            NaviFragment parentFragment = (NaviFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Runs a search when the keyboard's search action fires; returning true marks the action as
     * consumed, false lets other handling run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other IME action is not handled and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isScreenOriatationPortrait()) {
                // An empty box returns false, so nothing is searched or saved.
                if (autoTextview.getText().length() == 0) {
                    return false;

                }
                // Without a network only a toast is shown, yet the action still counts as handled.
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索");
                    index = 1;
                    // The search starts before the history row is written; the row keeps only the
                    // typed name.
                    keyWordSearch(autoTextview.getText() + "");
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(autoTextview.getText() + "");
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);


                }
            } else {
                // Landscape follows the same steps using edit_setlocation.
                if (edit_setlocation.getText().length() == 0) {
                    return false;

                }
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在搜索" + edit_setlocation.getText());
                    keyWordSearch(edit_setlocation.getText() + "");
                    index = 1;
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(edit_setlocation.getText() + "");
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);

                }
            }
            // Returned for every search action that reaches this point, including when the network
            // check failed.
            return true;
        }
        return false;
    }

    /**
     * Hides the host's bottom bar each time a portrait view resumes, for example when coming back
     * from a result page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScreenOriatationPortrait()) {
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    /**
     * Stops the clock loop and unregisters the battery receiver; both were created only by the
     * landscape setup, so the null checks let a portrait view skip them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Timehandler != null) {
            // Removing pending what-1 messages ends the chain, because each tick only reschedules
            // from inside its own handling.
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            // Unregistered from the activity it was registered on; nulling the field keeps a
            // second call from unregistering it again.
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }


}
