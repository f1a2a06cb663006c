/*
 * Shows a list of PoiItem results, passed in through the fragment arguments, next to a map that
 * marks each one, in portrait only. portOnCreateView inflates the layout, then setmap configures
 * the map, getdata reads the list and may announce a prompt, and setList binds the adapter and
 * draws the markers. That order matters, because the markers need aMap and the adapter needs the
 * list. The map view follows the fragment lifecycle through onResume, onPause and onDestroy. The
 * host must be MainActivity, whose bottom bar is hidden while this fragment is resumed and shown
 * again on exit.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDK;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.activity.YuYinHelpAvtivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.YuYinSearchAdapter;

import java.util.ArrayList;

public class YuYinMoreSearchFragment extends BaseFragment implements View.OnClickListener {
    private TextureMapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private AMapLocationClient mLocClient;
    /**
     * Holds the point of the item drawn last in the setclickdrawmarker loop and is overwritten on
     * each pass.
     */
    private LatLonPoint ll;
    /**
     * Holds the point of the selected item, which the camera centers on.
     */
    private LatLonPoint selectll;
    private ArrayList<PoiItem> poiItemsList;
    /**
     * Outline colour of the accuracy circle in setupLocationStyle, with alpha 180 of 255.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill colour of that circle, with alpha only 10 of 255, so it is nearly transparent.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private Button btn_yuyinhelp;
    /*多个搜索结果的listview*/
    private ListView yuyinsearch_listview;
    private View portview;
    private YuYinSearchAdapter searchAdapter;
    private Button btn_exitchat;
    private TextView tv_yuyin_leftmessage;
    private IflytekSDK iflytekSDK;
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        portview = inflater.inflate(R.layout.fragment_yu_yin_more_search,container,false);
        mMapView = (TextureMapView) portview.findViewById(R.id.yuyinsearch_amapview);
        // The map view must receive onCreate with the saved state before setmap calls getMap on
        // it.
        mMapView.onCreate(savedInstanceState);
        // A new SDK object is created for each view, and onDestroy stops its speaking and
        // understanding.
        iflytekSDK = new IflytekSDK();
        iflytekSDK.initSpeechUnderstander(getActivity(),"YOUR_APP_ID","YOUR_API_KEY","YOUR_SECRET_KEY");
        yuyinsearch_listview = (ListView) portview.findViewById(R.id.yuyinsearch_listview);
        btn_yuyinhelp = (Button) portview.findViewById(R.id.btn_yuyinhelp);
        btn_exitchat = (Button) portview.findViewById(R.id.btn_exitchat);
        tv_yuyin_leftmessage = (TextView) portview.findViewById(R.id.tv_yuyin_leftmessage);
        btn_yuyinhelp.setOnClickListener(this);
        btn_exitchat.setOnClickListener(this);
        // setmap must run first so aMap exists when setList draws markers, and getdata must come
        // before setList so the adapter and markers see the list.
        setmap();
        getdata();
        setList();
        return portview;
    }

    private void getdata() {
       // The arguments must hold a list under "poiItemsList"; without it, this line or the size
       // check throws NullPointerException.
       poiItemsList = getArguments().getParcelableArrayList("poiItemsList");
        // The prompt is shown and passed to startSpeaking only for two or more results; a single
        // result or an empty list leaves the label unchanged.
        if(poiItemsList.size() > 1){
            tv_yuyin_leftmessage.setText("找到多个结果，选第几个呢？");
            iflytekSDK.startSpeaking("找到多个结果，选第几个呢？");
        }
    }

    /**
     * 设置隶属于Fragment的listview的Adapter
     */
    private void setList() {
        searchAdapter = new YuYinSearchAdapter(getActivity(),poiItemsList,true);
        searchAdapter.setFragment(this);
        yuyinsearch_listview.setAdapter(searchAdapter);
        // Markers are drawn only after the adapter is set, with item 0 highlighted.
        setpointUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 初始化地图
     */
    private void setmap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLoadOfflineData(true);
        //获取地图控件引用
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setLogoBottomMargin(-50);
        mUiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手动缩放
        mUiSettings.setRotateGesturesEnabled(true);//设置地图是否可以手动旋转地图
        mUiSettings.setCompassEnabled(false);//设置地图默认的指南针是否显示
        // Starting zoom is 15, and setclickdrawmarker moves to zoom 17 when the list is non-empty.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 设置地图的显示位置和搜索的结果
     */
    private void setpointUI() {
        // Item 0 starts as the selected one.
        setclickdrawmarker(0);
    }


    /**
     * 根据下标来绘制到地图上
     * @param i 数组中的第i个
     */
    private void setclickdrawmarker(int i) {
        // Every item gets its normal numbered marker, then item i is drawn again with the selected
        // icon, so two markers share that spot. For three results and i = 0, markers 1, 2 and 3
        // are added in normal style, marker 1 is added again in selected style, and the camera
        // centers on item 0 at zoom 17. Markers are only added here, never removed.
        for(int j =0 ; j < poiItemsList.size() ; j++){
            ll = poiItemsList.get(j).getLatLonPoint();
            initOverLay(ll,j,true);
        }
        // An empty list draws nothing and leaves the camera at zoom 15; otherwise i must be below
        // the list size.
        if(poiItemsList.size() > 0) {
            selectll = poiItemsList.get(i).getLatLonPoint();
            initOverLay(selectll, i, false);
            CameraUpdate cameraupdate = CameraUpdateFactory.newLatLngZoom(new LatLng(selectll.getLatitude(), selectll.getLongitude()), 17f);
            aMap.moveCamera(cameraupdate);
        }
    }

    /**
     * 添加排序的景点标记
     *
     * @param point 获取景点的经度纬度
     * @param index 景点的序号
     */
    private void initOverLay(LatLonPoint point, int index, boolean isnormal) {
        BitmapDescriptor descriptor;
        int bg;
        if(isnormal){
            // Indexes 0 to 9 map to marker N, where N is the index plus one, taken from the _n set
            // for normal items.
            switch (index) {
                case 0:
                    bg = R.mipmap.lu_mark1_n;
                    break;
                case 1:
                    bg = R.mipmap.lu_mark2_n;
                    break;
                case 2:
                    bg = R.mipmap.lu_mark3_n;
                    break;
                case 3:
                    bg = R.mipmap.lu_mark4_n;
                    break;
                case 4:
                    bg = R.mipmap.lu_mark5_n;
                    break;
                case 5:
                    bg = R.mipmap.lu_mark6_n;
                    break;
                case 6:
                    bg = R.mipmap.lu_mark7_n;
                    break;
                case 7:
                    bg = R.mipmap.lu_mark8_n;
                    break;
                case 8:
                    bg = R.mipmap.lu_mark9_n;
                    break;
                case 9:
                    bg = R.mipmap.lu_mark10_n;
                    break;
                default:
                    bg = 0;
                    break;
            }
        }else{
            // The same mapping applies here, but with the _p set for the selected item.
            switch (index) {
                case 0:
                    bg = R.mipmap.lu_mark1_p;
                    break;
                case 1:
                    bg = R.mipmap.lu_mark2_p;
                    break;
                case 2:
                    bg = R.mipmap.lu_mark3_p;
                    break;
                case 3:
                    bg = R.mipmap.lu_mark4_p;
                    break;
                case 4:
                    bg = R.mipmap.lu_mark5_p;
                    break;
                case 5:
                    bg = R.mipmap.lu_mark6_p;
                    break;
                case 6:
                    bg = R.mipmap.lu_mark7_p;
                    break;
                case 7:
                    bg = R.mipmap.lu_mark8_p;
                    break;
                case 8:
                    bg = R.mipmap.lu_mark9_p;
                    break;
                case 9:
                    bg = R.mipmap.lu_mark10_p;
                    break;
                default:
                    bg = 0;
                    break;
            }
        }
        // Each call combines the icon and the position into one new marker on aMap.
        descriptor = BitmapDescriptorFactory.fromResource(bg);
        LatLng mLatLng = new LatLng(point.getLatitude(), point.getLongitude());
        //绘制marker
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mLatLng);
        markerOptions.icon(descriptor);
        aMap.addMarker(markerOptions);
    }

    private void setupLocationStyle() {
        try {
            // Any exception from building the client is rethrown unchecked as
            // IllegalStateException.
            mLocClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //设置定位模式
        myLocationStyle.myLocationType(1);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(5);
        aMap.setMyLocationStyle(myLocationStyle);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Network requests time out after 30 seconds, and because one-shot mode is off, a fix is
        // requested every 2 seconds.
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setGpsFirst(false);
        option.setOnceLocation(false);
        mLocClient.setLocationOption(option);
        mLocClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_yuyinhelp: //帮助按钮
                startActivityByAnim(new Intent(getActivity(),YuYinHelpAvtivity.class));
                break;
            case R.id.btn_exitchat: //退出对话框
                ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
                // Called twice, so two entries of the fragment stack are popped.
                popFragmentStack();
                popFragmentStack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if(iflytekSDK != null){
            // Stops any prompt still being spoken and the understanding session started in
            // portOnCreateView.
            iflytekSDK.stopSpeakingOnDestroy();
            iflytekSDK.stopUnderstanderingOnDestroy();
        }
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so no view comes from the landscape path.
        return null;
    }
}
