/*
 * Downloads a connection upgrade package for one car type and factory into a temporary folder,
 * checks its MD5 when one is given, and moves it into a link folder. It records the result on the
 * LinkUpgradeDaoBean through ConnDaoUtil. The static isDling flag allows only one download at a
 * time: downloadConPackage sets it before starting, and each outcome path of the callback clears
 * it after saving STATE_OK or STATE_NOT_OK. A successful download is also announced with a
 * broadcast.
 */
package com.neusoft.ssp.assistant.connection.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.connection.dao.ConnDaoUtil;
import com.neusoft.ssp.assistant.connection.dao.LinkUpgradeDaoBean;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MD5Generator;

import java.io.File;

/**
 * 类描述：下载连接控制插件升级包并移动到手机指定文件夹
 */

public class QDConDLManager {
    /**
     * Both roots sit under the app's internal files directory and are resolved when the class
     * loads, so MApplication must already have an instance by then.
     */
    private static final String sd_Conn_Download_Path = MApplication
            .getInstance().getFilesDir().getPath() + "/DownloadConn";
    private static final String sd_Conn_LinkPath = MApplication.getInstance()
            .getFilesDir().getPath() + "/LinkConn";

    public static boolean isDling = false;// 是否正在下载

    /**
     * @param data
     *            升级包信息，下载完之后临时目录会被移动到连接目录下
     */
    public static String generateTempPath(LinkUpgradeDaoBean data) {
        // Cartype and factorytype are joined with no separator, so X5 and F1 give
        // <files>/DownloadConn/X5F1; generateLinkPath builds the same name under LinkConn.
        return sd_Conn_Download_Path + "/" + data.getCartype()
                + data.getFactorytype();
    }

    public static String generateLinkPath(LinkUpgradeDaoBean data) {
        return sd_Conn_LinkPath + "/" + data.getCartype()
                + data.getFactorytype();
    }

    public static void downloadConPackage(final LinkUpgradeDaoBean data) {
        File file = new File(generateTempPath(data));

        // The folder is created before the busy check, so a call that is then dropped still leaves
        // it in place.
        if (!file.exists()) {// 创建临时下载目录
            file.mkdirs();
        }
        Log.e("linkconn", "startdownload");
        // A second call made while a download runs is dropped, not queued, and nothing tells the
        // caller.
        if (isDling) {
            return;
        }
        isDling = true;
        DownLoadManager.DeleteFolder(generateTempPath(data));
        /** 联网下载 **/
        DownLoadManager.downLoad(data.getUrl(), file + "/" + data.getFilename(),
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.e("linkconn", "onSuccess");
                        // 校验MD5，如果没有MD5就不做校验，如果有就校验，保证完整性
                        if (!TextUtils.isEmpty(data.getMd5())) {
                            boolean md5Matched;
                            try {
                                // Trimming and comparing without case accept a stored hash that
                                // has surrounding spaces or different letter case; if hashing
                                // throws, the file counts as a mismatch.
                                md5Matched = data.getMd5()
                                        .trim()
                                        .equalsIgnoreCase(
                                                MD5Generator
                                                        .getMD5EncryptedFile(responseInfo.result
                                                                .getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                md5Matched = false;
                            }
                            // On a mismatch the record is saved as STATE_NOT_OK, the flag is
                            // released and the temp folder is deleted, so the bad file is not
                            // moved.
                            if (!md5Matched) {
                                data.setState(LinkUpgradeDaoBean.STATE_NOT_OK);
                                ConnDaoUtil.saveLinkDaoBean(data);
                                isDling = false;
                                DownLoadManager
                                        .DeleteFolder(generateTempPath(data));
                                return;
                            }
                        }

                        // 包校验完毕，移动到连接目录
                        File link = new File(generateLinkPath(data));
                        if (!link.exists()) {// 创建连接目录
                            link.mkdirs();
                        }
                        // A failed move marks STATE_NOT_OK and releases the flag but, unlike the
                        // MD5 path, leaves the temp folder in place.
                        if (!DownLoadManager.FileUtil.moveFolder(generateTempPath(data),
                                generateLinkPath(data))) {
                            data.setState(LinkUpgradeDaoBean.STATE_NOT_OK);
                            ConnDaoUtil.saveLinkDaoBean(data);
                            isDling = false;
                            return;
                        }
                        // The state is saved before the broadcast is sent, so a receiver that
                        // reads the record finds STATE_OK; the broadcast action string equals
                        // MConstants.BroadCastKey.Upgpkg_DownloadOK.
                        data.setState(LinkUpgradeDaoBean.STATE_OK);
                        ConnDaoUtil.saveLinkDaoBean(data);
                        isDling = false;

                        // 发送下载成功广播
                        MApplication.getInstance().sendBroadcast(
                                new Intent("upgpkg_downloadok"));
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 下载失败
                        Log.e("linkconn", "onFailure");
                        // An HTTP failure marks STATE_NOT_OK and releases the flag, so a later
                        // call can retry.
                        data.setState(LinkUpgradeDaoBean.STATE_NOT_OK);
                        ConnDaoUtil.saveLinkDaoBean(data);
                        isDling = false;
                    }

                });

    }
}
