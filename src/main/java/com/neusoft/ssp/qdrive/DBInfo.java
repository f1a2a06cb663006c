package com.neusoft.ssp.qdrive;

/** One row of the link config table "linkmanager": a car factory, model and head unit. */
public class DBInfo {
	private String fac;
	private String type;
	private boolean android;
	private int port;
	private String facID;
	private String typeID;
	private String huID;
	private String linkappid;
	private String linkappidtest;
	private String scankey;
	private String name;
	private String iconurl;
	private String noiconurl;
	private String linkiosver;
	private String linkandroidver;
	private String extrajson;

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isAndroid() {
		return android;
	}

	public void setAndroid(boolean android) {
		this.android = android;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getFacID() {
		return facID;
	}

	public void setFacID(String facID) {
		this.facID = facID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getHuID() {
		return huID;
	}

	public void setHuID(String huID) {
		this.huID = huID;
	}

	public String getLinkappid() {
		return linkappid;
	}

	public void setLinkappid(String linkappid) {
		this.linkappid = linkappid;
	}

	public String getLinkappidtest() {
		return linkappidtest;
	}

	public void setLinkappidtest(String linkappidtest) {
		this.linkappidtest = linkappidtest;
	}

	public String getScankey() {
		return scankey;
	}

	public void setScankey(String scankey) {
		this.scankey = scankey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getNoiconurl() {
		return noiconurl;
	}

	public void setNoiconurl(String noiconurl) {
		this.noiconurl = noiconurl;
	}

	public void setLinkiosver(String linkiosver) {
		this.linkiosver = linkiosver;
	}

	public String getLinkandroidver() {
		return linkandroidver;
	}

	public void setLinkandroidver(String linkandroidver) {
		this.linkandroidver = linkandroidver;
	}

	public String getExtrajson() {
		return extrajson;
	}

	public void setExtrajson(String extrajson) {
		this.extrajson = extrajson;
	}
}
