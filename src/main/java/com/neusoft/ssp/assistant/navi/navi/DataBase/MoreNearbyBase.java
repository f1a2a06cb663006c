/*
 * Plain holder for one nearby category: a picture resource number, a name, an array of detail
 * strings and a colour string. All of them are set in the constructor and can be changed through
 * setters.
 */
package com.neusoft.ssp.assistant.navi.navi.DataBase;

public class MoreNearbyBase {
	private String type_name;
	private String[] type_detail;
	private int picID;
	private String type_color;
	public MoreNearbyBase(int picID ,String name, String[] detail,String color){
		this.picID = picID;
		this.type_name = name;
		this.type_detail = detail;
		this.type_color = color;
	}
	public String getType_color() {
		return type_color;
	}
	public void setType_color(String color) {
		this.type_color = color;
	}
	
	public int getPicID() {
		return picID;
	}
	public void setPicID(int picID) {
		this.picID = picID;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String name) {
		this.type_name = name;
	}
	public String[] getType_detail() {
		return type_detail;
	}
	public void setType_detail(String[] detail) {
		this.type_detail = detail;
	}
	
}
