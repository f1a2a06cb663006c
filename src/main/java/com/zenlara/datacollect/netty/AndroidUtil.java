package com.zenlara.datacollect.netty;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {

    /**
     * 获取手机标识,android的唯一标识
     * @param mContext Context
     * @return String
     */
    public static String getImei(Context mContext) {
        String imei = getXml(mContext,"device_id","device_id");
        if (imei != null) {
            return imei;
        }else{
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try{
                imei = telephonyManager.getDeviceId();
            }catch(Exception e){

            }
            if(imei != null){
                return imei;
            }else{
                imei = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                saveXml(mContext,"device_id","device_id",imei);
                return imei;
            }
        }
    }

    /**
     * xml存储
     */
    public static void saveXml(Context context,String xmlName,String keyName,String keyValue){
        SharedPreferences sp = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyName, keyValue);
        editor.commit();
    }

    /**
     * xml读取
     */
    public static String getXml(Context context,String xmlName,String keyName){
        SharedPreferences sp = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        return sp.getString(keyName,null);
    }

    public static void saveXml(Context context, String xmlName, String keyName, int keyValue) {
        context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit().putInt(keyName, keyValue).commit();
    }

    public static int getXmlInt(Context context, String xmlName, String keyName) {
        return context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).getInt(keyName, 0);
    }
}
