package com.neusoft.sdk.iflytek.iflyteksdk.bean.subbean;

/**
 * asr.partial 事件 partial_result/final_result 的 params
 */
public class WordForWordBean {
    private String best_result;
    private String result_type;

    public String getBest_result() {
        return best_result;
    }
}
