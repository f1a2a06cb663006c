/*
 * Holds the app's shared mutable state as static fields: lists of app records for the catalogue,
 * downloads, updates and installable car packages, and maps from string keys to download tasks,
 * HTTP handlers and sub-app icons. It also keeps one status listener and one current task. Nothing
 * here is final, so any class may replace or change these values and every reader sees the change
 * at once. The lists and maps start empty; the listener, task, URL, path and size fields start
 * null.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import com.lidroid.xutils.http.HttpHandler;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;

import java.util.ArrayList;
import java.util.HashMap;

public class Config {

    public static AppInfoBean AppInfo;// 文件下载信息
    public static boolean IS_REFRESH = true;// 是否刷新

    /* 车载需要保存的信息 */
    public static String carUrl;
    public static String carPath;
    public static String newversion = "2.0";// 更新的版本
    public static ArrayList<AppInfoBean> AppInfoList = new ArrayList<AppInfoBean>();// APP全部信息
    public static ArrayList<AppInfoBean> InstallList = new ArrayList<AppInfoBean>();// 存储可安装车载包
    public static ArrayList<AppInfoBean> DownloadAppInfoList = new ArrayList<AppInfoBean>(); // 存储所有APP下载信息
    public static ArrayList<AppInfoBean> UpdateInfoList = new ArrayList<AppInfoBean>(); // 存储APP更新信息
    public static ArrayList<AppInfoBean> CAR_PACKAGE_LIST = new ArrayList<AppInfoBean>();// APP安装包名、进程名集合
    public static HashMap<String, SubApp> SubAppIconMap = new HashMap<String, SubApp>();// 解析图标宫格
    public static HashMap<String, DownloadTaskInfo> DownloadTaskMap = new HashMap<String, DownloadTaskInfo>();// 文件下载处理
    public static HashMap<String, HttpHandler> HttpHandlerMap = new HashMap<String, HttpHandler>();// 文件下载处理
    /**
     * Only one listener can be held; assigning a new one replaces the previous.
     */
    public static DownloadStatusListener DownloadListener;// 状态监听
    public static DownloadTaskInfo DownloadApp;// 当前下载任务
    public static boolean IS_SHOW_ALL_SIZE = false;
    public static String apkPath;
    public static boolean IS_SWITCH_LANGUAGE = false;// 判断是否切换英文界面

    public static String phoneUrl;
    public static String carSize; // 车载安装包大小
    public static String phoneSize; // 手机安装包大小
    public static ArrayList<Boolean> CLEAR_CHECK_LIST = new ArrayList<Boolean>();//判断默认选择集合
}
