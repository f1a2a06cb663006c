package com.neusoft.ssp.api;

import java.util.ArrayList;

/** SMS requests from the head unit, handed on by SSP_MESSAGE_API. */
public interface Message_RequestListener {
	void notifySendMsg(Object userData, ArrayList<String> numbers, String msgContent);
	void notifyReSendMsg(Object userData, ArrayList<String> number_ids, String msgContent);
	void notifyAddressListStart(Object userData);
	void notifyMSG2read(Object userData, String ID);
	void notifyMSGAddressList(Object userData);
	void notifyMessageStart(Object userData);
	void notifyMSGRecentDB(Object userData);
	void notifyNewSendMsg(Object UserData, ArrayList<String> UserID, ArrayList<String> number, String MsgContent);
	void notifyContsIcon(Object userData, int number_id, ArrayList<String> str);
	void notifyContSingleIcon(Object userData, String contact_id);
	void notifyContact_icon_data_req(Object userData, int type);
}
