/*
 * Gson-mapped record of groupId, userId, bit, samplingRate, channel, fromId and a data string,
 * using keys equal to the field names.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

public class Mic {

	@SerializedName("groupId")
	public int groupId;
	@SerializedName("userId")
	public int userId;
	@SerializedName("bit")
	public int bit;
	@SerializedName("samplingRate")
	public int samplingRate;
	@SerializedName("channel")
	public int channel;
	@SerializedName("fromId")
	public int fromId;
	@SerializedName("data")
	public String data;
	
	/**
	 * Prints the data string in full, so the output grows with its length.
	 */
	@Override
	public String toString() {
		return "Mic{" +
				"groupId=" + groupId +
				", userId=" + userId +
				", bit=" + bit +
				", samplingRate=" + samplingRate +
				", channel=" + channel +
				", fromId=" + fromId +
				", data='" + data + '\'' +
				'}';
	}
}
