/*
 * Looks up a user's info in the database first. getUserInfo queries the car group users for userId
 * and, on a non-empty result, passes the first entry to the callback. Otherwise it assembles
 * userId, an empty wxId and imei as request parameters.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.db.DatabaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoModelImpl {
    private DatabaseModel databaseModel;
    public UserInfoModelImpl(DatabaseModel databaseModel) {
        this.databaseModel = databaseModel;
    }

    public void getUserInfo(int userId, String imei, UserInfoModelCallback callback) {
        List<UserInfo> list = null;
        // A null DatabaseModel is treated like an empty result.
        if (databaseModel != null) {
            list = databaseModel.queryCargroupUsers(userId);
        }
        if (list != null && list.size() > 0) {
            // 从数据库中获取信息
            if (callback != null) {
                // A null callback is skipped, but the method still returns here.
                callback.getUserSuccess(list.get(0));
            }
            return;
        } else {
            // 数据库中没有时，组装网络请求参数
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("wxId", "");
            paramsMap.put("imei", imei);
        }
    }
}
