/*
 * Static helpers for the phone-mirroring feature: install checks and launching by package name,
 * browser and package-installer intents, recursive directory logging, chmod through child
 * processes, and the head-portrait picker list. Installing copies a downloaded APK into the app
 * cache and passes it to the system installer. On Android N and later it goes through a
 * FileProvider content URI, and before that through a file URI. The class also holds public static
 * flags that act as global state shared with other code.
 */
package com.neusoft.ssp.assistant.util.apputil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.HeadBean;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机镜像APP工具类
 */

public class MAppUtil {
    public static int SYNC_TYPE = 0x0;
    public static int PUSH_TYPE = 0x0;
    public static boolean SYNC_FINISH = false;
    public static boolean SYNC_HASSENT = false;
    public static boolean MAINFRAGMENT_HASINIT = false;
    public static boolean MUTE = false;
    public static boolean INTERIM_MUTE = false;
    public static boolean isCalling = false;
    public static boolean inited = false;
    public static boolean needSendLogin = true;
    /**
     * 判断QQ是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 判断app是否已安装
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // Treats a package as installed when its application label can be read; a null name, an
        // unknown package or an empty label all give false.
        if (pkgName == null) {
            return false;
        }
        return !TextUtils
                .isEmpty(getAppNameByPackageName(context, pkgName));
    }

    /**
     * 根据包名获取应用名称
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static String getAppNameByPackageName(Context context, String pkgName) {
        // Returns null for an unknown package, because NameNotFoundException is swallowed and name
        // keeps its initial value.
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(pkgName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    /**
     * @param ctx
     * @param packageName 跳转包名
     * @return
     */
    public static boolean openApp(Context ctx, String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // getLaunchIntentForPackage gives null for a package without a launcher activity. The
            // resulting NullPointerException is caught along with everything else, so the method
            // returns false instead of throwing.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // NEW_TASK lets a non-Activity context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 获取对应url的Intent
     *
     * @param scheme
     * @return
     */
    public static Intent getUrlIntent(String scheme) {
        if (scheme == null || "".equals(scheme)) {
            return null;
        }
        Uri uri = Uri.parse("http://"+scheme);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Does nothing if the file is missing. On N and later the file is exposed as a content URI
     * from the provider registered under "<package>.fileprovider", which must cover the file's
     * directory; earlier versions pass a plain file URI.
     */
    public static void installApkPath(Context context, String apkPath){
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Resolves the downloaded APK path from DownLoadManager, logs the files directory trees and
     * shows a progress dialog, so context must be a BaseActivity. Each early return dismisses the
     * dialog: first when the download is missing, then when the cache copy is missing.
     */
    public static void installApk(Context context, APPDaoBean bean){
        String apkFilePath = DownLoadManager.getInstance().generatePath(bean, DownLoadManager.STATE_OK_LOADING) + DownLoadManager.getInstance().generateFileName(bean,DownLoadManager.TYPE_PHONE);
        File apkfile = new File(apkFilePath);
        Log.e("files","filename:------------up file start");
        printPath(new File(MApplication.getInstance().getFilesDir().getPath()));
        Log.e("files","filename:------------up file/down cache--------- ");
        printPath(new File(MApplication.getInstance().getFilesDir().getPath() + "/Link/Apk/"));

        BaseActivity activity = (BaseActivity)context;
        activity.showDialog();
        Log.e("files","filename:down cache--------- end");
        if (!apkfile.exists()) {
            activity.dismissDialog();
            return;
        }

        // 将文件复制到本应用的缓存目录（其他应用不可写），安装器经FileProvider或（N以前）可读的文件读取
        String cachePath = context.getCacheDir().getPath();
        DownLoadManager.FileUtil.copyFile(apkFilePath, cachePath);
        // Depends on copyFile having written the copy under the name "temp" in the cache
        // directory.
        File tempFile = new File(cachePath + "/" + "temp");
        if (!tempFile.exists()) {
            activity.dismissDialog();
            return;
        }
        // Makes the copy readable by everyone so the installer can open it through the file URI
        // used before N.
        tempFile.setReadable(true, false);

        // 下载文件结束提示框
        activity.dismissDialog();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Logs each entry under the tag "files", prefixing directories with dashes and descending only
     * into non-empty ones. A missing directory is created first, and mkdir is not recursive, so
     * its parent must already exist.
     */
    public static void printPath(File dir) {
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (dir.exists()) {
            File[] list = dir.listFiles();
            for (File file : list) {
                if (file.exists() && file.isDirectory()) {
                    Log.e("files", "filename: " + "----------" + file.getName());
                    if (file.list().length > 0)
                        printPath(file);
                } else {
                    Log.e("files", "filename: " + file.getName());
                }
            }
        }
    }

    /**
     * Same walk as printPath(File), with a log tag chosen by the caller.
     */
    public static void printPath(String tag,File dir) {
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (dir.exists()) {
            File[] list = dir.listFiles();
            for (File file : list) {
                if (file.exists() && file.isDirectory()) {
                    Log.e(tag, "filename: " + "----------" + file.getName());
                    if (file.list().length > 0)
                        printPath(tag, file);
                } else {
                    Log.e(tag, "filename: " + file.getName());
                }
            }
        }
    }

    /**
     * Applies the given mode to the files directory, its Link subfolder, the APK location and
     * path. Each runs in its own process, which is awaited before the next one starts. It then
     * logs the files tree and applies the mode to path once more via ProcessBuilder. An
     * IOException from starting one of the first five processes is printed and ends the method.
     */
    public static void chmod(String permission, String path, String apkPath) {
        try {
            String files = MApplication.getInstance().getFilesDir().getPath();
            String command2 = "chmod " + permission + " " + MApplication.getInstance().getFilesDir().getPath();
            String command3 = "chmod " + permission + " " + MApplication.getInstance().getFilesDir().getPath()+"/Link";
            String command4 = "chmod " + permission + " " + files;
            // Drops the last character of apkPath, such as a trailing slash; apkPath must be
            // non-empty or substring throws.
            String apk = apkPath.substring(0,apkPath.length()-1);
            String command5 = "chmod " + permission + " " + apk;
            String command1 = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            waitAndClose(runtime.exec(command2));
            waitAndClose(runtime.exec(command3));
            waitAndClose(runtime.exec(command4));
            waitAndClose(runtime.exec(command5));
            waitAndClose(runtime.exec(command1));
            printPath(new File(files));
            String[] command={"chmod", permission, path};
            ProcessBuilder builder=new ProcessBuilder(command);
            try {
                waitAndClose(builder.start());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the child's three pipes before waiting, so it is not left waiting on input or on
     * unread output while waitFor blocks. The process is always destroyed afterwards.
     */
    private static void waitAndClose(Process process) {
        try {
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        } finally {
            process.destroy();
        }
    }

    /**
     * Builds ten entries for the mipmap resources w1 to w10, looked up by name; getIdentifier
     * returns 0 for a name that does not exist. The entry whose number equals the user's saved
     * head-portrait number is marked, and a number outside 1 to 10 marks none.
     */
    public static List<HeadBean> getHeadPicList(){
        List<HeadBean> list = new ArrayList<>();
        int headNumber = UserUtils.getInstance().getUserInfo().getHeadPortraitNum();
        for(int i=1;i<11;i++){
            int id = MApplication.getInstance().getResources().getIdentifier("w"+i,"mipmap",MApplication.getInstance().getPackageName());
            list.add(new HeadBean(i,(i==headNumber),id));
        }
        return list;
    }

}
