/*
 * Holds process-wide navigation state in static fields, along with the helpers that act on it. The
 * start coordinates begin at the default LatLng and feed getDistance, which the home and company
 * checks call to test whether the start lies within 0.5 km of a saved place. Home and company
 * details live both in the static strings here and in four SharedPreferences files. Those files
 * are written by the save_ methods and emptied by the delete_ methods, and no method in this class
 * copies values between the two stores. parseJson turns a voice-command JSON payload into string
 * maps, and closekeyboard hides the soft keyboard.
 */
package com.neusoft.ssp.assistant.navi.navi.entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.neusoft.ssp.assistant.MApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviConfig {
    public static boolean isSearchOffline=false;//判断地图搜索请求是否在线
    public static boolean sethome=false;
    public static boolean noLoadingcity=false;//安装过程中是否切换城市
    public static boolean noLoadedCity=false;//安装成功之后是否切换城市
    public static boolean isclickrefresh=false;//是否点击了刷新按钮
    public static boolean isCollect=false;//收藏点击跳转高级搜索
    public static class RequestCode {
        public static final int FROM_NAVI_FRAGMET = 10;
    }



    public static class IntentKey {
        public static final String POILIST = "poilist";
    }


    /**
     *当前定位城市
     *
     */
    public static String curCity = "";
    //当前坐标

    public static final LatLng Neusoft=new LatLng(41.702291,123.437279);//默认坐标


    /**
     * Mutable start point read by the distance checks here and by the search adapter; until
     * something assigns them, these hold the default LatLng.
     */
    public static double startlocationlatitude =Neusoft.latitude;
    public static double startlocationlongitude =Neusoft.longitude;
    private static double EARTH_RADIUS = 6378.137;//赤道半径(单位km)


    //是否从主界面跳转到规划路线界面
    public static boolean isMainToRoutechoose=true;

    //  偏好设置
    public static String homeName = "";// 名称
    public static String homeAddress = "";// 地址
    public static String homeLatitude = "";// 纬度
    public static String homeLongitude = "";// 经度

    public static String companyName = "";// 名称
    public static String companyAddress = "";// 地址
    public static String companyLatitude = "";// 纬度
    public static String companyLongitude = "";// 经度

    //  地理围栏设置
    public static String geoName = "";
    public static String geoAddress = "";


    //路径规划过程中的传递信息类
    public static com.amap.api.navi.model.NaviInfo naviInfo;

//  历史记录、收藏
    public static List<SearchHistory> historyList= new ArrayList<SearchHistory>();
    public static List<CollectionInfo> collectionInfoList_web = new ArrayList<CollectionInfo>();
    public static List<CollectionInfo> collectionInfoList = new ArrayList<CollectionInfo>();

//  离线地图
    public static List<OfflineMapProvince> provincelist = new ArrayList<OfflineMapProvince>();

    //  语音指令
    public static List<Map<String, String>> parseJson(String jsonStr) {
        // Expects an object whose json key holds an array of objects, and each element yields one
        // map with keys type, address, name, latitude and longitude. A missing or non-array json
        // value gives an empty list. Text that is not a JSON object is logged and also gives an
        // empty list, so the result is never null.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        try {
            // Only this constructor can throw JSONException here; the opt methods return defaults
            // instead of throwing.
            JSONObject json= new JSONObject(jsonStr);
            Log.e("DTQ", "JSONObject ");
            JSONArray jarr= json.optJSONArray("json");
            Log.e("DTQ", "jarr.length = " + (jarr != null ? jarr.length() : 0));

            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {

                    JSONObject jitem=jarr.optJSONObject(i);
                    Map<String, String> map=new HashMap<String, String>();

                    // optString fills any absent key with its default, so every map carries all
                    // five keys.
                    map.put("type", jitem.optString("type"));
                    map.put("address", jitem.optString("address"));
                    map.put("name", jitem.optString("name"));
                    map.put("latitude", jitem.optString("latitude"));
                    map.put("longitude", jitem.optString("longitude"));
                    list.add(map);

                }
            }
            Log.e("DTQ", "list.size = " + list.size());

        } catch (JSONException e) {
            Log.e("DTQ", "parse JSONException");
            e.printStackTrace();
        }

        return list;

    }


    // 判断当前坐标偏差是否在允许范围内
    public static boolean JudgeHomeDistance(String lat, String lon) {
        // Returns true when the start point is strictly under 0.5 km from the given coordinates,
        // as measured by getDistance after its two-decimal rounding. A 0.494 km gap rounds to 0.49
        // and passes, while 0.497 rounds to 0.5 and fails. lat and lon must parse as doubles,
        // since Double.valueOf throws on null or non-numeric text.
        boolean isGoHome = false;
        double distance = getDistance(startlocationlatitude, startlocationlongitude,
                Double.valueOf(lat), Double.valueOf(lon));// 偏差
        if (distance < 0.5) {
            isGoHome = true;
        }
        return isGoHome;
    }
    /**
     * Same test against the static companyLatitude and companyLongitude, so those must already
     * hold numeric text when this runs.
     */
    public static boolean JudgeCompanyDistance() {
        boolean isGoCompany = false;
        double distance = getDistance(startlocationlatitude, startlocationlongitude,
                Double.valueOf(companyLatitude), Double.valueOf(companyLongitude));// 偏差
        if (distance < 0.5) {
            isGoCompany = true;
        }
        return isGoCompany;
    }

    /**
     * Two-decimal pattern with US symbols, so the formatted text always has a '.' decimal point
     * that Double.parseDouble can read back.
     */
    private static DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Rounds by formatting and re-parsing: 1.2345 becomes the text 1.23 and then the double 1.23.
     */
    private static double parseDouble(double input) {
        return Double.parseDouble(df.format(input));
    }
    /**
     * Haversine great-circle distance in km. a and b are the latitude and longitude differences in
     * radians, and s is the central angle. Multiplying s by EARTH_RADIUS gives km, which is then
     * rounded to two decimals. For example, two points 0.01 degrees of latitude apart on one
     * meridian give about 0.00017453 rad, or about 1.1132 km, returned as 1.11.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2)
    {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s =parseDouble(s);
        return s;
    }



    /*************************
     * 偏好设置
     *************************/

    //设置home偏好数据

    public static void save_home(Context context, String name, String adds, String lat, String lon){

        // Writes only arguments that are neither null nor empty, so passing null for a field keeps
        // the value already stored under that key. The preferences come from
        // MApplication.getInstance(), not from the context argument, and commit() writes
        // synchronously.
        String fileName="HOME";
        SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();

        if(name != null && !"".equals(name)){
            e.putString("NAME", name);
        }

        if(adds != null && !"".equals(adds)){
            e.putString("ADDRESS", adds);
        }

        if(lat != null && !"".equals(lat)){
            e.putString("LATITUDE", lat);
        }

        if(lon != null && !"".equals(lon)){
            e.putString("LONGITUDE", lon);
        }
        e.commit();

    }

    /**
     * Same rule as save_home, but in the HOME_web file with _web-suffixed keys, so the two stores
     * never overwrite each other.
     */
    public static void save_home_web(Context context, String name, String adds, String lat, String lon){

        String fileName="HOME_web";
        SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();

        if(name != null && !"".equals(name)){
            e.putString("NAME_web", name);
        }

        if(adds != null && !"".equals(adds)){
            e.putString("ADDRESS_web", adds);
        }

        if(lat != null && !"".equals(lat)){
            e.putString("LATITUDE_web", lat);
        }

        if(lon != null && !"".equals(lon)){
            e.putString("LONGITUDE_web", lon);
        }
        e.commit();

    }




    //设置company偏好数据

    public static void save_company(Context context, String name, String adds, String lat, String lon){

        // Uses the same key names as save_home; only the COMPANY file name keeps company data
        // apart from home data.
        String fileName="COMPANY";
        SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();

        if(name != null && !"".equals(name)){
            e.putString("NAME", name);
        }

        if(adds != null && !"".equals(adds)){
            e.putString("ADDRESS", adds);
        }

        if(lat != null && !"".equals(lat)){
            e.putString("LATITUDE", lat);
        }

        if(lon != null && !"".equals(lon)){
            e.putString("LONGITUDE", lon);
        }
        e.commit();

    }

    public static void save_company_web(Context context, String name, String adds, String lat, String lon){

        String fileName="COMPANY_web";
        SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();

        if(name != null && !"".equals(name)){
            e.putString("NAME_web", name);
        }

        if(adds != null && !"".equals(adds)){
            e.putString("ADDRESS_web", adds);
        }

        if(lat != null && !"".equals(lat)){
            e.putString("LATITUDE_web", lat);
        }

        if(lon != null && !"".equals(lon)){
            e.putString("LONGITUDE_web", lon);
        }
        e.commit();

    }




    //删除home偏好数据

    public static void delete_home(Context context){

        // clear() removes every key in the HOME file, not only the four that save_home writes.
        // Only NullPointerException is caught and printed; any other exception reaches the caller.
        try{
            String fileName="HOME";
            SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.clear();
            e.commit();

        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

    public static void delete_home_web(Context context){

        try{
            String fileName="HOME_web";
            SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.clear();
            e.commit();

        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }




    //删除company偏好数据

    public static void delete_company(Context context){

        try{
            String fileName="COMPANY";
            SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.clear();
            e.commit();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

    public static void delete_company_web(Context context){

        try{
            String fileName="COMPANY_web";
            SharedPreferences sp = MApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.clear();
            e.commit();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

    /**
     * 关闭键盘
     */
    public static void closekeyboard(Activity mActivity){
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // done. Otherwise the soft keyboard bound to that view's window token is hidden.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts degrees to radians; 180 gives pi.
     */
    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }



}
