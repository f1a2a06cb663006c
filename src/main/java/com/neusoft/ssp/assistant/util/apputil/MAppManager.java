/*
 * Builds the phone-mirroring app lists through a singleton manager. The fixed whitelist comes from
 * parallel string-array resources (names, package names, URL schemes) matched by index with
 * per-slot icon ids. Each entry carries an install state code, which is re-checked against the
 * PackageManager and saved under the "appstate" preference key. getShortCutApps keeps the
 * whitelist entries whose state is 0. getAllInstallApps scans launchable third-party packages and
 * marks each one selected from a saved selection map, or by whitelist membership when the map has
 * no entry for it.
 */
package com.neusoft.ssp.assistant.util.apputil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;
import com.neusoft.ssp.assistant.mine.entity.EApp;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 手机镜像AppManager
 */

public class MAppManager {

    /**
     * Single shared instance, created on the first getInstance call and reused by every later
     * call.
     */
    private static MAppManager instance;
    /**
     * Overwritten by every getInstance call, so later resource and preference reads use whichever
     * context was passed last.
     */
    private Context ctx;
    // 所有白名单应用以及安装情况
    private List<EApp> whiteListApps;
    // 安装后可以被添加到快捷入口的应用
    private List<EApp> shortCutApps;

    /**
     * Returns the shared manager after storing the given context on it; every list method reads
     * resources through that context, so it must be non-null.
     */
    public static MAppManager getInstance(Context context) {
        if (null == instance) {
            instance = new MAppManager();
        }
        instance.ctx = context;
        return instance;
    }

    /**
     * Rebuilds the whitelist on each call, which also rewrites the stored states when a saved
     * state list already exists.
     */
    public List<EApp> getWhiteListApps() {
        whiteListApps = getWLApp();
        return whiteListApps;
    }

    /**
     * Recomputes both the shortcut list and, through getSCApps, the cached whitelist.
     */
    public List<EApp> getShortCutApps() {
        shortCutApps = getSCApps();
        return shortCutApps;
    }

    public void refreshWhiteListApps() {
        whiteListApps = getWLApp();
    }

    /**
     * Saves the state of each cached whitelist entry in list order, so position i in "appstate"
     * lines up with entry i of the package-name array that getWLApp reads back. It builds the
     * cache first if nothing has been loaded, and returns whatever putListData reports.
     */
    public boolean saveWhiteAppsState() {
        if (whiteListApps == null) {
            whiteListApps = getWLApp();
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < whiteListApps.size(); i++) {
            list.add(whiteListApps.get(i).getState());
        }
        boolean flag = MSharePreferenceUtil.getInstance()
                .putListData(ctx, "appstate", list);
        return flag;
    }

    public void saveChosenAppList(Map<String, APPEntity> map) {
        MSharePreferenceUtil.getInstance().saveAppMap(map);
    }

    /**
     * Filters a freshly built whitelist down to entries in state 0, the value getWLApp gives
     * installed apps; state 2 (not installed) and any other stored value are left out. For states
     * [0, 2, 0] the result holds entries 0 and 2.
     */
    private List<EApp> getSCApps() {
        whiteListApps = getWLApp();
        List<EApp> shortCutApps = new ArrayList<>();
        for (int i = 0; i < whiteListApps.size(); i++) {
            if (whiteListApps.get(i).getState() == 0) {
                shortCutApps.add(whiteListApps.get(i));
            }
        }
        return shortCutApps;
    }

    /**
     * Reduces getAllInstallApps to the entries flagged selected, keeping the scan order.
     */
    public List<APPEntity> getCanOpenAPPs(){
        List<APPEntity> list = new ArrayList<>();
        List<APPEntity> sourcelist = getAllInstallApps();
        for(APPEntity entity : sourcelist){
            if(entity.isSelected()){
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Pairs display names and package names by index, so phone_package_name_list needs at least as
     * many entries as phone_app_list.
     */
    private List<APPEntity> getWhiteListApp(){
        List<APPEntity> list = new ArrayList<>();
        List<String> appNames = Arrays
                .asList(ctx.getResources().getStringArray(R.array.phone_app_list));
        List<String> packageNames = Arrays
                .asList(ctx.getResources().getStringArray(R.array.phone_package_name_list));
        for(int i=0;i<appNames.size();i++){
            list.add(new APPEntity(packageNames.get(i),appNames.get(i)));
        }
        return list;
    }

    /**
     * Builds one EApp per phone_app_list entry and indexes every other array with the same i, so
     * the package and URL arrays and each of the three 18-slot icon arrays must cover that many
     * entries.
     */
    private List<EApp> getWLApp() {
        // appName package 存放在string-array中的phone_app_list
        final List<String> appList = Arrays.asList(ctx.getResources()
                .getStringArray(R.array.phone_app_list));
        final List<String> packageList = Arrays.asList(ctx.getResources()
                .getStringArray(R.array.phone_package_name_list));

        final List<String> schemeList = Arrays.asList(ctx.getResources()
                .getStringArray(R.array.phone_url_list));

        List<EApp> list = new ArrayList<>();
        final int[] src = {R.mipmap.is_install0, R.mipmap.is_install1,
                R.mipmap.is_install2, R.mipmap.is_install3,
                R.mipmap.is_install4, R.mipmap.is_install5,
                R.mipmap.is_install6, R.mipmap.is_install7,
                R.mipmap.is_install8, R.mipmap.is_install9,
                R.mipmap.is_install10, R.mipmap.is_install11,
                R.mipmap.is_install12, R.mipmap.is_install13,
                R.mipmap.is_install14, R.mipmap.is_install15,
                R.mipmap.is_install16, R.mipmap.is_install17};

        final int[] mirrorsrc = {R.mipmap.mirroapp0, R.mipmap.mirroapp1,
                R.mipmap.mirroapp2, R.mipmap.mirroapp3,
                R.mipmap.mirroapp4, R.mipmap.mirroapp5,
                R.mipmap.mirroapp6, R.mipmap.mirroapp7,
                R.mipmap.mirroapp8, R.mipmap.mirroapp9,
                R.mipmap.mirroapp10, R.mipmap.mirroapp11,
                R.mipmap.mirroapp12, R.mipmap.mirroapp13,
                R.mipmap.mirroapp14, R.mipmap.mirroapp15,
                R.mipmap.mirroapp16, R.mipmap.mirroapp17};

        int[] nosrc = {R.mipmap.no_install0, R.mipmap.no_install1,
                R.mipmap.no_install2, R.mipmap.no_install3,
                R.mipmap.no_install4, R.mipmap.no_install5,
                R.mipmap.no_install6, R.mipmap.no_install7,
                R.mipmap.no_install8, R.mipmap.no_install9,
                R.mipmap.no_install10, R.mipmap.no_install11,
                R.mipmap.no_install12, R.mipmap.no_install13,
                R.mipmap.no_install14, R.mipmap.no_install15,
                R.mipmap.no_install16, R.mipmap.no_install17};

        // 读出所有应用安装情况和上一次设置情况
        List<Integer> shareStateList = MSharePreferenceUtil.getInstance()
                .getListData(ctx, "appstate",
                        new TypeToken<List<Integer>>() {
                        });
        // No saved states: derive them from the current install check alone, 0 for installed and 2
        // for missing, without writing them back here.
        if(shareStateList == null || shareStateList.size() == 0){
            shareStateList = new ArrayList<>();
            for (int i = 0; i < packageList.size(); i++) {
                if (MAppUtil.isAppInstalled(ctx, packageList.get(i))) {
                    shareStateList.add(0);
                } else {
                    shareStateList.add(2);
                }
            }
        }else{
            // Saved states exist: reconcile them with what is installed now, then save the result.
            for (int i = 0; i < packageList.size(); i++) {
                // Pads a stored list that is shorter than the package array. The padded 2 is
                // turned into 0 just below if the app is present.
                if (i >= shareStateList.size()) {
                    shareStateList.add(2);
                }
                // An installed app only changes from 2 to 0, so any other saved value survives
                // while the app stays installed; stored [2, 1] with both apps installed becomes
                // [0, 1].
                if (MAppUtil.isAppInstalled(ctx, packageList.get(i))) {
                    if(shareStateList.get(i).equals(2)){
                        shareStateList.set(i,0);
                    }
                } else {
                    // A missing app is always forced to 2, whatever was saved before; stored [0,
                    // 1] with the second app uninstalled becomes [0, 2].
                    shareStateList.set(i,2);
                }
            }
            MSharePreferenceUtil.getInstance().putListData(ctx, "appstate", shareStateList);
        }

        // The first EApp argument is the constant 2 for every entry, and the state read above goes
        // second.
        for (int i = 0; i < appList.size(); i++) {
            list.add(new EApp(2, shareStateList.get(i),
                    appList.get(i), packageList.get(i), src[i], nosrc[i], mirrorsrc[i], null, schemeList.get(i)));
        }

        return list;
    }

    /**
     * GET ALL INSTALL APP
     */
    public static ArrayList<APPEntity> getAppInfos() {
        // Lists launchable user apps with label and icon but no selection flag. It skips packages
        // with FLAG_SYSTEM, packages whose uid is at or below 10000, and packages with no activity
        // answering MAIN/LAUNCHER.
        ArrayList<APPEntity> tmpInfos = new ArrayList<>();
        PackageManager pm = MApplication.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ra = pm.queryIntentActivities(intent, 0);
        Set<String> set = new HashSet<>();
        for (ResolveInfo ri : ra) {
            set.add(ri.activityInfo.packageName);
        }
        String tmpName;
        for (PackageInfo pi : packageInfos) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pi.applicationInfo.uid <= (10000) || !set.contains(pi.packageName)) {
                continue;
            }
            tmpName = pi.applicationInfo.loadLabel(pm).toString();
            tmpInfos.add(new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm)));
        }
        return tmpInfos;
    }

    /**
     * GET ALL INSTALL APP
     */
    public ArrayList<APPEntity> getAllInstallApps() {
        // Applies the same filter as getAppInfos, then sets each app's selected flag. A package
        // found in the saved selection map keeps its saved flag; otherwise it is selected only if
        // its package name is on the resource whitelist. An app saved as unselected therefore
        // stays unselected even when it is whitelisted.
        Map<String, APPEntity> map = MSharePreferenceUtil.getInstance().getAppMap();
        List<APPEntity> phoneWhiteList = getWhiteListApp();
        ArrayList<APPEntity> tmpInfos = new ArrayList<>();
        PackageManager pm = MApplication.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ra = pm.queryIntentActivities(intent, 0);
        Set<String> set = new HashSet<>();
        for (ResolveInfo ri : ra) {
            set.add(ri.activityInfo.packageName);
        }
        String tmpName;
        for (PackageInfo pi : packageInfos) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pi.applicationInfo.uid <= (10000) || !set.contains(pi.packageName)) {
                continue;
            }
            tmpName = pi.applicationInfo.loadLabel(pm).toString();
            if (map.containsKey(pi.packageName)) {
                if (map.get(pi.packageName).isSelected()) {
                    tmpInfos.add(new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm), true));
                } else {
                    tmpInfos.add(new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm), false));
                }
            } else {
                boolean whiteListed = false;
                // Linear scan per package that keeps going after a match, so the flag only records
                // whether any whitelist entry has this name.
                for(int i = 0;i<phoneWhiteList.size();i++){
                    if(phoneWhiteList.get(i).getPackageName().equals(pi.packageName)){
                        whiteListed=true;
                    }
                }
                if(whiteListed){
                    tmpInfos.add(new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm), true));
                }else{
                    tmpInfos.add(new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm), false));
                }
            }
        }
        return tmpInfos;
    }

    /**
     * GET ALL INSTALL APP
     */
    public static Map<String,APPEntity> getInstallAppInfos() {
        // Same launchable-user-app filter as getAppInfos, returned as a map from package name to
        // entry.
        PackageManager pm = MApplication.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        Map<String,APPEntity> map = new HashMap<>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ra = pm.queryIntentActivities(intent, 0);
        Set<String> set = new HashSet<>();
        for (ResolveInfo ri : ra) {
            set.add(ri.activityInfo.packageName);
        }
        String tmpName;
        for (PackageInfo pi : packageInfos) {
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pi.applicationInfo.uid <= (10000) || !set.contains(pi.packageName)) {
                continue;
            }
            tmpName = pi.applicationInfo.loadLabel(pm).toString();
            map.put(pi.packageName,new APPEntity(tmpName, pi.packageName, pi.applicationInfo.loadIcon(pm)));
        }
        return map;
    }
}
