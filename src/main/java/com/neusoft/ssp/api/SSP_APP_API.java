/*
 * Singleton bridge between the car link in SSP_API and the phone app, for the app id YGMUSIC.
 * Requests arriving in onRecvRequest are parsed by SSPProtocol and passed as raw JSON to the
 * APP_RequestListener, which must be set beforehand. Replies come back through replyStringJson,
 * are framed by DataParser.createData with their flow and function ids, and are sent with replay.
 * TimeRecord starts a Timer that sends a heartbeat every 5 seconds until stopHeart or stopWork
 * cancels it.
 */
package com.neusoft.ssp.api;

import android.content.Context;
import android.util.Log;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.Utils.Tools;
import com.neusoft.ssp.protocol.Handle;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 对于应用，apiId （APP的ID）是唯一确定的值
 * 
 * 
 */
public class SSP_APP_API extends SSP_API implements APP_ResponseListener {
	public void sendMes() {
		// Sends fixed text under the function id "text"; the listener must already be set.
		app_RequestListener.notifyStringJson("text",
				"模拟车机向手机端发送请求");
	}

	public void setApp_RequestListener(
			APP_RequestListener paramAPP_RequestListener) {
		app_RequestListener = paramAPP_RequestListener;
	}

	private APP_RequestListener app_RequestListener;
	private static final String APP_ID = "YGMUSIC";

	private Timer timer_5s;
	private TimerTask task;
	private static boolean heartFlag = false;

	protected SSP_APP_API(String appId) {
		super(appId);
	}

	private static class APIHandler {
		/**
		 * The holder class creates the single instance on the first getInstance call, and the
		 * JVM's class initialization makes that creation thread-safe.
		 */
		private final static SSP_APP_API api = new SSP_APP_API(APP_ID);
	}

	public static SSP_APP_API getInstance() {

		return APIHandler.api;
	}

	/** 设置上下文，可供使用者设置 */
	public void setContext(Context paramContext) {
		super.setContext(paramContext);
	}

	/**
	 * 基类进行回调
	 * 
	 * @param appId
	 *            用于标识模块 AppName
	 * @param funcId
	 *            模块的指令
	 * @param flowId
	 *            模块返回属于同一个流程的标识
	 * @param data
	 *            数据的Json格式 json数据转化
	 * */
	@Override
	public void onRecvRequest(String appId, String funcId, int flowId,
			String[] data) {
		Log.i(Constant.TAG, "appID:" + appId + "\tfuncID:" + funcId
				+ "\tflowID:" + flowId + "\tdatas:" + "length:"
				+ (data != null ? data.length : 0));
		// Only data[0] is read; an empty array is dropped, and a missing listener throws
		// NullPointerException.
		if(data != null && data.length > 0) {
			String strJson = data[0];
			SSPProtocol sspProtocol = SSPProtocol.getInstance();
			// The handle lives only for this call and is released after the listener returns.
			Handle hJson = sspProtocol.sspTrans(strJson);
			Log.i("jsonTest", "SDK Car to Phone:" + strJson);
			app_RequestListener.notifyStringJson(funcId, strJson);
			// 释放对象
			sspProtocol.sspDataRelease(hJson);
		}
	}

	/**
	 * Builds a base-type handle from type and params, then calls SSPProtocol's private getStr
	 * through reflection to get its string form. Any reflection failure is swallowed and the
	 * method returns null. The handle is released in both cases.
	 */
	private String getProtocolStr(String type, Object... params) {
		SSPProtocol sspProtocol = SSPProtocol.getInstance();
		Handle handle = sspProtocol.sspDataNewBaseType(type, params);
		String str = null;
		try {
			// 通过反射调用SSPProtocol的getStr
			Method getStrMethod = SSPProtocol.class.getDeclaredMethod("getStr",
					Handle.class);
			getStrMethod.setAccessible(true);
			str = (String) getStrMethod.invoke(sspProtocol, handle);
			Log.i(Constant.TAG, "getProtocolStr ret:" + str);
		} catch (NoSuchMethodException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
		}
		sspProtocol.sspDataRelease(handle);
		return str;
	}

	/**
	 * Always returns the empty string, whatever paramString holds.
	 */
	public String returnJsonStr(String paramString) {
		String str = "";
		SSPProtocol sspProtocol = SSPProtocol.getInstance();
		sspProtocol.sspDataNewArrayType();
		return str;
	}

	public void pushMsg(int flowId, String funcid, String json) {
		// Any exception is logged, not thrown, so the caller gets no return signal.
		try {

			// The JSON is wrapped as the single element of the data array and framed with APP_ID,
			// the flow id and the function id.
			String js1 = DataParser.createData(flowId, APP_ID, funcid,
					new String[] { json });
			Log.i(Constant.TAG, "SDK Phone to Car:" + js1);
			this.replay(js1);
		} catch (Exception localException) {
			Log.e(Constant.TAG, "pushMsg send failed, funcId:" + funcid
					+ "\tflowID:" + flowId, localException);
		}

	}

	/**
	 * 手机端发送 无做A6A6协议处理 直接用pushMsg发送处理
	 */
	@Override
	public void replyStringJson(String strJson, int mFlowID, String mFuncId) {
		Log.i(Constant.TAG, "SDK phone to Car No A6A6 Protocol" + strJson);
		pushMsg(mFlowID, mFuncId, strJson);

	}

	/** 启动工作 */
	public boolean startWork() {
		return super.startWork();
	}

	/** 停止工作 */
	public void stopWork() {
		super.stopWork();
		stopHeart();
	}

	public void stopHeart() {
		if (timer_5s != null) {
			timer_5s.cancel();
			timer_5s = null;
		}
	}

	/** 回复HeartBeat */
	public void replyHeartBeat() {
		String func = "heartbeat";
		String strData = "";
		// Heartbeats always use flow id 0 and an empty payload.
		int flowID = 0;
		String jsData = DataParser.createData(flowID, APP_ID, func,
				new String[] { strData });
		Tools.Log_i(Constant.TAG, "replyHeartBeat::" + jsData);
		this.replay(jsData);
	}

	/** 开启定时器，每5秒回复一次心跳 */
	public void TimeRecord() {
		Tools.Log_i(Constant.TAG, "heardBeat start");
		heartFlag = false;
		// Cancelling any earlier timer first means repeated calls never leave two timers sending
		// heartbeats.
		if (timer_5s != null) {
			timer_5s.cancel();
			timer_5s = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		timer_5s = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// heartFlag为false时回复手机心跳
				if (!heartFlag) {
					replyHeartBeat();
					heartFlag = false;
				}
			}
		};
		// The first heartbeat goes out after 5000 ms and then every 5000 ms, on the Timer's own
		// thread rather than the caller's.
		timer_5s.schedule(task, 5000, 5000);
	}

}
