/*
 * Shows a screen for browsing and downloading offline map packages, split into a
 * download-management tab and an all-cities tab. portOnCreate binds the views, creates the
 * OfflineMapManager after setting the privacy flags, and registers for network events and
 * navigation broadcasts. The manager then calls onVerifyComplete, which builds the three adapters
 * and picks between the empty-state view and the downloaded list. Later manager callbacks
 * (onDownload, onRemove) and tab clicks refresh all three adapters and switch that view, using the
 * shared showwhich field. Network changes update a status label and pause downloads on a cellular
 * connection.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.mine.adapter.OfflineDefaultAdapter;
import com.neusoft.ssp.assistant.mine.adapter.OfflineDownloadedAdapter;
import com.neusoft.ssp.assistant.mine.adapter.OfflineListAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo;
import com.neusoft.ssp.assistant.navi.navi.utils.NetBroadcastReceiver;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.OfflineChild;
import com.neusoft.ssp.assistant.navi.navi.utils.SDSizeUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the manager's download and loaded listener, the click listener for the two tab headers,
 * and a network-change target for NetBroadcastReceiver.
 */
public class OfflineMapActivity extends BaseActivity implements
        OfflineMapManager.OfflineMapDownloadListener, View.OnClickListener,
        OfflineMapManager.OfflineLoadedListener,
        NetBroadcastReceiver.NetEvevt {

    private ExpandableListView city_listview;
    private ViewTitleBar titlebar;
    private LinearLayout ll_downmanage, ll_allcitylist;
    private ImageView iv_blueline1, iv_blueline2;
    private TextView tv_download, tv_allcity;
    private OfflineMapManager amapManager = null;
    private ArrayList<OfflineMapProvince> provinceList =
            new ArrayList<OfflineMapProvince>();
    private TextView tv_available;
    private TextView tv_totalsize;
    private LinearLayout ll_download;
    private LinearLayout ll_citylist;
    private OfflineListAdapter adapter;
    private ExpandableListView download_listview;
    private OfflineDownloadedAdapter downloadedAdapter;
    private TextView tv_available_down;
    private TextView tv_totalsize_down;
    private TextView tv_netstatus;
    private EditText edittext;
    private LinearLayout ll_nodownloadcity;
    private ListView list_default;
    private OfflineDefaultAdapter defaultadapter;
    private ImageView iv_delete;
    private TextView tv_nocity;
    //无下载城市 0    有下载城市 1   全部城市列表 2
    private int showwhich = -1;
    /**
     * Records whether tonaviBroadcast is registered, so it is registered once in portOnCreate and
     * unregistered once in onDestroy.
     */
    private boolean mReceiverTag = false;
    /**
     * Static handle to the live instance for other code; onDestroy clears it only if it still
     * points at this instance, so a newer instance keeps its entry.
     */
    public static NetBroadcastReceiver.NetEvevt event;
    /**
     * Forwards navigation requests: "tonavi" with a LatLng extra becomes an "offlinenavi"
     * broadcast carrying the same point under the key "navipoint", and "tonaviallcounty" becomes
     * "offlinenavicounty"; in both cases the screen then closes.
     */
    BroadcastReceiver tonaviBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("tonavi".equals(action)) {
                LatLng point = (LatLng) intent.getExtras().getParcelable("point");
                Intent intent1 = new Intent();
                intent1.setAction("offlinenavi");
                Bundle bundle = new Bundle();
                bundle.putParcelable("navipoint", point);
                intent1.putExtras(bundle);
                OfflineMapActivity.this.sendBroadcast(intent1);
                OfflineMapActivity.this.finish();
            } else if ("tonaviallcounty".equals(action)) {
                Intent intent1 = new Intent();
                intent1.setAction("offlinenavicounty");
                OfflineMapActivity.this.sendBroadcast(intent1);
                OfflineMapActivity.this.finish();
            }
        }
    };
    /**
     * Message code posted by onDownload and handled by handler to refresh the lists.
     */
    private static final int UPDATE_LIST = 0;

    @Override
    protected void portOnCreate(Bundle arg0) {
        setContentView(R.layout.activity_offline_map);
        // Registered under the OfflineMapCity class name as key; onDestroy removes the same key,
        // so the two must stay identical.
        NetBroadcastReceiver.events.put(OfflineMapCity.class.getName(), this);
        event = OfflineMapActivity.this;
        city_listview = (ExpandableListView) findViewById(R.id.city_listview);
        titlebar = (ViewTitleBar) findViewById(R.id.offlinemap_titlebar);
        ll_downmanage = (LinearLayout) findViewById(R.id.ll_downmanage);
        ll_allcitylist = (LinearLayout) findViewById(R.id.ll_allcitylist);
        iv_blueline1 = (ImageView) findViewById(R.id.iv_blueline1);
        iv_blueline2 = (ImageView) findViewById(R.id.iv_blueline2);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_allcity = (TextView) findViewById(R.id.tv_allcity);
        tv_available = (TextView) findViewById(R.id.tv_available);
        tv_totalsize = (TextView) findViewById(R.id.tv_totalsize);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_citylist = (LinearLayout) findViewById(R.id.ll_citylist);
        download_listview =
                (ExpandableListView) findViewById(R.id.download_listview);
        // The footer is inflated without a parent and holds a second copy of the storage text; it
        // is added here, before initDownloadedList calls setAdapter on this list.
        View footer = LayoutInflater.from(this).inflate(R.layout.offlineview, null);
        tv_available_down = (TextView) footer.findViewById(R.id.tv_available_down);
        tv_totalsize_down = (TextView) footer.findViewById(R.id.tv_totalsize_down);
        download_listview.addFooterView(footer);
        tv_netstatus = (TextView) findViewById(R.id.tv_netstatus);
        edittext = (EditText) findViewById(R.id.edittext);
        ll_nodownloadcity = (LinearLayout) findViewById(R.id.ll_nodownloadcity);
        list_default = (ListView) findViewById(R.id.list_default);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_nocity = (TextView) findViewById(R.id.tv_nocity);
        //创建OfflineMapManager实例
        try {
            // The privacy flags are set before the manager is constructed; any failure is rethrown
            // as IllegalStateException, so creation stops instead of going on with a null manager.
            MapsInitializer.updatePrivacyShow(this, true, true);
            MapsInitializer.updatePrivacyAgree(this, true);
            amapManager = new OfflineMapManager(this, this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This listener leads to onVerifyComplete, where the lists are built.
        amapManager.setOnOfflineLoadedListener(this);
        new OfflineChild(OfflineMapActivity.this, amapManager);
        titlebar.setCenterTv("离线地图");
        titlebar.setLeftBackBtn(null);
        ll_allcitylist.setOnClickListener(OfflineMapActivity.this);
        ll_downmanage.setOnClickListener(OfflineMapActivity.this);
        // Shows the available space followed by "/" in both places, then the total space after a
        // prefix, giving "available/total".
        tv_available.setText(SDSizeUtils.newInstance().getSDAvailableSize(this) + "/");
        tv_available_down.setText(SDSizeUtils.newInstance().getSDAvailableSize(this) + "/");
        tv_totalsize.setText("共" + SDSizeUtils.newInstance().getSDTotalSize(this));
        tv_totalsize_down.setText("共" + SDSizeUtils.newInstance().getSDTotalSize(this));
        // Sets the first network label; later changes arrive through onNetChange, which uses the
        // same three texts.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            tv_netstatus.setText("网络出错，请检查网络后重试");
        } else if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_WIFI) {
            tv_netstatus.setText("当前为" + "Wi-Fi"
                    + "网络，切换至运营商流量会自动暂停下载");
        } else {
            tv_netstatus.setText("当前为" + "运营商"
                    + "网络，建议切换至Wi-Fi网络下下载");
        }
        // The flag keeps the receiver from being registered twice and tells onDestroy that an
        // unregister is due.
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("tonavi");
            intentFilter.addAction("tonaviallcounty");
            registerReceiver(tonaviBroadcast, intentFilter);
        }
    }


    /**
     * Fills provinceList, which the all-cities adapter displays. Indices 0 to 2 are fixed groups
     * (hot areas, all areas, basic pack plus single-city regions). Each province with more than
     * one city is appended after them, and each single-city province is merged into the basic
     * group. The hot group has six fixed slots: the country overview, the current city from
     * NaviInfo, then four named cities.
     */
    private void initProvinceListAndCityMap() {
        List<OfflineMapProvince> lstProvince =
                amapManager.getOfflineMapProvinceList();
        //预留三个分组：热门地区、全部地区、基础功能包+直辖市
        for (int i = 0; i < 3; i++) {
            provinceList.add(i, null);
        }
        ArrayList<OfflineMapCity> basicMapcityList =
                new ArrayList<OfflineMapCity>();
        ArrayList<OfflineMapCity> hotcityList = new ArrayList<>();
        // Six null slots are made first so that set() can fill each position; a slot stays null if
        // its name lookup returns null.
        for (int i = 0; i < 6; i++) {
            hotcityList.add(i, null);
        }
        hotcityList.set(0, amapManager.getItemByCityName("全国概要图"));
        hotcityList.set(1, amapManager.getItemByCityName(NaviInfo.getInstance().getCity()));
        hotcityList.set(2, amapManager.getItemByCityName("北京市"));
        hotcityList.set(3, amapManager.getItemByCityName("上海市"));
        hotcityList.set(4, amapManager.getItemByCityName("广州市"));
        hotcityList.set(5, amapManager.getItemByCityName("深圳市"));
        for (int i = 0; i < lstProvince.size(); i++) {
            OfflineMapProvince offlineMapProvince = lstProvince.get(i);
            // For example, a province with 10 cities is added as its own group, while one whose
            // city list has exactly one entry adds that entry to the basic group.
            if (offlineMapProvince.getCityList().size() != 1) {
                provinceList.add(offlineMapProvince);
            } else {
                String name = offlineMapProvince.getProvinceName();
                if (name.contains("香港")) {
                    basicMapcityList.addAll(offlineMapProvince.getCityList());
                    continue;
                }
                if (name.contains("澳门")) {
                    basicMapcityList.addAll(offlineMapProvince.getCityList());
                    continue;
                }
                if (name.contains("全国概要图")) {
                    // Inserted at index 0, so the country overview heads the basic group whatever
                    // position the SDK returns it in.
                    basicMapcityList.addAll(0, offlineMapProvince.getCityList());
                    continue;
                }
                basicMapcityList.addAll(offlineMapProvince.getCityList());
            }
        }

        //修改热门城市
        OfflineMapProvince hotProvince = new OfflineMapProvince();
        hotProvince.setProvinceName("热门地区");
        hotProvince.setCityList(hotcityList);
        provinceList.set(0, hotProvince);

        //修改全部
        OfflineMapProvince allProvince = new OfflineMapProvince();
        allProvince.setProvinceName("全部地区");
        // The all-areas group has no city list; initAllCityList blocks taps on groups 0 and 1, so
        // it is never expanded by a click.
        allProvince.setCityList(null);
        provinceList.set(1, allProvince);

        //修改基础功能模块
        OfflineMapProvince basicMapProvince = new OfflineMapProvince();
        basicMapProvince.setProvinceName("基础功能包+直辖市");
        basicMapProvince.setCityList(basicMapcityList);
        provinceList.set(2, basicMapProvince);
    }

    @Override
    protected void landOnCreate(Bundle arg0) {
        finish();
    }

    @Override
    public void onVerifyComplete() {
        initAllCityList();
        initDownloadedList();
        setDefaultList();
        if (amapManager.getDownloadingCityList().size() == 0
                && amapManager.getDownloadingProvinceList().size() == 0
                && amapManager.getDownloadOfflineMapCityList().size() == 0
                && amapManager.getDownloadingProvinceList().size() == 0) {
            showwhich = 0;
            ll_nodownloadcity.setVisibility(View.VISIBLE);
        } else {
            showwhich = 1;
            ll_nodownloadcity.setVisibility(View.GONE);
            download_listview.setVisibility(View.VISIBLE);
        }
        // Non-empty text sets NaviConfig.isSearchOffline and shows the clear button. Empty text
        // resets both. Every change, including clearing, passes the text to the all-cities
        // adapter's filter.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    NaviConfig.isSearchOffline = true;
                    iv_delete.setVisibility(View.VISIBLE);
                    // The listener is assigned again on each non-empty change; it only empties the
                    // field, which sends the watcher back through its empty branch.
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edittext.setText("");
                        }
                    });

                } else {
                    NaviConfig.isSearchOffline = false;
                    iv_delete.setVisibility(View.GONE);
                }
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a two-row list holding the country overview and the current city from NaviInfo, and
     * gives it a new adapter bound to the manager.
     */
    private void setDefaultList() {
        List<OfflineMapCity> groups = new ArrayList<OfflineMapCity>();
        groups.clear();
        OfflineMapCity chinacity = amapManager.getItemByCityName("全国概要图");
        OfflineMapCity beijingcity = amapManager.getItemByCityName(NaviInfo.getInstance().getCity());
        groups.add(chinacity);
        groups.add(beijingcity);
        defaultadapter = new OfflineDefaultAdapter(OfflineMapActivity.this, groups, amapManager);
        list_default.setAdapter(defaultadapter);
    }

    private void initDownloadedList() {
        // The adapter gets the list view itself and also handles its expand and collapse events.
        downloadedAdapter = new OfflineDownloadedAdapter(OfflineMapActivity.this, amapManager, download_listview);
        download_listview.setAdapter(downloadedAdapter);
        download_listview.setOnGroupExpandListener(downloadedAdapter);
        download_listview.setOnGroupCollapseListener(downloadedAdapter);
    }


    private void initAllCityList() {
        // Fills provinceList before the adapter is created from it, and group 0 (hot areas) starts
        // expanded.
        initProvinceListAndCityMap();
        adapter = new OfflineListAdapter<OfflineMapProvince>(provinceList, amapManager,
                OfflineMapActivity.this, city_listview, OfflineMapActivity.this);
        city_listview.setAdapter(adapter);
        city_listview.setOnGroupCollapseListener(adapter);
        city_listview.setOnGroupExpandListener(adapter);
        city_listview.expandGroup(0);
        // Returning true consumes the tap, so the hot-areas and all-areas groups can't be toggled
        // by the user; taps on other groups use the default expand and collapse.
        city_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition == 0) {
                    return true;
                }
                if (groupPosition == 1) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 离线地图下载回调方法
     */
    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            case OfflineMapStatus.LOADING:
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {

                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                Log.e("DTQ", "download: " + completeCode + "%," + downName);
                break;
            case OfflineMapStatus.UNZIP:
                Log.e("DTQ", "unzip: " + completeCode + "%," + downName);
                break;
            case OfflineMapStatus.WAITING:
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {

                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                Log.e("DTQ", "WAITING: " + completeCode + "%," + downName);
                break;
            case OfflineMapStatus.PAUSE:
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {

                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                Log.e("DTQ", "pause: " + completeCode + "%," + downName);
                break;
            case OfflineMapStatus.SUCCESS:
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {
                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                break;
            case OfflineMapStatus.STOP:
                break;
            case OfflineMapStatus.ERROR:
                Log.e("DTQ", "download: " + " ERROR " + downName);
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                Log.e("DTQ", "download: " + " EXCEPTION_AMAP " + downName);
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Log.e("DTQ", "download: " + " EXCEPTION_NETWORK_LOADING " + downName);
                amapManager.pause();
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                Log.e("DTQ", "download: " + " EXCEPTION_SDCARD " + downName);
                break;
            default:
                break;
        }
        // handler was created with the activity on the main thread, so this refresh runs on that
        // thread whatever thread called onDownload.
        handler.sendEmptyMessage(UPDATE_LIST);
        // Unless showwhich is 0, any entry in the downloading or downloaded lists brings the
        // downloaded list into view.
        if (showwhich != 0) {
            if (amapManager.getDownloadingCityList().size() > 0 ||
                    amapManager.getDownloadingProvinceList().size() > 0 ||
                    amapManager.getDownloadOfflineMapCityList().size() > 0 ||
                    amapManager.getDownloadingProvinceList().size() > 0) {
                download_listview.setVisibility(View.VISIBLE);
                ll_nodownloadcity.setVisibility(View.GONE);

            }
        } else {
            download_listview.setVisibility(View.GONE);
            ll_nodownloadcity.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRemove(boolean success, String state, String city) {
        Log.e("DTQ", "!!!!onRemove!!s=" + state + "s1=" + city);
        if (amapManager.getDownloadingCityList().size() == 0
                && amapManager.getDownloadingProvinceList().size() == 0
                && amapManager.getDownloadOfflineMapCityList().size() == 0
                && amapManager.getDownloadingProvinceList().size() == 0) {
            download_listview.setVisibility(View.GONE);
            showwhich = 0;
            ll_nodownloadcity.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        downloadedAdapter.notifyDataChange();
        defaultadapter.notifyDataSetChanged();
    }

    /**
     * Bound to the looper of the thread that creates the activity; it repeats the three-adapter
     * refresh when UPDATE_LIST arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LIST:
                    if (adapter != null && downloadedAdapter != null && defaultadapter != null) {
                        adapter.notifyDataSetChanged();
                        downloadedAdapter.notifyDataChange();
                        defaultadapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
    }

    @Override
    public void onClick(View v) {
        // The two tab headers switch panels. The download tab shows ll_download and moves the
        // highlight colour and underline to itself, leaving showwhich unchanged. The all-cities
        // tab does the reverse and sets showwhich to 2. Both then refresh the adapters if they
        // exist.
        switch (v.getId()) {
            case R.id.ll_downmanage:
                ll_download.setVisibility(View.VISIBLE);
                ll_citylist.setVisibility(View.GONE);
                tv_download.setTextColor(Color.parseColor("#0397ff"));
                tv_allcity.setTextColor(Color.parseColor("#888888"));
                iv_blueline2.setVisibility(View.INVISIBLE);
                iv_blueline1.setVisibility(View.VISIBLE);
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {
                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_allcitylist:
                showwhich = 2;
                ll_download.setVisibility(View.GONE);
                ll_citylist.setVisibility(View.VISIBLE);
                tv_download.setTextColor(Color.parseColor("#888888"));
                tv_allcity.setTextColor(Color.parseColor("#0397ff"));
                iv_blueline2.setVisibility(View.VISIBLE);
                iv_blueline1.setVisibility(View.INVISIBLE);
                if (adapter != null && downloadedAdapter != null && defaultadapter != null) {
                    adapter.notifyDataSetChanged();
                    downloadedAdapter.notifyDataChange();
                    defaultadapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (event == this) {
            event = null;
        }
        if (amapManager != null) {
            amapManager.destroy();
        }
        try {
            Map<String, NetBroadcastReceiver.NetEvevt> map = NetBroadcastReceiver.events;
            if (map != null && map.containsKey(OfflineMapCity.class.getName())) {
                map.remove(OfflineMapCity.class.getName());
            }
            if (mReceiverTag) {
                if (tonaviBroadcast != null) {
                    mReceiverTag = false;
                    unregisterReceiver(tonaviBroadcast);
                }
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Converts bytes to megabytes, cut (not rounded) to two decimals. For example, 1,500,000 bytes
     * is 1.4305 MB; times 100 gives 143.05, the int cast gives 143, and dividing by 100.0 gives
     * "1.43 M".
     */
    public String getcitySize(OfflineMapCity city) {
        return String.valueOf((int) (city.getSize() / 1024.0 / 1024.0 * 100) / 100.0) + " M";
    }

    @Override
    public void onNetChange(int netType) {
        if (netType == NetUtils.NETWORK_WIFI) {
            tv_netstatus.setText("当前为" + "Wi-Fi"
                    + "网络，切换至运营商流量会自动暂停下载");
        } else if (netType == NetUtils.NETWORK_NONE) {
            tv_netstatus.setText("网络出错，请检查网络后重试");
        } else {
            tv_netstatus.setText("当前为" + "运营商"
                    + "网络，建议切换至Wi-Fi网络下下载");
            amapManager.pause();
        }
    }

    /**
     * Public so other classes can show or hide the "no city" text.
     */
    public void shownocity(boolean show) {
        if (show) {
            tv_nocity.setVisibility(View.VISIBLE);
        } else {
            tv_nocity.setVisibility(View.GONE);
        }
    }

}
