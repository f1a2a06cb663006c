package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;
import java.util.List;

/**
 * Base of the assistant APIs (the app list, icons and files a head unit asks the phone for).
 * A request token is the Hashtable handed to the listener, with "funcID" and "flowID".
 */
public class SSP_ASSISTANT_BASE_API extends SSP_API {

	public SSP_ASSISTANT_BASE_API(String appId) {
		super(appId);
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public AppInfoItem appInfoItemNew() {
		return new AppInfoItem();
	}

	/** One chunk of an app file (ASSISTANT-04): (isiiss) status, app id, total, length, name, Base64. */
	public void replyAppFileToCar(Object request, int status, String appId, int total, int len,
			String name, String data) {
		reply(request, SSPProtocol.getInstance().sspDataNewBaseType_x64("(isiiss)", status, appId,
				total, len, name, data));
	}

	/** One icon: (isis) result, package, whether a path follows, path. */
	public void replyAppIconToCar(Object request, int rs, String pkgName, String pkgApp) {
		reply(request, SSPProtocol.getInstance().sspDataNewBaseType_x64("(isis)", rs, pkgName,
				"".equals(pkgApp) ? 0 : 1, pkgApp));
	}

	/** Several icons: (iiv) result, count, array of (ss) path and app id; nothing when empty. */
	public void replyAppIconToCar(Object request, int rs, List<String> pkgApp, List<String> appidlist) {
		if (pkgApp.isEmpty()) {
			return;
		}
		SSPProtocol protocol = SSPProtocol.getInstance();
		Handle_x64 list = protocol.sspDataNewArrayType_x64();
		for (int i = 0; i < pkgApp.size(); i++) {
			protocol.dataAddArrayType_x64(list, protocol.sspDataNewBaseType_x64("(ss)", pkgApp.get(i),
					appidlist.get(i)));
		}
		reply(request, protocol.sspDataNewBaseType_x64("(iiv)", rs, pkgApp.size(), list));
	}

	@SuppressWarnings("unchecked")
	private void reply(Object request, Handle_x64 data) {
		Hashtable<String, Object> token = (Hashtable<String, Object>) request;
		replay(DataParser.createData((Integer) token.get("flowID"), AppId, (String) token.get("funcID"),
				SSPProtocol.getInstance().getStr_x64(data)));
	}
}
