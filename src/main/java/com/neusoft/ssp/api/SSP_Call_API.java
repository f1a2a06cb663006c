package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_MESSAGE_API.MsgExeData;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;
import java.util.List;

/** SMS replies sent from a call (app id "CALL"), in the same form as SSP_MESSAGE_API's. */
public class SSP_Call_API extends SSP_API {

	public SSP_Call_API(String appId) {
		super(appId);
	}

	public void replyMsgSendStatus(Object token, int status, String numberId) {
		reply(token, SSP_MESSAGE_API.MSG_SEND_STATUS, SSPProtocol.getInstance()
				.sspDataNewBaseType_x64("(is)", status, numberId));
	}

	public void replyMsgSendExeStatus(Object token, List<MsgExeData> list, int count) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (MsgExeData d : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(sssii)", d.msgNumber, d.Id, d.name,
					d.simStatus, d.exeStatus));
		}
		reply(token, null, p.sspDataNewBaseType_x64("(iv)", count, array));
	}

	@SuppressWarnings("unchecked")
	private void reply(Object token, String funcID, Handle_x64 data) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		replay(DataParser.createData((Integer) t.get("flowID"), AppId,
				funcID != null ? funcID : (String) t.get("funcID"), SSPProtocol.getInstance().getStr_x64(data)));
	}
}
