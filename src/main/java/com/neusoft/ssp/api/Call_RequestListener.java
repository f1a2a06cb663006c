package com.neusoft.ssp.api;

/** Phone call requests from the head unit, handed on by SSP_PHONE_API. */
public interface Call_RequestListener {
	void notifyCallPhone(Object userData, String strNumber);
	void notifyCallLog(Object userData);
	void notifyCallReplySMS(Object userData, String msgID, String content);
	void notifyAnswerCall(Object userData);
	void notifyHangOFF(Object userData);
	void notifySilence(Object userData);
	void notifyAddressList(Object userData);
	void notifyYJCallLog(Object userData);
	void notifyHCCallLog(Object userData);
	void notifyWJCallLog(Object userData);
}
