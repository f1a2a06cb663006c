/*
 * Singleton bridge over SSP_API that turns requests from the connected side into calls on one
 * ShxNaviRequestListener and sends traffic replies back. onRecvRequest matches funcID
 * case-insensitively against disconnect, connectFail, connect and transdata; connect is answered
 * at once through replyWakeup, and a transdata payload is parsed as four strings with a Base64
 * blob, falling back to three strings. Outgoing replies are packed by getProtocolStr, wrapped by
 * DataParser.createData and sent with replay. setListener must be called first, since every
 * request arriving while the listener is null is dropped.
 */
package com.neusoft.link.shxnavi.api;

import android.util.Base64;
import android.util.Log;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_API;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;

public class Link_ShxNavi_API extends SSP_API {

	/**
	 * Version compared against the peer's version string in getMatchResult.
	 */
	private String mobileVer = "0.5";

	// 交通信息
	private static final String TRAFIC_APP_ID = "SHXNAVI";
	private static final String TAG = "SHXNAVI";
	private static final String FUNC_ID_WAKEUP = "connect";
	private static final String FUNC_ID_TRAFFIC_GPS = "transgps";
	private static final String FUNC_ID_TRAFFIC_DATA = "transdata";
	private static final String FUNC_ID_EXIT = "disconnect";

	private static final String FUNC_ID_CONNECT_FAIL = "connectFail";

	// 0：正常显示 1：不显示
	private static int showShadow = 0;
	/**
	 * notShowShadow goes to notifyConnectStatus on connectFail, showShadow on connect.
	 */
	private static int notShowShadow = 1;

	/**
	 * Single listener shared by all dispatch paths; setListener replaces it, and onRecvRequest
	 * reads it on each request.
	 */
	private ShxNaviRequestListener TransListener;

	public static Link_ShxNavi_API getInstance() {
		return APIHandler.api;
	}

	/**
	 * Holder class: the instance is built once, when getInstance first touches this class.
	 */
	private static class APIHandler {
		private static Link_ShxNavi_API api = new Link_ShxNavi_API(
				"SHXNAVI");
	}

	private Link_ShxNavi_API(String apiName) {
		super(apiName);
	}

	public void setListener(ShxNaviRequestListener listener) {
		this.TransListener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID,
			String[] params) {
		if (TransListener == null) {
			return;
		}

		// A request missing either id is ignored.
		if (appID == null || funcID == null) {
			return;
		}

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("funcID", funcID);
		request.put("flowID", flowID);

		Log.e(TAG, "请求类别：" + funcID);
		if (funcID.equalsIgnoreCase(FUNC_ID_EXIT)) {
			TransListener.notifyAppExit();
		} else if (funcID.equalsIgnoreCase(FUNC_ID_CONNECT_FAIL)) {
			TransListener.notifyConnectStatus(notShowShadow);
		} else if (funcID.equalsIgnoreCase(FUNC_ID_WAKEUP)) {
			Log.v("chuxl","replyWakeUp start...");
			replyWakeup();
			Log.v("chuxl","replyWakeUp end...");
		} else if (funcID.equalsIgnoreCase(FUNC_ID_TRAFFIC_DATA)) {
			if (params != null && params.length > 0) {
				// Only params[0] is read.
				String payload = params[0];
				byte[] decodeBytes = null;
				boolean parsed = false;
				SSPProtocol protocol = SSPProtocol.getInstance();
				try {
					// The "(ssss)" signature expects type id, org id, length text and the
					// Base64-encoded info string, in that order.
					Object[] data = protocol.sspDataGetBaseType_x64(payload,
							"(ssss)");
					Object trafficType = data[0];
					Object orgId = data[1];
					Object len = data[2];
					Object infoStr = data[3];
					// If any element is not a String, nothing is delivered and the three-string
					// fallback is not tried, because no exception was thrown.
					if ((trafficType instanceof String)
							&& (orgId instanceof String)&& (len instanceof String)
							&& (infoStr instanceof String)) {
						String id = (String) trafficType;
						String name = (String) orgId;
						String length = (String) len;
						parsed = true;
						decodeBytes = Base64.decode((String) infoStr, Base64.DEFAULT);
						Log.e(TAG, "请求内容 id:" + id + ">-<" + name + ">-<"+length+">-<"
								+ "length:" + decodeBytes.length);
						TransListener.notifyTrafficData(id, name,length,
								decodeBytes);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Once the four strings have been read, a later exception (a bad Base64 payload
					// or one thrown by the listener) ends here. Otherwise it reads three strings and
					// delivers null data.
					if (parsed) {
						return;
					}
					try {
						// Fallback for payloads that carry only id, org id and length; the
						// listener receives null instead of bytes.
						Object[] data = protocol.sspDataGetBaseType_x64(payload,"(sss)");
						Object trafficType = data[0];
						Object orgId = data[1];
						Object len = data[2];
						if ((trafficType instanceof String)
								&& (orgId instanceof String)&& (len instanceof String)) {
							String id = (String) trafficType;
							String name = (String) orgId;
							String length = (String) len;
							Log.e(TAG, "请求内容 id:" + id + ">-<" + name + ">-<"+length);
							TransListener.notifyTrafficData(id, name,length, null);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			}

		}
	}

	/**
	 * Sends status, id, orgId and the Base64 text (an empty string when decodeBytes is null) as
	 * "(isss)" under transgps with flow id 0.
	 */
	public void replyTransData_GPS(int statusCode, String id, String orgId,
								   byte[] decodeBytes) {
		String encodeStr = "";
		if (decodeBytes != null) {
			encodeStr = Base64.encodeToString(decodeBytes, Base64.DEFAULT);
		}
		String param = getProtocolStr("(isss)", statusCode, id, orgId,
				encodeStr);
		String content = DataParser.createData(0, TRAFIC_APP_ID,
				FUNC_ID_TRAFFIC_GPS, new String[] { param });
		replay(content);
	}

	public void replyTransData(int statusCode, String id, String orgId,
			byte[] decodeBytes) {

		String encodeStr = "";
		if (decodeBytes != null) {
			encodeStr = Base64.encodeToString(decodeBytes, Base64.DEFAULT);
		}

		String param = getProtocolStr("(isss)", statusCode, id, orgId,
				encodeStr);

		Log.v(TAG,"TrafficData...start");
        // orgId is normalized only after param is built, so param keeps the caller's value; this
        // keeps the length log below from failing on null.
        if (orgId == null)
            orgId = "";
        // A null or empty id replaces param with a fixed "(isss)" value of status 1 and three
        // empty strings, so statusCode and decodeBytes are not sent.
        if(id == null || "".equals(id)){
            String emptyParam="{\"D\":1,\"T\":\"(isss)\",\"V\":[{\"D\":0,\"T\":\"i\",\"V\":1}, {\"D\":0,\"T\":\"s\",\"V\":\"\"}, {\"D\":0,\"T\":\"s\",\"V\":\"\"},{\"D\":0,\"T\":\"s\",\"V\":\"\"}]}";
            String content = DataParser.createData(0, TRAFIC_APP_ID,
                    FUNC_ID_TRAFFIC_DATA, new String[] { emptyParam });
            replay(content);
        }else{
            String content = DataParser.createData(0, TRAFIC_APP_ID,
                    FUNC_ID_TRAFFIC_DATA, new String[] { param });
            replay(content);
        }
		Log.v(TAG,"TrafficData...end");
		Log.v(TAG,"TrafficData...Datas:"+orgId.length());

	}

	/*
	 * 手机端唤醒车机端响应
	 */
	private void replyWakeup() {
		// 通知桌面应用显示蒙层
		TransListener.notifyConnectStatus(showShadow);
		// 响应唤醒请求
		String content = DataParser.createData(0,
				TRAFIC_APP_ID, FUNC_ID_WAKEUP, new String[0]);
		// The connect reply carries no params and flow id 0.
		replay(content);

	}

	/**
	 * Answers a stored request, reusing its funcID and flowID, with an "(is)" value of the result
	 * code and a message; codes other than 0, 1 or 2 send an empty message.
	 */
	private void replyMatchResult(Object requestInfo, int result) {
		if (requestInfo == null)
			return;

		Hashtable<String, Object> request = (Hashtable<String, Object>) requestInfo;
		String funcID = (String) request.get("funcID");
		// Unboxing requires a flowID entry in the table; a missing one throws.
		int flowID = (Integer) request.get("flowID");

		String res = "";
		switch (result) {
		case 0:
			// 版本相同
			res = "版本相同";
			break;
		case 1:
			res = "车机版本低于手机版本，请在手机助手更新栏中进行更新";
			// 车机版本低于手机版本
			break;
		case 2:
			res = "手机版本低于车机版本，请在手机助手更新栏中进行更新";
		}

		String param = getProtocolStr("(is)", result, res);
		String content = DataParser.createData(flowID, TRAFIC_APP_ID,
				funcID, new String[] { param });

		replay(content);
	}

	/**
	 * If compareVersion throws, match stays 0 and the reply reports equal versions; a positive
	 * result is sent as code 1 and a negative one as code 2.
	 */
	private void getMatchResult(Object requestInfo, String param) {
		int match = 0;
		try {
			match = compareVersion(this.mobileVer, param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(match == 0){
			replyMatchResult(requestInfo, 0);
		}else if(match >0){
			replyMatchResult(requestInfo, 1);
		}else{
			replyMatchResult(requestInfo, 2);
		}
	}

	/**
	 * Builds a typed SSP value from the signature and arguments, then serializes it to the string
	 * form used as a request param.
	 */
	private String getProtocolStr(String type, Object... args) {
		SSPProtocol protocol = SSPProtocol.getInstance();
		return protocol.getStr_x64(protocol.sspDataNewBaseType_x64(type, args));
	}
}
