/*
 * Runs a destination-search screen with two layouts: landscape widgets are built by
 * landOnCreateView and portrait ones by portOnCreateView, and nearly every later handler branches
 * on isScreenOriatationPortrait to pick the matching set. Typing sends AMap input-tip requests
 * whose answers fill a suggestion list. A tip with coordinates opens a result page directly; a tip
 * without them, the search button or the keyboard search action starts a POI keyword search, and
 * onPoiSearched forwards its hits to a nearby-results page. Searches are saved as history rows in
 * the local database and mirrored in the shared static NaviConfig.historyList, which a swipe-menu
 * list shows with per-row collect and delete actions. Home, company and collection buttons read
 * saved places and open the route-choice or collection pages.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuItem;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuListView;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.SearchHistoryAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.Constants;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.interf.MSwipeMenuCreator;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.message.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseFragment implements TextWatcher,
        Inputtips.InputtipsListener, View.OnClickListener, PoiSearch.OnPoiSearchListener,
        TextView.OnEditorActionListener {

    private LinearLayout rl_search;
    /**
     * Last clock text shown in the landscape status area, formatted as hours and minutes by the
     * Timehandler loop.
     */
    private String strTime;
    /**
     * Drives the once-a-second clock refresh; it is nulled in the teardown callbacks so the second
     * teardown skips it.
     */
    private Handler Timehandler;
    private BatteryProgressBar qd_view_phone_state_batteryview;
    /**
     * Last battery percentage computed by the receiver; it keeps its old value (0 at start) when a
     * broadcast carries no valid level or scale.
     */
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * Name of the history row most recently tapped when that row has no stored address, used as
     * the keyword for a fresh POI search.
     */
    private String selectFirsthistory;
    /**
     * City used by the portrait layout for input tips; it is read from the "search_curcity"
     * argument in portOnCreateView. The landscape layout uses curCity instead.
     */
    private String curcity;
    private TelephonyManager tm;
    private ImageButton btn_speak;
    private MyDialog canenteryuyindialog;
    private View landView;
    private SwipeMenuListView history_listview_land;
    private AutoCompleteTextView edit_nearbysearch;
    private Button btn_search;
    private RelativeLayout btn_return_mainmap;
    private Button btn_gohome;
    private Button btn_gocompany;
    private Button btn_collect;
    private ListView land_search_listview;
    private Context context;
    /**
     * City used by the landscape layout for input tips and keyword searches, read from the
     * "search_curcity" argument in landOnCreateView.
     */
    private String curCity;
    private PoiSearch mPoiSearch = null;
    /**
     * One map per input tip with the keys name, address (district followed by address) and poiID,
     * built in the same order as list_tip, so one click position indexes both lists.
     */
    private ArrayList<HashMap<String, String>> listString;
    /**
     * Tips from the latest successful input-tip reply; click handlers read getPoint() from here to
     * choose between a direct result page and a keyword search.
     */
    private List<Tip> list_tip;
    private ProgressBar search_progress;
    private TextView qd_view_phone_state_sj;
    private String location_name;
    private String location_detail;
    /**
     * Coordinates of the last tip picked that carried a point.
     */
    private LatLonPoint point;
    private Button btn_land_delete;
    private SearchHistoryAdapter searchAdapter;
    private View footerView;
    private LinearLayout ll_searchhistory_footerview;
    private MyDialog myDialog;
    private SwipeMenuListView history_listview;
    private Button btn_port_gocompany;
    private Button btn_port_gohome;
    private Button btn_port_collect;
    private View portview;
    private ImageView btn_delete_search;
    /**
     * Portrait POI hits from the last successful keyword search; every returned item is kept,
     * including ones without coordinates.
     */
    private ArrayList<PoiItem> poiItemsList;
    private AutoCompleteTextView autoTextview;
    private ListView minputlist;
    private int index;
    private EnterSearchAdapter esAdapter;
    private RelativeLayout yuyin_search;
    private ViewSearch VSView;
    private ViewTitleBar titleBar;
    /**
     * Landscape POI hits from the last successful keyword search; items without a LatLonPoint are
     * dropped before navigation.
     */
    private ArrayList<PoiItem> list_poi;
    /**
     * Text handed to the results page as "search_text"; every path that starts a keyword search
     * sets it before onPoiSearched reads it, either directly or through onTextChanged.
     */
    private String search_text;
    /**
     * Swipe-menu label per history row, kept parallel to NaviConfig.historyList: "已收藏" for a
     * collected address, "收藏" for one not yet collected. The menu creator reads it by row
     * position, so it must be rebuilt whenever the history list changes.
     */
    List<String> scList = new ArrayList<String>();
    /**
     * Color resource id per history row, parallel to scList: gray for collected rows and red
     * otherwise, used as the background of the collect item.
     */
    List<Integer> listcolor = new ArrayList<Integer>();
    private SwipeMenuItem openItem;
    /**
     * Builds each history row's swipe menu; it is shared by both orientations' lists and reads
     * scList and listcolor by position.
     */
    private MSwipeMenuCreator mcreator;
    private SwipeMenuItem deleteItem;

    /**
     * Builds the landscape layout, looks up its widgets, wires listeners and then queues the
     * history load so it runs after this method has returned.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        landView = inflater.inflate(R.layout.fragment_search, null);
        // Shared flag that marks the current layout; the landscape path sets it to 1.
        Constants.landorport = 1;
        // getArguments() must be non-null and should carry "search_curcity"; without that city,
        // tips and keyword searches in landscape are skipped.
        curCity = getArguments().getString("search_curcity");
        context = getActivity();
        // findView must run before setlistener, which attaches listeners to the fields that
        // findView fills.
        findView();
        setlistener();
        historyHandler.post(historyRunnable);
        return landView;
    }

    /**
     * 获取历史数据库
     */
    private void getlist() {
        // Reloads the history from the database into the shared NaviConfig.historyList, replacing
        // any in-memory list. When the database is empty it returns before building an adapter, so
        // searchAdapter keeps its previous instance or stays null. The portrait and landscape
        // branches do the same work against their own lists.
        if (isScreenOriatationPortrait()) {
            // minputlist is set only by findportView, so a null value means the portrait widgets
            // have not been looked up yet and nothing is touched.
            if (minputlist == null) {
                return;
            }
            minputlist.setVisibility(View.INVISIBLE);
            history_listview.setVisibility(View.VISIBLE);
            NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
            if (NaviConfig.historyList.isEmpty()) {
                return;
            }
            // Reversing puts the rows in the opposite order to the one the database returns, and
            // every position-based lookup in this class works on this reversed order.
            Collections.reverse(NaviConfig.historyList);
            searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
            searchAdapter.setmFragment(SearchFragment.this);
            // The footer is created once per fragment and reused; building it again would call
            // addFooterView a second time and add a duplicate footer row.
            if (footerView == null) {
                footerView = LayoutInflater.from(context).inflate(R.layout.item_footerview, null, false);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
                ll_searchhistory_footerview = (LinearLayout) footerView.findViewById(R.id.ll_searchhistory_footerview);
                history_listview.addFooterView(footerView);
                // The footer row is the clear-all entry: code 2 in showSetDialog asks before
                // deleting every history row.
                ll_searchhistory_footerview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        showSetDialog(2);
                    }
                });
            }
            // The footer may have been hidden by a previous clear-all, so it is shown again
            // whenever the history is not empty.
            ll_searchhistory_footerview.setVisibility(View.VISIBLE);
        } else {
            if (land_search_listview != null) {
                land_search_listview.setVisibility(View.INVISIBLE);
            }
            if (history_listview_land != null) {
                history_listview_land.setVisibility(View.VISIBLE);
            }
            NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
            if (NaviConfig.historyList.isEmpty()) {
                return;
            }
            Collections.reverse(NaviConfig.historyList);
            searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
            searchAdapter.setmFragment(SearchFragment.this);
            if (footerView == null) {
                footerView = LayoutInflater.from(context).inflate(R.layout.item_footerview, null, false);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
                ll_searchhistory_footerview = (LinearLayout) footerView.findViewById(R.id.ll_searchhistory_footerview);
                ll_searchhistory_footerview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        showSetDialog(2);
                    }
                });
                // In landscape the footer is attached only if the landscape list exists; if it did
                // not exist when footerView was first built, the footer is never attached later
                // because footerView is no longer null.
                if (history_listview_land != null) {
                    history_listview_land.addFooterView(footerView);
                }
            }
            ll_searchhistory_footerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 历史数据库赋值
     */
    private void getSearchHistoryList() {
        // Loads the history, labels each row for the collect action, installs the swipe-menu
        // creator and row listeners on the list of the current orientation. historyRunnable runs
        // it once per view creation.
        getlist();
        //添加收藏
        for (int i = 0; i < NaviConfig.historyList.size(); i++) {
            if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {
                scList.add("");
                listcolor.add(R.color.unConnectBaseRed);
            } else {
                // A null user means not logged in, so the collection lookup uses the local table;
                // a logged-in user is checked against the _web table. A count above 0 means the
                // address is already collected.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    if (DataBase.getInstance(context).findmylocation(NaviConfig.historyList.get(i).getCity()) > 0) {
                        scList.add("已收藏");
                        listcolor.add(R.color.unConnectedBaseGrayba);
                    } else {
                        scList.add("收藏");
                        listcolor.add(R.color.unConnectBaseRed);
                    }
                } else {
                    if (DataBase.getInstance(context).findmylocation_web(NaviConfig.historyList.get(i).getCity()) > 0) {
                        scList.add("已收藏");
                        listcolor.add(R.color.unConnectedBaseGrayba);
                    } else {
                        scList.add("收藏");
                        listcolor.add(R.color.unConnectBaseRed);
                    }
                }
            }
        }
        mcreator = new MSwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu, int position) {
                // Positions at or past the end of the history belong to the footer row, which gets
                // no swipe menu.
                if (position >= NaviConfig.historyList.size()) {
                    return;
                }
                // Only rows with an address get the collect item, so for them the menu is
                // [collect, delete], while rows without an address have just [delete]. The click
                // handler depends on this: index 0 means collect for the first kind and delete for
                // the second.
                if (!TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {
                    // create "open" item
                    openItem = new SwipeMenuItem(context);
                    // set item background
                    openItem.setBackground(listcolor.get(position));
                    // set item width
                    openItem.setWidth(MPhoneUtil.getInstance().dip2px(context, 70));
                    // set item title
                    openItem.setTitle(scList.get(position));
                    // set item title fontsize
                    openItem.setTitleSize(15);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);
                }
                // create "delete" item
                deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                deleteItem.setWidth(MPhoneUtil.getInstance().dip2px(context, 70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // The delete item is added to every row, after the collect item whenever one
                // exists.
                menu.addMenuItem(deleteItem);

            }
        };
        if (isScreenOriatationPortrait()) {
            // The portrait list is missing if the portrait widgets were never looked up; then no
            // creator or listeners are installed.
            if (history_listview == null) {

                return;
            }
            history_listview.setmMMenuCreator(mcreator);
            if (searchAdapter != null) {
                history_listview.setAdapter(searchAdapter);
                searchAdapter.setmFragment(this);
            }
            history_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Remembers the row whose swipe menu was clicked.
                    SwipeMenuListViewposition = position;
                    switch (index) {
                        //添加收藏
                        case 0:
                            Log.e("SearchTag", "case=======0");
                            // A row with an address has collect at index 0, so it goes to func1;
                            // break leaves the switch so the delete steps below do not run for it.
                            if (!TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {
                                func1(position);break;
                            }
                            // A row without an address has only the delete item, so index 0
                            // removes it from the database and the shared list and then reloads
                            // everything through reFreshView.
                            DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(position));
                            // 删除选中的元素
                            NaviConfig.historyList.remove(position);
                            searchAdapter.notifyDataSetChanged();
                            reFreshView();
                            break;
                        // 删除
                        case 1:
                            // Index 1 exists only on rows with an address, where it is the delete
                            // item.
                            Log.e("SearchTag", "case===========1");
                            DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(position));
                            NaviConfig.historyList.remove(position);
                            searchAdapter.notifyDataSetChanged();
                            reFreshView();
                            break;
                    }
                    return true;
                }
            });

            history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e("SearchTag","111111111111");
                    // A position equal to the history size is the footer row, whose own listener
                    // handles the tap.
                    if (i >= NaviConfig.historyList.size()) {
                        return;
                    }
                    // A row saved without an address holds only the typed keyword, so tapping it
                    // runs a POI search for that name; the result arrives in onPoiSearched.
                    if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {//这里判断为空时，请求输入搜索接口
                        showDialog("正在加载...");
                        selectFirsthistory = NaviConfig.historyList.get(i).getName();
                        index = 0;
                        search_text = selectFirsthistory;
                        keyWordSearch(selectFirsthistory);
                    } else {
                        showDialog("正在加载...");
                        String locationname = NaviConfig.historyList.get(i).getName();
                        String locationaddress = NaviConfig.historyList.get(i).getCity();
                        double locationlongitude = NaviConfig.historyList.get(i).getLongitude();
                        double locationlatitude = NaviConfig.historyList.get(i).getLatitude();
                        // The row's stored latitude and longitude become the point shown on the
                        // result page.
                        LatLonPoint l_point = new LatLonPoint(locationlatitude, locationlongitude);
                        if (l_point == null) {
                            index = 0;
                            keyWordSearch(locationname);
                        } else {
                            // Keys read by SearchResultFragment: the point, the name and the
                            // address text, plus "homeorcompany" set to 8 on this path.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("point", l_point);
                            bundle.putString("location_name", locationname);
                            bundle.putString("location_detail", locationaddress);
                            dismisDialog();
                            bundle.putInt("homeorcompany", 8);
                            autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                        }
                    }
                    // Runs after the navigation call and resets this screen's list and input.
                    reFreshView();
                }

            });
        } else {
            // Same wiring for the landscape list; its handlers mirror the portrait ones.
            if (history_listview_land == null) {

                return;
            }
            history_listview_land.setmMMenuCreator(mcreator);
            if (searchAdapter != null) {
                history_listview_land.setAdapter(searchAdapter);
                searchAdapter.setmFragment(this);
            }
            history_listview_land.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    SwipeMenuListViewposition = position;
                    switch (index) {
                        //添加收藏
                        case 0:
                            // Collect for a row with an address; for a row without one, index 0 is
                            // its only item, delete, handled by the lines below.
                            if (!TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {
                                func1(position);break;
                            }
                            DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(position));
                            // 删除选中的元素
                            NaviConfig.historyList.remove(position);
                            searchAdapter.notifyDataSetChanged();
                            reFreshView();
                            break;
                        // 删除
                        case 1:
                            DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(position));
                            NaviConfig.historyList.remove(position);
                            searchAdapter.notifyDataSetChanged();
                            reFreshView();
                            break;
                    }
                    return true;
                }
            });

            history_listview_land.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i >= NaviConfig.historyList.size()) {
                        return;
                    }
                    // Rows without an address repeat their keyword as a POI search in the
                    // landscape city.
                    if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {//这里判断为空时，请求输入搜索接口
                        showDialog("正在加载...");
                        selectFirsthistory = NaviConfig.historyList.get(i).getName();
                        index = 0;
                        search_text = selectFirsthistory;
                        keyWordSearch(selectFirsthistory);
                    } else {
                        showDialog("正在加载...");
                        double locationlongitude = NaviConfig.historyList.get(i).getLongitude();
                        double locationlatitude = NaviConfig.historyList.get(i).getLatitude();
                        LatLonPoint l_point = new LatLonPoint(locationlatitude, locationlongitude);
                        if (l_point == null) {
                            index = 0;
                            showDialog("正在加载..");
                            search_text = NaviConfig.historyList.get(i).getName();
                            keyWordSearch(search_text);
                        } else {
                            showDialog("正在加载..");
                            Bundle bundle = new Bundle();
                            String locationname = NaviConfig.historyList.get(i).getName();
                            String locationaddress = NaviConfig.historyList.get(i).getCity();
                            bundle.putParcelable("point", l_point);
                            bundle.putString("location_name", locationname);
                            bundle.putString("location_detail", locationaddress);
                            bundle.putInt("homeorcompany", 8);
                            dismisDialog();
                            autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                        }
                    }
                    reFreshView();
                }
            });
        }
    }

    /**
     * Collects the history row at position when its label reads "收藏": it stores the place in the
     * local or _web collection table and, for a logged-in user, also on the server. It then
     * rebuilds every label so the row reads "已收藏", and closes the open swipe menu. The menu click
     * handlers call it only for rows with an address.
     */
    private void func1(int position) {
        // The row's label in scList decides whether anything is collected. When it reads "已收藏",
        // only the steps below the collect block run.
        if ("收藏".equals(scList.get(position))) {
            // Coordinates are stored as strings built from the doubles, and each entry gets a
            // fresh id from RandomUtils.getItemID().
            CollectionInfo info = new CollectionInfo();
            info.setName(NaviConfig.historyList.get(position).getName());
            info.setCity(NaviConfig.historyList.get(position).getCity());
            info.setLatitude(NaviConfig.historyList.get(position).getLatitude() + "");
            info.setLongitude(NaviConfig.historyList.get(position).getLongitude() + "");
            info.setAddressid(RandomUtils.getItemID());
            if (UserUtils.getInstance().getUserInfo() == null) {
                DataBase.getInstance(getActivity()).insertCollectionList(info);
            } else {
                DataBase.getInstance(getActivity()).insertCollectionList_web(info);
            }
            if (UserUtils.getInstance().getUserInfo() == null) {
                android.util.Log.e("CollectTag", "UserUtils.getInstance().getUserInfo() == null");
            } else {
                // A logged-in user's collection is also sent to the server with type "3". On
                // success the cached collection JSON in preferences is parsed, gets the new
                // address with the id from the server reply, and is saved back.
                AddAddressPo po = new AddAddressPo();
                po.setAddress(NaviConfig.historyList.get(position).getCity());
                po.setLatitude(NaviConfig.historyList.get(position).getLatitude() + "");
                po.setLongitude(NaviConfig.historyList.get(position).getLongitude() + "");
                po.setName(NaviConfig.historyList.get(position).getName());
                po.setType("3");
                QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // This runs when the server replies and reads historyList at that later
                        // time, so it takes whatever row is at the captured position then.
                        SearchAddressListVo vo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList()
                                , SearchAddressListVo.class);
                        SearchAddressVo vo1 = new SearchAddressVo();
                        vo1.setAddress(NaviConfig.historyList.get(position).getCity());
                        vo1.setLatitude(NaviConfig.historyList.get(position).getLatitude() + "");
                        vo1.setLongitude(NaviConfig.historyList.get(position).getLongitude() + "");
                        vo1.setName(NaviConfig.historyList.get(position).getName());
                        vo1.setType("3");
                        vo1.setId(baseBean.getId());
                        vo.getData().add(vo1);
                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(vo));
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
            // Labels are rebuilt from the database for every row after the insert, so the
            // collected row now finds a match and turns gray. Rows without an address get a
            // placeholder label that the menu never shows, because the creator adds no collect
            // item for them.
            scList.clear();
            listcolor.clear();
            for (int i = 0; i < NaviConfig.historyList.size(); i++) {
                if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {
                    scList.add("aaa");
                    listcolor.add(R.color.unConnectBaseRed);
                } else {
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        if (DataBase.getInstance(context).findmylocation(NaviConfig.historyList.get(i).getCity()) > 0) {
                            scList.add("已收藏");
                            listcolor.add(R.color.unConnectedBaseGrayba);
                        } else {
                            scList.add("收藏");
                            listcolor.add(R.color.unConnectBaseRed);
                        }
                    } else {
                        if (DataBase.getInstance(context).findmylocation_web(NaviConfig.historyList.get(i).getCity()) > 0) {
                            scList.add("已收藏");
                            listcolor.add(R.color.unConnectedBaseGrayba);
                        } else {
                            scList.add("收藏");
                            listcolor.add(R.color.unConnectBaseRed);
                        }
                    }
                }
            }
            // Setting the adapter again makes the list of the current orientation redraw its rows
            // with the new labels.
            if (isScreenOriatationPortrait()){
                history_listview.setAdapter(searchAdapter);
            }else{
                history_listview_land.setAdapter(searchAdapter);
            }
        }
        if (TextUtils.isEmpty(NaviConfig.historyList.get(position).getCity())) {
            DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(position));
            //删除选中的元素
            NaviConfig.historyList.remove(position);
            searchAdapter.notifyDataSetChanged();
            reFreshView();
        }
        // Closes the swipe menu that stayed open after the collect tap.
        if (isScreenOriatationPortrait()) {
            history_listview.smoothCloseMenu();
        } else {
            history_listview_land.smoothCloseMenu();
        }
    }


    /**
     * Asks whether to delete the history row at index1 and, on confirm, removes it from the
     * database and the shared list and then reloads. The position is captured when the dialog is
     * built, so the row must still be at that index when the user confirms.
     */
    private void showdeleteHistoryDialog(final int index1) {
        myDialog = new MyDialog.MyDialogBuilder(context)
                .setContextText("是否删除收藏的 " + NaviConfig.historyList.get(index1).getName() + " 地点")
                .setLeftButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        DataBase.getInstance(context).DeleteSearchItem(NaviConfig.historyList.get(index1));
//                        滑动删除
                        NaviConfig.historyList.remove(index1);
//                        刷新列表
                        searchAdapter.notifyDataSetChanged();
                        reFreshView();
                    }
                })
                .setrightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                })
                .create();
        myDialog.show();
    }

    /**
     * Reloads history from the database, rebuilds every collect label and resets the search area
     * of the current orientation so the history list shows instead of suggestions. Most actions
     * that change history or leave the screen call it afterwards.
     */
    @Override
    public void reFreshView() {
        // getlist replaces NaviConfig.historyList with a fresh reversed copy from the database, so
        // rows just added in memory are replaced by what the database returns.
        getlist();
        if (titleBar != null) {
            titleBar.setRightTvInvisible();
        }

        // Unlike the first pass in getSearchHistoryList, this clears both lists first, so the
        // labels stay the same length as the reloaded history.
        if (scList != null && listcolor != null) {
            scList.clear();
            listcolor.clear();
            for (int i = 0; i < NaviConfig.historyList.size(); i++) {
                if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {
                    scList.add("收藏");
                    listcolor.add(R.color.unConnectBaseRed);
                } else {
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        if (DataBase.getInstance(context).findmylocation(NaviConfig.historyList.get(i).getCity()) > 0) {
                            scList.add("已收藏");
                            listcolor.add(R.color.unConnectedBaseGrayba);
                        } else {
                            scList.add("收藏");
                            listcolor.add(R.color.unConnectBaseRed);
                        }
                    } else {
                        if (DataBase.getInstance(context).findmylocation_web(NaviConfig.historyList.get(i).getCity()) > 0) {
                            scList.add("已收藏");
                            listcolor.add(R.color.unConnectedBaseGrayba);
                        } else {
                            scList.add("收藏");
                            listcolor.add(R.color.unConnectBaseRed);
                        }
                    }
                }
            }
        }
        if (isScreenOriatationPortrait()) {
            btn_delete_search.setVisibility(View.GONE);
            yuyin_search.setVisibility(View.VISIBLE);
            // Clearing the portrait field fires onTextChanged with an empty string, which hides
            // the progress bar and delete button, shows the voice button and clears the title-bar
            // search text.
            autoTextview.setText("");
            history_listview.setVisibility(View.VISIBLE);
            minputlist.setVisibility(View.INVISIBLE);
            if (searchAdapter != null) {
                history_listview.setAdapter(searchAdapter);
            }
        } else {
            // The landscape branch leaves the typed text in place and only swaps the suggestion
            // list for the history list.
            history_listview_land.setVisibility(View.VISIBLE);
            land_search_listview.setVisibility(View.INVISIBLE);
            if (searchAdapter != null) {
                history_listview_land.setAdapter(searchAdapter);
            }

        }
    }

    /**
     * Wires the landscape widgets; findView must have run first because every field used here is
     * set there.
     */
    private void setlistener() {
        btn_speak.setOnClickListener(this);
        edit_nearbysearch.addTextChangedListener(this);
        edit_nearbysearch.setOnEditorActionListener(this);
        btn_search.setOnClickListener(this);
        btn_return_mainmap.setOnClickListener(this);
        btn_land_delete.setOnClickListener(this);
        btn_gohome.setOnClickListener(this);
        btn_gocompany.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        land_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tip without a point is only a keyword, so it triggers a POI search; a tip with
                // a point opens the result page at once.
                if (list_tip.get(position).getPoint() == null) {
                    //输入搜索
                    index = 0;
                    showDialog("正在加载...");
                    search_text = listString.get(position).get("name");
                    // The search starts before the character checks, so text that is then refused
                    // still gets searched; the checks only decide whether it is saved to history.
                    keyWordSearch(search_text);
                    // Text containing any of / \ : * ? " < > | or a tab is not saved to history.
                    if (search_text.matches(".*[/\\\\:*?\"<>|\t].*")) {
                        return;
                    }
                    // \p{So} matches any character in the Unicode Other Symbol category, so a
                    // keyword such as "coffee ☕" is searched but not saved to history.
                    if (search_text.matches(".*\\p{So}.*")) {
                        return;
                    }
                    SearchHistory searchhistory = new SearchHistory();
                    searchhistory.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(searchhistory);
                    NaviConfig.historyList.add(searchhistory);
                } else {
                    //提示项带有坐标
                    showDialog("正在加载...");
                    Bundle bundle = new Bundle();
                    location_name = listString.get(position).get("name");
                    location_detail = listString.get(position).get("address");
                    point = list_tip.get(position).getPoint();
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", location_name);
                    bundle.putString("location_detail", location_detail);
                    dismisDialog();
                    bundle.putInt("homeorcompany", 8);
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);

                    // A tip with coordinates is saved with its district and address joined as the
                    // address text, so the history row later opens the result page directly
                    // instead of searching again.
                    SearchHistory searchhistory = new SearchHistory();
                    searchhistory.setName(list_tip.get(position).getName());
                    searchhistory.setCity(list_tip.get(position).getDistrict() + list_tip.get(position).getAddress());
                    searchhistory.setLatitude(list_tip.get(position).getPoint().getLatitude());
                    searchhistory.setLongitude(list_tip.get(position).getPoint().getLongitude());
                    DataBase.getInstance(context).insertSearchHistoryList(searchhistory);
                    NaviConfig.historyList.add(searchhistory);
                }
                // Runs after both branches, reloading history from the database.
                reFreshView();
            }
        });

    }

    /**
     * Looks up the landscape widgets and starts the clock and battery display; those two run only
     * when the landscape layout is built.
     */
    private void findView() {
        qd_view_phone_state_sj = (TextView) landView.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (BatteryProgressBar) landView.findViewById(R.id.qd_view_phone_state_batteryview);
        getTime();
        initBattery();
        history_listview_land = (SwipeMenuListView) landView.findViewById(R.id.history_listview_land);
        edit_nearbysearch = (AutoCompleteTextView) landView.findViewById(R.id.edit_nearbysearch);
        btn_search = (Button) landView.findViewById(R.id.btn_search);
        btn_land_delete = (Button) landView.findViewById(R.id.btn_land_delete);
        btn_return_mainmap = (RelativeLayout) landView.findViewById(R.id.btn_return_mainmap);
        btn_gohome = (Button) landView.findViewById(R.id.btn_gohome);
        btn_gocompany = (Button) landView.findViewById(R.id.btn_gocompany);
        btn_collect = (Button) landView.findViewById(R.id.btn_collect);
        search_progress = (ProgressBar) landView.findViewById(R.id.search_progress);
        land_search_listview = (ListView) landView.findViewById(R.id.land_search_listview);
        btn_speak = (ImageButton) landView.findViewById(R.id.btn_speak);
    }

    private void initBattery() {
        // Listens for the battery broadcast and turns level and scale into a whole-number
        // percentage. Example: level 45 with scale 50 gives 45*100/50 = 90.
        batteryLevelReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // 只有电量数据有效时才更新百分比
                if (level >= 0 && scale > 0) {
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
        // current level at once instead of waiting for the next change. The receiver is removed in
        // onDestroyView or onDestroy.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    private void getTime() {
        // The handler belongs to the thread that creates it, here the UI thread during view
        // creation, so the callback may touch the clock view directly.
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date curDate2 = new Date(System.currentTimeMillis());
                    strTime = format.format(curDate2);
                    qd_view_phone_state_sj.setText(strTime);
                    // Each message 1 schedules the next one a second later, which forms an endless
                    // refresh chain; removeMessages(1) in teardown breaks it. Messages with any
                    // other what value are not handled.
                    Timehandler.sendEmptyMessageDelayed(1, 1000);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * Receives AMap input tips. With text present and no tips it shows the clear button and hides
     * the history, leaving the suggestion list as it was. On a success code it builds listString
     * in tip order and shows the suggestions through a new EnterSearchAdapter, mode 1 for portrait
     * and 2 for landscape. Any other code changes nothing, so the progress bar stays visible.
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (isScreenOriatationPortrait()) {
            if (!TextUtils.isEmpty(autoTextview.getText())) {
                if (tipList == null || tipList.size() == 0) {
                    search_progress.setVisibility(View.GONE);
                    btn_delete_search.setVisibility(View.VISIBLE);
                    yuyin_search.setVisibility(View.GONE);
                    history_listview.setVisibility(View.INVISIBLE);
                    return;}
                }
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 如果搜索成功
                search_progress.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(autoTextview.getText())) {
                    btn_delete_search.setVisibility(View.VISIBLE);
                }else {
                    yuyin_search.setVisibility(View.VISIBLE);
                }
                history_listview.setVisibility(View.INVISIBLE);
                // list_tip and listString are replaced together, so the positions in a click
                // handler match both.
                list_tip = tipList;
                listString = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < tipList.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", tipList.get(i).getName());
                    map.put("address", tipList.get(i).getDistrict() + tipList.get(i).getAddress());
                    map.put("poiID", tipList.get(i).getPoiID());
                    listString.add(map);
                }
                // The adapter gets the current field text along with the tips.
                esAdapter = new EnterSearchAdapter(tipList, listString, context, autoTextview.getText() + "", 1);
                esAdapter.setmFragment(this);
                minputlist.setAdapter(esAdapter);
                minputlist.setVisibility(View.VISIBLE);
                esAdapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(edit_nearbysearch.getText())) {
                if (tipList == null || tipList.size() == 0) {
                    search_progress.setVisibility(View.GONE);
                    btn_land_delete.setVisibility(View.VISIBLE);
                    btn_speak.setVisibility(View.INVISIBLE);
                    history_listview_land.setVisibility(View.INVISIBLE);
                    return;}
                }
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 如果搜索成功
                search_progress.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(edit_nearbysearch.getText())) {
                    btn_land_delete.setVisibility(View.VISIBLE);
                    btn_speak.setVisibility(View.INVISIBLE);
                }
                // Same list building for landscape; the adapter gets getActivity() instead of the
                // stored context.
                list_tip = tipList;
                listString = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < tipList.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", tipList.get(i).getName());
                    map.put("address",
                            tipList.get(i).getDistrict()
                                    + tipList.get(i).getAddress());
                    map.put("poiID", tipList.get(i).getPoiID());
                    listString.add(map);
                }
                esAdapter = new EnterSearchAdapter(tipList, listString, getActivity(), edit_nearbysearch.getText() + "", 2);
                land_search_listview.setAdapter(esAdapter);
                esAdapter.setmFragment(this);
                search_progress.setVisibility(View.GONE);
                land_search_listview.setVisibility(View.VISIBLE);
                esAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 关键字查询
     */

    private void keyWordSearch(String keyword) {
        // Starts an asynchronous AMap POI search for keyword, first page of at most 10 items; the
        // result arrives in onPoiSearched. Portrait searches in NaviConfig.curCity with distance
        // sorting turned off, landscape in the curCity argument. With no city it only dismisses
        // the loading dialog, so the user sees no result and no message.
        if (isScreenOriatationPortrait()) {
            if (!TextUtils.isEmpty(NaviConfig.curCity)) {
                LatLonPoint startPoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                PoiSearch.Query query = new PoiSearch.Query(keyword, "", NaviConfig.curCity);
                query.setDistanceSort(false);
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setPageNum(1);// 设置查第一页
                // Each call replaces mPoiSearch with a new search object whose listener is this
                // fragment.
                mPoiSearch = new PoiSearch(context, query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索
            } else {
                dismisDialog();
            }
        } else {
            if (curCity != null && !"".equals(curCity)) {
                LatLonPoint startPoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                PoiSearch.Query query = new PoiSearch.Query(keyword, "", curCity);
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setPageNum(1);// 设置查第一页
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索
            } else {
                dismisDialog();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit of either search field. It toggles the progress, clear and voice controls
     * by text length and, when a city is known, requests input tips for the trimmed text; those
     * arrive in onGetInputtips. Without a city the progress is hidden and the clear button shown.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        String newText = "";
        if (isScreenOriatationPortrait()) {
            if (s.length() == 0) {
                search_progress.setVisibility(View.GONE);
                btn_delete_search.setVisibility(View.GONE);
                yuyin_search.setVisibility(View.VISIBLE);
                titleBar.setRightTv("", null);
                VSView.setRightMargin(0);
            }
            // Any non-empty text shows the progress bar until tips arrive, and installs a
            // title-bar "搜索" action.
            if (s.length() > 0) {
                search_progress.setVisibility(View.VISIBLE);
                btn_delete_search.setVisibility(View.GONE);
                yuyin_search.setVisibility(View.GONE);
                search_text = s + "";
                VSView.setRightMargin(15);
                // The listener is replaced on every keystroke. On tap it checks the network, runs
                // a keyword search on the current field text, and saves that text to history
                // unless the captured text contains a file-name-unsafe character or an Other
                // Symbol.
                titleBar.setRightTv("搜索", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                            showShortToast("请检查网络后重试！");
                        } else {
                            showDialog("正在加载...");
                            index = 1;
                            keyWordSearch(autoTextview.getText() + "");
                            if (s.toString().matches(".*[/\\\\:*?\"<>|\t].*")) {
                                return;
                            } else if (s.toString().matches(".*\\p{So}.*")) {
                                return;
                            } else {
                                SearchHistory searchhistory = new SearchHistory();
                                searchhistory.setName(autoTextview.getText() + "");
                                DataBase.getInstance(context).insertSearchHistoryList(searchhistory);// 将搜索位置的名称保存到数据库中
                                NaviConfig.historyList.add(searchhistory);
                                reFreshView();
                            }
                        }
                    }
                }).setRightTextSize(15);
            }
            // 导航提示查询
            newText = s.toString().trim();
            // Tips are also requested when the trimmed text is empty, for example after the field
            // is cleared.
            if (!TextUtils.isEmpty(curcity)) {
                InputtipsQuery inputquery = new InputtipsQuery(newText, curcity);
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
                search_progress.setVisibility(View.GONE);
            }
            if (s.length() > 0) {
                search_progress.setVisibility(View.VISIBLE);
                btn_land_delete.setVisibility(View.GONE);
                btn_speak.setVisibility(View.GONE);
                search_text = s + "";
                btn_search.setVisibility(View.VISIBLE);
                // While text is present the landscape hint is set to "搜索"; the clear button
                // restores the destination hint.
                edit_nearbysearch.setHint("搜索");
            }
            newText = s.toString().trim();
            if (!TextUtils.isEmpty(curCity)) {
                InputtipsQuery inputquery = new InputtipsQuery(newText, curCity);
                inputquery.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                Inputtips inputTips = new Inputtips(getActivity(), inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            } else {
                search_progress.setVisibility(View.GONE);
                // btn_delete_search is set only by the portrait settitlebar, so in a
                // landscape-only session it is null and the method stops here.
                if (btn_delete_search == null) {
                    return;
                }
                btn_delete_search.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Handles every button registered with this fragment by view id. Landscape and portrait have
     * separate ids for home, company and collection, which reach the same pages.
     */
    @Override
    public void onClick(View v) {
        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        switch (v.getId()) {
            case R.id.btn_return_mainmap:
                // Pops the parent's child back stack to leave this page, then shows the parent
                // title bar and the activity bottom bar again; the parent fragment is cast to
                // NaviFragment.
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null) {
                    parentFragment.getChildFragmentManager().popBackStack();
                }
                NaviFragment naviFragment = (NaviFragment) getParentFragment();
                if (naviFragment != null) {
                    naviFragment.setTitleBarVisible(View.VISIBLE);
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
                break;
            case R.id.btn_gohome:
                // A null user reads the "HOME" preferences and a logged-in user the "HOME_web"
                // ones with _web keys, and the values are copied into the shared NaviConfig
                // fields.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences sp_home = context.getSharedPreferences(
                            "HOME", 0);
                    NaviConfig.homeName = sp_home.getString("NAME", "");
                    NaviConfig.homeAddress = sp_home.getString("ADDRESS", "");
                    NaviConfig.homeLatitude = sp_home.getString("LATITUDE", "");
                    NaviConfig.homeLongitude = sp_home.getString("LONGITUDE", "");
                } else {
                    SharedPreferences sp_home = context.getSharedPreferences(
                            "HOME_web", 0);
                    NaviConfig.homeName = sp_home.getString("NAME_web", "");
                    NaviConfig.homeAddress = sp_home.getString("ADDRESS_web", "");
                    NaviConfig.homeLatitude = sp_home
                            .getString("LATITUDE_web", "");
                    NaviConfig.homeLongitude = sp_home.getString(
                            "LONGITUDE_web", "");
                }
                // No saved home name opens the dialog (code 0) that offers to set the home
                // address.
                if (TextUtils.isEmpty(NaviConfig.homeName)) {
                    showSetDialog(0);
                    return;
                }
                // When JudgeHomeDistance reports the home is too close to the start, a toast is
                // shown and no route is started.
                if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,
                        NaviConfig.homeLongitude)) {
                    showShortToast("距离起点太近");
                    return;
                }
                LatLonPoint s_point = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                // Double.parseDouble throws on an empty or malformed string, so a saved home with
                // a name also needs stored coordinates that parse.
                LatLonPoint e_point = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude), Double.parseDouble(NaviConfig.homeLongitude));
                //存起始点坐标散列表
                Bundle bundle = new Bundle();
                bundle.putParcelable("endpoint", e_point);
                bundle.putParcelable("startpoint", s_point);
                bundle.putString("endlocation", NaviConfig.homeName);
                // Marks in shared config that the route page was opened from this flow before it
                // opens; the route page gets the start point, the end point and the place name.
                NaviConfig.isMainToRoutechoose = true;
                dismisDialog();
                autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                reFreshView();

                break;
            case R.id.btn_gocompany:
                // Same steps as home, using the COMPANY or COMPANY_web preferences and dialog code
                // 1 when no company name is saved.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences sp_company = context
                            .getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                    NaviConfig.companyName = sp_company.getString("NAME", "");
                    NaviConfig.companyAddress = sp_company
                            .getString("ADDRESS", "");
                    NaviConfig.companyLatitude = sp_company.getString(
                            "LATITUDE", "");
                    NaviConfig.companyLongitude = sp_company.getString(
                            "LONGITUDE", "");
                } else {
                    SharedPreferences sp_company = context
                            .getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                    NaviConfig.companyName = sp_company.getString("NAME_web", "");
                    NaviConfig.companyAddress = sp_company.getString(
                            "ADDRESS_web", "");
                    NaviConfig.companyLatitude = sp_company.getString(
                            "LATITUDE_web", "");
                    NaviConfig.companyLongitude = sp_company.getString(
                            "LONGITUDE_web", "");
                }
                if (TextUtils.isEmpty(NaviConfig.companyName)) {
                    showSetDialog(1);
                    return;
                }
                // Unlike the home check, this distance test takes no arguments.
                if (NaviConfig.JudgeCompanyDistance()) {
                    showShortToast("距离起点太近");
                    return;
                }
                LatLonPoint s_pointC = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                LatLonPoint e_pointC = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude), Double.parseDouble(NaviConfig.companyLongitude));
                //存起始点坐标散列表
                Bundle companybundle = new Bundle();
                companybundle.putParcelable("endpoint", e_pointC);
                companybundle.putParcelable("startpoint", s_pointC);
                companybundle.putString("endlocation", NaviConfig.companyName);
                NaviConfig.isMainToRoutechoose = true;
                dismisDialog();
                autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, companybundle);
                reFreshView();

                break;
            case R.id.btn_collect:
                this.autoSkipFragment(CollectFragment.class, R.id.fl_main_map, null);
                break;
            // Clearing the landscape field fires onTextChanged with empty text before the controls
            // below are set back to the idle state.
            case R.id.btn_land_delete:
                //设置空间文字
                edit_nearbysearch.setText("");
                btn_land_delete.setVisibility(View.INVISIBLE);
                btn_speak.setVisibility(View.VISIBLE);
                land_search_listview.setVisibility(View.INVISIBLE);
                btn_search.setVisibility(View.GONE);
                edit_nearbysearch.setHint("请输入您的目的地");
                break;
            case R.id.btn_search:
                // No network shows a retry toast; otherwise it searches the landscape text and
                // saves it to history unless it contains a file-name-unsafe character or an Other
                // Symbol.
                if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                    showShortToast("请检查网络后重试！");
                } else {
                    showDialog("正在加载...");
                    keyWordSearch(edit_nearbysearch.getText() + "");
                    index = 1;
                    // The returns here skip only the history save and reFreshView; the search has
                    // already started.
                    if (edit_nearbysearch.getText().toString().matches(".*[/\\\\:*?\"<>|\t].*")) {
                        return;
                    } else if (edit_nearbysearch.getText().toString().matches(".*\\p{So}.*")) {
                        return;
                    } else {
                        SearchHistory searchhistory = new SearchHistory();
                        searchhistory.setName(edit_nearbysearch.getText() + "");
                        DataBase.getInstance(context).insertSearchHistoryList(searchhistory);// 将搜索位置的名称保存到数据库中
                        NaviConfig.historyList.add(searchhistory);
                        reFreshView();
                    }
                }
                break;
            case R.id.btn_speak:
                // Voice search needs a connection, and without one a one-button notice is shown
                // instead.
                if (!isNetworkAvailable(getActivity())) {
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网路重试!")
                            .setLeftButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    canenteryuyindialog.dismiss();

                                }
                            })
                            .create();
                    canenteryuyindialog.show();
                } else {
                    // Both orientations put 2 under "yuyin_comefrom_port".
                    Bundle yuyin_bundle = new Bundle();
                    if (isScreenOriatationPortrait()) {
                        yuyin_bundle.putInt("yuyin_comefrom_port", 2);
                    } else {
                        yuyin_bundle.putInt("yuyin_comefrom_port", 2);
                    }
                    // Sets the shared INTERIM_MUTE flag and clears the speech recorder's recording
                    // flag before the voice page opens.
                    MAppUtil.INTERIM_MUTE = true;
                    Speak.getInstance().isRecording = false;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, yuyin_bundle);
                }
                break;
            // Portrait version of the home button: same steps, but no reFreshView afterwards.
            case R.id.btn_port_gohome:
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences sp_home = context.getSharedPreferences(
                            "HOME", 0);
                    NaviConfig.homeName = sp_home.getString("NAME", "");
                    NaviConfig.homeAddress = sp_home.getString("ADDRESS", "");
                    NaviConfig.homeLatitude = sp_home.getString("LATITUDE", "");
                    NaviConfig.homeLongitude = sp_home.getString("LONGITUDE", "");
                } else {
                    SharedPreferences sp_home = context.getSharedPreferences(
                            "HOME_web", 0);
                    NaviConfig.homeName = sp_home.getString("NAME_web", "");
                    NaviConfig.homeAddress = sp_home.getString("ADDRESS_web", "");
                    NaviConfig.homeLatitude = sp_home
                            .getString("LATITUDE_web", "");
                    NaviConfig.homeLongitude = sp_home.getString(
                            "LONGITUDE_web", "");
                }
                if (TextUtils.isEmpty(NaviConfig.homeName)) {
                    showSetDialog(0);
                    return;
                }
                if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,
                        NaviConfig.homeLongitude)) {
                    showShortToast("距离起点太近");
                    return;
                }
                LatLonPoint s_pointPortH;
                LatLonPoint e_pointPortH;
                s_pointPortH = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                e_pointPortH = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude), Double.parseDouble(NaviConfig.homeLongitude));
                //存起始点坐标散列表
                Bundle homebundle = new Bundle();
                homebundle.putParcelable("endpoint", e_pointPortH);
                homebundle.putParcelable("startpoint", s_pointPortH);
                homebundle.putString("endlocation", NaviConfig.homeName);
                NaviConfig.isMainToRoutechoose = true;
                dismisDialog();
                autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, homebundle);
                break;
            // Portrait version of the company button, also without reFreshView afterwards.
            case R.id.btn_port_gocompany:
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences sp_company = context
                            .getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                    NaviConfig.companyName = sp_company.getString("NAME", "");
                    NaviConfig.companyAddress = sp_company
                            .getString("ADDRESS", "");
                    NaviConfig.companyLatitude = sp_company.getString(
                            "LATITUDE", "");
                    NaviConfig.companyLongitude = sp_company.getString(
                            "LONGITUDE", "");
                } else {
                    SharedPreferences sp_company = context
                            .getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                    NaviConfig.companyName = sp_company.getString("NAME_web", "");
                    NaviConfig.companyAddress = sp_company.getString(
                            "ADDRESS_web", "");
                    NaviConfig.companyLatitude = sp_company.getString(
                            "LATITUDE_web", "");
                    NaviConfig.companyLongitude = sp_company.getString(
                            "LONGITUDE_web", "");
                }
                if (TextUtils.isEmpty(NaviConfig.companyName)) {
                    showSetDialog(1);
                    return;
                }
                if (NaviConfig.JudgeCompanyDistance()) {
                    showShortToast("距离起点太近");
                    return;
                }
                LatLonPoint s_pointpoartC = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                LatLonPoint e_pointpoartC = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude), Double.parseDouble(NaviConfig.companyLongitude));
                //存起始点坐标散列表
                Bundle companybundle_port = new Bundle();
                companybundle_port.putParcelable("endpoint", e_pointpoartC);
                companybundle_port.putParcelable("startpoint", s_pointpoartC);
                companybundle_port.putString("endlocation", NaviConfig.companyName);
                NaviConfig.isMainToRoutechoose = true;
                dismisDialog();
                autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, companybundle_port);
                break;
            case R.id.btn_port_collect:
                this.autoSkipFragment(CollectFragment.class, R.id.fl_main_map, null);
                break;
            // Portrait clear button: empties the field, which fires onTextChanged, removes the
            // title-bar action and shows the history list in place of the suggestions.
            case R.id.btn_delete_search:
                autoTextview.setText("");
                titleBar.setRightTv("", null);
                btn_delete_search.setVisibility(View.INVISIBLE);
                yuyin_search.setVisibility(View.VISIBLE);
                minputlist.setVisibility(View.INVISIBLE);
                history_listview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 设置家、公司，或清除历史记录
    private void showSetDialog(int index2) {
        // Shows one of three confirm dialogs by code: 0 for an unset home, 2 for clearing all
        // history, and any other value (1 in practice) for an unset company.
        String conView = "";
        if (index2 == 0) {
            conView = "家庭地址未设置，是否现在设置?";
        } else if (index2 == 2) {
            conView = "是否清除历史记录?";
        } else {
            conView = "公司地址未设置，是否现在设置?";
        }

        // Clearing deletes every history row, reloads the shared list from the now-emptied table
        // and attaches a new adapter. The new adapter is not linked to this fragment through
        // setmFragment.
        if (index2 == 2) {
            if (isScreenOriatationPortrait()) {
                myDialog = new MyDialog.MyDialogBuilder(context)
                        .setContextText(conView)
                        .setLeftButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataBase.getInstance(context).DeleteSearchHistoryList();
                                NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
                                searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
                                history_listview.setAdapter(searchAdapter);
                                searchAdapter.notifyDataSetChanged();
                                // ll_searchhistory_footerview exists only once getlist has built
                                // the footer, which happens before the footer can be tapped to
                                // open this dialog.
                                ll_searchhistory_footerview.setVisibility(View.INVISIBLE);
                                history_listview.setVisibility(View.INVISIBLE);
                                myDialog.dismiss();
                            }
                        })
                        .setrightButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        })
                        .create();
                myDialog.show();
            } else {
                myDialog = new MyDialog.MyDialogBuilder(getActivity())
                        .setContextText(conView)
                        .setLeftButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataBase.getInstance(context).DeleteSearchHistoryList();
                                NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
                                searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
                                history_listview_land.setAdapter(searchAdapter);
                                searchAdapter.notifyDataSetChanged();
                                ll_searchhistory_footerview.setVisibility(View.INVISIBLE);
                                myDialog.dismiss();
                            }
                        })
                        .setrightButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        })
                        .create();
                myDialog.show();
            }
        } else {
            // The set button passes the same code, 0 for home or 1 for company, to
            // SetLocationFragment under "homeorcompany".
            myDialog = new MyDialog.MyDialogBuilder(context)
                    .setContextText(conView)
                    .setLeftButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundles = new Bundle();
                            bundles.putInt("homeorcompany", index2);
                            autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundles);//告诉设置页面是设置家还是公司
                            myDialog.dismiss();
                        }
                    })
                    .setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    })
                    .create();
            myDialog.show();
        }
    }

    /**
     * Receives the keyword search result: it dismisses the loading dialog and, on a success code
     * with hits, opens NearbyResultFragment with search_text, the POIs, "fromIndex" 1 and the
     * total page count. A null POI list returns silently, and an empty list or a failure code
     * shows a toast.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (isScreenOriatationPortrait()) {
            dismisDialog();
            if (rcode == AMapException.CODE_AMAP_SUCCESS) {
                int sumpage = result.getPageCount();
                if (result.getPois() == null) {
                    return;
                }
                // Portrait keeps every returned POI, including ones without coordinates.
                poiItemsList = new ArrayList<PoiItem>();
                for (PoiItem poiItems : result.getPois()) {
                    poiItemsList.add(poiItems);
                }
                if (poiItemsList.size() == 0) {
                    showShortToast("暂无搜索结果");
                    dismisDialog();
                } else {
                    Bundle bundleS = new Bundle();
                    bundleS.putString("search_text", search_text);
                    bundleS.putParcelableArrayList("poiItemsList", poiItemsList);
                    bundleS.putInt("fromIndex", 1);
                    bundleS.putInt("sumpage", sumpage);
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundleS);
                    dismisDialog();
                }
            } else {
                showShortToast("请检查网络后重试");
            }
        } else {
            dismisDialog();
            if (rcode == AMapException.CODE_AMAP_SUCCESS) {
                int sumpage = result.getPageCount();
                if (result.getPois() == null) {
                    return;
                }
                // Landscape keeps only POIs that have a LatLonPoint. Example: 10 hits with 2
                // lacking coordinates pass 8 on; if all lack them, the no-result toast is shown.
                list_poi = new ArrayList<PoiItem>();
                for (PoiItem poiItems : result.getPois()) {
                    if (poiItems.getLatLonPoint() != null) {
                        list_poi.add(poiItems);
                    }
                }
                if (list_poi.size() != 0) {
                    Bundle bundleS = new Bundle();
                    bundleS.putString("search_text", search_text);
                    bundleS.putParcelableArrayList("poiItemsList", list_poi);
                    bundleS.putInt("fromIndex", 1);
                    bundleS.putInt("sumpage", sumpage);
                    dismisDialog();
                    autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundleS);
                    // Only landscape resets its own history view after navigating.
                    reFreshView();
                } else {
                    showShortToast("暂无搜索结果");
                    dismisDialog();
                }
            } else {
                showShortToast("请检查网络后重试");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    /**
     * Builds the portrait layout: widgets first, then the title bar (which creates the search
     * field, clear button, progress bar and voice button), then the click wiring, and finally
     * queues the history load.
     */
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        portview = inflater.inflate(R.layout.activity_search, null);
        context = getActivity();
        curcity = getArguments().getString("search_curcity");
        findportView();
        settitlebar();
        setclick();
        historyHandler.post(historyRunnable);
        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        // The cast requires rl_search to sit inside a RelativeLayout; its bottom margin is set to
        // 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_search.getLayoutParams();
        layoutParams.bottomMargin = 0;
        rl_search.setLayoutParams(layoutParams);
        return portview;
    }


    /**
     * 竖屏点击事件
     */
    private void setclick() {
        // Wires the portrait shortcut buttons and the suggestion list; findportView must have run
        // first.
        btn_port_gohome.setOnClickListener(this);
        btn_port_gocompany.setOnClickListener(this);
        btn_port_collect.setOnClickListener(this);
        // Same tip handling as the landscape list, except the tip's name and address are read
        // before branching and the tapped row is made unclickable until the handler returns.
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setClickable(false);
                showDialog("正在加载...");
                location_name = listString.get(position).get("name");
                location_detail = listString.get(position).get("address");
                if (list_tip.get(position).getPoint() == null) {
                    //输入搜索
                    index = 0;
                    search_text = location_name;
                    keyWordSearch(location_name);
                    if (location_name.matches(".*[/\\\\:*?\"<>|\t].*")) {
                        return;
                    }
                    if (location_name.matches(".*\\p{So}.*")) {
                        return;
                    }
                    SearchHistory searchhistory = new SearchHistory();
                    searchhistory.setName(search_text);
                    DataBase.getInstance(context).insertSearchHistoryList(searchhistory);
                    NaviConfig.historyList.add(searchhistory);
                } else {
                    //提示项带有坐标
                    Bundle bundle = new Bundle();
                    location_name = listString.get(position).get("name");
                    location_detail = listString.get(position).get("address");
                    point = list_tip.get(position).getPoint();
                    bundle.putParcelable("point", list_tip.get(position).getPoint());
                    bundle.putString("location_name", location_name);
                    bundle.putString("location_detail", location_detail);
                    dismisDialog();
                    bundle.putInt("homeorcompany", 8);
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                    SearchHistory searchhistory = new SearchHistory();
                    searchhistory.setName(list_tip.get(position).getName());
                    searchhistory.setCity(list_tip.get(position).getDistrict() + list_tip.get(position).getAddress());
                    searchhistory.setLatitude(list_tip.get(position).getPoint().getLatitude());
                    searchhistory.setLongitude(list_tip.get(position).getPoint().getLongitude());
                    DataBase.getInstance(context).insertSearchHistoryList(searchhistory);
                    NaviConfig.historyList.add(searchhistory);
                }
                reFreshView();
                view.setClickable(true);
            }
        });
    }


    /**
     * 竖屏标题栏
     */
    private void settitlebar() {
        // Hides the parent title bar and puts a ViewSearch into this page's own title bar. The
        // search field, clear button, progress bar and voice button all come from that ViewSearch,
        // so they exist only after this runs.
        NaviFragment naviFragment = (NaviFragment) getParentFragment();
        if (naviFragment != null) {
            naviFragment.setTitleBarVisible(View.GONE);
        }
        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_activity_search);
        // The back arrow pops this page and shows the parent title bar and the bottom bar again.
        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
                NaviFragment naviFragment = (NaviFragment) getParentFragment();
                if (naviFragment != null) {
                    naviFragment.setTitleBarVisible(View.VISIBLE);
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        });
        VSView = new ViewSearch(context);
        autoTextview = (AutoCompleteTextView) VSView.findViewById(R.id.edit_search);
        btn_delete_search = (ImageView) VSView.findViewById(R.id.btn_delete_search);
        search_progress = (ProgressBar) VSView.findViewById(R.id.search_progress);
        btn_delete_search.setOnClickListener(this);
        VSView.setLeftMargin(0);
        VSView.setRightMargin(0);
        titleBar.addCenterView(VSView, null);
        autoTextview.setHint("搜索");
        autoTextview.addTextChangedListener(this);
        autoTextview.setOnEditorActionListener(this);
        yuyin_search = (RelativeLayout) VSView.findViewById(R.id.btn_speak);
        yuyin_search.setVisibility(View.VISIBLE);
        // NoDoubleClickListener handles voice taps in place of the plain listener used for the
        // landscape voice button; the offline check and the voice-page setup are the same.
        yuyin_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!isNetworkAvailable(getActivity())) {
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网路重试!")
                            .setLeftButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    canenteryuyindialog.dismiss();

                                }
                            })
                            .create();
                    canenteryuyindialog.show();
                } else {
                    Bundle yuyin_bundle = new Bundle();
                    yuyin_bundle.putInt("yuyin_comefrom_port", 2);
                    MAppUtil.INTERIM_MUTE = true;
                    Speak.getInstance().isRecording = false;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, yuyin_bundle);
                }
            }
        });
    }

    /**
     * Looks up the portrait widgets that come from the page layout rather than from the title-bar
     * search view.
     */
    private void findportView() {
        rl_search = (LinearLayout) portview.findViewById(R.id.rl_search);
        minputlist = (ListView) portview.findViewById(R.id.port_search_listview);
        btn_port_gohome = (Button) portview.findViewById(R.id.btn_port_gohome);
        btn_port_gocompany = (Button) portview.findViewById(R.id.btn_port_gocompany);
        btn_port_collect = (Button) portview.findViewById(R.id.btn_port_collect);
        history_listview = (SwipeMenuListView) portview.findViewById(R.id.history_listview);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard whenever the page stops being visible.
        NaviConfig.closekeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bottom bar again on every portrait resume, for example when returning from a
        // page that showed it.
        if (isScreenOriatationPortrait()) {
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }

    }

    /**
     * Stops the clock chain and unregisters the battery receiver. Each field is nulled after
     * cleanup, so when onDestroy repeats the same steps it skips both instead of unregistering a
     * second time.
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
     * Repeats the view teardown for the case where onDestroyView did not already clear the fields.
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
     * 返回时恢复标题栏和底部栏
     */
    @Override
    public boolean onBackPressed() {
        // On back, shows the parent title bar and the activity bottom bar again; 0 is the value of
        // View.VISIBLE.
        NaviFragment naviFragment = (NaviFragment) getParentFragment();
        if (naviFragment != null) {
            naviFragment.setTitleBarVisible(0);
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(0);
        }
        return false;
    }

    /**
     * 判断网络环境
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true as soon as any network reported by the system is CONNECTED, and false when
        // the service is missing, the array is null or empty, or none is connected.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled; any other action returns false so the
        // default handling stays.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                if (isScreenOriatationPortrait()) {
                    // An empty field returns false, which leaves the action unhandled, so no
                    // search starts.
                    if (autoTextview.getText().toString().length() == 0) {
                        return false;
                    }
                    InputMethodManager imm = (InputMethodManager) autoTextview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the view that currently has
                    // focus.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                        showShortToast("请检查网络后重试！");
                    } else {
                        //弹出加载框
                        showDialog("正在加载...");
                        // Searches the field text, saves it to history when it has no
                        // file-name-unsafe character or Other Symbol, and reloads in either case.
                        // In portrait the reload also clears the field, after the search has
                        // already taken its text.
                        index = 1;
                        keyWordSearch(autoTextview.getText() + "");
                        //判断是否是特殊字符
                        if (!autoTextview.getText().toString().matches(".*[/\\\\:*?\"<>|\t].*")
                                && !autoTextview.getText().toString().matches(".*\\p{So}.*")) {
                            SearchHistory searchhistory = new SearchHistory();
                            searchhistory.setName(autoTextview.getText() + "");
                            DataBase.getInstance(context).insertSearchHistoryList(searchhistory);// 将搜索位置的名称保存到数据库中
                            NaviConfig.historyList.add(searchhistory);
                        }
                        reFreshView();
                    }
                } else {
                    if (edit_nearbysearch.getText().length() == 0) {
                        return false;
                    }
                    InputMethodManager imm = (InputMethodManager) edit_nearbysearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE) {
                        showShortToast("请检查网络后重试！");
                    } else {
                        showDialog("正在加载...");
                        // The landscape path does the same with the landscape field; reFreshView
                        // keeps its text.
                        keyWordSearch(edit_nearbysearch.getText() + "");
                        index = 1;
                        if (!edit_nearbysearch.getText().toString().matches(".*[/\\\\:*?\"<>|\t].*")
                                && !edit_nearbysearch.getText().toString().matches(".*\\p{So}.*")) {
                            SearchHistory searchhistory = new SearchHistory();
                            searchhistory.setName(edit_nearbysearch.getText() + "");
                            DataBase.getInstance(context).insertSearchHistoryList(searchhistory);// 将搜索位置的名称保存到数据库中
                            NaviConfig.historyList.add(searchhistory);
                        }
                        reFreshView();
                    }
                }
                // Returning true marks the search action as handled.
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Row position of the latest swipe-menu click; it starts at -1 before any click.
     */
    private int SwipeMenuListViewposition = -1;

    /**
     * Posting to this handler runs the history load on a later pass of the UI message loop, after
     * the create-view method has returned its layout.
     */
    Handler historyHandler = new Handler();
    /**
     * Both branches call the same method, which picks the list of the current orientation itself.
     */
    final Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            if (isScreenOriatationPortrait()) {
                getSearchHistoryList();
            } else {
                getSearchHistoryList();
            }
        }
    };

}
