package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;
import java.util.List;

/**
 * Phone calls for the head unit (app id "PHONE"): dial, answer, hang up, mute, SMS reply, the
 * contacts database and the call logs; the phone pushes its call state (sc_* func ids). The
 * listener gets the request token (Hashtable "funcID", "flowID") the replies take back.
 */
public class SSP_PHONE_API extends SSP_API {
	private static final String PHONE_APP_ID = "PHONE";
	private static final SSP_PHONE_API api = new SSP_PHONE_API();
	private Call_RequestListener listener;

	private SSP_PHONE_API() {
		super(PHONE_APP_ID);
	}

	public static SSP_PHONE_API getInstance() {
		return api;
	}

	public void setListener(Call_RequestListener listener) {
		this.listener = listener;
	}

	/** One call log entry: name, number, date, type (1 in, 2 out, 3 missed) and number type. */
	public class CallLogsBean {
		public String name;
		public String number;
		public String date;
		public int type;
		public String numType;
	}

	public CallLogsBean callLogsBean() {
		return new CallLogsBean();
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener == null || funcID == null) {
			return;
		}
		Hashtable<String, Object> t = new Hashtable<String, Object>();
		t.put("funcID", funcID);
		t.put("flowID", flowID);
		SSPProtocol p = SSPProtocol.getInstance();
		String d = data != null && data.length > 0 ? data[0] : null;
		String f = funcID.toLowerCase();
		if ("callphone".equals(f)) {
			Object[] o = d == null ? null : p.sspDataGetBaseType_x64(d, "s");
			if (o != null) {
				listener.notifyCallPhone(t, (String) o[0]);
			}
		} else if ("replysms".equals(f)) {
			Object[] o = d == null ? null : p.sspDataGetBaseType_x64(d, "(ss)");
			if (o != null) {
				listener.notifyCallReplySMS(t, (String) o[0], (String) o[1]);
			}
		} else if ("calllog".equals(f)) {
			listener.notifyCallLog(t);
		} else if ("answercall".equals(f)) {
			listener.notifyAnswerCall(t);
		} else if ("hangoff".equals(f)) {
			listener.notifyHangOFF(t);
		} else if ("silence".equals(f)) {
			listener.notifySilence(t);
		} else if ("addresslist".equals(f)) {
			listener.notifyAddressList(t);
		} else if ("yjcalllog".equals(f)) {
			listener.notifyYJCallLog(t);
		} else if ("hccalllog".equals(f)) {
			listener.notifyHCCallLog(t);
		} else if ("wjcalllog".equals(f)) {
			listener.notifyWJCallLog(t);
		}
	}

	/** Result of a call request: status and reason. */
	public void replyCallPhone(Object token, int status, int reason) {
		reply(token, "(ii)", status, reason);
	}

	/** Contacts database as Base64 (status 0) or status 1. */
	public void replyAddressList(Object token, int status, String data) {
		reply(token, "(is)", status, data);
	}

	/** All logs, then the answered, outgoing and missed ones. */
	public void replyCallLogs(Object token, int status, int allCount, List<CallLogsBean> all, int yjCount,
			List<CallLogsBean> yj, int hcCount, List<CallLogsBean> hc, int wjCount, List<CallLogsBean> wj) {
		reply(token, "(iiviviviv)", status, allCount, logs(all), yjCount, logs(yj), hcCount,
				logs(hc), wjCount, logs(wj));
	}

	public void replyYJCallLogs(Object token, int status, int count, List<CallLogsBean> list) {
		reply(token, "(iiv)", status, count, logs(list));
	}

	public void replyHCCallLogs(Object token, int status, int count, List<CallLogsBean> list) {
		reply(token, "(iiv)", status, count, logs(list));
	}

	public void replyWJCallLogs(Object token, int status, int count, List<CallLogsBean> list) {
		reply(token, "(iiv)", status, count, logs(list));
	}

	/** Whether the speaker could be switched on: status and message. */
	public void replySpeakerState(int status, String msg) {
		push("speakerstate", "(is)", status, msg);
	}

	/** Pushes a call event (sc_callphone, sc_hangoff, sc_answercall, sc_silence, sc_remind). */
	public void sendCallPhone(int flowID, String funcID, String number, String name, String type, String photo) {
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData(flowID, AppId, funcID,
				p.getStr_x64(p.sspDataNewBaseType_x64("(ssss)", number, name, type, photo))));
	}

	private Handle_x64 logs(List<CallLogsBean> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		if (list != null) {
			for (CallLogsBean b : list) {
				p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(sssis)", b.name, b.number, b.date,
						b.type, b.numType));
			}
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	private void reply(Object token, String fmt, Object... values) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData((Integer) t.get("flowID"), AppId, (String) t.get("funcID"),
				p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}

	private void push(String funcID, String fmt, Object... values) {
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, funcID, p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}
}
