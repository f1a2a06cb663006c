/*
 * Lets the user pick a destination in one of four ways: typing a keyword, choosing a stored
 * history entry, or tapping the home, company or saved-places shortcuts. Each text change sends an
 * asynchronous input-tip request, and its reply fills a suggestion list that takes the place of
 * the history list on screen. A suggestion with coordinates, a history entry with a city, or a set
 * home or company address opens SearchResultActivity at once with a point, name, detail and the
 * code 8. Any other choice runs a keyword POI search, and the first page of results goes to
 * MoreSearchResultActivity. Chosen and searched keywords are written to the database and appended
 * to the shared NaviConfig.historyList, which is reloaded from the database whenever the history
 * list is rebuilt.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.SearchHistoryAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the text watcher, tip listener, click listener and POI listener for its own views, so
 * every callback it registers comes back into this one instance and shares its fields.
 */
public class SearchActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener,
        View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private EnterSearchAdapter esAdapter;
    private AutoCompleteTextView autoTextview;
    private Context context;
    private ViewTitleBar titleBar;
    private ListView minputlist;
    private MyDialog myDialog;
    private Button btn_port_gohome;
    private Button btn_port_gocompany;
    private Button btn_port_collect;
    /**
     * City name taken from the "search_city" intent extra. It scopes tip queries and keyword
     * searches and is handed to the location-setting screen; keyWordSearch sends nothing when it
     * is null or empty.
     */
    private String curcity;
    private LatLonPoint point;
    /**
     * Keyword of the last search started from a list item. It is sent as "selectlocation" when
     * index is 0.
     */
    private String selectFirst;
    private String selectFirsthistory;
    private String homeName;
    private String homeAddress;
    private String homeLatitude;
    private String homeLongitude;
    /**
     * Last non-empty text typed. It is sent as "loginStr" when index is 1.
     */
    private String loginStr;
    /**
     * One map per tip, holding "name" and "address", in the same order as list_tip, so one row
     * position indexes both lists.
     */
    private ArrayList<HashMap<String, String>> listString;
    private AlertDialog homeDialog = null;
    private ArrayList<PoiItem> poiItemsList;

    private PoiResult poiResult;
    private PoiSearch mPoiSearch = null;
    private ImageView btn_delete_search;
    private SearchHistoryAdapter searchAdapter;
    private ListView history_listview;
    /**
     * 0 when the last keyword search came from a list item and 1 when it came from the title-bar
     * search action. onPoiSearched reads it to choose which extra to send.
     */
    private int index;
    private View footerView;
    private LinearLayout ll_searchhistory_footerview;
    private ProgressBar search_progress;
    private List<Tip> list_tip;
    /**
     * Raised by one on each text change. A tip reply is used only if the id it captured still
     * equals this counter. Example: typing "a" and then "ab" sends ids 1 and 2; if reply 1 arrives
     * after "ab" was typed, 1 != 2 and it is dropped, so an older reply never replaces newer
     * suggestions.
     */
    private int tipRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // findView and settitlebar must assign the views before setclick registers listeners and
        // before the history runnable reads them. The runnable is posted, so the history list is
        // built after this method returns.
        setContentView(R.layout.activity_search);
        context = this;
        curcity = getIntent().getStringExtra("search_city");
        findView();
        settitlebar();
        setclick();
        historyHandler.post(historyRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box fires onTextChanged with an empty string, which hides the progress
        // indicator. The next lines hide the delete button and remove the search action, so a
        // returning user sees the history list again.
        autoTextview.setText("");
        btn_delete_search.setVisibility(View.INVISIBLE);
        titleBar.setRightTv("", null);
        getSearchHistoryList();
    }

    /**
     * Puts the history list in place of the suggestions and rebuilds it from the database. On an
     * empty result it returns early and leaves the adapter and footer as they were.
     */
    private void getSearchHistoryList() {
        // Logs the size of the list held before the reload below.
        Log.e("DTQ", "historyList.size = " + NaviConfig.historyList.size());
        minputlist.setVisibility(View.INVISIBLE);
        history_listview.setVisibility(View.VISIBLE);
        NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
        if (NaviConfig.historyList.isEmpty()){
            //数据为空，直接return
            return;
        }
        // Reverses the loaded order so the entry the database returns last is shown first. The
        // click handler's row positions refer to this reversed list.
        Collections.reverse(NaviConfig.historyList);

        searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
        // The footer is inflated and added only once; later rebuilds reuse it, so the
        // clear-history row is never added twice. Its inner layout routes clicks to onClick, which
        // asks whether to clear history.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.item_footerview, null, false);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(layoutParams); // 将布局设置给Footerview
            ll_searchhistory_footerview = (LinearLayout) footerView.findViewById(R.id.ll_searchhistory_footerview);
            footerView.findViewById(R.id.ll_searchhistory_footerview).setOnClickListener(this);

            Log.e("DTQ", "添加footerview");
            history_listview.addFooterView(footerView);
        }
        // Shown again here because clearing history hides it.
        ll_searchhistory_footerview.setVisibility(View.VISIBLE);

        history_listview.setAdapter(searchAdapter);
        Log.e("DTQ", "NoDoubleClickUtils.isDoubleClick() = " + NoDoubleClickUtils.isDoubleClick());
        // Position i indexes NaviConfig.historyList directly, so the list must not change between
        // building the adapter and the click.
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.setClickable(false);
                // Entries saved from keyword searches have no city, so their name is searched
                // again. Entries saved from a tip with a point carry a city and coordinates, so
                // they open the result screen directly.
                if (TextUtils.isEmpty(NaviConfig.historyList.get(i).getCity())) {
                    selectFirsthistory = NaviConfig.historyList.get(i).getName();
                    index = 0;
                    selectFirst = selectFirsthistory;
                    keyWordSearch(selectFirsthistory);
                } else {
                    String name = NaviConfig.historyList.get(i).getName();
                    String city = NaviConfig.historyList.get(i).getCity();
                    double longitude = NaviConfig.historyList.get(i).getLongitude();
                    double latitude = NaviConfig.historyList.get(i).getLatitude();
                    LatLonPoint point = new LatLonPoint(latitude, longitude);
                    if (point == null) {
                        index = 0;
                        keyWordSearch(name);
                    } else {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("point", point);
                        bundle.putString("location_name", name);
                        bundle.putString("location_detail", city);
                        bundle.putInt("homeorcompany", 8);// 点击listVIew的item：8
                        intent.putExtras(bundle);
                        startActivityByAnim(intent);
                    }
                }
                view.setClickable(true);
            }
        });
    }

    private void setclick() {

        btn_port_gohome.setOnClickListener(this);
        btn_port_gocompany.setOnClickListener(this);
        btn_port_collect.setOnClickListener(this);
        // 设置列表项的监听
        minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.setClickable(false);
                // The first row is always handled as a plain keyword, even if its tip has a point.
                // Its name is searched and stored as a history entry without coordinates.
                if (i == 0) {
                    index = 0;
                    selectFirst = listString.get(0).get("name");
                    keyWordSearch(selectFirst);
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(selectFirst);
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);
                } else {
                    Log.e("DTQ", "minputlist 子项点击");
                    String name = listString.get(i).get("name");
                    String city = listString.get(i).get("address");
                    // A tip without a point has no location to show, so its name is searched as a
                    // keyword and stored without a city.
                    if (list_tip.get(i).getPoint() == null) {
                        index = 0;
                        selectFirst = name;
                        keyWordSearch(name);
                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.setName(selectFirst);
                        DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                        NaviConfig.historyList.add(searchHistory);
                    } else {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("point", list_tip.get(i).getPoint());
                        bundle.putString("location_name", name);
                        bundle.putString("location_detail", city);
                        bundle.putInt("homeorcompany", 8);// 点击listVIew的item：8
                        intent.putExtras(bundle);
                        startActivityByAnim(intent);
                        // The history entry is stored after the result screen is started. Its city
                        // is the tip's district followed by its address; for district "X" and
                        // address "Y" it is "XY". That non-empty city is what later makes a
                        // history click skip the keyword search.
                        SearchHistory searchHistory = new SearchHistory();
                        searchHistory.setName(list_tip.get(i).getName());
                        searchHistory.setCity(list_tip.get(i).getDistrict() + list_tip.get(i).getAddress());
                        searchHistory.setLatitude(list_tip.get(i).getPoint().getLatitude());
                        searchHistory.setLongitude(list_tip.get(i).getPoint().getLongitude());
                        DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                        NaviConfig.historyList.add(searchHistory);
                    }
                }

                view.setClickable(true);
            }
        });
    }

    private void findView() {
        minputlist = (ListView) findViewById(R.id.port_search_listview);
        btn_port_gohome = (Button) findViewById(R.id.btn_port_gohome);
        btn_port_gocompany = (Button) findViewById(R.id.btn_port_gocompany);
        btn_port_collect = (Button) findViewById(R.id.btn_port_collect);
        history_listview = (ListView) findViewById(R.id.history_listview);
    }

    private void settitlebar() {
        // The search box sits inside a ViewSearch placed in the center of the title bar.
        // autoTextview, the delete button and the progress bar all come from that view, so they
        // exist only after this method runs.
        titleBar = (ViewTitleBar) findViewById(R.id.qd_activity_search);
        titleBar.setLeftBackBtn(null);

        final ViewSearch viewSearch = new ViewSearch(this);
        autoTextview = (AutoCompleteTextView) viewSearch.findViewById(R.id.edit_search);
        btn_delete_search = (ImageView) viewSearch.findViewById(R.id.btn_delete_search);
        search_progress = (ProgressBar) viewSearch.findViewById(R.id.search_progress);
        btn_delete_search.setOnClickListener(this);
        titleBar.addCenterView(viewSearch, null);

        // 设置搜索输入框的监听
        autoTextview.addTextChangedListener(SearchActivity.this);
    }

    /**
     * 输入提示结果的回调
     *
     * @param newTips
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> newTips, int rCode) {

        // With text in the box but no tips, the progress indicator gives way to the delete button
        // and the history list is hidden. The previous suggestion adapter stays in place.
        if ((!TextUtils.isEmpty(autoTextview.getText())) && (newTips == null || newTips.size() == 0)) {
            Log.e("DTQ", "无联想结果  autoTextview.getText = " + autoTextview.getText());
            search_progress.setVisibility(View.GONE);
            btn_delete_search.setVisibility(View.VISIBLE);
            history_listview.setVisibility(View.INVISIBLE);
            return;
        }
        // Only a success code with non-empty text replaces the suggestions. A reply that arrives
        // after the box was cleared, or one with an error code, leaves the screen unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && !TextUtils.isEmpty(autoTextview.getText())) {
            search_progress.setVisibility(View.GONE);
            Log.e("DTQ", "btn_delete_search  visible");
            btn_delete_search.setVisibility(View.VISIBLE);
            history_listview.setVisibility(View.INVISIBLE);
            // list_tip and listString are replaced together so that a row position refers to the
            // same tip in both.
            list_tip = newTips;
            listString = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < newTips.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", newTips.get(i).getName());
                map.put("address", newTips.get(i).getAddress());
                listString.add(map);
            }
            // The adapter also receives the current text, turned into a String by the "" +
            // concatenation.
            esAdapter = new EnterSearchAdapter(newTips, listString, SearchActivity.this, "" + autoTextview.getText(), 1);

            minputlist.setAdapter(esAdapter);

            minputlist.setVisibility(View.VISIBLE);
            esAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索输入框的监听
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides both the progress indicator and the delete button. The search action
        // set for earlier text stays until onResume or the delete button clears it.
        if (s.length() == 0) {
            search_progress.setVisibility(View.GONE);
            btn_delete_search.setVisibility(View.GONE);
        }
        // Non-empty text shows the progress indicator until the tip reply arrives, which then
        // shows the delete button.
        if (s.length() > 0) {
            search_progress.setVisibility(View.VISIBLE);
            btn_delete_search.setVisibility(View.GONE);
            loginStr = "" + s;
            // The search action searches the box's text as it is when tapped, with index 1, so the
            // POI callback sends loginStr. It also stores that text as a keyword-only history
            // entry.
            titleBar.setRightTv("搜索", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog("正在加载...");
                    index = 1;
                    keyWordSearch("" + autoTextview.getText());
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName("" + autoTextview.getText());
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);
                }
            });
        }

        // Every change sends a request, including one with empty text; the trimmed text and
        // curcity form the query.
        String newText = s.toString().trim();
        Log.e("DTQ", "SearchActivity newText = " + newText);
        InputtipsQuery inputquery = new InputtipsQuery(newText, curcity);
        Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
        // Captured in the anonymous listener; see tipRequestId for how stale replies are dropped.
        final int requestId = ++tipRequestId;
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tips, int code) {
                if (requestId == tipRequestId) {
                    SearchActivity.this.onGetInputtips(tips, code);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        // Handles the delete button, the three shortcut buttons and the history footer, told apart
        // by view id.
        int id = v.getId();
        if (id == R.id.btn_delete_search) {
            //清空按钮
            autoTextview.setText("");
            titleBar.setRightTv("", null);
            btn_delete_search.setVisibility(View.INVISIBLE);
            minputlist.setVisibility(View.INVISIBLE);
            history_listview.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_port_gohome) {
            //回家界面
            SharedPreferences sharedPreferences_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
            // Home data is read again from the "HOME" preferences on each tap, so an address saved
            // on the setting screen is picked up. Missing keys give "".
            NaviConfig.homeName = sharedPreferences_home.getString("NAME", "");
            NaviConfig.homeAddress = sharedPreferences_home.getString("ADDRESS", "");
            NaviConfig.homeLatitude = sharedPreferences_home.getString("LATITUDE", "");
            NaviConfig.homeLongitude = sharedPreferences_home.getString("LONGITUDE", "");
            // An empty name counts as "home not set" and leads to the setup prompt with code 0.
            if (TextUtils.isEmpty(NaviConfig.homeName)) {
                showSetDialog(0);
            } else {
                // If JudgeHomeDistance reports true, only a toast is shown. Otherwise both stored
                // strings are parsed with parseDouble, which throws NumberFormatException unless
                // they are numeric.
                if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude, NaviConfig.homeLongitude)) {
                    showShortToast("距离起点太近");
                } else {
                    Log.e("DTQ", "NaviConfig.homeLatitude = " + NaviConfig.homeLatitude + "NaviConfig.homeLongitude = " + NaviConfig.homeLongitude);
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude),
                            Double.parseDouble(NaviConfig.homeLongitude));
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("point", point);
                    bundle.putString("location_name", NaviConfig.homeName);
                    bundle.putString("location_detail", NaviConfig.homeAddress);
                    bundle.putInt("homeorcompany", 8);
                    intent.putExtras(bundle);
                    startActivityByAnim(intent);
                }
            }

        } else if (id == R.id.btn_port_gocompany) {
            //回公司界面
            SharedPreferences sharedPreferences_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
            // Same flow as home, read from the "COMPANY" preferences, with prompt code 1.
            NaviConfig.companyName = sharedPreferences_company.getString("NAME", "");
            NaviConfig.companyAddress = sharedPreferences_company.getString("ADDRESS", "");
            NaviConfig.companyLatitude = sharedPreferences_company.getString("LATITUDE", "");
            NaviConfig.companyLongitude = sharedPreferences_company.getString("LONGITUDE", "");
            if (TextUtils.isEmpty(NaviConfig.companyName)) {
                showSetDialog(1);
            } else {
                if (NaviConfig.JudgeCompanyDistance()) {
                    showShortToast("距离起点太近");
                } else {
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude),
                            Double.parseDouble(NaviConfig.companyLongitude));
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("point", point);
                    bundle.putString("location_name", NaviConfig.companyName);
                    bundle.putString("location_detail", NaviConfig.companyAddress);
                    bundle.putInt("homeorcompany", 8);
                    intent.putExtras(bundle);
                    startActivityByAnim(intent);
                }
            }

        } else if (id == R.id.btn_port_collect) {
            //常用地址界面
            Intent intent1 = new Intent(SearchActivity.this, CollectActivity.class);
            startActivityByAnim(intent1);
        } else if (id == R.id.ll_searchhistory_footerview) {
            // Code 2 turns the prompt into a confirmation to clear search history.
            showSetDialog(2);
        }
    }

    /**
     * Code 0 means home and 2 means clear history; any other value, 1 included, shows the company
     * prompt. For codes other than 2 the value is passed on as "homeorcompany" to
     * SetLocationActivty.
     */
    private void showSetDialog(final int homeorcompany) {

        String strSet = "";
        if (homeorcompany == 0) {
            strSet = "家庭地址未设置，是否现在设置?";
        } else if (homeorcompany == 2) {
            strSet = "是否清除历史记录?";
        } else {
            strSet = "公司地址未设置，是否现在设置?";
        }

        if (homeorcompany == 2) {

            myDialog = new MyDialog.MyDialogBuilder(SearchActivity.this)
                    .setContextText(strSet)
                    .setLeftButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The table is emptied and then reloaded, so NaviConfig.historyList
                            // matches it. The footer then stays hidden until getSearchHistoryList
                            // finds entries again, since only its non-empty path shows the footer.
                            DataBase.getInstance(context).DeleteSearchHistoryList();
                            NaviConfig.historyList = DataBase.getInstance(context).getSearchHistoryList();
                            searchAdapter = new SearchHistoryAdapter(context, NaviConfig.historyList, 0);
                            history_listview.setAdapter(searchAdapter);
                            searchAdapter.notifyDataSetChanged();
                            //清除历史记录后footer隐藏
                            ll_searchhistory_footerview.setVisibility(View.INVISIBLE);
                            //清除数据后，历史记录隐藏
                            history_listview.setVisibility(View.INVISIBLE);
                            myDialog.dismiss();
                        }
                    }).setrightButton("取消",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            }).create();
            myDialog.show();
        } else {
            myDialog = new MyDialog.MyDialogBuilder(SearchActivity.this)
                    .setContextText(strSet)
                    .setLeftButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The setting screen gets curcity as "setLocation" and the prompt code
                            // as "homeorcompany".
                            Intent intent = new Intent(SearchActivity.this, SetLocationActivty.class);
                            intent.putExtra("setLocation", curcity);
                            intent.putExtra("homeorcompany", homeorcompany);
                            startActivityByAnim(intent);
                            myDialog.dismiss();
                        }
                    }).setrightButton("取消",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            }).create();
            myDialog.show();
        }

    }

    /**
     * 搜索service方法，
     *
     * @param cityCode 搜索关键字
     */
    private void keyWordSearch(String cityCode) {
        // The parameter holds the search keyword. Nothing is requested while curcity is null or
        // empty, so onPoiSearched is never called in that case.
        if (!TextUtils.isEmpty(curcity)) {
            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            // The query uses the keyword, an empty type and curcity. With a page size of 10 and
            // page 0, the callback receives at most 10 items from the first page.
            PoiSearch.Query query = new PoiSearch.Query(cityCode, "", curcity);
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页

            // A new PoiSearch is made for each search, with this activity as its listener.
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (this == null) {
            return;
        }
        // Returns when the activity is finishing, so no result screen is started from a closing
        // activity.
        if (this.isFinishing()) {
            return;
        }
        // Closes the loading dialog that the title-bar search action opens.
        dismissDialog();
        int pagecount = result.getPageCount();

        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            Log.e("DTQ", "检索成功");
            poiResult = result;
            // A null item list returns with no toast, unlike the empty case below.
            if (poiResult.getPois() == null) {
                return;
            }
            poiItemsList = new ArrayList<PoiItem>();
            // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type.
            for (PoiItem item : poiResult.getPois()) {
                poiItemsList.add(item);
            }
            if (poiItemsList.size() == 0) {
                showShortToast("暂无搜索结果");
            } else {
                Log.e("DTQ", "list.size " + poiItemsList.size());
                Intent intent = new Intent(SearchActivity.this, MoreSearchResultActivity.class);
                intent.putExtra("fromIndex", 1);
                // index 0 sends the chosen keyword as "selectlocation"; any other value sends the
                // typed text as "loginStr". The total page count goes along as "sumpage" so the
                // next screen can ask for later pages.
                if (index == 0) {
                    intent.putExtra("selectlocation", selectFirst);
                } else {
                    intent.putExtra("loginStr", loginStr);
                }
                intent.putExtra("sumpage", pagecount);
                intent.putParcelableArrayListExtra("poilist", poiItemsList);
                startActivityByAnim(intent);
            }
        } else {
            showShortToast("无搜索结果");
        }
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * A Handler created without arguments is bound to the looper of the thread that constructs the
     * activity. It is used to post the first history load.
     */
    Handler historyHandler = new Handler();
    //拿到搜索历史数据，可以用于刷新历史列表
    final Runnable historyRunnable = new Runnable() {
        // Reloads and redraws the history list.
        public void run() {
            getSearchHistoryList();
        }
    };
}
