/*
 * Generic Gson wrapper pairing an int count with a List of T, read from the keys count and list.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountListRoot<T> {

	@SerializedName("count")
	public int count;
	@SerializedName("list")
	public List<T> list;
}
