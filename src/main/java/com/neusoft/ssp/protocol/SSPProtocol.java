package com.neusoft.ssp.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Typed-value codec of the SSP data strings: a value is {"D":0,"T":"i"|"s","V":v}, an array
 * {"D":1,"T":"a","V":[values]} and a tuple {"D":1,"T":"(fmt)","V":[values]}. Format letters:
 * i int, s string, v array; several letters, with or without brackets, make a tuple.
 */
public class SSPProtocol {
	private static final SSPProtocol instance = new SSPProtocol();

	public static SSPProtocol getInstance() {
		return instance;
	}

	public Handle_x64 sspDataNewBaseType_x64(String fmt, Object... values) {
		return new Handle_x64(build(fmt, values));
	}

	public Handle_x64 sspDataNewArrayType_x64() {
		return new Handle_x64(array());
	}

	public void dataAddArrayType_x64(Handle_x64 array, Handle_x64 item) {
		array.node.getAsJsonArray("V").add(item.node);
	}

	public String getStr_x64(Handle_x64 handle) {
		return handle.node.toString();
	}

	/** The values of json read as fmt, a "v" slot as its text; null if json is not of that shape. */
	public Object[] sspDataGetBaseType_x64(String json, String fmt) {
		try {
			return read(JsonParser.parseString(json).getAsJsonObject(), fmt);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Item i of an array read as fmt; null past its end. */
	public Object[] sspDataIterLoop_x64(Handle_x64 array, int i, String fmt) {
		JsonArray items = array.node.getAsJsonArray("V");
		if (i < 0 || i >= items.size()) {
			return null;
		}
		try {
			return read(items.get(i).getAsJsonObject(), fmt);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public Handle sspDataNewBaseType(String fmt, Object... values) {
		Object[] x64 = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			x64[i] = values[i] instanceof Handle ? new Handle_x64(((Handle) values[i]).node) : values[i];
		}
		return new Handle(build(fmt, x64));
	}

	public Handle sspDataNewArrayType() {
		return new Handle(array());
	}

	public void dataAddArrayType(Handle array, Handle item) {
		array.node.getAsJsonArray("V").add(item.node);
	}

	public Handle sspTrans(String json) {
		try {
			return new Handle(JsonParser.parseString(json).getAsJsonObject());
		} catch (RuntimeException e) {
			return new Handle(null);
		}
	}

	public Object[] sspDataGetBaseType(Handle handle, String fmt) {
		try {
			return read(handle.node, fmt);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void sspDataRelease(Handle handle) {
		if (handle != null) {
			handle.release();
		}
	}

	private String getStr(Handle handle) {
		return handle.node.toString();
	}

	private static String letters(String fmt) {
		return fmt.startsWith("(") && fmt.endsWith(")") ? fmt.substring(1, fmt.length() - 1) : fmt;
	}

	private static JsonObject array() {
		JsonObject o = new JsonObject();
		o.addProperty("D", 1);
		o.addProperty("T", "a");
		o.add("V", new JsonArray());
		return o;
	}

	private static JsonObject build(String fmt, Object[] values) {
		String letters = letters(fmt);
		if (letters.length() == 1) {
			return value(letters.charAt(0), values[0]);
		}
		JsonArray items = new JsonArray();
		for (int i = 0; i < letters.length(); i++) {
			items.add(value(letters.charAt(i), values[i]));
		}
		JsonObject o = new JsonObject();
		o.addProperty("D", 1);
		o.addProperty("T", "(" + letters + ")");
		o.add("V", items);
		return o;
	}

	private static JsonObject value(char letter, Object v) {
		if (letter == 'v' || letter == 'a') {
			return v instanceof Handle_x64 ? ((Handle_x64) v).node : array();
		}
		JsonObject o = new JsonObject();
		o.addProperty("D", 0);
		o.addProperty("T", String.valueOf(letter));
		if (letter == 'i') {
			o.addProperty("V", v instanceof Number ? ((Number) v).intValue()
					: v instanceof Boolean ? ((Boolean) v ? 1 : 0) : Integer.parseInt(String.valueOf(v)));
		} else {
			o.addProperty("V", v == null ? "" : String.valueOf(v));
		}
		return o;
	}

	private static Object[] read(JsonObject node, String fmt) {
		String letters = letters(fmt);
		if (letters.length() == 1) {
			return new Object[] { slot(letters.charAt(0), node) };
		}
		JsonArray items = node.getAsJsonArray("V");
		if (node.get("D").getAsInt() != 1 || !node.get("T").getAsString().startsWith("(")
				|| items.size() != letters.length()) {
			return null;
		}
		Object[] out = new Object[letters.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = slot(letters.charAt(i), items.get(i).getAsJsonObject());
		}
		return out;
	}

	private static Object slot(char letter, JsonObject node) {
		JsonElement v = node.get("V");
		String t = node.get("T").getAsString();
		if (letter == 'v' || letter == 'a') {
			if (!v.isJsonArray()) {
				throw new IllegalArgumentException("not an array");
			}
			return node.toString();
		}
		if (!t.equals(String.valueOf(letter))) {
			throw new IllegalArgumentException("type " + t + " is not " + letter);
		}
		return letter == 'i' ? (Object) v.getAsInt() : v.getAsString();
	}
}
