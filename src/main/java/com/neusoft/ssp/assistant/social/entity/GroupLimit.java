/*
 * Bean extending BaseBean that holds three count limits and a timeout value under the id limitId.
 */
package com.neusoft.ssp.assistant.social.entity;

public class GroupLimit extends BaseBean {
	private int limitId;
	private int groupUserCount;
	private int groupInCount;
	private int masterGroupCount;
	/**
	 * Stored as a plain int; the code gives it no unit.
	 */
	private int groupUserTimeOutDate;


	public GroupLimit() {
	}

	public int getLimitId() {
		return limitId;
	}

	public void setLimitId(int limitId) {
		this.limitId = limitId;
	}

	public int getGroupUserCount() {
		return groupUserCount;
	}

	public void setGroupUserCount(int groupUserCount) {
		this.groupUserCount = groupUserCount;
	}

	public int getGroupInCount() {
		return groupInCount;
	}

	public void setGroupInCount(int groupInCount) {
		this.groupInCount = groupInCount;
	}

	/**
	 * Sets only limitId, groupUserCount and groupInCount; masterGroupCount and
	 * groupUserTimeOutDate stay 0 until their setters run.
	 */
	public GroupLimit(int limitId, int groupUserCount, int groupInCount) {
		this.limitId = limitId;
		this.groupUserCount = groupUserCount;
		this.groupInCount = groupInCount;
	}

	public int getMasterGroupCount() {
		return masterGroupCount;
	}

	public void setMasterGroupCount(int masterGroupCount) {
		this.masterGroupCount = masterGroupCount;
	}

	public int getGroupUserTimeOutDate() {
		return groupUserTimeOutDate;
	}

	public void setGroupUserTimeOutDate(int groupUserTimeOutDate) {
		this.groupUserTimeOutDate = groupUserTimeOutDate;
	}

	@Override
	public String toString() {
		// Prints only limitId, groupUserCount and groupInCount, under the lowercase label
		// groupLimit.
		return "groupLimit{" +
				"limitId=" + limitId +
				", groupUserCount=" + groupUserCount +
				", groupInCount=" + groupInCount +
				'}';
	}
}
