/*
 * Gson-mapped holder of fromId, userId and a timeMillis string, with toString listing all three.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

public class RecordTime {

	@SerializedName("fromId")
	public int fromId;
	@SerializedName("userId")
	public int userId;
	@SerializedName("timeMillis")
	public String timeMillis;
	
	@Override
	public String toString() {
		return "RecordTime{" +
				"fromId=" + fromId +
				", userId=" + userId +
				", timeMillis='" + timeMillis + '\'' +
				'}';
	}
}
