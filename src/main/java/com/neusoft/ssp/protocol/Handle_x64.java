package com.neusoft.ssp.protocol;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** One typed SSP value {"D":depth,"T":type,"V":value}; built from or read back into its text. */
public class Handle_x64 {
	JsonObject node;

	Handle_x64(JsonObject node) {
		this.node = node;
	}

	public Handle_x64(String json) {
		this(JsonParser.parseString(json).getAsJsonObject());
	}
}
