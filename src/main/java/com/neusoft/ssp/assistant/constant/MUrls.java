/*
 * Holds the app's server endpoint strings as static fields, most built by joining a host, the PATH
 * segment and an action name. Fields are set in declaration order when the class loads, so the
 * HOST-based URLs start from HOSTZS and URL_GET_VERSION starts from URL_ZS. skipServiceAddress
 * then picks test or production hosts from a flag file on external storage and rebuilds the
 * host-dependent group. Fields built from HOST1, XXURL, XXURL1 or CAR_HOST, and the WeChat token
 * URL, keep their load-time values either way.
 */
package com.neusoft.ssp.assistant.constant;

import android.os.Environment;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.io.File;

public class MUrls {
    public static final String HOST1 = HostSetting.url("http://203.0.113.10:8100/");
    public static final String HOST2 = HostSetting.url("http://203.0.113.20:8080/");
    /**
     * Returns the external storage root as a string when its state is mounted, otherwise an empty
     * string; a caller appending a relative path then gets a path from the filesystem root, e.g.
     * "/phoneassis/jwcl_zh".
     */
    public static String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        File sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return "";
        }
    }
    public static final String HOSTZS = HostSetting.url("http://203.0.113.10:80/");
    public static final String HOSTCS = HostSetting.url("http://s.carnet.example:8080/");
    public static final String URL_CS = HostSetting.url("http://s.carnet.example:8100");
    public final static String URL_ZS = HostSetting.url("http://carnet.example:8100"); //正式域名
    public static final String PATH = "QDrivePhone/Android/";
    public static String HOST_LINK_UP_CS = HostSetting.url("http://10.10.89.202:8081/");
    public static String HOST_LINK_UP_ZS = HostSetting.url("http://www.carnet.example");
    public static String XXURL = HostSetting.url("https://api.carnet.example/");

    public static String XXURL1 = HostSetting.url("https://www.carnet.example/");

    public static String CAR_HOST = HostSetting.url("https://www.carnet.example:443/");//正式域名
    public static String URL_C = URL_ZS;

    /**
     * Starts as the production host; skipServiceAddress may reassign it to HOSTCS, and any URL
     * built from it keeps its old value unless that method rebuilds it too.
     */
    public static String HOST = HOSTZS;
    /**
     * Load-time link-up host; skipServiceAddress replaces it with HOST_LINK_UP_CS or with
     * HOST_LINK_UP_ZS plus a slash, so this value only lasts until that method runs.
     */
    public static String HOST_LINK_UP = HostSetting.url("http://www.carnet.example:8080/");
    public static String WEIBOXXURL=HostSetting.url("https://api.weibo.com/2/users/show.json");

    /**
     * Built once from HOST1 at class load; the server switch does not touch it.
     */
    public static String URL_FEED_BACK = HOST1 + "dalsabex/userAdviceUp";

    /**
     * Chooses test or production hosts by whether the flag file exists, then rebuilds the
     * dependent URLs from the new HOST, URL_C and HOST_LINK_UP. The hosts are assigned first
     * because each rebuilt string reads them; reads of these fields made before the call see
     * load-time values.
     */
    public static void skipServiceAddress() {
        // 存在该标志文件时切换到测试服务器
        File file = new File(MUrls.getSDPath() + "/phoneassis/jwcl_zh");
        // Any exception while checking the flag file or rebuilding lands in the catch block, which
        // applies the same production values as the else branch.
        try {
            if (file.exists()) {
                HOST = HOSTCS;
                URL_C = URL_CS;
                // HOST_LINK_UP_CS already ends with a slash, so no separator is added here, unlike
                // the production branch.
                HOST_LINK_UP = HOST_LINK_UP_CS;
                URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
                URL_APP_CLASSIFY = HOST + PATH + "Music.do";
                URL_APP_SEARCH = HOST + PATH + "searchApp.do";
                URL_GET_UPDATE = HOST + PATH + "upDateState.do";
                URL_APP_UPDATE = HOST + PATH + "upDate.do";
                URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
                URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
                URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";//热搜
                // URL_C carries no trailing slash, so this path starts with one; with the test
                // host it reads URL_CS + "/dalsabex/findapp_get".
                URL_GET_VERSION =URL_C + "/dalsabex/findapp_get";//车联网新版获取连连看最新更新版本信息
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";//热搜;
                // The count-up endpoint sits directly under QDrivePhone/, without the Android/
                // part of PATH.
                URL_COUNT_UP= HOST + "QDrivePhone/conutUp.do";
                URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";//获取天气应用、连连看应用和出行应用
                URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "dalsabex_new/findAppDetail";//获取连连看更新信息
            } else {
                HOST = HOSTZS;
                URL_C = URL_ZS;
                // HOST_LINK_UP_ZS has no trailing slash, so one is added before path segments are
                // appended to HOST_LINK_UP.
                HOST_LINK_UP = HOST_LINK_UP_ZS + "/";
                URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
                URL_APP_CLASSIFY = HOST + PATH + "Music.do";
                URL_APP_SEARCH = HOST + PATH + "searchApp.do";
                URL_GET_UPDATE = HOST + PATH + "upDateState.do";
                URL_APP_UPDATE = HOST + PATH + "upDate.do";
                URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
                URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
                URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
                URL_GET_VERSION =URL_C + "/dalsabex/findapp_get";//车联网新版获取连连看最新更新版本信息
                URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";//热搜;
                URL_COUNT_UP= HOST + "QDrivePhone/conutUp.do";
                URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";//获取天气应用、连连看应用和出行应用
                URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "dalsabex_new/findAppDetail";//获取连连看更新信息
            }

        } catch (Exception e) {
            // Fallback mirrors the production branch, so a failed check leaves the app on
            // production hosts.
            HOST = HOSTZS;
            URL_C = URL_ZS;
            HOST_LINK_UP = HOST_LINK_UP_ZS + "/";
            URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";
            URL_APP_CLASSIFY = HOST + PATH + "Music.do";
            URL_APP_SEARCH = HOST + PATH + "searchApp.do";
            URL_GET_UPDATE = HOST + PATH + "upDateState.do";
            URL_APP_UPDATE = HOST + PATH + "upDate.do";
            URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";
            URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";
            URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";
            URL_GET_VERSION =URL_C + "/dalsabex/findapp_get";//车联网新版获取连连看最新更新版本信息
            URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";//热搜;
            URL_COUNT_UP= HOST + "QDrivePhone/conutUp.do";
            URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";//获取天气应用、连连看应用和出行应用
            URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "dalsabex_new/findAppDetail";//获取连连看更新信息
            e.printStackTrace();
        }
    }

    /**
     * Fixed at class load and independent of every host field above.
     */
    public static String GETWXTOKEN = HostSetting.url("http://203.0.113.20:8080/QDrive/") + "rest/wxtoken/getWxToken";//获取微信token


    // 主列表更新
    public static String URL_APP_RECOMMEND = HOST + PATH + "Recommend.do";

    // 分类更新
    public static String URL_APP_CLASSIFY = HOST + PATH + "Music.do";


    //搜索
    public static String URL_APP_SEARCH = HOST + PATH + "searchApp.do";
    // 本地更新
    public static String URL_APP_UPDATE = HOST + PATH + "upDate.do";


    //月排行
    public static String URL_APP_MONTH_RANKING = HOST + PATH + "MonthRanking.do";

    //周排行
    public static String URL_APP_Week_RANKING = HOST + PATH + "WeekRanking.do";

    //日排行
    public static String URL_APP_Today_RANKING = HOST + PATH + "TodayRanking.do";

    //更新应用状态
    public static String URL_GET_UPDATE = HOST + PATH + "upDateState.do";

    //车联网新版获取天气、娱乐、车联网
    public static String URL_GET_WEATHER_HAVE_LINKUP = HOST + PATH + "findLinkPackageOnShowList.do";

    //车联网新版获取连连看更新信息
    public static String URL_GET_LINK_UPGRADE_INFO = HOST_LINK_UP + "dalsabex_new/findAppDetail";

    //热搜;
    public static String URL_GET_HOT_SEARCH = HOST + PATH + "getHotSearch.do";
    //点击热搜后访问数量+1
    public static String URL_COUNT_UP= HOST + "QDrivePhone/conutUp.do";

    //车联网新版获取连连看最新更新版本信息
    public static String URL_GET_VERSION =URL_C + "/dalsabex/findapp_get";

    //增值功能地址
    //社区消息列表接口
    public static String URL_GET_MSG_NEW_LIST = XXURL + "dalsabex/msg/ver1.0/getNewInfoList";
    //获取活动列表
    public static String URL_GET_ACTIVITY_NEW_LIST = XXURL1 + "QDriveEventCenter/event/getEvent.do";//获取活动信息接口
    /**
     * Like the other XXURL1 endpoints, built once at load and not rebuilt by skipServiceAddress.
     */
    public static String URL_ACTIVITY_COUNT=XXURL1+"QDriveEventCenter/event/sharecount.do";//分享活动记次


    //会员中心--签到
    public static String URL_QD = XXURL1 + "QDriveMemberCenter/memberInfo.do";
    //会员中心--获取商品信息
    public static String URL_HYZX = XXURL1 + "QDriveMemberCenter/goodsInfo.do";

    //车辆分析-汽车检查-公共使用
    public static String MAIN_URL = CAR_HOST + "QDriveVehicleAnalysis/welcome.do";
    /**
     * 车辆分析-胎压监测
     */
    public static String YAN_URL = CAR_HOST + "QDriveVehicleAnalysis/pressure_monitoring/pressureVerify.do";

    /**
     * 车辆分析-电压分析
     */
    public static String YAN_URL_DIANYA = CAR_HOST + "QDriveVehicleAnalysis/voltagemonitor/voltageVerify.do";
    /**
     * 车辆分析-油耗专家
     */
    public static String YAN_URL_ZHUANJIA = CAR_HOST + "QDriveVehicleAnalysis/saving_expert/oilWearVerify.do";
    /**
     * 车辆分析-流量
     */
    public static String YAN_URL_FLOW = CAR_HOST + "QDriveVehicleAnalysis/flow/flowVerify.do";
    /**
     * 车辆分析-驾驶评价
     */
    public static String YAN_URL_DRIVE = CAR_HOST + "QDriveVehicleAnalysis/driver_evaluation/driveEvaluationVerify.do";
    /**
     * 车辆分析-我的汽车
     */
    public static String YAN_URL_MINE_INFO = CAR_HOST + "QDriveVehicleAnalysis/vehicle_infomation/carInfoVerify.do";
    /**
     * 车辆分析-汽车检查-状态检测
     */
    public static String URL_CAR_INSPECTION = CAR_HOST + "QDriveVehicleAnalysis/vehicle_examination/inspectionVerify.do";
    /**
     * Shares CAR_HOST and the vehicle_examination folder with URL_CAR_INSPECTION, differing only
     * in the action name.
     */
    public static String URL_CAR_HIS = CAR_HOST + "QDriveVehicleAnalysis/vehicle_examination/inspectionHVerify.do";

    /**
     * Also fixed on CAR_HOST, so the server switch never redirects it.
     */
    public static String URL_CONDITION_GUIDE_BUY = CAR_HOST + "QDriveVehicleAnalysis/protective_reminding/protectiveReminding.do";
}
