/*
 * Keeps the stored state of app records in step with package install and removal broadcasts. On an
 * install, it takes the package name from the intent data and looks up the record for the current
 * car type. It then moves that record from pre-install to OK and promotes any pending car service
 * version to the car version. On a removal that is not part of a replace, it tells the link
 * manager to drop the app, and moves a record in the OK state back to the download state with both
 * progress sizes set to zero. Whenever DownLoadManager's map holds a copy of the record, that copy
 * is the one changed and saved, instead of the freshly queried one.
 */
package com.neusoft.ssp.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.qdrive.QD_LinkManager;

import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

public class AppStateReceiver extends BroadcastReceiver {
    private DbManager.DaoConfig daoConfig;

    private DbManager db;

    /**
     * Builds the handle on the first call and reuses it afterwards. The open listener turns on
     * write-ahead logging each time the database is opened.
     */
    private DbManager getDB() {
        if (db == null) {
            System.getenv("EXTERNAL_STORAGE");

            daoConfig = new DbManager.DaoConfig()
                    .setDbName("qdrive_assistant_db")
                    .setDbVersion(1)
                    .setDbDir(MApplication.getInstance()
                            .getDatabasePath("qdriveapp"))

                    .setDbOpenListener(new DbManager.DbOpenListener() {

                        @Override
                        public void onDbOpened(DbManager db) {

                            db.getDatabase().enableWriteAheadLogging();
                        }
                    });
            db = x.getDb(daoConfig);
        }
        return db;

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {//监测应用安装操作
            String packageName = intent.getDataString();
            // Data strings have the form package:name, so everything after the first colon is the
            // package name. If there is no colon, indexOf returns -1 and the whole string is kept.
            String substring = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
            VehicleEntity entity = UtilCarType.getCurrentCarType();
            // Without a current car type no record can be matched, so the install is ignored.
            if (entity == null) {
                return;
            }
            APPDaoBean appDaoBean = DaoUtil.queryByPhonePackageNameCarFactory(substring, entity.getCarType());
            if (appDaoBean == null) {
                return;
            } else {
                Log.e("appstatereceiver", "install了:" + substring + "包名的程序");
                Map<Long, APPDaoBean> appBeanMap = DownLoadManager.getInstance().getAppBeanMap();
                // Changing and saving the map's copy keeps the state that DownLoadManager holds in
                // memory the same as what is stored.
                if (appBeanMap != null && appBeanMap.containsKey(appDaoBean.getApp_id())) {
                    APPDaoBean cachedBean = appBeanMap.get(appDaoBean.getApp_id());
                    if (cachedBean.getState().equals(DownLoadManager.STATE_PRE_INSTALL)) {
                        cachedBean.setState(DownLoadManager.STATE_OK);
                        // A pending car service version that is neither empty nor "0" becomes the
                        // car version, and "0" then marks that nothing is pending. For example,
                        // service version 3 gives car version 3 and service version 0.
                        if (!TextUtils.isEmpty(cachedBean.getCar_service_version()) && !cachedBean.getCar_service_version().equals("0")) {
                            cachedBean.setCar_version(cachedBean.getCar_service_version());
                            cachedBean.setCar_service_version("0");
                        }

                        DaoUtil.saveAPPDaoBean(cachedBean);
                    }
                } else if (appDaoBean.getState().equals(DownLoadManager.STATE_PRE_INSTALL)) {
                    appDaoBean.setState(DownLoadManager.STATE_OK);
                    if (!TextUtils.isEmpty(appDaoBean.getCar_service_version()) && !appDaoBean.getCar_service_version().equals("0")) {
                        appDaoBean.setCar_version(appDaoBean.getCar_service_version());
                        appDaoBean.setCar_service_version("0");
                    }

                    DaoUtil.saveAPPDaoBean(appDaoBean);

                }
            }

        }
        // EXTRA_REPLACING is true when the removal is part of an update, so an update does not
        // reset the app's state.
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj---------------");
            String packageName = intent.getDataString();
            String substring = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
            APPDaoBean appDaoBean = DaoUtil.queryByPhonePackageName(substring);
            if (appDaoBean == null) {
                //说明不是商店app,可能是后台安装的app也可能是客户端
                if (QD_LinkManager.qdlm != null) {
                    QD_LinkManager.qdlm.deleteChangeApp(substring);
                }

            } else {
                if (QD_LinkManager.qdlm != null) {
                    // For a record found in the database, the link manager is given the app id
                    // rather than the package name.
                    QD_LinkManager.qdlm.deleteChangeApp(appDaoBean.getApp_id().toString());
                }
                Map<Long, APPDaoBean> appBeanMap = DownLoadManager.getInstance().getAppBeanMap();
                if (appBeanMap != null && appBeanMap.containsKey(appDaoBean.getApp_id())) {
                    APPDaoBean cachedBean = appBeanMap.get(appDaoBean.getApp_id());
                    // Only a record in the OK state is reset. Setting the phone and car sizes to
                    // zero makes download progress start again from nothing.
                    if (cachedBean.getState().equals(DownLoadManager.STATE_OK)) {
                        Log.e("appstatereceiver", "卸载了:xy" + substring + "包名的程序");

                        cachedBean.setState(DownLoadManager.STATE_DOWNLOAD);
                        cachedBean.setPhone_current_size(0L);
                        cachedBean.setCar_current_size(0L);
                        DaoUtil.saveAPPDaoBean(cachedBean);
                    }
                } else {
                    if (appDaoBean.getState().equals(DownLoadManager.STATE_OK)) {
                        appDaoBean.setState(DownLoadManager.STATE_DOWNLOAD);
                        appDaoBean.setPhone_current_size(0L);
                        appDaoBean.setCar_current_size(0L);
                        DaoUtil.saveAPPDaoBean(appDaoBean);
                    }
                }
            }

        }

    }
}
