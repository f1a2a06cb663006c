package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;
import java.util.List;

/**
 * The assistant of the CHERY_ASSISTANT app id: the head unit's app list, icon, file, open and
 * close requests, its info and navigation state, in the same func ids and token keys as
 * SSP_ASSISTANT_QDRIVE_API; the phone answers app changes, exits, opens and the call state.
 */
public class SSP_ASSISTANT_CHERY_API extends SSP_ASSISTANT_BASE_API {
	private static final String CHERY_APP_ID = "CHERY_ASSISTANT";
	private static final String ASSISTANT_01 = "ASSISTANT-01";
	private static final String ASSISTANT_LIST = "ASSISTANT-LIST";
	private static final String ASSISTANT_CARINFOLIST = "ASSISTANT-CARINFOLIST";
	private static final String ASSISTANT_04 = "ASSISTANT-04";
	private static final String ASSISTANT_05 = "ASSISTANT-05";
	private static final String ASSISTANT_06 = "ASSISTANT-06";
	private static final String ASSISTANT_07 = "ASSISTANT-07";
	private static final String ASSISTANT_08 = "ASSISTANT-08";
	private static final String ASSISTANT_09 = "ASSISTANT-09";
	private static final String ASSISTANT_EXIT = "ASSISTANT-EXIT";
	private static final String SPINFO_REQ = "SPINFO_REQ";
	private static final String VEHICLE_INFO = "VEHICLE-INFO";
	private static final String HUINFO = "HUINFO";
	private static final String NAVI_ON = "NAVI-ON";
	private static final String NAVI_OFF = "NAVI-09";
	private static final String CALL_STATE = "CALL_STATE";
	private static final SSP_ASSISTANT_CHERY_API api = new SSP_ASSISTANT_CHERY_API();
	private ASSISTANT_CHERY_RequestListener listener;

	private SSP_ASSISTANT_CHERY_API() {
		super(CHERY_APP_ID);
	}

	public static SSP_ASSISTANT_CHERY_API getInstance() {
		return api;
	}

	public void setListener(ASSISTANT_CHERY_RequestListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener == null || funcID == null) {
			return;
		}
		Hashtable<String, Object> token = new Hashtable<String, Object>();
		token.put("funcID", funcID);
		token.put("flowID", flowID);
		SSPProtocol p = SSPProtocol.getInstance();
		String d = data != null && data.length > 0 ? data[0] : null;
		if (ASSISTANT_01.equalsIgnoreCase(funcID)) {
			listener.notifyAppInfoList(token);
		} else if (ASSISTANT_LIST.equalsIgnoreCase(funcID)) {
			listener.notifyNewAppInfoList(token);
		} else if (ASSISTANT_CARINFOLIST.equalsIgnoreCase(funcID)) {
			listener.notifyAppCarInfoList(token);
		} else if (ASSISTANT_09.equalsIgnoreCase(funcID)) {
			listener.notifyAppMlinkClose(token);
		} else if (ASSISTANT_EXIT.equalsIgnoreCase(funcID)) {
			listener.notifyConnectExit(token);
		} else if (SPINFO_REQ.equalsIgnoreCase(funcID)) {
			listener.notifySPINFO_REQ(token);
		} else if (NAVI_ON.equalsIgnoreCase(funcID)) {
			listener.notifyNaviOn(token);
		} else if (NAVI_OFF.equalsIgnoreCase(funcID)) {
			listener.notifyNaviOff(token);
		} else if (d == null) {
			return;
		} else if (ASSISTANT_04.equalsIgnoreCase(funcID) || ASSISTANT_08.equalsIgnoreCase(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "s");
			if (o != null) {
				token.put("appId", o[0]);
				if (ASSISTANT_04.equalsIgnoreCase(funcID)) {
					listener.notifyAppFileToCar(token);
				} else {
					listener.notifyAppOpen(token);
				}
			}
		} else if (ASSISTANT_05.equalsIgnoreCase(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "(iv)");
			if (o != null) {
				token.put("size", o[0]);
				token.put("appIdList", SSP_MESSAGE_API.strings((String) o[1]));
				listener.notifyAppIconToCar(token);
			}
		} else if (VEHICLE_INFO.equalsIgnoreCase(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "s");
			if (o != null) {
				token.put("info", o[0]);
				listener.notifyVEHICLEINFO(token);
			}
		} else if (HUINFO.equalsIgnoreCase(funcID)) {
			Object[] o = p.sspDataGetBaseType_x64(d, "(sssss)");
			if (o != null) {
				listener.notifyHUINFO((String) o[0], (String) o[1], (String) o[2], (String) o[3], (String) o[4]);
			}
		}
	}

	/** The app list answering ASSISTANT-01: (iiv) result, count, entries, each (sisss) id, type, name, exe file, version. */
	@SuppressWarnings("unchecked")
	public void replyAppList(Object request, int rs, List<AppInfoItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 apps = p.sspDataNewArrayType_x64();
		for (AppInfoItem app : list) {
			p.dataAddArrayType_x64(apps, p.sspDataNewBaseType_x64("(sisss)", app.appId, app.typeSspOrMl, app.appName,
					app.exeFileName, app.version));
		}
		replay(DataParser.createData((Integer) ((Hashtable<String, Object>) request).get("flowID"), AppId, ASSISTANT_01,
				p.getStr_x64(p.sspDataNewBaseType_x64("(iiv)", rs, list.size(), apps))));
	}

	/** An app was installed, updated or removed (ASSISTANT-06). */
	public void replyAppModifyStateToCar(int rs, int status, AppInfoItem appInfo) {
		if (rs == 0 && appInfo != null) {
			push(ASSISTANT_06, "(isisss)", status, appInfo.appId, appInfo.typeSspOrMl, appInfo.appName,
					appInfo.exeFileName, appInfo.version);
		}
	}

	/** The app left the foreground (ASSISTANT-07). */
	public void replyAppExitToCar(String appId) {
		if (appId != null && !"".equals(appId)) {
			push(ASSISTANT_07, "s", appId);
		}
	}

	/** Answer to an open request (ASSISTANT-08); -1 sends nothing. */
	@SuppressWarnings("unchecked")
	public void replyAppOpenStateToCar(Object request, int status) {
		if (status != -1) {
			SSPProtocol p = SSPProtocol.getInstance();
			replay(DataParser.createData((Integer) ((Hashtable<String, Object>) request).get("flowID"), AppId,
					ASSISTANT_08, p.getStr_x64(p.sspDataNewBaseType_x64("i", status))));
		}
	}

	/** The phone's call state: 0 idle, 1 ringing, 2 off hook, 3 dialling out. */
	public void replyCallState(int state) {
		push(CALL_STATE, "i", state);
	}

	private void push(String funcID, String fmt, Object... values) {
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, funcID, p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}
}
