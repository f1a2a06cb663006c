/*
 * Gson-mapped link between a user, a trip and a group, with a createtime string and an int
 * isfinish. id has no SerializedName, so Gson maps it from the key "id". toString lists every
 * field.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

public class TripUser {
	public int id;

	@SerializedName("tripId")
	public int tripid;
	@SerializedName("groupId")
	public int groupid;
	@SerializedName("userId")
	public int userid;
	@SerializedName("createTime")
	public String createtime;
	@SerializedName("isFinish")
	public int isfinish;

	@Override
	public String toString() {
		return "TripUser [id=" + id + ", tripid=" + tripid + ", groupid=" + groupid + ", userId=" + userid
				+ ", createtime=" + createtime + ", isfinish=" + isfinish + "]";
	}
}
