package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * SMS for the head unit (app id "MESSAGE"): sending and resending messages, the recent messages,
 * the contacts and their icons, and pushing received messages to the head unit. A request token
 * is the Hashtable handed to the listener ("funcID", "flowID"); the reply goes back under the
 * same func id.
 */
public class SSP_MESSAGE_API extends SSP_API {
	private static final String MESSAGE_APP_ID = "MESSAGE";
	static final String MSG_SEND = "MSG_SEND";
	static final String MSG_RESEND = "MSG_RESEND";
	static final String MSG_NEWSEND = "MSG_NEWSEND";
	static final String MSG_SEND_STATUS = "MSG_SEND_STATUS";
	static final String MSG_ADDRESSLIST_START = "MSG_ADDRESSLIST_START";
	static final String MSG_ADDRESSLIST = "MSG_ADDRESSLIST";
	static final String MSG_START = "MSG_START";
	static final String MSG_RECENT_DB = "MSG_RECENT_DB";
	static final String MSG_2READ = "MSG_2READ";
	static final String MSG_CONTS_ICON = "MSG_CONTS_ICON";
	static final String MSG_CONT_SINGLE_ICON = "MSG_CONT_SINGLE_ICON";
	static final String MSG_CONTACT_ICON_DATA_REQ = "MSG_CONTACT_ICON_DATA_REQ";
	static final String MSG_RECEIVE = "MSG_RECEIVE";
	private static final SSP_MESSAGE_API api = new SSP_MESSAGE_API();
	private Message_RequestListener listener;

	private SSP_MESSAGE_API() {
		super(MESSAGE_APP_ID);
	}

	public static SSP_MESSAGE_API getInstance() {
		return api;
	}

	public void setListener(Message_RequestListener listener) {
		this.listener = listener;
	}

	/** Sets the SMS API up from the link's assistant API: it works in the same context. */
	public void setAppId(SSP_ASSISTANT_BASE_API assistantApi) {
		if (context == null && assistantApi != null) {
			setContext(assistantApi.context);
		}
	}

	/** Result of sending to one number: its id, number, contact name, SIM and send status. */
	public class MsgExeData {
		public String Id;
		public String msgNumber;
		public String name;
		public int simStatus;
		public int exeStatus;
	}

	/** Result of resending one stored message: its id, SIM and send status. */
	public class MsgReExeData {
		public String Id;
		public int simStatus;
		public int exeStatus;
	}

	/** One contact icon: contact id, status (0 found) and the Base64 PNG. */
	public class MsgPersonIcon {
		public String id;
		public int status;
		public String icon;
	}

	public MsgExeData newMsgExeData() {
		return new MsgExeData();
	}

	public MsgReExeData newMsgReExeData() {
		return new MsgReExeData();
	}

	public MsgPersonIcon personIcon(String id, int status, String icon) {
		MsgPersonIcon personIcon = new MsgPersonIcon();
		personIcon.id = id;
		personIcon.status = status;
		personIcon.icon = icon;
		return personIcon;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener == null || funcID == null) {
			return;
		}
		Hashtable<String, Object> token = new Hashtable<String, Object>();
		token.put("funcID", funcID);
		token.put("flowID", flowID);
		String d = data != null && data.length > 0 ? data[0] : null;
		SSPProtocol p = SSPProtocol.getInstance();
		if (MSG_ADDRESSLIST_START.equals(funcID)) {
			listener.notifyAddressListStart(token);
		} else if (MSG_ADDRESSLIST.equals(funcID)) {
			listener.notifyMSGAddressList(token);
		} else if (MSG_START.equals(funcID)) {
			listener.notifyMessageStart(token);
		} else if (MSG_RECENT_DB.equals(funcID)) {
			listener.notifyMSGRecentDB(token);
		} else if (d == null) {
			return;
		} else if (MSG_SEND.equals(funcID) || MSG_RESEND.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "(vs)");
			if (o != null) {
				if (MSG_SEND.equals(funcID)) {
					listener.notifySendMsg(token, strings((String) o[0]), (String) o[1]);
				} else {
					listener.notifyReSendMsg(token, strings((String) o[0]), (String) o[1]);
				}
			}
		} else if (MSG_NEWSEND.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "(vvs)");
			if (o != null) {
				listener.notifyNewSendMsg(token, strings((String) o[0]), strings((String) o[1]), (String) o[2]);
			}
		} else if (MSG_2READ.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "s");
			if (o != null) {
				listener.notifyMSG2read(token, (String) o[0]);
			}
		} else if (MSG_CONTS_ICON.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "(iv)");
			if (o != null) {
				listener.notifyContsIcon(token, (Integer) o[0], strings((String) o[1]));
			}
		} else if (MSG_CONT_SINGLE_ICON.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "s");
			if (o != null) {
				listener.notifyContSingleIcon(token, (String) o[0]);
			}
		} else if (MSG_CONTACT_ICON_DATA_REQ.equals(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "i");
			if (o != null) {
				listener.notifyContact_icon_data_req(token, (Integer) o[0]);
			}
		}
	}

	/** The strings of an array value. */
	static ArrayList<String> strings(String array) {
		ArrayList<String> list = new ArrayList<String>();
		Handle_x64 handle = new Handle_x64(array);
		Object[] item;
		for (int i = 0; (item = SSPProtocol.getInstance().sspDataIterLoop_x64(handle, i, "s")) != null; i++) {
			list.add((String) item[0]);
		}
		return list;
	}

	/** The contacts database as Base64 (status 0), or status 1 when there is none. */
	public void replyAddressList(Object token, int status, String data) {
		reply(token, null, "(is)", status, data);
	}

	public void replyAddressListStart(Object token, int status) {
		reply(token, null, "i", status);
	}

	public void replyMessageStart(Object token, int status) {
		reply(token, null, "i", status);
	}

	/** The recent-messages database as Base64 (status 0), or status 1. */
	public void replyRecentMsg(Object token, int status, String data) {
		reply(token, null, "(is)", status, data);
	}

	public void replySingleConsIcon(Object token, int status, String contactId, String icon) {
		reply(token, null, "(iss)", status, contactId, icon);
	}

	/** Status of a send request as a whole (MSG_SEND_STATUS): status and the number id. */
	public void replyMsgSendStatus(Object token, int status, String numberId) {
		reply(token, MSG_SEND_STATUS, "(is)", status, numberId);
	}

	/** Per-number results of a send: (iv) count, array of (sssii) number, id, name, SIM, status. */
	public void replyMsgSendExeStatus(Object token, List<MsgExeData> list, int count) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (MsgExeData d : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(sssii)", d.msgNumber, d.Id, d.name,
					d.simStatus, d.exeStatus));
		}
		reply(token, null, "(iv)", count, array);
	}

	/** Per-message results of a resend: (iv) count, array of (sii) id, SIM, status. */
	public void replyMsgReSendExeStatus(Object token, List<MsgReExeData> list, int count) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (MsgReExeData d : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(sii)", d.Id, d.simStatus, d.exeStatus));
		}
		reply(token, null, "(iv)", count, array);
	}

	/** A message the phone received: (ssss) id, number, text, date. */
	public void replyReceiveMsg(String userId, String number, String content, String date) {
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, MSG_RECEIVE,
				p.getStr_x64(p.sspDataNewBaseType_x64("(ssss)", userId, number, content, date))));
	}

	@SuppressWarnings("unchecked")
	private void reply(Object token, String funcID, String fmt, Object... values) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData((Integer) t.get("flowID"), AppId,
				funcID != null ? funcID : (String) t.get("funcID"),
				p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}
}
