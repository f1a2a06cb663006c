package com.neusoft.sdk.iflytek.iflyteksdk;

/**
 * 唤醒错误码的文字说明
 */
public class ErrorTranslation {

    public static String wakeupError(int errorCode) {
        switch (errorCode) {
            case 1:
                return "参数错误";
            case 2:
                return "网络请求发生错误";
            case 3:
                return "服务器数据解析错误";
            case 4:
                return "网络不可用";
            case 11:
                return "唤醒引擎初始化失败";
            case 38:
                return "唤醒词文件(WakeUp.bin)加载失败";
            default:
                return "未知错误:" + errorCode;
        }
    }
}
