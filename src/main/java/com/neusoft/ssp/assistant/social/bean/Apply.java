/*
 * Gson-mapped holder of user_id_apply, userId, groupId and remarks, with JSON keys equal to the
 * field names.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

public class Apply {
	@SerializedName("user_id_apply")
	public int user_id_apply;
	@SerializedName("userId")
	public int userId;
	@SerializedName("groupId")
	public int groupId;
	@SerializedName("remarks")
	public String remarks;
}
