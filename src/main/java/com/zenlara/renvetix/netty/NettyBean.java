/*
 * Outgoing message with a code, a JSON payload, a device IMEI and a generated id. Identity is by
 * id alone, so equals, hashCode and clone keep copies matched to their original. The timeout is
 * transient; it defaults to NettyTimer.TIME_SIZE as read when the bean is built.
 */
package com.zenlara.renvetix.netty;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;

public class NettyBean implements Serializable, MsgImpl {

	public static final String OUT_TIME = "outTime";
	private static final long serialVersionUID = 1L;
	protected Integer code = 0;
	protected String IMEI;
	protected Object json;
	protected String id;
	/**
	 * Transient fields are skipped by Java serialization and, by default, by Gson, so the timeout
	 * is never sent.
	 */
	protected transient int outTime = NettyTimer.TIME_SIZE;// 超时时间单位毫秒
	private static transient Gson gson = new Gson();

	public NettyBean(Integer code, String json, Object iMEI, int outTime) {
		// id has no initializer, so this check always passes. The id is a timestamp followed by a
		// random 0–99999 suffix. The month (M) and the suffix are not zero-padded, so id length
		// varies.
		if (id == null) {

			id = new SimpleDateFormat("yyMddHHmmss").format(System.currentTimeMillis())
			+ new Random().nextInt(100000);
		}
		this.code = code;
		this.json = json;
		// Throws ClassCastException if iMEI is not a String.
		this.IMEI = (String) iMEI;
		this.outTime = outTime;
	}
	public NettyBean() {
		if (id == null) {

			id = new SimpleDateFormat("yyMddHHmmss").format(System.currentTimeMillis())
			+ new Random().nextInt(100000);
		}
	}
	public NettyBean(Integer code, String json, Object iMEI) {
		this(code, json, iMEI, NettyTimer.TIME_SIZE);
	}

	
	
	public NettyBean(Integer code, Map<String, Object> data) {
		super();
		this.code = code;
		// The whole map is serialized, including any "outTime" and "IMEI" entries. "code" is added
		// to the map only after serializing, so the JSON never contains it.
		this.json = gson.toJson(data);// 与业务相关 转换json
		Object tempTime = data.get(OUT_TIME);
		// A timeout is only taken from an Integer value; otherwise the default stays.
		if (tempTime instanceof Integer) {
			this.outTime = (Integer) tempTime;
		}
		Object tempIMEI = data.get("IMEI");
		if (tempIMEI instanceof String) {
			this.IMEI = (String) tempIMEI;
		}
		if (id == null) {

			id = new SimpleDateFormat("yyMddHHmmss").format(System.currentTimeMillis())
			+ new Random().nextInt(100000);
		}
		// Changes the caller's map. This undoes what MyNettyClient.requestData(Map) does when it
		// removes "code".
		data.put("code", code);

	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object castObject) {
		if (castObject == this) {
			return true;
		}
		if (castObject instanceof NettyBean) {
			NettyBean nettyId = (NettyBean) castObject;
			// A bean with a null id equals only itself.
			return this.id != null && this.id.equals(nettyId.id);
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "NettyBean [code=" + code + ", json=" + json + ", IMEI=" + IMEI + ", id=" + id + "]";
	}

	@Override
	public int getTimeOut() {
		return outTime;
	}

	@Override
	protected NettyBean clone() throws CloneNotSupportedException {
		// The new bean generates its own id, and then it is overwritten. outTime is not copied, so
		// the clone has the default timeout.
		NettyBean bean = new NettyBean();
		bean.id = this.id;
		bean.code = this.code;
		bean.IMEI = this.IMEI;
		bean.json = this.json;
		return bean;
	}
	
}
