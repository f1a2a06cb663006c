/*
 * Serializable trip record that Gson fills from camel-case keys such as tripId and createTime into
 * lower-case fields. tripStatus and nextTrip are private and are reached only through synchronized
 * accessors, so a value written by one thread is seen by later reads on another. Identity uses
 * only a positive tripid.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Trip implements Serializable {
	public static final int TRIPING = 1;// 行程进行中
	public static final int CANCEL = 0;// 行程取消
	public static final int FORCE_QUIT = 2;// 行程强制结束
	public static final int WILL_JOIN = 3;// 即将加入行程

	@SerializedName("tripId")
	public int tripid;
	@SerializedName("groupId")
	public int groupid;
	@SerializedName("longitude")
	public String longitude;
	@SerializedName("latitude")
	public String latitude;
	@SerializedName("address")
	public String address;
	@SerializedName("userId")
	public int userid;
	@SerializedName("isTrip")
	public boolean isTrip;
	@SerializedName("createTime")
	public String createtime;

	private int tripStatus;
	public String master;// 行程管理员名字
	public boolean isMyTrip;// 是否是我的行程
	/**
	 * Points to another Trip, so trips can form a chain that is read and written only under this
	 * instance's lock.
	 */
	private Trip nextTrip;

	@Override
	public boolean equals(Object o) {
		if (o instanceof Trip) {
			Trip tt = (Trip) o;
			// A trip whose tripid is 0 or negative equals nothing, itself included.
			if (this.tripid > 0 && this.tripid == tt.tripid) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Returns tripid directly, so equal trips always hash alike.
		return tripid;
	}

	@Override
	public String toString() {
		return "Trip [tripid=" + tripid + ", groupid=" + groupid + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", address=" + address + ", userId=" + userid + ", tripStatus=" + tripStatus + ", createtime=" + createtime
				+ "]";
	}

	/**
	 * All four accessors lock on this Trip, so setter writes and getter reads on the same instance
	 * are ordered with each other.
	 */
	public synchronized void setTripStatus(int tripStatus) {
		this.tripStatus = tripStatus;
	}

	public synchronized int getTripStatus() {
		return tripStatus;
	}

	public synchronized Trip getNextTrip() {
		return nextTrip;
	}

	public synchronized void setNextTrip(Trip nexttrip) {
		this.nextTrip = nexttrip;
	}
}
