package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;

/**
 * Upgrade of the head unit's SSP library (app id "LIBUPGRADE"): the phone announces a new
 * package (UPG_PKG_COMPLETED) or a forced upgrade, the head unit fetches the file in chunks
 * (UPG_PKG_FILE, answered like ASSISTANT-04) and acknowledges and reports the result.
 */
public class SSP_LIBUPGRADE_API extends SSP_ASSISTANT_BASE_API {
	private static final String LIBUPGRADE_APP_ID = "LIBUPGRADE";
	private static final String UPG_PKG_FILE = "UPG_PKG_FILE";
	private static final String UPG_PACKAGE_ACK = "UPG_PACKAGE_ACK";
	private static final String UPGRADE_RESULT = "UPGRADE_RESULT";
	private static final String UPG_PKG_COMPLETED = "UPG_PKG_COMPLETED";
	private static final String FORCE_UPGRADE = "FORCE_UPGRADE";
	private static final SSP_LIBUPGRADE_API api = new SSP_LIBUPGRADE_API();
	private LIBUPGRADE_RequestListener listener;

	private SSP_LIBUPGRADE_API() {
		super(LIBUPGRADE_APP_ID);
	}

	public static SSP_LIBUPGRADE_API getInstance() {
		return api;
	}

	public void setListener(LIBUPGRADE_RequestListener listener) {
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
		SSPProtocol protocol = SSPProtocol.getInstance();
		if (UPG_PKG_FILE.equalsIgnoreCase(funcID)) {
			Object[] objs = data.length > 0 ? protocol.sspDataGetBaseType_x64(data[0], "s") : null;
			if (objs != null) {
				token.put("appId", objs[0]);
				listener.notifyAppFileToCar(token);
			}
		} else if (UPG_PACKAGE_ACK.equalsIgnoreCase(funcID)) {
			listener.notifyUPG_PACKAGE_ACK(token);
		} else if (UPGRADE_RESULT.equalsIgnoreCase(funcID)) {
			Object[] objs = data.length > 0 ? protocol.sspDataGetBaseType_x64(data[0], "i") : null;
			if (objs != null) {
				listener.notifyUPGRADE_RESULT(token, (Integer) objs[0]);
			}
		}
	}

	/** A new library package is ready: its version and MD5. */
	public void replyUpg_pkg_completed(String version, String md5) {
		SSPProtocol protocol = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, UPG_PKG_COMPLETED,
				protocol.getStr_x64(protocol.sspDataNewBaseType_x64("(ss)", version, md5))));
	}

	/** The head unit must upgrade before linking (1) or not (0). */
	public void replyForce_Upgrade(int force) {
		SSPProtocol protocol = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, FORCE_UPGRADE,
				protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", force))));
	}
}
