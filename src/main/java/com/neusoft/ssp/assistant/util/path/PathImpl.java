/*
 * Works out the app's storage directories and caches each one in a field, so each path is computed
 * at most once per instance. Most paths build on getSDRootPath: a dot-prefixed folder named after
 * the package, placed under external storage when it is mounted and under the internal files
 * directory otherwise. The cache, system, log, download and db getters append their folder name
 * and a separator, then create that directory the first time they resolve it. getAppPath only
 * builds its string.
 */
package com.neusoft.ssp.assistant.util.path;

import android.content.Context;
import android.os.Environment;

import com.neusoft.ssp.assistant.util.FileUtil;
import com.neusoft.ssp.assistant.util.StringUtils;

import java.io.File;

public class PathImpl implements IPath {
    // activesync 文件夹
    private static final String PATH_ACTIVESYNC = "activesync";
    // app 文件夹
    private static final String PATH_APP = "app";
    // 音频文件
    private static final String PATH_AUDIO = "audio";
    // cache 文件夹
    private static final String PATH_CACHE = "cache";
    // 人资收藏
    private static final String PATH_COLLECT = "collect";
    // db 文件夹
    private static final String PATH_DB = "db";
    // 下载文件夹
    private static final String PATH_DOWNLOAD = "download";
    // logs 文件夹
    private static final String PATH_LOGS = "logs";
    // pc ==> 手机上传的文件夹
    private static final String PATH_PC_UPLOAD = "pcupload";
    // 照片
    private static final String PATH_PHOTO = "photo";
    // system 文件夹
    private static final String PATH_SYSTEM = "system";
    // 用这个文件夹存储上传的文件
    private static final String PATH_UPLOAD = "upload";
    // 视频文件
    private static final String PATH_VIDEO = "video";

    /**
     * May be null; in that case the two root getters return "" without caching it.
     */
    private Context mContext = null;
    // SD 卡根目录 + \应用包名\
    private String mSDRootPath = "";
    // 应用根目录
    private String mRootPath = "";
    // SD根路径/cache/
    private String mCachePath = "";
    private String mLogsPath = "";
    private String mSystemPath = "";
    // SD根路径/xxx/download/
    private String mDownLoadPath = "";

    private String mAppPath = "";
    private String mDBPath = "";
    // 联系人文件夹
    private String mActiveSyncPath = "";
    // 用户身份信息
    private String mIdCardPhotoPath = "";
    // 用于上传到服务器的文件目录
    private String mUploadPath = "";
    private String mPcUploadPath = "";
    // 视频文件
    private String mVideoPath = "";
    // 音频文件
    private String mAudioPath = "";
    // 照片
    private String mPhotoPath = "";

    public PathImpl(Context context) {
        mContext = context;
    }

    private void createPath(String dirPath) {
        FileUtil.makeDir(dirPath);
    }

    /**
     * 手机应用的files目录
     */
    @Override
    public String getRootPath() {
        // A non-empty field means the path has already been resolved; it is returned without
        // touching the Context again.
        if (!StringUtils.isEmpty(mRootPath))
            return mRootPath;

        if (mContext == null)
            return "";

        // This is the app-private files directory from Context.getFilesDir, with no trailing
        // separator.
        mRootPath = mContext.getFilesDir().getAbsolutePath();

        return mRootPath;
    }

    /**
     * SD根路径/package/cache/
     */
    @Override
    public String getCachePath() {
        if (!StringUtils.isEmpty(mCachePath))
            return mCachePath;

        // With an SD root of /storage/emulated/0/.pkg, this yields
        // /storage/emulated/0/.pkg/cache/, ending in a separator.
        mCachePath = getSDRootPath() + File.separator + PATH_CACHE + File.separator;
        // The directory is created only on the first call; later calls return the cached string
        // without checking that it still exists.
        createPath(mCachePath);

        return mCachePath;
    }

    /**
     * SD根路径/system/
     */
    @Override
    public String getSystemPath() {
        if (!StringUtils.isEmpty(mSystemPath))
            return mSystemPath;

        mSystemPath = getSDRootPath() + File.separator + PATH_SYSTEM + File.separator;
        createPath(mSystemPath);

        return mSystemPath;
    }

    /**
     * SD根路径/logs/
     */
    @Override
    public String getLogPath() {
        if (!StringUtils.isEmpty(mLogsPath))
            return mLogsPath;

        mLogsPath = getSDRootPath() + File.separator + PATH_LOGS + File.separator;
        createPath(mLogsPath);

        return mLogsPath;
    }

    /**
     * SD根路径/xxx/download/
     */
    @Override
    public String getDownPath() {
        if (!StringUtils.isEmpty(mDownLoadPath))
            return mDownLoadPath;

        mDownLoadPath = getSDRootPath() + File.separator + PATH_DOWNLOAD + File.separator;
        createPath(mDownLoadPath);

        return mDownLoadPath;
    }

    @Override
    public String getAppPath() {
        if (!StringUtils.isEmpty(mAppPath))
            return mAppPath;

        // Unlike the other subfolder getters, this one does not create the directory.
        mAppPath = getSDRootPath() + File.separator + PATH_APP + File.separator;

        return mAppPath;
    }

    /**
     * SD卡根目录 + \应用包名\
     */
    @Override
    public String getSDRootPath() {
        if (!StringUtils.isEmpty(mSDRootPath))
            return mSDRootPath;

        // With no Context this returns "" and caches nothing, so a subfolder getter called then
        // builds and caches a path such as /cache/.
        if (mContext == null)
            return "";

        String pkgName = mContext.getPackageName();

        // 判断是否插入 SD 卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The folder name is "." plus the package name, with no trailing separator, so each
            // caller adds one.
            mSDRootPath = mContext.getFilesDir().getAbsolutePath() + File.separator + "." + pkgName;
            return mSDRootPath;
        } else { // 存在 SD 卡
            // The same hidden folder is placed at the top of the external storage directory.
            mSDRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." + pkgName;
            return mSDRootPath;
        }
    }

    /**
     * SD根路径/db/
     */
    @Override
    public String getDBPath() {
        // SD根路径/db/
        if (!StringUtils.isEmpty(mDBPath))
            return mDBPath;

        // The path follows the same rule as the other folders: SD root, separator, folder name,
        // separator; the directory is created only on this first resolution.
        mDBPath = getSDRootPath() + File.separator + PATH_DB + File.separator;
        createPath(mDBPath);

        return mDBPath;
    }
}
