package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;

/** The phone's contacts for the head unit (app id "ADDRESSLIST"): the contacts database as Base64. */
public class SSP_ADDRESSlIST_API extends SSP_API {
	private static final String ADDRESSLIST_APP_ID = "ADDRESSLIST";
	private static final String ADDRESSLIST = "ADDRESSLIST";
	private static final SSP_ADDRESSlIST_API api = new SSP_ADDRESSlIST_API();
	private ADDRESSLIST_RequestListener listener;

	private SSP_ADDRESSlIST_API() {
		super(ADDRESSLIST_APP_ID);
	}

	public static SSP_ADDRESSlIST_API getInstance() {
		return api;
	}

	public void setListener(ADDRESSLIST_RequestListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener != null && ADDRESSLIST.equalsIgnoreCase(funcID)) {
			Hashtable<String, Object> token = new Hashtable<String, Object>();
			token.put("funcID", funcID);
			token.put("flowID", flowID);
			listener.notifyAddressList(token);
		}
	}

	/** Status 0 with the database as Base64, or 1 with "". */
	@SuppressWarnings("unchecked")
	public void replyAddressList(Object token, int status, String data) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData((Integer) t.get("flowID"), AppId, (String) t.get("funcID"),
				p.getStr_x64(p.sspDataNewBaseType_x64("(is)", status, data))));
	}
}
