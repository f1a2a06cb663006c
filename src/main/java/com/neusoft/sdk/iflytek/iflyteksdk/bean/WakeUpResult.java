package com.neusoft.sdk.iflytek.iflyteksdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音唤醒事件(wp.data / wp.error)的 params 解析结果
 */
public class WakeUpResult {
    private String name;
    private String origalJson;
    private String word;
    private String desc;
    private int errorCode;

    public static WakeUpResult parseJson(String name, String jsonStr) {
        WakeUpResult result = new WakeUpResult();
        result.name = name;
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            int error = json.optInt("errorCode");
            result.errorCode = error;
            result.desc = json.optString("errorDesc");
            if (!result.hasError()) {
                result.word = json.optString("word");
            }
        } catch (JSONException e) {
            result.errorCode = -1;
            result.desc = e.toString();
        }
        return result;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getWord() {
        return word;
    }

    public String getDesc() {
        return desc;
    }
}
