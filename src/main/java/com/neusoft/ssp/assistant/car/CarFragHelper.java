/*
 * Static helpers that call vehicle service endpoints and keep user settings on the device. Each
 * network method builds a HashMap of parameters and passes it to RequestUtil.volleyStringGet with
 * the caller's context and listener, so results reach the caller only through that listener and
 * none are returned. The endpoint strings are resolved once, through HostSetting.url, when the
 * class loads. Three other methods save, read and remove a SettingEntity in shared preferences,
 * and all three use the same string as the key. The value that save and get call esn is the one
 * remove calls UserId.
 */
package com.neusoft.ssp.assistant.car;

import android.content.Context;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.text.TextUtils;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.car.entity.SettingEntity;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;

import java.util.HashMap;

public class CarFragHelper {

    // 获取ESN
    private static final String URL_COND_ESN = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getUserEsn");
    // 获取盒子设备状态(开关状态等)
    private static final String URL_COND_BOX_INSERTED = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getTerminalState");

    // 获取车辆信息
    private static final String URL_COND_CAR_INFO = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getCarInfo");
    // 获取车型
    private static final String URL_COND_CAR_TYPE = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getUserCarType");

    // 车辆信息(app)
    private static final String URL_COND_TODAY_KILOMETRES = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getLast1DaysOilWear");

    // 紧急联系人
    private static final String URL_COND_ADD_CONTACT = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/addEmergencyContact");
    /**
     * Like the add endpoint, the delete and get contact requests below send the caller's esn under
     * the parameter name userId, not esn.
     */
    private static final String URL_COND_DELETE_CONTACT = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/delEmergencyContact");
    private static final String URL_COND_GET_CONTACT = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getEmergencyContact");
    // 用户设置
    private static final String URL_GET_USER_SETTING = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/getUserSetting");
    // 用户设置
    private static final String SET_USER_SETTING = HostSetting.url("https://api.vehicle-service.example/dalsabex/vc/setUserSetting");

    /*
     * 紧急联系人添加
     *
     * @param esn
     *
     * @param phone
     */
    public static void addCondContact(Context context, String esn, String phone,
                                      RequestUtil.MResponseListener<String> response) {


        // Neither value is checked. HashMap accepts null values, so a null esn or phone goes into
        // the parameters as it is.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", esn);
        params.put("phone", phone);
        RequestUtil.getInstance().volleyStringGet(
                URL_COND_ADD_CONTACT, params, context, response);
    }

    /*
     * 获取紧急联系人
     *
     * @param esn
     */
    public static void getCondContact(Context context,String esn, RequestUtil.MResponseListener<String> response) {
        // Only one parameter is sent: the esn, under the key userId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", esn);
        RequestUtil.getInstance().volleyStringGet(
                URL_COND_GET_CONTACT, params, context, response);
    }

    /*
     * 删除紧急联系人
     *
     * @param esn
     * @param phone
     */
    public static void deleteCondContact(Context context, String esn, String phone,
                                         RequestUtil.MResponseListener<String> response) {

        // Uses the same two parameters as addCondContact, with the esn under userId and the phone
        // number under phone.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", esn);
        params.put("phone", phone);

        RequestUtil.getInstance().volleyStringGet(
                URL_COND_DELETE_CONTACT, params, context, response);
    }


    /*
     * 获取用户设置
     *
     * @param esn
     */
    public static void getUserSetting(Context context, String esn, RequestUtil.MResponseListener<String> response) {

        // The esn is sent as userId here. The same esn is the preference key that saveLocalSetting
        // and getLocalSetting use for the local copy.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", esn);
        RequestUtil.getInstance().volleyStringGet(
                URL_GET_USER_SETTING, params, context, response);
    }

    /*
     * 修改用户设置
     *
     * @param json
     */
    // 传json串
    public static void setUserSetting(Context context, String json,
                                      RequestUtil.MResponseListener<String> response) {
        HashMap<String, String> params = new HashMap<String, String>();

        // An empty or null json returns before any request is sent, so the listener is never
        // called in that case. A caller waiting on it gets no callback. The json is the only
        // parameter, with no separate user id.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        params.put("json", json);
        RequestUtil.getInstance().volleyStringGet(
                SET_USER_SETTING, params, context, response);
    }

    /**
     * 本地保持用户设置
     *
     * @param esn
     * @return
     */
    public static boolean saveLocalSetting(String esn, SettingEntity settingEntity) {
        // Writes nothing and returns false for an empty esn or a null entity, for example
        // saveLocalSetting("", s). Otherwise it returns whatever putObj reports.
        if (TextUtils.isEmpty(esn) || null == settingEntity) {
            return false;
        }
        return MSharePreferenceUtil.getInstance().putObj(MApplication.getInstance(), esn, settingEntity);
    }

    /**
     * 获取本地用户设置信息
     *
     * @return
     */
    public static SettingEntity getLocalSetting(String esn) {
        // Returns null for an empty or null esn, so callers must handle null before using the
        // result.
        if (TextUtils.isEmpty(esn)) {
            return null;
        }
        return MSharePreferenceUtil.getInstance().getObj(MApplication.getInstance(), esn, SettingEntity.class);
    }

    /**
     * 移除本地用户设置信息
     */
    public static void removeLocalSetting(String UserId) {
        // The key passed here must be the same string that was used as esn in saveLocalSetting. An
        // empty key returns without touching the preferences.
        if (TextUtils.isEmpty(UserId)) {
            return;
        }
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), UserId);
    }

    /**
     * 获取ESN,通过userId
     *
     * @param context
     * @param userId
     * @param response
     */
    public static void getUserEsnWithUserId(Context context, String userId, RequestUtil.MResponseListener<String> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        // This endpoint takes the key user_id with an underscore, unlike the userId key the other
        // requests use.
        params.put("user_id", userId);
        RequestUtil.getInstance().volleyStringGet(URL_COND_ESN, params,
                context, response);
    }

    /**
     * 获取盒子状态
     *
     * @param context
     * @param esn
     * @param response
     */
    public static void getBOX_INSERTED(Context context, String esn, RequestUtil.MResponseListener<String> response) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The terminal state request sends its id under the key esn, not userId.
        params.put("esn", esn);

        RequestUtil.getInstance()
                .volleyStringGet(URL_COND_BOX_INSERTED, params, context, response);
    }

    /**
     * 获取作用详情界面 车辆信息
     *
     * @param context
     * @param userId
     * @param response
     */
    public static void getCarInfoWithEsn(Context context, String userId, RequestUtil.MResponseListener<String> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Despite the method name, the value sent is the userId argument, under the key userId.
        params.put("userId", userId);
        RequestUtil.getInstance().volleyStringGet(
                URL_COND_CAR_INFO, params, context, response);
    }

    /**
     * 获取车型
     *
     * @param context
     * @param userId
     * @param response
     */
    public static void getUserCarTypeWithUserId(Context context, String userId, RequestUtil.MResponseListener<String> response) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the given userId under the key userId, with no other parameters.
        params.put("userId", userId);
        RequestUtil.getInstance().volleyStringGet(
                URL_COND_CAR_TYPE, params, context, response);

    }

    /*
     * 获取车辆公里数
     */
    public static void getUserTodayMileWithEsn(Context context, String esn, RequestUtil.MResponseListener<String> response) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The mileage request sends the esn under the key esn, like getBOX_INSERTED.
        params.put("esn", esn);
        RequestUtil.getInstance().volleyStringGet(
                URL_COND_TODAY_KILOMETRES, params, context, response);


    }
}
