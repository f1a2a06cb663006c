package com.neusoft.sdk.iflytek.iflyteksdk.bean;

/**
 * 语音识别/语义理解结果: returnType 为 returncomplete(语义)、returnwordforword(逐字)或空(识别结束错误)
 */
public class ResponseResult {
	private int errorCode;
	private int classType;
	private String returnType;
	private String returnText;
	private String questionText;
	private String action;
	private String intent;
	private String startStation;
	private String endStation;
	private String data;
	private String strData;
	private String answer;
	private String name;
	private String byartist;
	private String item;
	private String settingType;
	private String tag;
	private String type;
	private String value;
	private String number;
	private String mode;
	private String focus;
	private String region;
	private String country;
	private String days;
	private String season;
	private String episode;
	private String program;
	private String equipment;
	private String inlanguage;
	private String msgbody;
	private String sms_type;
	private String service_type;
	private String action_type;
	private String _name;
	private String _item;
	private String _settingType;
	private String _type;
	private String _value;
	private String _number;
	private String _mode;
	private String _focus;
	private String _region;
	private String _country;
	private String _days;
	private String _season;
	private String _episode;
	private String _program;
	private String _equipment;
	private String _inlanguage;
	private String _msgbody;
	private String _sms_type;
	private String _service_type;
	private String _action_type;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getReturnText() {
		return returnText;
	}

	public void setReturnText(String returnText) {
		this.returnText = returnText;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStrData() {
		return strData;
	}

	public void setStrData(String strData) {
		this.strData = strData;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getByartist() {
		return byartist;
	}

	public void setByartist(String byartist) {
		this.byartist = byartist;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getSettingType() {
		return settingType;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getInlanguage() {
		return inlanguage;
	}

	public void setInlanguage(String inlanguage) {
		this.inlanguage = inlanguage;
	}

	public String getMsgbody() {
		return msgbody;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}

	public String getSms_type() {
		return sms_type;
	}

	public void setSms_type(String sms_type) {
		this.sms_type = sms_type;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_item() {
		return _item;
	}

	public void set_item(String _item) {
		this._item = _item;
	}

	public String get_settingType() {
		return _settingType;
	}

	public void set_settingType(String _settingType) {
		this._settingType = _settingType;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public String get_value() {
		return _value;
	}

	public void set_value(String _value) {
		this._value = _value;
	}

	public String get_number() {
		return _number;
	}

	public void set_number(String _number) {
		this._number = _number;
	}

	public String get_mode() {
		return _mode;
	}

	public void set_mode(String _mode) {
		this._mode = _mode;
	}

	public String get_focus() {
		return _focus;
	}

	public void set_focus(String _focus) {
		this._focus = _focus;
	}

	public String get_region() {
		return _region;
	}

	public void set_region(String _region) {
		this._region = _region;
	}

	public String get_country() {
		return _country;
	}

	public void set_country(String _country) {
		this._country = _country;
	}

	public String get_days() {
		return _days;
	}

	public void set_days(String _days) {
		this._days = _days;
	}

	public String get_season() {
		return _season;
	}

	public void set_season(String _season) {
		this._season = _season;
	}

	public String get_episode() {
		return _episode;
	}

	public void set_episode(String _episode) {
		this._episode = _episode;
	}

	public String get_program() {
		return _program;
	}

	public void set_program(String _program) {
		this._program = _program;
	}

	public String get_equipment() {
		return _equipment;
	}

	public void set_equipment(String _equipment) {
		this._equipment = _equipment;
	}

	public String get_inlanguage() {
		return _inlanguage;
	}

	public void set_inlanguage(String _inlanguage) {
		this._inlanguage = _inlanguage;
	}

	public String get_msgbody() {
		return _msgbody;
	}

	public void set_msgbody(String _msgbody) {
		this._msgbody = _msgbody;
	}

	public String get_sms_type() {
		return _sms_type;
	}

	public void set_sms_type(String _sms_type) {
		this._sms_type = _sms_type;
	}

	public String get_service_type() {
		return _service_type;
	}

	public void set_service_type(String _service_type) {
		this._service_type = _service_type;
	}

	public String get_action_type() {
		return _action_type;
	}

	public void set_action_type(String _action_type) {
		this._action_type = _action_type;
	}
}
