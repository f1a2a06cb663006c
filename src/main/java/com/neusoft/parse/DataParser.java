package com.neusoft.parse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * SSP text frame: "A6A6", version "01", 8 hex digits giving the byte length of the whole frame,
 * then the body: 8 hex digits of flowID, and appID, funcID and each data string, each as 8 hex
 * digits of its UTF-8 byte length followed by its bytes.
 */
public class DataParser {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	public static final String HEAD = "A6A6";
	public static final String VERSION = "01";

	private String appID;
	private String logicID;
	private int flowID;
	private String[] data;

	public static String createData(int flowId, String appId, String funcId, String... data) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		write(body, hex(flowId).getBytes(UTF8));
		field(body, appId);
		field(body, funcId);
		if (data != null) {
			for (String d : data) {
				field(body, d);
			}
		}
		int total = HEAD.length() + VERSION.length() + 8 + body.size();
		return HEAD + VERSION + hex(total) + new String(body.toByteArray(), UTF8);
	}

	/** Reads one whole frame; false if it is not one. */
	public boolean parse(byte[] frame) {
		try {
			String head = new String(frame, 0, 4, UTF8);
			int total = Integer.parseInt(new String(frame, 6, 8, UTF8), 16);
			if (!HEAD.equals(head) || total != frame.length) {
				return false;
			}
			int pos = 14;
			int flow = (int) Long.parseLong(new String(frame, pos, 8, UTF8), 16);
			pos += 8;
			List<String> fields = new ArrayList<String>();
			while (pos < frame.length) {
				int len = Integer.parseInt(new String(frame, pos, 8, UTF8), 16);
				pos += 8;
				fields.add(new String(frame, pos, len, UTF8));
				pos += len;
			}
			if (fields.size() < 2 || pos != frame.length) {
				return false;
			}
			flowID = flow;
			appID = fields.get(0);
			logicID = fields.get(1);
			data = fields.subList(2, fields.size()).toArray(new String[0]);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public String getAppID() {
		return appID;
	}

	public String getLogicID() {
		return logicID;
	}

	public int getFlowID() {
		return flowID;
	}

	public String[] getData() {
		return data;
	}

	private static void field(ByteArrayOutputStream out, String s) {
		byte[] b = (s == null ? "" : s).getBytes(UTF8);
		write(out, hex(b.length).getBytes(UTF8));
		write(out, b);
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}

	private static String hex(int v) {
		return String.format("%08X", v);
	}
}
