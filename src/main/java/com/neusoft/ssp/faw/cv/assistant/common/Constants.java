/*
 * Collects string keys, table and column names, download status codes, display names and package
 * names used across the assistant. It also holds several parallel arrays that pair car-side apps
 * with their phone packages and minimum versions. Most entries are compile-time constants, but the
 * version floors, the arrays, the vehicle type and the flags are plain statics that other code may
 * change at run time. The one helper, checkApkExist, asks the PackageManager whether a package is
 * known on the device.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.neusoft.ssp.api.AppInfoItem;
import com.zenlara.subapputil.SubAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: Constants
 * @Description: 界面通用常量参数
 */

public class Constants {

    public static final String APP_ID = "app_id";
    public static final String APP_NAME = "app_name";
    public static final String APP_VERSION = "app_version";
    public static final String APP_AUTHOR = "app_author";
    public static final String APP_SUMMARY = "app_summary";
    public static final String APP_AMOUNT = "app_amount";
    public static final String APP_GRADE = "app_grade";
    public static final String APP_CAR_SIZE = "app_car_size";
    public static final String APP_SIZE = "app_size";
    public static final String APP_URL = "app_url";
    public static final String APP_ICON = "app_icon";
    public static final String APP_IMG_SIMPLE = "app_img_simple";
    public static final String APP_IMG_DETAIL = "app_img_detail";
    public static final String APP_DESC_DETAIL = "app_desc_detail";
    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String APP_PROCESS_NAME = "app_process_name";
    public static final String APP_PHONE_SIZE = "app_phone_size";
    public static final String CAR_PACKAGE_NAME = "car_package_name";
    public static final String CAR_ICON = "car_icon";
    public static final String CAR_URL = "car_url";
    public static final String CAR_IMG_SIMPLE = "car_img_simple";
    public static final String CAR_IMG_DETAIL = "car_img_detail";
    public static final String CAR_PROCESS_NAME = "car_process_name";
    public static final String CAR_PROCESS_MMS = "SSPChery_Message.exe";
    public static final String CAR_PROCESS_CALENDAR = "SSPChery_Calendar.exe";
    /**
     * Computed once, when Constants is first loaded, by appending the folder name to the external
     * storage root; the value then stays fixed for the process.
     */
    public static final String CARZIP_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/FawAssistantj";
    public static final String CARZIP_NAME = "calendar.tar.gz";
    public static final String CAR_7Z_MMS = "CheryLink_Message.7z";
    public static final String CAR_7Z_CALENDAR = "CheryLink_Calendar.7z";
    public static final String ASSIS_CHERY_SERVICE = "com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService";
    public static final String ADDRESS_SERVICE = "com.neusoft.ssp.AddressListService";
    public static final String CANLENDAR_SERVICE = "com.neusoft.ssp.CalendarService.faw_j6";
    public static final String MSG_SERVICE = "com.neusoft.ssp.msg.service.faw_j6";
    public static final String SETTING = "setting";
    public static final String OFF = "off";
    public static final String ON = "on";
    public static final String SYSTEM_APP = "system_app";
    public static final String UPDATE_WIFI = "update_wifi";
    public static final String DOWNLOAD_WIFI = "download_wifi";
    public static final String IS_SERVER_ALLOW = "is_server_allow";
    public static final String IS_FIRST = "is_first";
    public static final String IS_FROM_WLECOME = "is_from_welcome";
    public static final String IS_FROM_ACCESORY = "is_from_accesory";
    public static final String IS_FROM_UPDATE = "is_from_update";
    public static final String APP_INSTALL_PACKAGE = "app_install_package";
    public static final String LANGUAGE_SWITCH = "language_switch";
    public static final String ID = "id";
    public static final String MY_APP_PACKAGE = "com.neusoft.ssp.fawj6.assistant";
    public static final String INSTALL_FAILED_TOAST = "源文件已经损坏，开始重新下载！";
    public static int ConectState = 1;// 用来判断连接是否成功，默认是成功的
    public static final String ERROR_FILE_HAS_DOWNLOADED_COMPLETELY = "maybe the file has downloaded completely";

    public static final String SPLIT = ";";

    public static final String FUNCTION_NOT_OPEN = "此功能尚未开放！";
    public static final String FUNCTION_NOT_OPEN_en = "This function is not open!";
    public static final String MY_LOG_TAB = "cn";
    public static final String CarType_J6 = "J6";
    public static final String CarType_J6W = "J6_wince";
    public static final String CarType_R020 = "R020";
    /**
     * Not final and holds the current vehicle type; its starting value FAW_J6 matches none of the
     * CarType_ constants above.
     */
    public static String VeichleType = "FAW_J6";/*判断车型*/

    public static boolean IsUsbAccessory;// 模拟usb连接

    /**
     * An inner, non-static class, so it can only be created through a Constants instance. Its map
     * key is CarPackageList[1], which is APP_XIAMI in the current array order; reordering
     * CarPackageList changes the key.
     */
    public class MirrMap {
        public HashMap<String, String> mirror = new HashMap<String, String>();

        public MirrMap() {
            mirror.put(CarPackageList[1], "com.sogou.map.android.sogounavi");
        }

    }

    // 是否测试
    public static boolean TEST = false;

    // TABLE TEST
    public static final String DB = "faw_cvassistant.db";
    public static final String TB_APPS = "apps";
    public static final String TB_SUBICON = "subicon";
    public static final String TB_DOWNLOAD = "download";
    public static final String TB_INSTALL = "install";
    public static final String TB_INSTALLED = "installed";
    public static final String TB_APP_PACKAGE = "app_package";
    public static final String SUBAPP_PACKAGE = "subapp_package"; // 导航固定包名
    public static final String SUBAPP_ICON = "subapp_icon";
    // DOWNLOAD_STATUS
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String DOWNLOAD_STATUS = "download_status";
    /**
     * Download state codes run from 0 to 6 as plain ints, so a new state needs a number not
     * already used here.
     */
    public static final int DOWNLOADING = 0;
    public static final int PAUSE = 1;// 取消操作
    public static final int INSTALL = 2;
    public static final int INSTALLED = 3;
    public static final int DOWNLOAD_FAIL = 4;
    public static final int WAITTING = 5;
    public static final int DIRECTDOWNLOAD = 6;

    /**
     * Boolean flags written as the ints 1 and 0.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    // 全局显示
    public static final String APP_CALENDAR = "日历";
    public static final String APP_CONTACT = "通讯录";
    public static final String APP_TELEPHONE = "电话";
    public static final String APP_MMS = "短信";
    public static final String APP_WEATHER = "天气";
    public static final String APP_KOALA = "考拉车载电台";
    public static final String APP_QT = "蜻蜓FM";
    public static final String APP_NV = "萌驾地图";
    public static final String APP_XIAMI = "虾米音乐";
    public static final String APP_KOALA_CLIENT = "考拉插件";

    // 应用包名
    public static final String PACKAGE_CALENDAR = "com.android.calendar";
    public static final String PACKAGE_TELEPHONE = "com.android.contacts";
    public static final String PACKAGE_MMS = "com.android.mms";
    public static final String PACKAGE_WEATHER = "com.android";
    public static final String PACKAGE_XIAMI = "com.zenlara.xiami";
    public static final String KL_PACKAGENAME = "com.itings.myradio";
    public static final String QT_PACKAGENAME = "fm.qingting.qtradio";
    public static final String NV_PACKAGENAME = "com.qdrive.navi";

    // 各应用要求的最低版本
    public static String baseKaoVersion = "3.2.3";
    public static String baseNaviVersion = "0.0.1";
    public static String baseQingVersion = "4.9.8";

    // 在车上显示的菜单
    public static String[] CarPackageList = { APP_CALENDAR, APP_XIAMI, APP_MMS, APP_WEATHER };

    /**
     * CarApkPackageList, CarApkPackageNameList and CarApkPackageBaseList are read by position.
     * Snippet.isInstall_QTorKL finds a display name's index here and uses the same index in the
     * other two, so all three must keep the same length and order. For example, 考拉车载电台 is at index
     * 1, which gives SubAppUtil.KAOLA_PACKAGENAME and the floor baseKaoVersion.
     */
    public static String[] CarApkPackageList = { APP_QT, APP_KOALA, APP_KOALA_CLIENT };

    // 非wince车机对应的包名
    public static String[] CarApkPackageNameList = { SubAppUtil.QT_PACKAGENAME, SubAppUtil.KAOLA_PACKAGENAME,
            SubAppUtil.KAOLA_CLIENT_PACKAGENAME };

    public static String[] CarApkPackageBaseList = { baseQingVersion, baseKaoVersion, "1.1.1" };

    // 手机上显示的镜像
    public static String[] MirrorPackageList = { "搜狗导航" };
    // 对应的包名,
    public static String[] MirrorPackagenameList = { "com.sogou.map.android.sogounav" };

    // wince系统接车机了，额外两个需要放到配置表里面
    public static String[] PreSubAppPkgNameList = { SubAppUtil.KAOLA_PACKAGENAME, SubAppUtil.QT_PACKAGENAME};
    public static String[] PreSubAppCarName = { "koalafm.7z", "qingtingfm.7z"};

    public static final String XIAMI_PACKAGENAME = "com.neusoft.ssp.xiami";

    public static ArrayList<AppInfoItem> MirrorList = new ArrayList<AppInfoItem>();// 添加到菜单进行显示

    public static List<String[]> mirror = new ArrayList<String[]>();

    //判断包是否存在
    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Only success or NameNotFoundException matters; the returned info is not read.
            // GET_UNINSTALLED_PACKAGES widens the lookup to packages uninstalled with their data
            // kept, so such a package also counts as existing.
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
