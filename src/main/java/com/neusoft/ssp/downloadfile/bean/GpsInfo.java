package com.neusoft.ssp.downloadfile.bean;

/**
 * A GPS record of the vehicle.
 */
public class GpsInfo implements java.io.Serializable {

	private String g_clId;
	private String g_sbsj;
	private String g_fx;
	private String g_gd;
	private String g_gysId;
	private String g_jd;
	private String g_sbzt;
	private String g_sd;
	private String g_sjwzq;
	private String g_sjxq;
	private String g_wd;
	private String g_wxsj;

	public String getG_clId() {
		return g_clId;
	}

	public void setG_clId(String g_clId) {
		this.g_clId = g_clId;
	}

	public String getG_sbsj() {
		return g_sbsj;
	}

	public void setG_sbsj(String g_sbsj) {
		this.g_sbsj = g_sbsj;
	}

	public String getG_fx() {
		return g_fx;
	}

	public void setG_fx(String g_fx) {
		this.g_fx = g_fx;
	}

	public String getG_gd() {
		return g_gd;
	}

	public void setG_gd(String g_gd) {
		this.g_gd = g_gd;
	}

	public String getG_gysId() {
		return g_gysId;
	}

	public void setG_gysId(String g_gysId) {
		this.g_gysId = g_gysId;
	}

	public String getG_jd() {
		return g_jd;
	}

	public void setG_jd(String g_jd) {
		this.g_jd = g_jd;
	}

	public String getG_sbzt() {
		return g_sbzt;
	}

	public void setG_sbzt(String g_sbzt) {
		this.g_sbzt = g_sbzt;
	}

	public String getG_sd() {
		return g_sd;
	}

	public void setG_sd(String g_sd) {
		this.g_sd = g_sd;
	}

	public String getG_sjwzq() {
		return g_sjwzq;
	}

	public void setG_sjwzq(String g_sjwzq) {
		this.g_sjwzq = g_sjwzq;
	}

	public String getG_sjxq() {
		return g_sjxq;
	}

	public void setG_sjxq(String g_sjxq) {
		this.g_sjxq = g_sjxq;
	}

	public String getG_wd() {
		return g_wd;
	}

	public void setG_wd(String g_wd) {
		this.g_wd = g_wd;
	}

	public String getG_wxsj() {
		return g_wxsj;
	}

	public void setG_wxsj(String g_wxsj) {
		this.g_wxsj = g_wxsj;
	}
}
