package com.neusoft.sdk.iflytek.iflyteksdk.bean;

/**
 * 百度语音识别语义(nlu)结果 json 的模型:
 * {"v":..,"merged_res":{"semantic_form":{"raw_text":..,"results":[{"domain":..,"intent":..,"object":{..}}]}}}
 */
public class Root {
    public String v;
    public MergedRes merged_res = new MergedRes();

    public static class MergedRes {
        public SemanticForm semantic_form = new SemanticForm();
    }

    public static class SemanticForm {
        public String raw_text = "";
        public Result[] results;
    }

    public static class Result {
        public String domain;
        public String intent;
        public SemanticObject object = new SemanticObject();
    }

    /** 语义槽; 以 _ 开头的为归一化前的原文 */
    public static class SemanticObject {
        public String arrival, centre, _keywords, item, _item, option, ANSWER, date, _date, invest_type;
        public Object name;
        public String _name;
        public String[] byartist, tag;
        public String settingtype, _settingtype, type, _type, value, _value, number, _number, mode, _mode;
        public String focus, _focus, region, _region, country, _country, days, _days, season, _season;
        public String episode, _episode, program, _program, equipment, _equipment, inlanguage, _inlanguage;
        public String msgbody, _msgbody, sms_type, _sms_type, service_type, _service_type, action_type, _action_type;
    }
}
