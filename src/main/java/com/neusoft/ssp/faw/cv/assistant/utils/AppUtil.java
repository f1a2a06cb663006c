/*
 * Gathers static helpers: dp, sp and px conversions from the display metrics, package queries and
 * app launches through PackageManager and ActivityManager, and file moves that carry a bean's
 * phone apk and car package between the download and link directories named by FileCacheUtil.
 * Every file path built from a bean's package names goes through resolveChildPath first, so a name
 * that resolves outside its directory aborts the operation. installAPK can record the apk's real
 * package name through Dao before it starts the system installer. moveDoneFile and moveLinkFile
 * mirror each other and move the same two files in opposite directions.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.zenlara.subapputil.SubAppUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置apk相关内容
 */
public class AppUtil {
    public static String CARTYPE;

    /**
     * Joins dir and name with "/" and compares canonical forms, so ".." segments and symlinks are
     * resolved first. For example, dir "/sd/Download" with name "../x" canonicalizes to "/sd/x"
     * and throws. The joined path is returned as built, not in canonical form. A null name
     * concatenates as the text "null" and passes the check.
     */
    private static String resolveChildPath(String dir, String name) throws IOException {
        String path = dir + "/" + name;
        String base = new File(dir).getCanonicalPath();
        // Appending the separator keeps a sibling such as "/sd/Download2" from counting as inside
        // "/sd/Download".
        if (!new File(path).getCanonicalPath().startsWith(base + File.separator)) {
            throw new IOException("File name outside directory: " + name);
        }
        return path;
    }

    /**
     * 根据手机的分辨率从dp 的单位转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 11dp at density
        // 1.5 gives 16.5 + 0.5 = 17.0, so 17. The cast truncates toward zero, so negative inputs
        // do not round symmetrically.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成为dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 25px at density 2.0 gives 12.5 + 0.5 = 13.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变（使用DisplayMetrics类中属性scaledDensity）
     * 
     * @param pxValue
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the sp results follow that
        // setting while the dp helpers do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变（使用DisplayMetrics类中属性scaledDensity）
     * 
     * @param spValue
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 判断apk程序是否安装
     * 
     * @param context
     * @param appName
     */
    public static boolean isAppInstalled(Context context, String appName) {
        // The argument is used as a package name. The app counts as installed exactly when a label
        // could be read for it.
        if (appName == null) {
            return false;
        }
        if (getAppNameByPackageName(context, appName) != null) {
            return true;
        }
        return false;
    }

    /**
     * 根据包名获取已安装app名称
     * 
     * @param context
     * @param packName
     */
    public static String getAppNameByPackageName(Context context, String packName) {
        final PackageManager pm = context.getPackageManager();
        String appName = null;
        try {
            // A missing package throws NameNotFoundException, which is swallowed so the method
            // returns null. Other exceptions still propagate.
            final ApplicationInfo info = pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(info).toString();
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * 根据包名获取已安装app
     * 
     * @param context
     * @param packageName
     */
    public static Boolean getInstalledAppByPackageName(Context context, String packageName) {
        // Only packages that expose a MAIN/LAUNCHER activity are found, so an installed package
        // with no launcher entry yields false. The result is a boxed Boolean but is never null.
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infolist = (ArrayList<ResolveInfo>) pm.queryIntentActivities(intent, 0);
        ResolveInfo reInfo = new ResolveInfo();
        Boolean isinstalled = false;
        for (int i = 0; i < infolist.size(); i++) {
            if (packageName.equals(infolist.get(i).activityInfo.packageName)) {
                isinstalled = true;
                break;
            }
        }
        return isinstalled;
    }

    /**
     * 根据包名查找系统appbean
     * 
     * @param context
     * @param packageName
     */
    public static AppInfoBean getAppInfoBySystemAppPackageName(Context context, String packageName) {
        // Maps a few fixed package names to a Dao lookup by stored app name. For the two
        // SubAppUtil constants, the package name itself is the lookup key. Any other package
        // returns null without touching Dao.
        if ("com.android.mms".equals(packageName)) {//短信
            return Dao.getInstance(context).getAppByAppName("短信");
        } else if ("com.android.calendar".equals(packageName)) {//日历
            return Dao.getInstance(context).getAppByAppName("日历");
        } else if ("com.android.contacts".equals(packageName)) {//通讯录
            return Dao.getInstance(context).getAppByAppName("电话");
        } else if ("com.zenlara.xiami".equals(packageName)) {//音乐
            return Dao.getInstance(context).getAppByAppName("虾米音乐");
        } else if ("com.android".equals(packageName)) {//天气
            return Dao.getInstance(context).getAppByAppName("天气");
        } else if (SubAppUtil.KAOLA_PACKAGENAME.equals(packageName)) {//考拉fm
            return Dao.getInstance(context).getAppByAppName(SubAppUtil.KAOLA_PACKAGENAME);
        } else if (SubAppUtil.QT_PACKAGENAME.equals(packageName)) {//蜻蜓
            return Dao.getInstance(context).getAppByAppName(SubAppUtil.QT_PACKAGENAME);
        }
        return null;
    }

    /**
     * 根据应用包名，获取车机文件名
     */
    public static String getCarFileNameByAppPackageName(String appPackageName) {
        // Returns the car-side archive name for the messaging and calendar packages only. Any
        // other input, including null, gives "".
        String str = "";
        if ("com.android.mms".equals(appPackageName)) {
            str = "CheryLink_Message.7z";
        } else if ("com.android.calendar".equals(appPackageName)) {
            str = "CheryLink_Calendar.7z";
        }
        return str;
    }

    /**
     * 根据应用包名，获取车机程序名
     */
    public static String getCarProcessNameByAppPackageName(String appPackageName) {
        // Same mapping as getCarFileNameByAppPackageName, but yields the car-side process name.
        // Any other input gives "".
        String str = "";
        if ("com.android.mms".equals(appPackageName)) {
            str = "SSPChery_Message.exe";
        } else if ("com.android.calendar".equals(appPackageName)) {
            str = "SSPChery_Calendar.exe";
        }
        return str;
    }

    @SuppressLint("NewApi")
    public static void moveTaskToFrontByPackageName(Context context, String packageName) {
        // Starts the launch intent only when no running task has this package as its top activity;
        // an app that is already running is left as it is. On newer Android versions the task list
        // may contain only the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        boolean isExist = false;
        for (int i = 0; i < recentTaskInfos.size(); i++) {
            if (recentTaskInfos.get(i).topActivity.getPackageName().equals(packageName)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Any exception thrown while resolving or starting the launch intent is swallowed and reported
     * as false.
     */
    public static boolean openApp(Context context, String packageName) {
        boolean isSuc = false;

        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            isSuc = true;
        } catch (Exception e) {
        }
        return isSuc;
    }

    /**
     * 安装apk
     * 
     * @param context
     * @param bean
     * @param flag 添加数据标致
     */
    public static boolean installAPK(Context context, AppInfoBean bean, boolean flag) {
        // Resolves the apk under the download app directory. When flag is set, it reads the
        // archive's package name, stores it on the bean and inserts the bean through Dao, and only
        // then opens the installer. FLAG_ACTIVITY_NEW_TASK is needed because the context may not
        // be an Activity. On any failure it returns false and deletes both the phone apk and the
        // car package file.
        boolean flag2 = true;
        String fileStr = "";
        try {
            fileStr = resolveChildPath(FileCacheUtil.getInstance(context).getDownloadAppPathName(), bean.getPackageInfo().getPhone().getPackageName());
            if (flag) {
                PackageManager pm = context.getPackageManager();
                // getPackageArchiveInfo returns null for an archive it cannot parse. The
                // dereference on the next line then throws, which sends control to the cleanup
                // below.
                PackageInfo pinfo = pm.getPackageArchiveInfo(fileStr, PackageManager.GET_ACTIVITIES);
                ApplicationInfo aInfo = pinfo.applicationInfo;
                bean.setAppPackageName(aInfo.packageName);
                Dao.getInstance(context).insertAppPackage(bean);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(fileStr)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
            flag2 = false;
            try {
                new File(fileStr).delete();
                // The car path is resolved inside its own try, so any error here is ignored after
                // the apk delete has already been attempted.
                new File(resolveChildPath(FileCacheUtil.getInstance(context).getDownloadCarPathName(), bean.getPackageInfo().getCar().getPackageName())).delete();
            } catch (Exception e) {

            }
        }
        return flag2;
    }

    /**
     * 文件操作之移动文件到linkPath下
     * @param context
     * @param bean
     */
    public static void moveDoneFile(Context context, AppInfoBean bean) {
        // Both paths are resolved before anything moves, so a bad name on either side aborts the
        // whole step. The link car directory is created on demand. A failed phone move is caught
        // locally so the car move still runs, but a failed car move skips unPack7z.
        try {
            FileCacheUtil fileUtil = FileCacheUtil.getInstance(context);
            String appFilePath = resolveChildPath(fileUtil.getDownloadAppPathName(), bean.getPackageInfo().getPhone().getPackageName());
            String carFilePath = resolveChildPath(fileUtil.getDownloadCarPathName(), bean.getPackageInfo().getCar().getPackageName());
            File myCarPathFile = new File(fileUtil.getLinkCarPathName());
            if(!myCarPathFile.exists()) {
                myCarPathFile.mkdirs();
            }
            try {
                // The path above was already built even for a null name, so this check only
                // decides whether the move happens.
                if(bean.getPackageInfo().getPhone().getPackageName() != null) {
                    FileCacheUtil.moveFileToDir(appFilePath, fileUtil.getLinkAppPathName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bean.getPackageInfo().getCar().getPackageName() != null) {
                FileCacheUtil.moveFileToDir(carFilePath,fileUtil.getLinkCarPathName());
            }
            unPack7z(context,bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unPack7z(Context context, AppInfoBean bean) {
    }

   /**
    * 文件操作之移动文件到downloadPath下
    *
    * @param context
    * @param bean
    */
   public static void moveLinkFile(Context context, AppInfoBean bean){
       // Reverse of moveDoneFile: the files go from the link directories back to the download
       // ones. After that, the unpacked entry for the car package is removed from the link car
       // directory.
       try {
           FileCacheUtil fileUtil = FileCacheUtil.getInstance(context);
           String appFilePath = resolveChildPath(fileUtil.getLinkAppPathName(), bean.getPackageInfo().getPhone().getPackageName());
           Log.i("hq","moveLinkFile==="+"||||"+bean.getPackageInfo().getPhone().getPackageName());
           String carFilePath = resolveChildPath(fileUtil.getLinkCarPathName(), bean.getPackageInfo().getCar().getPackageName());
           try {
               if(bean.getPackageInfo().getPhone().getPackageName() != null){
                   FileCacheUtil.moveFileToDir(appFilePath, fileUtil.getDownloadAppPathName());
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
           if(bean.getPackageInfo().getCar().getPackageName() != null){
               FileCacheUtil.moveFileToDir(carFilePath,fileUtil.getDownloadCarPathName());
           }
           Log.e("chuxl","fileUtil.getDownloadCarPathName():"+fileUtil.getDownloadCarPathName());

           // The last three characters are cut off the car package name. For example, "app.7z"
           // gives "app". That entry, under the car link directory, is then deleted. A name shorter than
           // three characters throws, and the outer catch handles it.
           String car7zName = bean.getPackageInfo().getCar().getPackageName();

           Log.e("chuxl","car7zName:"+carFilePath+"/"+car7zName.substring(0,car7zName.length() - 3));

           // The stripped name also passes through resolveChildPath, so it cannot point outside
           // the link car directory.
           File carfile = new File(resolveChildPath(fileUtil.getLinkCarPathName(), car7zName.substring(0,car7zName.length() - 3)));
           deleteFile(carfile);

       } catch (Exception e) {
           e.printStackTrace();
       }
       
   }
   /**
    * 删除文件，可以是文件或文件夹
    *
    * @param file
    *            要删除的文件夹或文件
    */
	public static void deleteFile(File file) {
	    // Recurses depth-first so a directory's children are removed before the directory itself,
	    // because File.delete removes only empty directories.
	    if (file.exists()) { // 判断文件是否存在
	        if (file.isFile()) { // 判断是否是文件
	        	file.delete(); // 删除文件
	        } else if (file.isDirectory()) { // 否则如果它是一个目录
	            File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
	            if (files != null && files.length > 0) {
	                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
	                	deleteFile(files[i]); // 把每个文件用这个方法进行迭代
	                }
	            }
	        }
	        // For a directory this removes it once it is empty; for a plain file it runs after the
	        // delete above.
	        file.delete();
	    } else {
	        Log.v("xy", "要删除的文件不存在！");
	    }

	}

   /**
    * 判断是否为预装应用（短信、日历）
    *
    * @param packName 应用名称
    */
   public static boolean isPreInstallApp(String packName) {

	   // Compares against two fixed display names, not package names, despite the parameter name.
	   if ("短信".equals(packName) || "日历".equals(packName)) {
		   return true;
	   }

	   return false;
   }
   
    /**
     * 判断服务是否在运行
     * 
     * @param mContext
     * @param className
     */
    public static boolean isServiceWorked(Context mContext, String className) {
        // Matches on the service's fully qualified class name. On newer Android versions the list
        // may hold only the caller's own services.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    
}
