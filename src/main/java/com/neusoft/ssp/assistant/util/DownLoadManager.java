/*
 * Downloads app packages, checks them and tracks their state, for one app id at a time, through a
 * single shared instance that keeps three maps keyed by app id. downLoad fetches only the car file
 * when the bean has no phone URL. Otherwise it fetches the car file and then the phone file, one
 * after the other, into a staging folder. Progress, pause and failure are written to the bean and
 * saved through DaoUtil. When the downloads finish, the MD5 values are checked and the staging
 * folder is moved into the link folder. doWebClick and clickWebSecond turn a button press into
 * start, cancel or install, depending on the bean's state and the Wi-Fi setting.
 */
package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Only getInstance creates the three maps; an instance made with the implicit constructor has them
 * null.
 */
public class DownLoadManager {
    private static DownLoadManager instance;
    /**
     * The download callbacks look up the bean here by app id each time they fire, so the bean
     * stored first for an id is the one they update.
     */
    private Map<Long, APPDaoBean> appBeanMap;
    /**
     * Holds the handler of the file now downloading for each app id. For a group download it is
     * replaced when the next file starts, so cancelDownLoad always reaches the file in flight.
     */
    private Map<Long,HttpHandler<File>> downLoadTaskMapxutil;
    /**
     * Index into the url and path lists of the file a group download is fetching for each app id.
     */
    private Map<Long,Integer>groupFilePosition;
    /**
     * Staging root for files still downloading; generatePath picks it for fileType 0.
     */
    private static final String sd_App_Download_Path = MApplication.getInstance().getFilesDir().getPath() + "/DownloadApk";
    /**
     * Root that completed downloads are moved into; generatePath picks it for any fileType other
     * than 0.
     */
    private static final String sd_App_LinkPath = MApplication.getInstance().getFilesDir().getPath() + "/LinkApk";
    private final String sdLink_Path = MApplication.getInstance().getFilesDir() + "/QDriveCache1/Link/";
    /**
     * Passed as fileType to generatePath: 0 gives the staging folder, 1 gives the link folder.
     */
    public static int STATE_ONLOADING = 0;
    public static int STATE_OK_LOADING = 1;
    private MyDialog myDialog;

    public static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
            instance.appBeanMap = new HashMap<>();
            instance.downLoadTaskMapxutil = new HashMap<>();
            instance.groupFilePosition = new HashMap<>();
        }
        return instance;
    }

    /**
     * Persisted download states; the literals "5" and "3" used below equal STATE_RETRYDL and
     * STATE_PAUSEDL.
     */
    public static final String STATE_UPDATE = "1";
    public static final String STATE_DOWNLOAD = "0";
    public static final String STATE_DLING = "2";
    public static final String STATE_PAUSEDL = "3";
    public static final String STATE_OKDL = "4";
    public static final String STATE_RETRYDL = "5";
    public static final String STATE_PRE_INSTALL = "9";
    public static final String STATE_OK = "10";

    /**
     * Passed as fileType to generateFileName: 0 gives the phone file name, and any other value
     * gives the car file name.
     */
    public static int TYPE_CAR = 1;
    public static int TYPE_PHONE = 0;

    /**
     * Joins factory, car type and app id with no separator. For example, factory "F", type "T", id
     * 7 and fileType 0 give ".../DownloadApk/FT7/". A null bean gives "".
     */
    public static String generatePath(APPDaoBean bean, int fileType) {
        String filePath = new String();
        if (bean == null) {
            return "";
        }
        if (fileType == 0) {
            filePath = sd_App_Download_Path + "/" + bean.getCar_factory() + bean.getCar_type() + bean.getApp_id() + "/";
        } else {
            filePath = sd_App_LinkPath + "/" + bean.getCar_factory() + bean.getCar_type() + bean.getApp_id() + "/";
        }
        return filePath;
    }

    /**
     * Unlike generatePath, this has no null check, so a null bean throws.
     */
    public static String generateFileName(APPDaoBean bean, int fileType) {
        String fileName = new String();
        if (fileType == 0) {
            fileName = bean.getPhone_doc_name();
        } else {
            fileName = bean.getCar_doc_name();
        }
        return fileName;
    }

    /**
     * A bean counts as a group when its phone URL is neither empty nor the literal text "null";
     * then both the car and the phone file must be fetched.
     */
    private boolean isGroup(APPDaoBean bean) {
        if (bean == null) {
            return false;
        }
        if (TextUtils.isEmpty(bean.getPhone_dl_url())) {
            return false;
        } else if (bean.getPhone_dl_url().equals("null")) {
            return false;
        } else {
            return true;
        }
    }




    /**
     * The caller's CallBack gets every event on the single-file path only; on the group path the
     * bean's state and progress are the only output.
     */
    public void downLoad(final APPDaoBean bean, final RequestCallBack<File> CallBack) {
        final long appid = bean.getApp_id();
        // An existing entry is kept, so a second call with another bean object for the same id
        // still updates the first one.
        if (!appBeanMap.containsKey(bean.getApp_id())) {
            appBeanMap.put(bean.getApp_id(), bean);
        }
        if (!isGroup(bean)) {
            // Single-file path: only the car file is fetched into the staging folder. The handler
            // is stored so that the download can be cancelled. For an empty car URL the static
            // downLoad returns null, and null is stored.
            downLoadTaskMapxutil.put(bean.getApp_id(),DownLoadManager.downLoad(bean.getCar_dl_url(), generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_CAR), new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Runs the MD5 check and the move into the link folder before the caller hears
                    // of success.
                    okDownload(appBeanMap.get(appid));
                    CallBack.onSuccess(responseInfo);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    CallBack.onLoading(total, current, isUploading);
                    // Progress is saved as a whole percent on every tick; for example, total 2000
                    // and current 500 give 25.
                    appBeanMap.get(appid).setCar_current_size(current * 100 / total);
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    CallBack.onFailure(e, s);
                    // The staging folder is deleted, so the next attempt starts from zero instead
                    // of resuming.
                    appBeanMap.get(appid).setState("5");
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                    DeleteFolder(generatePath(appBeanMap.get(appid), STATE_ONLOADING));
                }
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    CallBack.onCancelled();
                    // Files are left in place here, and downloads are started with resume enabled,
                    // so a later start can continue the partial file.
                    appBeanMap.get(appid).setState("3");
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                }
            }));
        } else {
            // Index 0 is the car file and index 1 is the phone file. Both go into the same staging
            // folder, and they are fetched in this order.
            final List<String> urls = new ArrayList<>();
            urls.add(bean.getCar_dl_url());
            urls.add(bean.getPhone_dl_url());
            List<String> filePathNames = new ArrayList<>();
            filePathNames.add(generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_CAR));
            filePathNames.add(generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_PHONE));

            downLoadGroup(urls, filePathNames, new GroupDownloadCallback() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo, int position) {
                    // The phone file is the last in the group, so only its success triggers
                    // verification and the move; success of the car file only advances the chain.
                    if (position == 1) {
                        okPhoneDownload(appBeanMap.get(appid));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s, int position) {
                    appBeanMap.get(appid).setState("5");
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                    DeleteFolder(generatePath(appBeanMap.get(appid), STATE_ONLOADING));
                }
                @Override
                public void onLoading(long total, long current, boolean isUploading, int position) {
                    Log.e("按钮状态", "total==" + total + "current====" + current);
                    // Each of the two files counts for half of the overall progress
                    if (position == 0) {
                        // For example, car file total 1000 and current 500 give 500*100/2000 = 25.
                        // Phone file total 400 and current 200 give 600*100/800 = 75. The second
                        // half uses the phone file's own total for both halves.
                        appBeanMap.get(appid).setCar_current_size(current * 100 / (total * 2));
                        Log.e("按钮状态", "position == 0===");
                    } else {
                        appBeanMap.get(appid).setCar_current_size((total + current) * 100 / (total * 2));
                        Log.e("按钮状态", "position != 0===");
                    }
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                }

                @Override
                public void onCancelled(int position) {
                    appBeanMap.get(appid).setState("3");
                    DaoUtil.saveAPPDaoBean(appBeanMap.get(appid));
                }
            }, bean.getApp_id());
        }
    }

    /**
     * Registers the count, then checks the MD5 when one is set and moves the staging folder to the
     * link folder. It ends with progress 100 and STATE_OKDL. A missing file, a mismatch or a
     * failed move all leave state "5".
     */
    public void okDownload(APPDaoBean bean) {
        countUP(bean);
        Log.e("files", "startok-----------------------");
        File car = new File(generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_CAR));
        if (car.exists()) {
            String car_md5 = bean.getCar_md5();
            if (!TextUtils.isEmpty(car_md5)) {
                try {
                    // The expected value is trimmed and compared ignoring case. An exception while
                    // hashing is treated like a mismatch.
                    if (!car_md5.trim().equalsIgnoreCase(MD5Generator.getMD5EncryptedFile(car.getAbsolutePath()))) {
                        bean.setState("5");
                        DaoUtil.saveAPPDaoBean(bean);
                        DeleteFolder(generatePath(bean, STATE_ONLOADING));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setState("5");
                    DaoUtil.saveAPPDaoBean(bean);
                    DeleteFolder(generatePath(bean, STATE_ONLOADING));
                    return;
                }
            }

            // moveFolder copies and then deletes. When it fails, the state becomes "5", but the
            // staging folder is not deleted here.
            if (!DownLoadManager.FileUtil.moveFolder(generatePath(bean, STATE_ONLOADING), generatePath(bean, STATE_OK_LOADING))) {
                bean.setState("5");
                DaoUtil.saveAPPDaoBean(bean);
                return;
            }
            Log.e("files", "okDownload:------------up file start");
            MAppUtil.printPath(new File(MApplication.getInstance().getFilesDir().getPath()));
            Log.e("files", "okDownload:------------up file/down cache--------- ");
            MAppUtil.printPath(new File(MApplication.getInstance().getFilesDir().getPath()));
            Log.e("files", "okDownload:down cache--------- end");
            MAppUtil.printPath(new File(MApplication.getInstance().getFilesDir().getPath()));

            bean.setCar_current_size(100L);
            bean.setState(STATE_OKDL);
            // A pending service version other than "0" becomes the installed car version and is
            // then reset to "0".
            if (!TextUtils.isEmpty(bean.getCar_service_version()) && !bean.getCar_service_version().equals("0")) {
                bean.setCar_version(bean.getCar_service_version());
                bean.setCar_service_version("0");
            }
            DaoUtil.saveAPPDaoBean(bean);
        } else {
            bean.setState("5");
            DaoUtil.saveAPPDaoBean(bean);
            DeleteFolder(generatePath(bean, STATE_ONLOADING));
        }

    }

    /**
     * Like okDownload, but both files must exist and pass their MD5 checks. The final state is
     * STATE_OK when the phone package is already installed and STATE_PRE_INSTALL otherwise.
     */
    public void okPhoneDownload(APPDaoBean bean) {
        countUP(bean);
        boolean moved;

        String phonePath = generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_PHONE);
        String carPath = generatePath(bean, STATE_ONLOADING) + generateFileName(bean, TYPE_CAR);
        File car = new File(carPath);
        File phoneDoc = new File(phonePath);
        if (car.exists()) {
            String car_md5 = bean.getCar_md5();
            if (!TextUtils.isEmpty(car_md5)) {
                try {
                    if (!car_md5.trim().equalsIgnoreCase(MD5Generator.getMD5EncryptedFile(car.getAbsolutePath()))) {
                        bean.setState("5");
                        DaoUtil.saveAPPDaoBean(bean);
                        DeleteFolder(generatePath(bean, STATE_ONLOADING));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setState("5");
                    DaoUtil.saveAPPDaoBean(bean);
                    DeleteFolder(generatePath(bean, STATE_ONLOADING));
                    return;
                }
            }
            // The phone file is checked only after the car file has passed; a missing phone file
            // fails the whole group with state "5".
            if (phoneDoc.exists()) {
                String phone_md5 = bean.getPhone_md5();
                if (!TextUtils.isEmpty(phone_md5)) {
                    try {
                        if (!phone_md5.trim().equalsIgnoreCase(MD5Generator.getMD5EncryptedFile(phoneDoc.getAbsolutePath()))) {
                            bean.setState("5");
                            DaoUtil.saveAPPDaoBean(bean);
                            DeleteFolder(generatePath(bean, STATE_ONLOADING));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setState("5");
                        DaoUtil.saveAPPDaoBean(bean);
                        DeleteFolder(generatePath(bean, STATE_ONLOADING));
                        return;
                    }
                }

                moved = DownLoadManager.FileUtil.moveFolder(generatePath(bean, STATE_ONLOADING), generatePath(bean, STATE_OK_LOADING));
                Log.e("files", "okPhoneDownload:------------up file start:" + moved);
                if (!moved) {
                    bean.setState("5");
                    DaoUtil.saveAPPDaoBean(bean);
                    return;
                }
                MAppUtil.printPath(new File(MApplication.getInstance().getFilesDir().getPath()));
                Log.e("files", "okPhoneDownload:------------up file/down cache--------- ");
                MAppUtil.printPath(new File(MApplication.getInstance().getFilesDir().getPath()));
                Log.e("files", "okPhoneDownload:down cache--------- end");
                Log.e("files", "startphoneok-----------------------");
                if (!TextUtils.isEmpty(bean.getCar_service_version()) && !bean.getCar_service_version().equals("0")) {
                    bean.setCar_version(bean.getCar_service_version());
                    bean.setCar_service_version("0");
                }
                // Decides whether the next press installs the phone package (STATE_PRE_INSTALL) or
                // does nothing (STATE_OK).
                if (MAppUtil.isAppInstalled(MApplication.getInstance(), bean.getPhone_package_name())) {
                    bean.setState(STATE_OK);
                } else {
                    bean.setState(STATE_PRE_INSTALL);
                }
                bean.setCar_current_size(100L);
                DaoUtil.saveAPPDaoBean(bean);

            } else {
                bean.setState("5");
                DaoUtil.saveAPPDaoBean(bean);
                DeleteFolder(generatePath(bean, STATE_ONLOADING));
            }
        } else {
            bean.setState("5");
            DaoUtil.saveAPPDaoBean(bean);
            DeleteFolder(generatePath(bean, STATE_ONLOADING));
        }
    }

    /**
     * Does nothing unless the id is in both maps. It only cancels the handler; the state change to
     * "3" happens in the onCancelled handlers of downLoad.
     */
    public void cancelDownLoad(APPDaoBean bean) {
        if (appBeanMap == null || downLoadTaskMapxutil == null)
            return;
        if (!downLoadTaskMapxutil.containsKey(bean.getApp_id()) || !appBeanMap.containsKey(bean.getApp_id())) {
            return;
        }
        if(downLoadTaskMapxutil.get(bean.getApp_id())!=null){
            downLoadTaskMapxutil.get(bean.getApp_id()).cancel();
        }
        Log.e("download", "cancel!");
    }

    /**
     * Writes every tracked bean straight to the database. A DbException on one bean is printed,
     * and the loop goes on with the rest.
     */
    public void refreshDataBase() {
        for (APPDaoBean bean : appBeanMap.values()) {
            try {
                MApplication.getInstance().getDb().saveOrUpdate(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves files by rename and recurses into subfolders. The result only reports whether the
     * emptied source folder could be deleted; failed moves of single files are not reported, but
     * they leave the folder non-empty, so the delete fails.
     */
    public boolean moveDirectory(String oldPath, String newPath) {
        File srcDir = new File(oldPath);
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            return false;
        }

        File destDir = new File(newPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File[] files = srcDir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                moveFile(file.getAbsolutePath(), destDir.getAbsolutePath());
            } else if (file.isDirectory()) {
                moveDirectory(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + file.getName());
            }
        }
        return srcDir.delete();
    }


    /**
     * Renames the file into newPath under its own name and creates newPath first if needed. It
     * returns false when the source is not an existing file or the rename fails.
     */
    public boolean moveFile(String oldFile, String newPath) {
        File file = new File(oldFile);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        File newDir = new File(newPath);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        return file.renameTo(new File(newPath + File.separator + file.getName()));
    }

    /**
     * Returns false for a path that does not exist; otherwise it hands off to deleteFile or
     * deleteDirectory.
     */
    public static boolean DeleteFolder(String paths) {
        File file = new File(paths);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(paths);
            } else {
                return deleteDirectory(paths);
            }
        }
    }

    /**
     * True means the path was an existing file when checked; the result of delete() itself is not
     * checked.
     */
    public static boolean deleteFile(String path) {
        boolean Is_FlagRet = false;
        File temp = new File(path);
        if (temp.isFile() && temp.exists()) {
            temp.delete();
            Is_FlagRet = true;
        }
        return Is_FlagRet;
    }

    /**
     * A trailing separator is added before the checks. Deletion depth-first stops at the first
     * child that fails, and the folder itself is deleted only when all its children were.
     */
    public static boolean deleteDirectory(String path) {
        boolean Is_FlagRet = true;
        if (!path.endsWith(File.separator))
            path = path + File.separator;
        File dirFile = new File(path);
        if (!(dirFile.exists() && dirFile.isDirectory())) {
            return false;
        }

        File[] files = dirFile.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                Is_FlagRet = deleteFile(files[i].getAbsolutePath());
                if (!Is_FlagRet)
                    break;
            } else {
                Is_FlagRet = deleteDirectory(files[i].getAbsolutePath());
                if (!Is_FlagRet)
                    break;
            }
        }
        if (!Is_FlagRet)
            return false;
        return dirFile.delete();
    }

    public static class FileUtil {
        /**
         * Creates the target folder, then copies each regular file with a 64 KB buffer and
         * recurses into subfolders. Any exception, or a failed subfolder, returns false, and files
         * already copied stay in place.
         */
        public static boolean copyFolder(String oldPath, String newPath) {

            try {
                File targetDir = new File(newPath);
                if (!targetDir.exists()) {
                    Log.e("createfile", "wnjianjia" + newPath+targetDir.mkdirs());
                }
                File file = new File(oldPath);
                String[] files = file.list();
                File temp = null;
                for (int i = 0; i < files.length; i++) {
                    if (oldPath.endsWith(File.separator)) {
                        temp = new File(oldPath + files[i]);
                    } else {
                        temp = new File(oldPath + File.separator + files[i]);
                    }

                    if (temp.isFile()) {
                        FileInputStream input = new FileInputStream(temp);
                        FileOutputStream output = null;
                        try {
                            output = new FileOutputStream(newPath + "/" + (temp.getName()).toString());
                            byte[] b = new byte[1024 * 64];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            try {
                                if (output != null) {
                                    output.close();
                                }
                            } finally {
                                input.close();
                            }
                        }

                    }
                    if (temp.isDirectory()) {
                        if (!copyFolder(oldPath + "/" + files[i], newPath + "/" + files[i])) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("复制整个文件夹内容操作出错" + e.getMessage());
                return false;
            }
            return true;
        }

        /**
         * Returns false without touching the source when the copy fails. Otherwise it returns
         * whether the source could be deleted, so false can also mean the copy succeeded and the
         * source is still there.
         */
        public static boolean moveFolder(String oldPath, String newPath) {
            if (!copyFolder(oldPath, newPath)) {
                return false;
            }
            return DeleteFolder(oldPath);
        }

        /**
         * Treats newPath as a folder and always writes to a file named "temp" inside it. Errors
         * are printed and not returned.
         */
        public static void copyFile(String oldPath, String newPath) {
            try {
                int bytesum = 0;
                int byteread = 0;
                File oldFile = new File(oldPath);
                File targetDir = new File(newPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                if (oldFile.exists()) {
                    InputStream inStream = new FileInputStream(oldPath);
                    FileOutputStream fs = new FileOutputStream(newPath + "/" + "temp");
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                    fs.close();
                    inStream.close();
                }
            } catch (Exception e) {
                System.out.println("复制单个文件操作出错");
                e.printStackTrace();

            }

        }

    }

    /**
     * Same events as RequestCallBack, plus the index of the file in the group that raised them.
     */
    private interface GroupDownloadCallback {
        public void onSuccess(ResponseInfo<File> responseInfo, int position);

        public void onFailure(HttpException e, String s, int position);

        public void onLoading(long total, long current, boolean isUploading, int position);

        public void onCancelled(int position);
    }


    public Map<Long, APPDaoBean> getAppBeanMap() {
        return appBeanMap;
    }

    /**
     * The download callbacks read this field when they fire, so a replacement map must still hold
     * every app id that is downloading.
     */
    public void setAppBeanMap(Map<Long, APPDaoBean> appBeanMap) {
        this.appBeanMap = appBeanMap;
    }

    /**
     * With Wi-Fi active, or when the user's wifiOn setting is not 1, the press goes straight on.
     * With no user info, nothing happens. Otherwise, states that would start a download first ask
     * for confirmation in a dialog.
     */
    public void doWebClick(final APPDaoBean appDaoBean,final Context ctx) {
        if(MPhoneUtil.isWiFiActive(ctx)){
            clickWebSecond(appDaoBean,ctx);
                    } else {
            final UserInfo userInfo = UserUtils.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            int wifiOn = userInfo.getWifiOn();
            if (wifiOn != 1) {
                clickWebSecond(appDaoBean,ctx);
            } else {
                String state = appDaoBean.getState();
                switch (state) {
                    case DownLoadManager.STATE_DOWNLOAD:
                    case DownLoadManager.STATE_UPDATE:
                    case DownLoadManager.STATE_PAUSEDL:
                    case DownLoadManager.STATE_RETRYDL:
                        // A dialog already on screen blocks a second one, because the single
                        // myDialog field is reused.
                        if (myDialog != null && myDialog.isShowing()) {
                            return;
                        }
                        myDialog = new MyDialog.MyDialogBuilder(ctx)
                                .setContextText(ctx.getString(R.string.dangqianwangluowuwifi))
                                .setLeftButton(ctx.getString(R.string.jixu), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myDialog.dismiss();
                                        clickWebSecond(appDaoBean,ctx);
                                    }
                                })
                                .setrightButton(ctx.getString(R.string.quxiao), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myDialog.dismiss();
                                    }
                                }).create();
                        // The dialog cannot be dismissed from outside, so only its two buttons
                        // close it.
                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.setCancelable(false);
                        myDialog.show();
                        break;
                    case DownLoadManager.STATE_DLING:
                    case DownLoadManager.STATE_PRE_INSTALL:
                    case DownLoadManager.STATE_OKDL:
                    case DownLoadManager.STATE_OK:
                    default:
                        clickWebSecond(appDaoBean,ctx);
                        break;
                }
            }
        }

    }

    /**
     * Turns the current state into an action: startable states begin a download, STATE_DLING
     * cancels it, and STATE_PRE_INSTALL installs the package. Other states do nothing.
     */
    private void clickWebSecond(APPDaoBean appDaoBean,Context context) {
        APPDaoBean bean = appDaoBean;
        DaoUtil.saveAPPDaoBean(bean);
        String state = bean.getState();
        switch (state) {
            case DownLoadManager.STATE_DOWNLOAD:
            case DownLoadManager.STATE_UPDATE:
            case DownLoadManager.STATE_PAUSEDL:
            case DownLoadManager.STATE_RETRYDL:
                // The state is saved as STATE_DLING before the download starts, so the next press
                // reaches the cancel branch.
                bean.setState(DownLoadManager.STATE_DLING);
                DaoUtil.saveAPPDaoBean(bean);
                Log.e("webclickbtn", "下载状态==" + bean.getState() + "-----开始下载");
                final APPDaoBean finalBean = bean;
                // The empty callback is enough, because downLoad itself saves the progress, pause
                // and failure state to the bean.
                DownLoadManager.getInstance().downLoad(finalBean, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);

                    }
                });
                break;
            case DownLoadManager.STATE_DLING:
                getInstance().cancelDownLoad(bean);
                break;
            case DownLoadManager.STATE_PRE_INSTALL:
                MAppUtil.installApk(context, bean);
                break;
            case DownLoadManager.STATE_OK:
            default:
                break;
        }
    }


    /**
     * Posts a form field "params" holding {"appId": id} to the count URL and only logs the reply.
     * okDownload and okPhoneDownload call it before verification, so the count is sent even when
     * the check fails.
     */
    public void countUP(APPDaoBean appDaoBean) {
        APPDaoBean bean = appDaoBean;
        if (bean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("appId", bean.getApp_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("params", object.toString());
        RequestUtil.getInstance().volleyFormPost(MUrls.URL_COUNT_UP, map, MApplication.getInstance(), new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("qbox", "countup" + s);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("qbox", "countup error");
            }
        });


    }


    /**
     * Returns null for a null or empty URL. Otherwise it starts an HttpUtils download to target
     * with resume and rename both enabled.
     */
    public static HttpHandler<File> downLoad(final String url, String target, final RequestCallBack<File> callBack) {
        final HttpUtils httpUtils = new HttpUtils();
if(url==null || "".equals(url)){
    return null;
}
        HttpHandler<File> fileHttpHandler = httpUtils.download(url, target, true, true, callBack);

        return fileHttpHandler;
    }


    /**
     * Resets the group position to 0 so the chain starts at the first file. The single HttpUtils
     * instance created here is shared by every file of the chain.
     */
    public void downLoadGroup(final List<String> urls, final List<String> filePathNames, final GroupDownloadCallback callBack, final long appId) {
        if (urls == null)
            return;
        if (filePathNames == null)
            return;
        if (groupFilePosition.containsKey(appId))
            groupFilePosition.remove(appId);
        groupFilePosition.put(appId, 0);
        final HttpUtils httpUtils = new HttpUtils();
        Log.e("按钮状态","urls=="+urls);
        startGroupDownload(urls,filePathNames,callBack,appId,httpUtils);

    }

    /**
     * Starts the file at the stored position and stores its handler. On success it moves the
     * position on and calls itself again, until the last index is done.
     */
    private void startGroupDownload(final List<String> urls, final List<String> filePathNames, final GroupDownloadCallback callBack, final long appId, final HttpUtils httpUtils) {
        // Kept in a final local so each callback reports the index of its own file, even after the
        // map has moved on.
        final Integer position=groupFilePosition.get(appId);
        downLoadTaskMapxutil.put(appId,httpUtils.download(urls.get(position), filePathNames.get(position), true, true, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                callBack.onSuccess(responseInfo, position);
                if (urls.size()>position+1){
                    groupFilePosition.put(appId,position+1);
                    startGroupDownload(urls,filePathNames,callBack,appId,httpUtils);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 416: requested range not satisfiable, the file is already complete, so move on to the next one
                if (e.getExceptionCode()==416){
                    // responseInfo is null here, so any onSuccess handler must not use it; the one
                    // in downLoad only reads the position.
                    callBack.onSuccess(null, position);
                    if (urls.size()>position+1){
                        groupFilePosition.put(appId,position+1);
                        startGroupDownload(urls,filePathNames,callBack,appId,httpUtils);
                    }
                }else {
                    // A failure on any file ends the chain; the files after it are not started.
                    callBack.onFailure(e, s, position);
                }

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callBack.onLoading(total, current, isUploading, position);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                callBack.onCancelled(position);
            }
        }));
    }
}
