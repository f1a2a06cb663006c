package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;

/**
 * H.264 mirror signalling over Wi-Fi (app id "H264_A"): whether the phone can mirror, the capture
 * arguments, play/pause, the input helper start and key-frame requests.
 */
public class SSP_H264_A_API extends SSP_API {
	private static final String H264_APP_ID = "H264_A";
	private static final String H264_SUPPORT_REQ = "H264_SUPPORT_REQ";
	private static final String H264_SUPPORT_RSP = "H264_SUPPORT_RSP";
	private static final String SCREEN_CAP_ARGS = "SCREEN_CAP_ARGS";
	private static final String SCREEN_CAP_ARGS_TEN = "SCREEN_CAP_ARGS_TEN";
	private static final String SCREEN_CAP_ARGS_NEW = "SCREEN_CAP_ARGS_NEW";
	private static final String MIRROR_PLAY = "MIRROR_PLAY";
	private static final String MIRROR_PAUSE = "MIRROR_PAUSE";
	private static final String START_OMS_REQ = "START_OMS_REQ";
	private static final String START_OMS_RSP = "START_OMS_RSP";
	private static final String KEY_FRAME_REQ = "KEY_FRAME_REQ";
	private static final SSP_H264_A_API api = new SSP_H264_A_API();
	private H264_A_RequestListener listener;

	private SSP_H264_A_API() {
		super(H264_APP_ID);
	}

	public static SSP_H264_A_API getInstance() {
		return api;
	}

	public void setListener(H264_A_RequestListener listener) {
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
		if (H264_SUPPORT_REQ.equalsIgnoreCase(funcID)) {
			listener.notifyH264_SUPPORT_REQ(token);
		} else if (MIRROR_PLAY.equalsIgnoreCase(funcID)) {
			listener.notifySendMIRROR_PLAY(token);
		} else if (MIRROR_PAUSE.equalsIgnoreCase(funcID)) {
			listener.notifySendMIRROR_PAUSE(token);
		} else if (START_OMS_REQ.equalsIgnoreCase(funcID)) {
			listener.notifySTART_OMS_REQ(token);
		} else if (KEY_FRAME_REQ.equalsIgnoreCase(funcID)) {
			listener.notifyKEY_FRAME_REQ(token);
		} else if (SCREEN_CAP_ARGS.equalsIgnoreCase(funcID)) {
			int[] v = ints(data, 7);
			if (v != null) {
				listener.notifySCREEN_CAP_ARGS(token, v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
			}
		} else if (SCREEN_CAP_ARGS_TEN.equalsIgnoreCase(funcID)) {
			int[] v = ints(data, 10);
			if (v != null) {
				listener.notifySCREEN_CAP_ARGS_TEN(token, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7],
						v[8], v[9]);
			}
		} else if (SCREEN_CAP_ARGS_NEW.equalsIgnoreCase(funcID)) {
			int[] v = ints(data, 5);
			if (v != null) {
				listener.notifySCREEN_CAP_ARGS_NEW(token, v[0], v[1], v[2], v[3], v[4]);
			}
		}
	}

	/** The first data string read as a tuple of n ints; null if it is not one. */
	private static int[] ints(String[] data, int n) {
		if (data == null || data.length == 0) {
			return null;
		}
		StringBuilder fmt = new StringBuilder("(");
		for (int i = 0; i < n; i++) {
			fmt.append('i');
		}
		Object[] objs = SSPProtocol.getInstance().sspDataGetBaseType_x64(data[0], fmt.append(')').toString());
		if (objs == null) {
			return null;
		}
		int[] v = new int[n];
		for (int i = 0; i < n; i++) {
			v[i] = (Integer) objs[i];
		}
		return v;
	}

	/** 1 the phone can mirror in H.264, 0 it cannot. */
	public void replyH264_SUPPORT_RSP(int supported) {
		replyInt(H264_SUPPORT_RSP, supported);
	}

	/** 0 the input helper's port was free and it is being started, 1 it was taken. */
	public void replySTART_OMS_RSP(int result) {
		replyInt(START_OMS_RSP, result);
	}

	private void replyInt(String funcID, int value) {
		SSPProtocol protocol = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, funcID,
				protocol.getStr_x64(protocol.sspDataNewBaseType_x64("i", value))));
	}
}
