/*
 * Static helpers around the app's shared xUtils DbManager, which every database method fetches
 * from MApplication on each call. APPDaoBean rows hold per-app download and install records,
 * filtered by car type, car factory and a string state code. AppSearchHistoryDaoBean rows hold
 * search words. The add* builders turn names from appPackageList into AppInfoItem descriptors, so
 * setAppPackageList must run before them. Database methods catch DbException, print it and return
 * null or nothing, so a null list means the query failed and is not the same as an empty result.
 */
package com.neusoft.ssp.assistant.util.apputil.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.api.AppInfoItem;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.zenlara.subapputil.SubAppUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public class DaoUtil {

    /**
     * APP名称到包名的映射，启动时硬编码初始化
     */
    public static HashMap<String, String> appPackageList = new HashMap<String, String>();

    /**
     * Fills the shared name-to-package map that the add* builders read. Several names share one
     * package, such as both music names and both Kaola names, so lookups by either alias give the
     * same id. Since put replaces equal keys, calling this again leaves the map unchanged.
     */
    public static void setAppPackageList() {
        appPackageList.put("日历", "com.neusoft.ssp.qd.calendar");
        appPackageList.put("短信", "com.neusoft.ssp.qd.message");
        appPackageList.put("电话", "com.neusoft.ssp.qd.call");
        appPackageList.put("音乐", "com.neusoft.ssp.qd.music");
        appPackageList.put("本地音乐", "com.neusoft.ssp.qd.music");
        appPackageList.put("虾米音乐", "com.neusoft.ssp.qd.xiami");
        appPackageList.put("天气", "com.neusoft.ssp.qd.weather");
        appPackageList.put("新闻", "com.neusoft.ssp.qd.news");
        appPackageList.put("考拉FM", SubAppUtil.KAOLA_PACKAGENAME);
        appPackageList.put("考拉车载电台", SubAppUtil.KAOLA_PACKAGENAME);
        appPackageList.put("蜻蜓FM", SubAppUtil.QT_PACKAGENAME);
        appPackageList.put("企鹅FM", "com.tencent.radio");
        appPackageList.put("萌驾地图", "com.qdrive.navi");
        appPackageList.put("考拉插件", "com.itings.myradio.neu");
        //建立互联升级包
        appPackageList.put("互联升级包", "huupdatepackage");
        appPackageList.put("QQ音乐", "com.tencent.qqmusic");
    }

    /**
     * String转化为bean
     * @param json json
     * @return APPDaoBean APPDaoBean
     */
    public static APPDaoBean clickBtnjson2Bean(String json) {
        // This bean is replaced by the Gson result below. Gson fills fields whose JSON keys match
        // APPDaoBean field names and leaves the others at their defaults.
        APPDaoBean bean = new APPDaoBean();
        Gson gson = new Gson();
        Log.e("azhe", json);
        bean = gson.fromJson(json, APPDaoBean.class);
        DbManager db = MApplication.getInstance().getDb();
        return bean;
    }

    /**
     * 新旧APPDaoBean的组合
     * 存入SD卡的ID主键是一定要保存的，这个时候我们判断当有相同数据的时候直接 set ID
     * @param oldBean 旧数据
     * @param newBean 新数据
     * @return APPDaoBean 返回
     */
    public static APPDaoBean comBineAPPDaoBean(APPDaoBean oldBean, APPDaoBean newBean) {
        // A null oldBean means no stored record exists yet, so newBean becomes a fresh record:
        // state "0", both service versions "0", both progress sizes 0, and car type and factory
        // taken from the currently selected car. newBean is changed in place and also returned, so
        // it must not be null.
        if (oldBean == null) {
            newBean.setState("0");
            newBean.setPhone_service_version("0");
            newBean.setCar_service_version("0");
            String carMd5 = newBean.getCar_md5();
            // MD5 strings from the server are trimmed so later comparisons are not thrown off by
            // padding, for example " ab12 " becomes "ab12". Null or empty values are left as they
            // are.
            if (!TextUtils.isEmpty(carMd5)) {
                newBean.setCar_md5(carMd5.trim());
            }
            String phoneMd5 = newBean.getPhone_md5();
            if (!TextUtils.isEmpty(phoneMd5)) {
                newBean.setPhone_md5(phoneMd5.trim());
            }
            newBean.setCar_current_size(0L);
            newBean.setPhone_current_size(0L);
            newBean.setCar_type(UtilCarType.getCurrentCarType().getCarType());
            newBean.setCar_factory(UtilCarType.getCurrentCarType().getVehiclefactoryName());
            // The car package name stays as the record names it, as in the branch below.
            newBean.setPhone_package_name(MConstants.packageNameMap.get(newBean.getCar_app_name()));
        } else {
            // Merge case: the server's descriptive fields in newBean are kept, but local fields
            // are copied from oldBean. These are the row id, state, service versions, download
            // progress and car identity, so a later save addresses the existing row and keeps its
            // progress.
            String carMd5 = newBean.getCar_md5();
            if (!TextUtils.isEmpty(carMd5)) {
                newBean.setCar_md5(carMd5.trim());
            }
            String phoneMd5 = newBean.getPhone_md5();
            if (!TextUtils.isEmpty(phoneMd5)) {
                newBean.setPhone_md5(phoneMd5.trim());
            }
            newBean.setState(oldBean.getState());
            newBean.set_id(oldBean.get_id());
            newBean.setPhone_service_version(oldBean.getPhone_service_version());
            newBean.setCar_service_version(oldBean.getCar_service_version());
            newBean.setCar_current_size(oldBean.getCar_current_size());
            newBean.setPhone_current_size(oldBean.getPhone_current_size());
            newBean.setCar_factory(oldBean.getCar_factory());
            newBean.setCar_type(oldBean.getCar_type());
            newBean.setPhone_package_name(MConstants.packageNameMap.get(newBean.getCar_app_name()));
        }
        return newBean;
    }

    /**
     * 通过车的车型和厂商查询所有数据
     * @param car_type carType
     * @param car_factory carFactory
     * @return List listApp
     */
    public static List<APPDaoBean> queryALLbyCarAndFactory(String car_type, String car_factory) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp;
            // Matches both car type and factory exactly, so records saved under another car stay
            // hidden. Returns null when the query throws.
            listApp = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).findAll();
            return listApp;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询当前车种,厂商下的互联升级包
     * @param carType 车种
     * @param facturyType 工厂标识
     * @return 互联升级包单元数据
     */
    public static APPDaoBean queryAllLinkUpgradePackageByCarAndFactory(String carType, String facturyType) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Rows with app_type "2" are read as the upgrade package for this car. Only the first
            // match is returned, and the result is null if none matches or the query fails.
            APPDaoBean updateBean = db.selector(APPDaoBean.class).where("car_type", "=", carType)
                .and("car_factory", "=", facturyType).and("app_type", "=", "2").findFirst();
            return updateBean;

        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所有数据
     * @return List listApp
     */
    public static List<APPDaoBean> queryALL() {
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp;
            // Not filtered by car, so it returns records for every car type and factory.
            listApp = db.selector(APPDaoBean.class).findAll();
            return listApp;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找出存在所有类型
     * @param car_type car_type
     * @param car_factory car_factory
     * @return List List
     */
    public static List<APPDaoBean> queryALLbyCarAndFactoryOK(String car_type, String car_factory) {
        List<APPDaoBean> listAppAll = new ArrayList<APPDaoBean>();
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp4;
            List<APPDaoBean> listApp10;
            List<APPDaoBean> listApp9;
            // Three separate queries, one per state, are appended in the order 4, 10, 9. The
            // combined list is grouped by state and not sorted inside a group. A row has one
            // state, so it appears at most once. A null result from any single query is skipped
            // rather than failing the whole call.
            listApp4 = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).and("state", "=", "4").findAll();
            listApp10 = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).and("state", "=", "10").findAll();
            listApp9 = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).and("state", "=", "9").findAll();
            if (listApp4 != null) {
                listAppAll.addAll(listApp4);
            }
            if (listApp10 != null) {
                listAppAll.addAll(listApp10);
            }
            if (listApp9 != null) {
                listAppAll.addAll(listApp9);
            }
            return listAppAll;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找出restart
     * @param car_type car_type
     * @param car_factory car_factory
     * @return List List
     */
    public static List<APPDaoBean> queryALLbyCarAndFactoryOKToCar(String car_type, String car_factory) {
        List<APPDaoBean> listAppAll = new ArrayList<APPDaoBean>();
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp4;
            List<APPDaoBean> listApp10;
            // Same as the method above but collects only states 4 and 10, leaving out state 9.
            listApp4 = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).and("state", "=", "4").findAll();
            listApp10 = db.selector(APPDaoBean.class).where("car_type", "=", car_type)
                .and("car_factory", "=", car_factory).and("state", "=", "10").findAll();
            if (listApp4 != null) {
                listAppAll.addAll(listApp4);
            }
            if (listApp10 != null) {
                listAppAll.addAll(listApp10);
            }
            return listAppAll;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重启的时候应该判断是否下载已经停止,下载完成--
     * @param context context
     */
    public static void resetDb(Context context) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp2;
            List<APPDaoBean> listApp10;
            // Each state "2" record is moved to "3" and saved one by one through saveAPPDaoBean,
            // which also refreshes the DownLoadManager map.
            listApp2 = db.selector(APPDaoBean.class).where("state", "=", "2").findAll();
            if (listApp2 != null) {
                for (APPDaoBean bean : listApp2) {
                    bean.setState("3");
                    DaoUtil.saveAPPDaoBean(bean);
                }
            }
            // A state "10" record is reset to state "0" with zeroed progress only when it names a
            // phone package and that package is not installed on this device. Records with an
            // empty phone package name are left untouched.
            listApp10 = db.selector(APPDaoBean.class).where("state", "=", "10").findAll();
            if (listApp10 != null) {
                for (APPDaoBean bean : listApp10) {
                    if (!TextUtils.isEmpty(bean.getPhone_package_name())) {
                        if (!MAppUtil.isAppInstalled(context, bean.getPhone_package_name())) {
                            bean.setState("0");
                            bean.setCar_current_size(0L);
                            bean.setPhone_current_size(0L);
                            DaoUtil.saveAPPDaoBean(bean);
                        }
                    }
                }
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除数据库
     * @param clazz clazz
     */
    public static void deleteDB(Class<?> clazz) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Passing a class to delete removes every row of that entity's table, not selected
            // rows.
            db.delete(clazz);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据appid查询查找首个结果数据
     * @param app_id app_id 
     * @return APPDaoBean findfirst
     */
    public static APPDaoBean queryByAppId(long app_id) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Returns the first row with this app id, or null when none matches or the query
            // fails.
            return db.selector(APPDaoBean.class).where("app_id", "=", app_id).findFirst();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据车机包名查询首个结果数据
     * @param app_car_name app_car_name
     * @return APPDaoBean 首个结果
     */
    public static APPDaoBean queryByCarPackageName(String app_car_name) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Looks up by the car-side package name. If several rows share it, which one comes
            // first is left to the database.
            return db.selector(APPDaoBean.class).where("car_package_name", "=", app_car_name).findFirst();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据手机包名查询首个结果数据
     * @param app_phone_name app_phone_name
     * @return APPDaoBean 首个结果
     */
    public static APPDaoBean queryByPhonePackageName(String app_phone_name) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            return db.selector(APPDaoBean.class).where("phone_package_name", "=", app_phone_name).findFirst();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据手机包名和车型查询首个结果数据
     * @param phone_package_name phone_package_name
     * @param car_type car_type
     * @return APPDaoBean 首个结果
     */
    public static APPDaoBean queryByPhonePackageNameCarFactory(String phone_package_name, String car_type) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Narrows the phone package lookup by car type only. The factory is not part of this
            // filter.
            return db.selector(APPDaoBean.class).where("phone_package_name", "=", phone_package_name)
                .and("car_type", "=", car_type).findFirst();

        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询和状态相关的数据
     * @param stateID stateID
     * @return List List
     */
    public static List<APPDaoBean> queryAllByState(String stateID) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // The state is compared as a string, so callers pass codes such as "4" and not
            // numbers.
            return db.selector(APPDaoBean.class).where("state", "=", stateID).findAll();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存APP数据库实体对象
     * @param saveBean saveBean
     */
    public static void saveAPPDaoBean(APPDaoBean saveBean) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Inserts or updates depending on whether the row already exists, then mirrors the
            // bean into DownLoadManager's map keyed by app id.
            db.saveOrUpdate(saveBean);
            /* 按钮状态 update监听 */
            if (DownLoadManager.getInstance().getAppBeanMap() != null
                && DownLoadManager.getInstance().getAppBeanMap().size() > 0) {
                DownLoadManager.getInstance().getAppBeanMap().put(saveBean.getApp_id(), saveBean);
            }
            /* 按钮状态 log日志 */
            Logger.d("按钮状态", "clickWebSecond===" + saveBean.getCar_current_size());
            Log.e("按钮状态", "clickWebSecond===" + saveBean.getCar_current_size());
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有可升级的数据
     * @return List List
     */
    public static List<APPDaoBean> queryAllUpdate() {
        DbManager db = MApplication.getInstance().getDb();
        try {
            List<APPDaoBean> listApp;
            // A row counts as upgradable only when both the phone and the car service versions are
            // greater than their installed versions. A row newer on one side only is not returned.
            // No car type or factory filter is applied.
            listApp = db.selector(APPDaoBean.class).
            //手机最新
                    expr("phone_service_version > phone_version AND car_service_version > car_version").findAll();
            return listApp;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存数据
     * @param word word
     */
    public static void saveAPPDaoHisBeanForWord(String word) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Reuses the existing row for the same word, so searching a word again only refreshes
            // its time instead of adding a duplicate entry.
            AppSearchHistoryDaoBean bean = queryHisByWord(word);
            if (bean == null) {
                bean = new AppSearchHistoryDaoBean();
            }
            bean.setSearchword(word);
            // The millisecond timestamp is what queryAllHis sorts on, so the most recently
            // searched words come first.
            bean.setUpdateTime(System.currentTimeMillis());
            db.saveOrUpdate(bean);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空数据库
     */
    public static void clearHisWord() {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Removes every search history row.
            db.delete(AppSearchHistoryDaoBean.class);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除app相关的数据
     * @param beans beans
     */
    public static void deleteAPPSetbyBean(List<APPDaoBean> beans) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Deletes exactly the given beans, matched by their ids.
            db.delete(beans);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据单词查询
     * @param word word
     * @return AppSearchHistoryDaoBean AppSearchHistoryDaoBean
     */
    public static AppSearchHistoryDaoBean queryHisByWord(String word) {
        DbManager db = MApplication.getInstance().getDb();
        try {
            // Exact word match. Returns null when the word was never saved or the query fails.
            return db.selector(AppSearchHistoryDaoBean.class).where("searchword", "=", word).findFirst();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所有数据
     * @return List List
     */
    public static List<AppSearchHistoryDaoBean> queryAllHis() {
        DbManager db = MApplication.getInstance().getDb();
        List<AppSearchHistoryDaoBean> listApp;
        try {
            // 修改时间进行降序排序
            listApp = db.selector(AppSearchHistoryDaoBean.class).orderBy("updatetime", true).findAll();
            return listApp;
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据名字查询日历ID
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addCalendar(String appName) {
        // Builds a calendar descriptor. appId is read from appPackageList, so it is null unless
        // setAppPackageList ran and the given name is one of its keys.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 0;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = appPackageList.get(appName);
        //进程的名字   e:System.out
        item.exeFileName = "ssp_calendar";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "Calendar";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 0;
        return item;
    }

    /**
     * 查询message的APPInfo
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addMMS(String appName) {
        // Same shape as the calendar builder, with the sms process name and protocol.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 0;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = appPackageList.get(appName);
        //进程的名字   e:System.out
        item.exeFileName = "ssp_sms";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "sms";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 0;
        return item;
    }

    /**
     * 查询tel的APPInfo
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addTel(String appName) {
        // Same shape as the calendar builder, with the phone process name and the Call protocol.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 0;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = appPackageList.get(appName);
        //进程的名字   e:System.out
        item.exeFileName = "ssp_phone";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "Call";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 0;
        return item;
    }

    /**
     * 查询音乐相关的APPInfo
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addMusic(String appName) {
        // Unlike the other SSP builders, this one sets style 1.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 0;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = appPackageList.get(appName);
        //进程的名字   e:System.out
        item.exeFileName = "ssp_music";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "MUSIC";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 1;
        return item;
    }

    /**
     * 天气
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addWeather(String appName) {
        // Same shape as the calendar builder, with the weather process name and protocol.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 0;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = appPackageList.get(appName);
        //进程的名字   e:System.out
        item.exeFileName = "ssp_weather";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "Weather";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 0;
        return item;
    }

    /**
     * 萌驾地图
     * @param appName APP名称
     * @return AppInfoItem AppInfoItem
     */
    public static AppInfoItem addQdrive(String appName) {
        // Differs from the others: typeSspOrMl is 1, appId is a fixed package that ignores
        // appPackageList and the name given, and the process name and protocol are empty.
        AppInfoItem item = new AppInfoItem();
        //类型 0 ssp 1 :ML
        item.typeSspOrMl = 1;
        //app的名字 "qdrive" "车友圈"
        item.appName = appName;
        //App的ID，eg :com.qdrive.nav/
        item.appId = "com.neusoft.ssp.assistant";
        //进程的名字   e:System.out
        item.exeFileName = "";
        // 版本
        item.version = "";
        //协议
        item.protocalID = "";
        //对于SSP来说 管理 0 :VEHICLE  1:STATUS 2:KEYCONTROL  3 SPEECH 4:CALL  5:MESSGE  6 NAVI
        item.style = 0;
        return item;
    }

    /**
     * 更新数据表
     * @param db db
     * @param table table
     */
    public static void updateTable(DbManager db, Class<?> table) {
        // Schema upgrade that only adds columns and never drops or retypes them. Column names are
        // read from the live table and compared with the class's declared field names. Each field
        // with no column gets a TEXT column if it is a String, or an INTEGER column if it is int,
        // long or boolean. Fields of any other type, including wrappers like Long, get no column.
        try {
            TableEntity<?> tableEntity = db.getTable(table);
            // getTable returns null when the class has no table, and then nothing is altered.
            if (tableEntity != null) {
                // Builds the table name from the fully qualified class name with dots turned into
                // underscores, for example a.b.Item gives a_b_Item. The later SQL only works if
                // the table really has that name.
                String tableName = table.getName().replace(".", "_");
                String cursorSql = "select * from " + tableName;

                // 获取表结构
                HashMap<String, String> map = new HashMap<String, String>();
                // Column names come from the cursor's metadata, so this works even when the table
                // has no rows.
                Cursor c = db.execQuery(cursorSql);

                int count = c.getColumnCount();
                for (int i = 0; i < count; i++) {
                    map.put(c.getColumnName(i), c.getColumnName(i));
                }
                // Closed before any ALTER statement runs, so the read cursor is not left open
                // during the schema changes.
                c.close();

                // 判断是否需要更新
                Field[] fields = table.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    // Adding the new name to the map keeps a name from being altered twice within
                    // this pass.
                    if (false == map.containsKey(fields[i].getName())) {
                        map.put(fields[i].getName(), fields[i].getName());

                        // Class.toString gives "class java.lang.String" for String and a bare name
                        // such as "int" for primitives, which is why these exact strings are
                        // compared.
                        if (fields[i].getType().toString().equals("class java.lang.String")) {
                            String sqlText = "alter table " + tableName + " add " + fields[i].getName() + " TEXT ";
                            db.execNonQuery(sqlText);
                        } else if (fields[i].getType().toString().equals("int")
                            || fields[i].getType().toString().equals("long")
                            || fields[i].getType().toString().equals("boolean")) {
                            String sqlText = "alter table " + tableName + " add " + fields[i].getName() + " INTEGER ";
                            db.execNonQuery(sqlText);
                        }
                    }
                }
            }
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

}
