/*
 * Wraps PackageManager and Intent calls for phone apps: checking whether a package is installed,
 * reading its label, launching it, and building a browser intent for a URL.
 */
package com.neusoft.ssp.assistant.mine.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 手机端应用打开工具
 */
public class MAppUtil {
    /**
     * 根据包名判断应用是否已安装
     * 
     * @param context
     *            当前上下文
     * @param packageName
     *            指定的包名
     * @return 已安装返回true，包名为null或不存在返回false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if(packageName == null){
            return false;
        }
        // Installed means PackageManager returns a non-empty label for the package.
        boolean flag = !TextUtils.isEmpty(getAppNameByPackageName(context, packageName));
        return flag;
    }
    
    /**
     * 根据包名获取应用的名称
     * 
     * @param context
     *            当前上下文
     * @param packageName
     *            指定的包名
     * @return 返回包名所对应的应用中文名， null 包名不存在
     */
    public static String getAppNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager(); 
        String name=null; 
        try{ 
            name=pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString(); 
        }catch(PackageManager.NameNotFoundException e){}; 
        return name;
    }
    
    /**
     * 根据包名打开应用
     * 
     * @param context
     *            当前上下文
     * @param packageName
     *            指定的包名
     * @return 打开成功返回true，否则返回false
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent;
        try {
            // getLaunchIntentForPackage gives null for a missing package or one without a launcher
            // activity; the resulting exception is caught and reported as false.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // NEW_TASK lets a non-Activity context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
 
    
    public static Intent getUrlIntent(String urlStr)     
    {
    	if(urlStr==null||"".equals(urlStr)){
    		return null;
    	}
         Intent intent = null;        
         // The scheme is always prepended, so urlStr is expected without one; otherwise the scheme
         // appears twice.
         Uri uri = Uri.parse("http://"+urlStr);      
         intent = new Intent(Intent.ACTION_VIEW, uri);
        
         
         return intent;
    } 
}
