/*
 * Shows a navigation favourites screen with a home entry, a company entry and a swipe-to-delete
 * list of saved places, each of which can be tapped to open SearchResultFragment at its
 * coordinates. Every read and delete first checks UserUtils for signed-in user info. With none, it
 * uses the "HOME"/"COMPANY" preference files and DataBase's local collection list. With a user, it
 * uses the "_web" preference files, the web collection list and a server delete through
 * QDriveNettyClient, followed by a rewrite of the cached JSON address list. The landscape and
 * portrait create methods bind the same view fields, then both post collectRunnable to fill the
 * list and the two labels. The landscape layout also runs a two-second clock loop and a battery
 * receiver, which stopStatusUpdates tears down when the view is recreated or destroyed.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.loopj.android.http.AsyncHttpClient;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuItem;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuListView;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.CollectAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.interf.MSwipeMenuCreator;
import com.neusoft.ssp.assistant.navi.navi.utils.HomeandCompanyDialog;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述 : 作为收藏界面 显示用户的添加收藏地址 可以选择该地址导航
 */

public class CollectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the landscape layout. findView looks its views up here, so it must be inflated
     * before findView, getTime or initBattery run.
     */
    private View landview;
    /**
     * Root of the portrait layout, used only by findPortView.
     */
    private View portview;
    /**
     * Host activity, set in both create methods. It is used for preferences, DataBase, the swipe
     * item width, and by stopStatusUpdates to unregister the battery receiver.
     */
    private Context context;
    /**
     * Rebuilt on every getCollectList call over the static NaviConfig list that matches the
     * sign-in state. deletecollect removes from that same list and then calls notifyDataSetChanged
     * on this adapter.
     */
    private CollectAdapter collectAdapter;
    private SwipeMenuItem deleteItem;
    private boolean isSwipe = false;

    /**
     * Return button found only in the landscape layout and wired only by setclick; it stays null
     * in portrait.
     */
    private RelativeLayout btn_return_search;

    /**
     * Bound in both orientations; getCollectList replaces its adapter, menu creator and listeners
     * on each call.
     */
    private SwipeMenuListView collect_listview;

    /**
     * Tapping either row navigates to the saved place when one is set, or opens
     * SetLocationFragment when the label still shows the placeholder prompt.
     */
    private RelativeLayout rl_home;
    private RelativeLayout rl_company;
    /**
     * These labels hold either the saved name or the placeholder prompt, and onClick compares
     * their text with the prompt to choose a path.
     */
    private TextView tv_sethomeaddress;
    private TextView tv_setcompanyaddress;

    /**
     * Copies of the saved home and company values, filled by getHomeandCompany. Only the names are
     * read again, as the "homeaddress" extra of the edit dialog; the row and dialog handlers
     * reload NaviConfig's static copies from preferences instead.
     */
    private String homeAddress;
    private String homeName;
    private String homeLatitude;
    private String homeLongitude;
    private String companyAddress;
    private String companyName;
    private String companyLatitude;
    private String companyLongitude;

    /**
     * Built in getCollectList and handed to collect_listview; it makes the one-item delete menu
     * for each swiped row.
     */
    private MSwipeMenuCreator mcreator;
    /**
     * Shown only when a name is saved. It opens the edit/delete dialog and is hidden as soon as
     * delete is chosen.
     */
    private ImageView iv_home_more;
    private ImageView iv_company_more;
    private MyDialog myDialog;
    private int list_width=0;
    private RelativeLayout rl_collectlocation;
    private TelephonyManager tm;
    /**
     * Status bar widgets present only in the landscape layout; initBattery writes the percentage
     * into the first and getTime writes the clock into the second.
     */
    private BatteryProgressBar qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;
    /**
     * Handler whose message 1 drives the clock refresh. Each tick re-sends message 1, so
     * stopStatusUpdates removes pending message 1 to end the loop.
     */
    private Handler Timehandler;
    private String strTime;
    /**
     * Last computed battery percentage. It is kept between broadcasts, so an update without a
     * valid level or scale redraws the previous value, which starts at 0.
     */
    private int levelbaterry;
    /**
     * Registered on the activity by initBattery. stopStatusUpdates unregisters it and sets it to
     * null, so a later stopStatusUpdates call skips the unregister.
     */
    private BroadcastReceiver batteryLevelReceiver;
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the soft keyboard through NaviConfig before the layout is inflated.
        NaviConfig.closekeyboard(getActivity());
        landview = inflater.inflate(R.layout.collect_fragment, container, false);
        // Runs before context is reassigned. On a re-created landscape view, it clears the
        // previous clock loop and battery registration through the context kept from the earlier
        // creation. On the first creation, both fields are null and nothing happens.
        stopStatusUpdates();
        context = getActivity();
        // findView must come before setclick, because setclick attaches listeners to the views
        // findView binds.
        findView();
        setclick();
        // Posting defers getCollectList and getHomeandCompany to a later turn of the looper that
        // owns collectHandler, after this method has returned the view.
        collectHandler.post(collectRunnable);
        return landview;
    }
    /**
     * Created with the fragment instance, so it posts to the looper of the thread that constructed
     * the fragment. Only the two create methods post to it.
     */
    Handler collectHandler = new Handler();
    /**
     * Shared by both orientations, so the same two loads run whichever layout was inflated.
     */
    final Runnable collectRunnable = new Runnable() {
        @Override
        public void run() {
            getCollectList();
            getHomeandCompany();
        }
    };

    /**
     * Fills the home and company fields and labels from preferences. Guest mode reads files
     * "HOME"/"COMPANY" with keys NAME, ADDRESS, LATITUDE and LONGITUDE. Signed-in mode reads
     * "HOME_web"/"COMPANY_web" with the same keys suffixed "_web". A missing key comes back as "".
     */
    private void getHomeandCompany() {
        if(UserUtils.getInstance().getUserInfo() == null) {
            SharedPreferences settings_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
            homeName = settings_home.getString("NAME", "");
            Log.e("DTQ", "homeName = " + homeName);
            homeAddress = settings_home.getString("ADDRESS", "");
            homeLatitude = settings_home.getString("LATITUDE", "");
            homeLongitude = settings_home.getString("LONGITUDE", "");

            SharedPreferences settings_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
            companyName = settings_company.getString("NAME", "");
            companyAddress = settings_company.getString("ADDRESS", "");
            companyLatitude = settings_company.getString("LATITUDE", "");
            companyLongitude = settings_company.getString("LONGITUDE", "");
            // An empty name, including a missing key, shows the placeholder prompt and hides the
            // more icon. onClick compares the label against this exact prompt text to choose
            // between setting and navigating, so the two strings must stay identical.
            if (TextUtils.isEmpty(homeName)) {
                iv_home_more.setVisibility(View.INVISIBLE);
                tv_sethomeaddress.setText("点击设置家庭地址");
            } else {
                iv_home_more.setVisibility(View.VISIBLE);
                tv_sethomeaddress.setText(homeName);
            }

            if (TextUtils.isEmpty(companyName)) {
                iv_company_more.setVisibility(View.INVISIBLE);
                tv_setcompanyaddress.setText("点击设置公司地址");
            } else {
                iv_company_more.setVisibility(View.VISIBLE);
                tv_setcompanyaddress.setText(companyName);
            }
        }else{
            // Same steps as the guest branch; only the preference file names and keys differ, so
            // guest and signed-in addresses never overwrite each other.
            SharedPreferences settings_home = context.getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
            homeName = settings_home.getString("NAME_web", "");
            Log.e("DTQ", "homeName = " + homeName);
            homeAddress = settings_home.getString("ADDRESS_web", "");
            homeLatitude = settings_home.getString("LATITUDE_web", "");
            homeLongitude = settings_home.getString("LONGITUDE_web", "");

            SharedPreferences settings_company = context.getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
            companyName = settings_company.getString("NAME_web", "");
            companyAddress = settings_company.getString("ADDRESS_web", "");
            companyLatitude = settings_company.getString("LATITUDE_web", "");
            companyLongitude = settings_company.getString("LONGITUDE_web", "");
            if (TextUtils.isEmpty(homeName)) {
                iv_home_more.setVisibility(View.INVISIBLE);
                tv_sethomeaddress.setText("点击设置家庭地址");
            } else {
                iv_home_more.setVisibility(View.VISIBLE);
                tv_sethomeaddress.setText(homeName);
            }
            if (TextUtils.isEmpty(companyName)) {
                iv_company_more.setVisibility(View.INVISIBLE);
                tv_setcompanyaddress.setText("点击设置公司地址");
            } else {
                iv_company_more.setVisibility(View.VISIBLE);
                tv_setcompanyaddress.setText(companyName);
            }
        }
    }

    /**
     * Loads the favourites list for the current sign-in state and shows or hides
     * rl_collectlocation. It then attaches a new adapter, swipe menu creator and both listeners to
     * collect_listview, so calling it again replaces all of them.
     */
    private void getCollectList() {
        if(UserUtils.getInstance().getUserInfo() == null) {
            // The result is stored in the static NaviConfig field, and the item click and delete
            // code read that same field later. Replacing it here keeps them in step with what the
            // adapter shows.
            NaviConfig.collectionInfoList = DataBase.getInstance(context).getCollectionList();
            // An empty list hides the whole container; any entries show it.
            if(NaviConfig.collectionInfoList.size()==0){
                rl_collectlocation.setVisibility(View.GONE);
            }else{
                rl_collectlocation.setVisibility(View.VISIBLE);
            }
            collectAdapter = new CollectAdapter(context, NaviConfig.collectionInfoList);
        }else{
            // Signed-in mode builds the adapter before checking the size, but both steps read the
            // same list, so the outcome is the same as in guest mode.
            NaviConfig.collectionInfoList_web= DataBase.getInstance(context).getCollectionList_web();
            collectAdapter = new CollectAdapter(context, NaviConfig.collectionInfoList_web);
            if(NaviConfig.collectionInfoList_web.size()==0){
                rl_collectlocation.setVisibility(View.GONE);
            }else{
                rl_collectlocation.setVisibility(View.VISIBLE);
            }
            Log.e("DTQ","collect fragment  collectionInfoList = " + NaviConfig.collectionInfoList_web.size());
        }
        // Each swiped row gets one red delete item, 70 dp wide converted to pixels, titled in
        // white at size 15. The menu listener below therefore only ever sees index 0.
        mcreator = new MSwipeMenuCreator () {

            @Override
            public void create(SwipeMenu menu,int position) {
                Log.e("hou", "左滑了list~~~~~~");
                deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                deleteItem.setWidth(MPhoneUtil.getInstance().dip2px(context,70.0f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };
        collect_listview.setmMMenuCreator(mcreator);
        collect_listview.setAdapter(collectAdapter);
        collect_listview
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Index 0 is the delete item. After deletecollect starts, the favourite
                        // flag is cleared and the parent is refreshed straight away, which in
                        // signed-in mode is before the server reply arrives. The cast assumes the
                        // parent is a NaviFragment.
                        switch (index){
                            case 0:
                                deletecollect(position);
                                NaviConfig.isCollect=false;
                                Fragment fragment=getParentFragment();
                                if(fragment!=null){
                                    ((NaviFragment) fragment).refresh();
                                }
                                return true;
                            default:
                        }
                        // Any other index is still reported as handled.
                        return true;
                    }
                });

        // Tapping a row opens SearchResultFragment in fl_main_map with the row's coordinates, name
        // and city, plus homeorcompany 8. Latitude and longitude are stored as strings and parsed
        // with Double.parseDouble, so each must hold a decimal number; for example, "39.9" becomes
        // 39.9.
        collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("hou", "响应点击事件~~~~~~");
                Bundle bundle=new Bundle();
                // The list is chosen again from the sign-in state at tap time, and position
                // indexes into whichever static list is currently held.
                if(UserUtils.getInstance().getUserInfo()==null){
                    bundle.putParcelable("point",new LatLonPoint(Double.parseDouble(NaviConfig.collectionInfoList.get(position).getLatitude()), Double.parseDouble(NaviConfig.collectionInfoList.get(position).getLongitude())));
                    bundle.putString("location_name", NaviConfig.collectionInfoList.get(position).getName());
                    bundle.putString("location_detail", NaviConfig.collectionInfoList.get(position).getCity());
                    bundle.putInt("homeorcompany", 8);
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                }else{
                    bundle.putParcelable("point",new LatLonPoint(Double.parseDouble(NaviConfig.collectionInfoList_web.get(position).getLatitude()), Double.parseDouble(NaviConfig.collectionInfoList_web.get(position).getLongitude())));
                    bundle.putString("location_name", NaviConfig.collectionInfoList_web.get(position).getName());
                    bundle.putString("location_detail", NaviConfig.collectionInfoList_web.get(position).getCity());
                    bundle.putInt("homeorcompany", 8);
                    autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                }
            }
        });
    }

    /**
     * 删除收藏
     * @param position
     */
    private void deletecollect(final int position) {
        // Guest mode deletes synchronously. The row is removed from DataBase first, using the
        // object still in the list, then from the list, and then the adapter redraws.
        if(UserUtils.getInstance().getUserInfo()==null) {
            DataBase.getInstance(context).DeleteCollectionItem(NaviConfig.collectionInfoList.get(position));
            NaviConfig.collectionInfoList.remove(position);
            collectAdapter.notifyDataSetChanged();
        }else{
            // Signed-in mode deletes through the server. The cached JSON address list is parsed to
            // find the server id by matching the row's latitude and longitude against each cached
            // entry.
            final SearchAddressListVo addressListVo= GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
            Log.e("SearchAddressListVoLog","SearchAddressListVo===1111111");
            Log.e("SearchAddressListVoLog","SearchAddressListVo==="+ QDPreferenceUtils.getCollectAddressList());
            Log.e("SearchAddressListVoLog","SearchAddressListVo===2222222");
            // With no cached entries, no server call is made and the shown list is left unchanged.
            if(addressListVo.getData()!=null&&addressListVo.getData().size()>0){
                   for(int i=0;i<addressListVo.getData().size();i++){
                       Log.e("SearchAddressListVoLog"," NaviConfig.collectionInfoList_web=="+NaviConfig.collectionInfoList_web.size());
                       NaviConfig.collectionInfoList_web.get(position).getLatitude();
                       // The match uses string equality, so "39.90" and "39.9" do not match; the
                       // row only matches a cached entry whose coordinate text is identical in
                       // both fields.
                       if(NaviConfig.collectionInfoList_web.get(position).getLatitude().equals(addressListVo.getData().get(i).getLatitude())
                               &&NaviConfig.collectionInfoList_web.get(position).getLongitude().equals(addressListVo.getData().get(i).getLongitude())){
                        final int finalI = i;
                        // Only the first matching entry is sent, because the break below stops the
                        // scan after the call is issued. The local list and database stay
                        // unchanged until onSuccess. On failure, the error is only logged and the
                        // row remains.
                        QDriveNettyClient.getInstance().delTripTermini(addressListVo.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                Log.e("delTripTermini","onFailure==="+errorMsg);
                            }

                            @Override
                            public void onSuccess(BaseBean response) {
                                Log.e("delTripTermini","onSuccess");
                                // The update is posted to collect_listview so that the list edits
                                // and notifyDataSetChanged run on the view's thread. finalI
                                // indexes the cached list and position indexes the shown list;
                                // both were captured when the request was sent.
                                collect_listview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cached list is rewritten without the deleted entry,
                                        // and then the row is removed from the web database and
                                        // the shown list, keeping all three in step.
                                        addressListVo.getData().remove(finalI);
                                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(addressListVo));
                                        DataBase.getInstance(context).DeleteCollectionItem_web(NaviConfig.collectionInfoList_web.get(position));
                                        NaviConfig.collectionInfoList_web.remove(position);
                                        collectAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                       break;
                   }
               }
           }
        }
    }

    /**
     * 点击事件
     */
    private void setclick(){
        // Landscape only. The portrait create method uses setlistener, which leaves out the return
        // button, and the title bar's back button covers that role there.
        btn_return_search.setOnClickListener(this);
        iv_home_more.setOnClickListener(this);
        iv_company_more.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_company.setOnClickListener(this);
    }

    /**
     * 拿到控件
     */
    private void findView() {
        // The status bar views are bound first because getTime and initBattery, called next, start
        // writing into them.
        qd_view_phone_state_batteryview= (BatteryProgressBar) landview.findViewById(R.id.qd_view_phone_state_batteryview);
        qd_view_phone_state_sj= (TextView) landview.findViewById(R.id.qd_view_phone_state_sj);
        getTime();
        initBattery();
        // These lookups must finish before setclick and getHomeandCompany, which use the fields
        // without null checks.
        btn_return_search = (RelativeLayout) landview.findViewById(R.id.btn_return_search);
        tv_sethomeaddress = (TextView) landview.findViewById(R.id.tv_sethomeaddress);
        tv_setcompanyaddress = (TextView)landview. findViewById(R.id.tv_setcompanyaddress);
        collect_listview = (SwipeMenuListView) landview.findViewById(R.id.collect_listview);
        list_width=collect_listview.getMeasuredWidth();
        AsyncHttpClient.log.e("hou","list_width====="+ list_width);
        iv_home_more = (ImageView) landview.findViewById(R.id.iv_home_more);
        iv_company_more = (ImageView) landview.findViewById(R.id.iv_company_more);

        rl_home = (RelativeLayout) landview.findViewById(R.id.rl_home);
        rl_company = (RelativeLayout) landview.findViewById(R.id.rl_company);
        rl_collectlocation= (RelativeLayout) landview.findViewById(R.id.rl_collectlocation);
    }
    /**
     * Stops what getTime and initBattery started. It removes pending clock message 1, which ends
     * the self-repeating loop, and unregisters the battery receiver from context. It does nothing
     * when neither was started.
     */
    private void stopStatusUpdates() {
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
        }
        if (batteryLevelReceiver != null && context != null) {
            context.unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }
    /**
     * Starts a clock that writes the current time as HH:mm, for example 14:05, into the status
     * text. Each handled message 1 schedules the next one 2000 ms later, so the loop runs until
     * message 1 is removed.
     */
    private void getTime() {
        Timehandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    strTime = sdf.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000); // 每两秒更新系统时间
                    return true;
                }
                // Other message codes are left unhandled.
                return false;
            }
        });
        // The first tick is queued without delay, so the label is filled on the next looper pass
        // rather than after two seconds.
        Timehandler.sendEmptyMessage(1);
    }
    /**
     * Tracks the battery level for the status bar through ACTION_BATTERY_CHANGED broadcasts.
     * Because that broadcast is sticky, registering delivers the current state at once.
     */
    private void initBattery(){
        batteryLevelReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1); //获取当前电量 -1是默认值
                int scale = intent.getIntExtra("scale", -1); // 获取总电量
                if (level >= 0 && scale > 0) {
                    // Integer percentage with the multiplication done first. Level 45 of scale 100
                    // gives 45, and level 3 of scale 4 gives 300 / 4 = 75; dividing first would
                    // truncate 3 / 4 to 0.
                    levelbaterry=(level * 100) / scale;
                }

                // 刷新电池界面
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // Registered on the activity. stopStatusUpdates unregisters it through the context field,
        // which holds the same activity.
        getActivity().registerReceiver(batteryLevelReceiver,batteryLevelFilter);
    }
    @Override
    public void reFreshView() {
        super.reFreshView();
        Log.e("DTQ","更新家和公司的地址");
        getHomeandCompany();
        getCollectList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_return_search:
                Fragment fragment = getParentFragment();
                // Without a parent fragment, the click does nothing; otherwise the parent's child
                // back stack is popped.
                if(fragment != null) {
                    //返回搜索主界面
                    fragment.getChildFragmentManager().popBackStack();
                }
                break;
            case R.id.rl_home:
               // A label equal to the placeholder means no home is saved, so SetLocationFragment
               // opens with homeorcompany 3. Otherwise, the saved home is copied into NaviConfig's
               // static fields from the preference file that matches the sign-in state.
               if(isScreenOriatationPortrait()) {
                   Log.e("DTQ", "点击了设置家庭");
                   if (TextUtils.equals(tv_sethomeaddress.getText(), "点击设置家庭地址")) {
                       Bundle bundle = new Bundle();
                       bundle.putInt("homeorcompany", 3);
                       autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                   } else {
                       if(UserUtils.getInstance().getUserInfo() == null) {
                           SharedPreferences settings_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
                           NaviConfig.homeName = settings_home.getString("NAME", "");
                           NaviConfig.homeAddress = settings_home.getString("ADDRESS", "");
                           NaviConfig.homeLatitude = settings_home.getString("LATITUDE", "");
                           NaviConfig.homeLongitude = settings_home.getString("LONGITUDE", "");
                       }else{
                           SharedPreferences settings_home = context.getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
                           NaviConfig.homeName = settings_home.getString("NAME_web", "");
                           NaviConfig.homeAddress = settings_home.getString("ADDRESS_web", "");
                           NaviConfig.homeLatitude = settings_home.getString("LATITUDE_web", "");
                           NaviConfig.homeLongitude = settings_home.getString("LONGITUDE_web", "");
                       }
                       // When JudgeHomeDistance returns true for the saved coordinates, only a
                       // toast is shown. Otherwise, SearchResultFragment opens with the home
                       // point, name, address, homeorcompany 8 and clicktype 1.
                       if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,NaviConfig.homeLongitude)){
                           showShortToast("距离起点太近");
                       }else{
                           Bundle bundle = new Bundle();
                           // The saved coordinates are strings and must parse as decimals; for
                           // example, "31.2" and "121.5" become the point (31.2, 121.5).
                           bundle.putParcelable("point",new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude), Double.parseDouble(NaviConfig.homeLongitude)));
                           bundle.putString("location_name", NaviConfig.homeName);
                           bundle.putString("location_detail", NaviConfig.homeAddress);
                           bundle.putInt("homeorcompany", 8);
                           bundle.putInt("clicktype", 1);
                           autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);       }
                   }
               }else{
                   Log.e("DTQ", "点击了设置家庭");
                   // Landscape branch; same comparison and steps as the portrait branch above.
                   if (TextUtils.equals(tv_sethomeaddress.getText(), "点击设置家庭地址")) {
                       Bundle bundle = new Bundle();
                       bundle.putInt("homeorcompany", 3);
                       autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                   } else {
                       if(UserUtils.getInstance().getUserInfo() == null) {
                           SharedPreferences settings_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
                           NaviConfig.homeName = settings_home.getString("NAME", "");
                           NaviConfig.homeAddress = settings_home.getString("ADDRESS", "");
                           NaviConfig.homeLatitude = settings_home.getString("LATITUDE", "");
                           NaviConfig.homeLongitude = settings_home.getString("LONGITUDE", "");
                       }else{
                           SharedPreferences settings_home = context.getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
                           NaviConfig.homeName = settings_home.getString("NAME_web", "");
                           NaviConfig.homeAddress = settings_home.getString("ADDRESS_web", "");
                           NaviConfig.homeLatitude = settings_home.getString("LATITUDE_web", "");
                           NaviConfig.homeLongitude = settings_home.getString("LONGITUDE_web", "");
                       }
                       if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,NaviConfig.homeLongitude)){
                           showShortToast("距离起点太近");
                       }else{
                           Bundle bundle = new Bundle();
                           bundle.putParcelable("point",new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude), Double.parseDouble(NaviConfig.homeLongitude)));
                           bundle.putString("location_name", NaviConfig.homeName);
                           bundle.putString("location_detail", NaviConfig.homeAddress);
                           bundle.putInt("homeorcompany", 8);
                           bundle.putInt("clicktype", 1);
                           autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);       }
                   }
               }
                break;
            case R.id.rl_company:
               // The company row mirrors the home row, using homeorcompany 4 when unset and
               // clicktype 2 when navigating.
               if(isScreenOriatationPortrait()) {
                   Log.e("DTQ", "点击了设置公司");
                   if (TextUtils.equals(tv_setcompanyaddress.getText(), "点击设置公司地址")) {
                       Bundle bundle = new Bundle();
                       bundle.putInt("homeorcompany", 4);
                       autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                   } else {
                       if(UserUtils.getInstance().getUserInfo() == null) {
                           SharedPreferences settings_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                           NaviConfig.companyName = settings_company.getString("NAME", "");
                           NaviConfig.companyAddress = settings_company.getString("ADDRESS", "");
                           NaviConfig.companyLatitude = settings_company.getString("LATITUDE", "");
                           NaviConfig.companyLongitude = settings_company.getString("LONGITUDE", "");
                       }else{
                           SharedPreferences settings_company = context.getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                           NaviConfig.companyName = settings_company.getString("NAME_web", "");
                           NaviConfig.companyAddress = settings_company.getString("ADDRESS_web", "");
                           NaviConfig.companyLatitude = settings_company.getString("LATITUDE_web", "");
                           NaviConfig.companyLongitude = settings_company.getString("LONGITUDE_web", "");
                       }
                       // JudgeCompanyDistance takes no arguments. The company fields are loaded
                       // into NaviConfig just above, before it is called.
                       if (NaviConfig.JudgeCompanyDistance()) {
                           showShortToast("距离起点太近");
                       } else {
                           Bundle bundle = new Bundle();
                           bundle.putParcelable("point", new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude), Double.parseDouble(NaviConfig.companyLongitude)));
                           bundle.putString("location_name", NaviConfig.companyName);
                           bundle.putString("location_detail", NaviConfig.companyAddress);
                           bundle.putInt("homeorcompany", 8);
                           bundle.putInt("clicktype", 2);
                           autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                       }
                   }
               }else{
                   Log.e("DTQ", "点击了设置公司");
                   if (TextUtils.equals(tv_setcompanyaddress.getText(), "点击设置公司地址")) {
                       Bundle bundle = new Bundle();
                       bundle.putInt("homeorcompany", 4);
                       autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                   } else {
                       if(UserUtils.getInstance().getUserInfo() == null) {
                           SharedPreferences settings_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                           NaviConfig.companyName = settings_company.getString("NAME", "");
                           NaviConfig.companyAddress = settings_company.getString("ADDRESS", "");
                           NaviConfig.companyLatitude = settings_company.getString("LATITUDE", "");
                           NaviConfig.companyLongitude = settings_company.getString("LONGITUDE", "");
                       }else{
                           SharedPreferences settings_company = context.getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                           NaviConfig.companyName = settings_company.getString("NAME_web", "");
                           NaviConfig.companyAddress = settings_company.getString("ADDRESS_web", "");
                           NaviConfig.companyLatitude = settings_company.getString("LATITUDE_web", "");
                           NaviConfig.companyLongitude = settings_company.getString("LONGITUDE_web", "");
                       }
                       // Landscape copy of the same check; the company fields are loaded first
                       // here too.
                       if (NaviConfig.JudgeCompanyDistance()) {
                           showShortToast("距离起点太近");
                       } else {
                           Bundle bundle = new Bundle();
                           bundle.putParcelable("point", new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude), Double.parseDouble(NaviConfig.companyLongitude)));
                           bundle.putString("location_name", NaviConfig.companyName);
                           bundle.putString("location_detail", NaviConfig.companyAddress);
                           bundle.putInt("homeorcompany", 8);
                           bundle.putInt("clicktype", 2);
                           autoSkipFragment(SearchResultFragment.class, R.id.fl_main_map, bundle);
                       }
                   }
               }
                break;
            case R.id.iv_home_more:
                // The more icon opens a two-item dialog: position 0 edits and position 1 deletes,
                // following the order of the array passed to setData. The listener is attached
                // after show, and the dialog is cancelled after either choice.
                if(isScreenOriatationPortrait()) {
                    HomeandCompanyDialog listDialog_home = new HomeandCompanyDialog.Builder(context)
                            .setData(new String[]{"修改家庭地址", "删除"})
                            .setCancelable(true)
                            .setNegativeBtnShow(true)
                            .create();
                    listDialog_home.show();
                    listDialog_home.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                Bundle bundle = new Bundle();
                                // Passes the name read by getHomeandCompany, not the NaviConfig
                                // copy, as the "homeaddress" extra.
                                bundle.putString("homeaddress", homeName);
                                bundle.putInt("homeorcompany", 3);
                                autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                            }

                            if (position == 1) {
                                // The icon is hidden at once, before any server reply. The saved
                                // home is then reloaded into NaviConfig so the signed-in branch
                                // can match its coordinates.
                                iv_home_more.setVisibility(View.INVISIBLE);
                                if(UserUtils.getInstance().getUserInfo() == null) {
                                    SharedPreferences settings_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
                                    NaviConfig.homeName = settings_home.getString("NAME", "");
                                    NaviConfig.homeAddress = settings_home.getString("ADDRESS", "");
                                    NaviConfig.homeLatitude = settings_home.getString("LATITUDE", "");
                                    NaviConfig.homeLongitude = settings_home.getString("LONGITUDE", "");
                                }else{
                                    SharedPreferences settings_home = context.getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
                                    NaviConfig.homeName = settings_home.getString("NAME_web", "");
                                    NaviConfig.homeAddress = settings_home.getString("ADDRESS_web", "");
                                    NaviConfig.homeLatitude = settings_home.getString("LATITUDE_web", "");
                                    NaviConfig.homeLongitude = settings_home.getString("LONGITUDE_web", "");

                                }
                                // Guest delete is local and immediate. NaviConfig.delete_home
                                // runs, the static fields are emptied and the label is reset to
                                // the placeholder, so the next row tap opens SetLocationFragment.
                                if(UserUtils.getInstance().getUserInfo()==null){
                                    NaviConfig.delete_home(context);
                                    NaviConfig.homeName = "";
                                    NaviConfig.homeAddress = "";
                                    NaviConfig.homeLatitude = "";
                                    NaviConfig.homeLongitude = "";
                                    tv_sethomeaddress.setText("点击设置家庭地址");
                                }else{
                                    // Signed-in delete finds the cached server entry whose
                                    // latitude and longitude strings equal the saved home's, and
                                    // deletes the first match by id. Only on success does it
                                    // rewrite the cached list, call delete_home_web, empty the
                                    // fields and reset the label. On failure, a toast shows the
                                    // error and the label keeps the old name.
                                    final SearchAddressListVo addressListVo= GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
                                    if(addressListVo.getData()!=null&&addressListVo.getData().size()>0){
                                        for(int i=0;i<addressListVo.getData().size();i++){
                                            if(NaviConfig.homeLatitude.equals(addressListVo.getData().get(i).getLatitude())
                                                    &&NaviConfig.homeLongitude.equals(addressListVo.getData().get(i).getLongitude())){
                                                final int finalI = i;
                                                QDriveNettyClient.getInstance().delTripTermini(addressListVo.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                                                    @Override
                                                    public void onFailure(int errorCode, String errorMsg) {
                                                        ToastUtils.showToast(errorMsg);
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseBean response) {
                                                        // Removes the matched entry from the parsed copy and
                                                        // saves it back, so later lookups in the cached list
                                                        // no longer find it.
                                                        addressListVo.getData().remove(finalI);
                                                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(addressListVo));
                                                        NaviConfig.delete_home_web(context);
                                                        NaviConfig.homeName = "";
                                                        NaviConfig.homeAddress = "";
                                                        NaviConfig.homeLatitude = "";
                                                        NaviConfig.homeLongitude = "";
                                                        // The label change is posted to the TextView so it
                                                        // runs on the view's thread, whichever thread
                                                        // delivers the callback.
                                                        tv_sethomeaddress.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_sethomeaddress.setText("点击设置家庭地址");
                                                            }
                                                        });
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }

                                }

                            }
                            // Runs for either choice. A signed-in delete continues in its callback
                            // after the dialog is gone.
                            listDialog_home.cancel();
                        }
                    });
                }else{
                    //车机横屏时弹出dialog
                    HomeandCompanyDialog listDialog_home = new HomeandCompanyDialog.Builder(context)
                            .setData(new String[]{"修改家庭地址", "删除"})
                            .setCancelable(true)
                            .setNegativeBtnShow(true)
                            .create();
                    // Landscape dialog with the same items, extras and delete steps as the
                    // portrait one.
                    listDialog_home.show();
                    listDialog_home.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("homeaddress", homeName);
                                bundle.putInt("homeorcompany", 3);
                                autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                            }
                            if (position == 1) {
                                iv_home_more.setVisibility(View.INVISIBLE);
                                if(UserUtils.getInstance().getUserInfo() == null) {
                                    SharedPreferences settings_home = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
                                    NaviConfig.homeName = settings_home.getString("NAME", "");
                                    NaviConfig.homeAddress = settings_home.getString("ADDRESS", "");
                                    NaviConfig.homeLatitude = settings_home.getString("LATITUDE", "");
                                    NaviConfig.homeLongitude = settings_home.getString("LONGITUDE", "");
                                }else{
                                    SharedPreferences settings_home = context.getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
                                    NaviConfig.homeName = settings_home.getString("NAME_web", "");
                                    NaviConfig.homeAddress = settings_home.getString("ADDRESS_web", "");
                                    NaviConfig.homeLatitude = settings_home.getString("LATITUDE_web", "");
                                    NaviConfig.homeLongitude = settings_home.getString("LONGITUDE_web", "");
                                }
                                // Same guest versus signed-in split as in portrait: a local delete
                                // for guests, and a server delete followed by cache and preference
                                // cleanup for signed-in users.
                                if(UserUtils.getInstance().getUserInfo()==null){
                                    NaviConfig.delete_home(context);
                                    NaviConfig.homeName = "";
                                    NaviConfig.homeAddress = "";
                                    NaviConfig.homeLatitude = "";
                                    NaviConfig.homeLongitude = "";
                                    tv_sethomeaddress.setText("点击设置家庭地址");
                                }else{
                                    final SearchAddressListVo addressListVo= GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
                                    if(addressListVo.getData()!=null&&addressListVo.getData().size()>0){
                                        for(int i=0;i<addressListVo.getData().size();i++){
                                            if(NaviConfig.homeLatitude.equals(addressListVo.getData().get(i).getLatitude())
                                                    &&NaviConfig.homeLongitude.equals(addressListVo.getData().get(i).getLongitude())){
                                                final int finalI = i;
                                                QDriveNettyClient.getInstance().delTripTermini(addressListVo.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                                                    @Override
                                                    public void onFailure(int errorCode, String errorMsg) {
                                                        ToastUtils.showToast(errorMsg);
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseBean response) {
                                                        addressListVo.getData().remove(finalI);
                                                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(addressListVo));
                                                        NaviConfig.delete_home_web(context);
                                                        NaviConfig.homeName = "";
                                                        NaviConfig.homeAddress = "";
                                                        NaviConfig.homeLatitude = "";
                                                        NaviConfig.homeLongitude = "";
                                                        tv_sethomeaddress.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_sethomeaddress.setText("点击设置家庭地址");
                                                            }
                                                        });
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                            listDialog_home.cancel();
                        }
                    });
                }
                break;
            case R.id.iv_company_more:
                if(isScreenOriatationPortrait()) {
                    // Company dialog. It mirrors the home dialog with homeorcompany 4, companyName
                    // as the "homeaddress" extra, and delete_company or delete_company_web for the
                    // preferences.
                    HomeandCompanyDialog listDialog_company = new HomeandCompanyDialog.Builder(context)
                            .setData(new String[]{"修改公司地址", "删除"})
                            .setCancelable(true)
                            .setNegativeBtnShow(true)
                            .create();
                    listDialog_company.show();
                    listDialog_company.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("homeorcompany", 4);
                                bundle.putString("homeaddress", companyName);
                                autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                            }

                            if (position == 1) {
                                // The company icon is hidden at once, and the saved company is
                                // reloaded into NaviConfig for the coordinate match below.
                                iv_company_more.setVisibility(View.INVISIBLE);
                                if(UserUtils.getInstance().getUserInfo() == null) {
                                    SharedPreferences settings_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                                    NaviConfig.companyName = settings_company.getString("NAME", "");
                                    NaviConfig.companyAddress = settings_company.getString("ADDRESS", "");
                                    NaviConfig.companyLatitude = settings_company.getString("LATITUDE", "");
                                    NaviConfig.companyLongitude = settings_company.getString("LONGITUDE", "");
                                }else{
                                    SharedPreferences settings_company = context.getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                                    NaviConfig.companyName = settings_company.getString("NAME_web", "");
                                    NaviConfig.companyAddress = settings_company.getString("ADDRESS_web", "");
                                    NaviConfig.companyLatitude = settings_company.getString("LATITUDE_web", "");
                                    NaviConfig.companyLongitude = settings_company.getString("LONGITUDE_web", "");
                                }
                                if(UserUtils.getInstance().getUserInfo()==null){
                                    NaviConfig.delete_company(context);
                                    NaviConfig.companyName = "";
                                    NaviConfig.companyAddress = "";
                                    NaviConfig.companyLatitude = "";
                                    NaviConfig.companyLongitude = "";
                                    tv_setcompanyaddress.setText("点击设置公司地址");
                                }else{
                                    // The server entry is matched on the saved company's
                                    // coordinate strings, and only the first match is deleted.
                                    // Local cleanup and the label reset wait for onSuccess.
                                    final SearchAddressListVo addressListVo= GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
                                    if(addressListVo.getData()!=null&&addressListVo.getData().size()>0){
                                        for(int i=0;i<addressListVo.getData().size();i++){
                                            if(NaviConfig.companyLatitude.equals(addressListVo.getData().get(i).getLatitude())
                                                    &&NaviConfig.companyLongitude.equals(addressListVo.getData().get(i).getLongitude())){
                                                final int finalI = i;
                                                QDriveNettyClient.getInstance().delTripTermini(addressListVo.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                                                    @Override
                                                    public void onFailure(int errorCode, String errorMsg) {
                                                        ToastUtils.showToast(errorMsg);
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseBean response) {
                                                        addressListVo.getData().remove(finalI);
                                                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(addressListVo));
                                                        NaviConfig.delete_company_web(context);
                                                        NaviConfig.companyName = "";
                                                        NaviConfig.companyAddress = "";
                                                        NaviConfig.companyLatitude = "";
                                                        NaviConfig.companyLongitude = "";
                                                        tv_setcompanyaddress.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_setcompanyaddress.setText("点击设置公司地址");
                                                            }
                                                        });
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                            // Cancels the dialog for either choice, leaving any server delete to
                            // finish in its callback.
                            listDialog_company.cancel();
                        }
                    });
                }else{
                    // Landscape company dialog, identical in items and steps to the portrait one.
                    HomeandCompanyDialog listDialog_company = new HomeandCompanyDialog.Builder(context)
                            .setData(new String[]{"修改公司地址", "删除"})
                            .setCancelable(true)
                            .setNegativeBtnShow(true)
                            .create();
                    listDialog_company.show();
                    listDialog_company.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("homeorcompany", 4);
                                bundle.putString("homeaddress", companyName);
                                autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                            }
                            if (position == 1) {
                                iv_company_more.setVisibility(View.INVISIBLE);
                                if(UserUtils.getInstance().getUserInfo() == null) {
                                    SharedPreferences settings_company = context.getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
                                    NaviConfig.companyName = settings_company.getString("NAME", "");
                                    NaviConfig.companyAddress = settings_company.getString("ADDRESS", "");
                                    NaviConfig.companyLatitude = settings_company.getString("LATITUDE", "");
                                    NaviConfig.companyLongitude = settings_company.getString("LONGITUDE", "");
                                }else{
                                    SharedPreferences settings_company = context.getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
                                    NaviConfig.companyName = settings_company.getString("NAME_web", "");
                                    NaviConfig.companyAddress = settings_company.getString("ADDRESS_web", "");
                                    NaviConfig.companyLatitude = settings_company.getString("LATITUDE_web", "");
                                    NaviConfig.companyLongitude = settings_company.getString("LONGITUDE_web", "");
                                }
                                if(UserUtils.getInstance().getUserInfo()==null){
                                    NaviConfig.delete_company(context);
                                    NaviConfig.companyName = "";
                                    NaviConfig.companyAddress = "";
                                    NaviConfig.companyLatitude = "";
                                    NaviConfig.companyLongitude = "";
                                    tv_setcompanyaddress.setText("点击设置公司地址");
                                }else{
                                    // Same server match and callback sequence as the portrait
                                    // company delete.
                                    final SearchAddressListVo addressListVo= GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
                                    if(addressListVo.getData()!=null&&addressListVo.getData().size()>0){
                                        for(int i=0;i<addressListVo.getData().size();i++){
                                            if(NaviConfig.companyLatitude.equals(addressListVo.getData().get(i).getLatitude())
                                                    &&NaviConfig.companyLongitude.equals(addressListVo.getData().get(i).getLongitude())){
                                                final int finalI = i;
                                                QDriveNettyClient.getInstance().delTripTermini(addressListVo.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                                                    @Override
                                                    public void onFailure(int errorCode, String errorMsg) {
                                                        ToastUtils.showToast(errorMsg);
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseBean response) {
                                                        addressListVo.getData().remove(finalI);
                                                        QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(addressListVo));
                                                        NaviConfig.delete_company_web(context);
                                                        NaviConfig.companyName = "";
                                                        NaviConfig.companyAddress = "";
                                                        NaviConfig.companyLatitude = "";
                                                        NaviConfig.companyLongitude = "";
                                                        tv_setcompanyaddress.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_setcompanyaddress.setText("点击设置公司地址");
                                                            }
                                                        });
                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            listDialog_company.cancel();
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait create method. It inflates without a parent, binds views with findPortView,
        // wires the rows and title bar, and then posts the same load as landscape. The clock and
        // battery receiver are not started here.
        Log.e("DTQ", "CollectFragment portOnCreateView");
        NaviConfig.closekeyboard(getActivity());
        portview = inflater.inflate(R.layout.activity_collect, null);
        context = getActivity();
        findPortView();
        setlistener();
        settitlebar();
        //获取最新地址列表
        collectHandler.post(collectRunnable);
        return portview;
    }
    /**
     * Bound by findPortView, so settitlebar must run after it.
     */
    private ViewTitleBar titlebar;
    private void settitlebar(){
        // Back pops this fragment, hides the parent's title bar, refreshes the parent and hides
        // the activity's bottom bar. The casts assume a NaviFragment parent and a MainActivity
        // host.
        titlebar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
                NaviFragment fragment= (NaviFragment) getParentFragment();
                if(fragment != null) {
                    fragment.setTitleBarVisible(View.INVISIBLE);
                    fragment.refresh();
                }
                if(getActivity() != null) {
                    //隐藏底部布局
                    ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
                }
            }
        });
        titlebar.setCenterTv("收藏");
        // The plus button opens SetLocationFragment with homeorcompany 2 and the current city from
        // NaviConfig.curCity under the "setLocation" key.
        titlebar.setRightImg(R.mipmap.cheyou_button_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("homeorcompany", 2);
                bundle.putString("setLocation", NaviConfig.curCity);
                autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
            }
        });
    }
    /**
     * Wires only the four home and company views, since findPortView never binds the return
     * button.
     */
    private void setlistener() {
        iv_home_more.setOnClickListener(this);
        iv_company_more.setOnClickListener(this);

        rl_home.setOnClickListener(this);
        rl_company.setOnClickListener(this);


    }

    /**
     * Binds the portrait views into the same fields findView fills, so the shared methods work in
     * either orientation. The status bar views and return button are not looked up here.
     */
    private void findPortView() {
        titlebar= (ViewTitleBar) portview.findViewById(R.id.qd_activity_collect);
        collect_listview = (SwipeMenuListView) portview.findViewById(R.id.collect_listview);
        iv_home_more = (ImageView) portview.findViewById(R.id.iv_home_more);
        iv_company_more = (ImageView) portview.findViewById(R.id.iv_company_more);
        tv_sethomeaddress = (TextView) portview.findViewById(R.id.tv_sethomeaddress);
        tv_setcompanyaddress = (TextView)portview.findViewById(R.id.tv_setcompanyaddress);
        rl_home= (RelativeLayout) portview.findViewById(R.id.rl_home);
        rl_company= (RelativeLayout) portview.findViewById(R.id.rl_company);
        rl_collectlocation= (RelativeLayout) portview.findViewById(R.id.rl_collectlocation);
    }


    @Override
    public boolean onBackPressed() {

        // Both orientations hide the parent's title bar and return false. Portrait also refreshes
        // the parent and hides the bottom bar, while landscape shows the bottom bar again without
        // refreshing.
        if(isScreenOriatationPortrait()) {
            NaviFragment fragment = (NaviFragment)getParentFragment();
            if (fragment != null) {
                fragment.setTitleBarVisible(View.INVISIBLE);
                fragment.refresh();
            }
            if(getActivity() != null) {
                //隐藏底部布局
                ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
            }
        }else{
            NaviFragment fragment = (NaviFragment)getParentFragment();
            if (fragment != null) {
                fragment.setTitleBarVisible(View.INVISIBLE);
            }
            if(getActivity() != null) {
                //显示底部布局
                ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait keeps the activity's bottom bar hidden each time the fragment resumes; the cast
        // assumes a MainActivity host.
        if(isScreenOriatationPortrait()) {
            ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the clock loop and unregisters the battery receiver before the view is torn down,
        // so neither keeps updating views that are being destroyed.
        stopStatusUpdates();
        super.onDestroyView();
    }
}
