/*
 * Holds a callback and a DatabaseModel for latest-chat-time lookups. getLastTimeFromDB reads the
 * timeMillis of the user's newest stored chat. getLastMillis builds a request map with userId,
 * fromId and imei, where fromId takes the same value as userId.
 */
package com.neusoft.ssp.assistant.social.model;

import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.db.DatabaseModel;

import java.util.HashMap;
import java.util.Map;

public class LastMillisModelImpl implements LastMillisModel {

    private LastMillisModelCallback lastMillisModelCallback;
    private DatabaseModel databaseModel;
    public LastMillisModelImpl(LastMillisModelCallback lastMillisModelCallback, DatabaseModel databaseModel) {
        this.lastMillisModelCallback = lastMillisModelCallback;
        this.databaseModel = databaseModel;
    }

    private String getLastTimeFromDB(int userId) {
        LG.e("查询最近的聊天时间");
        Chat lastChat = databaseModel.queryLastChat(userId);
        // Returns null when the user has no stored chat.
        return lastChat != null ? lastChat.timeMillis : null;
    }
    @Override
    public void getLastMillis(int userId, String imei, final DataIntent dataIntent) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("fromId", userId);
        paramsMap.put("imei", imei);
    }
}
