/*
 * Gson-mapped message identity with fields id, code and json; json is an Object, so Gson fills it
 * with generic maps, lists, strings or numbers. Equality depends on id alone.
 */
package com.zenlara.renvetix.netty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NettyId implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	public String id;
	
	@SerializedName("code")
	public int code;
	@SerializedName("json")
	public Object json;
	
	@Override
	public boolean equals(Object castObject) {
		if (castObject == this) {
			return true;
		}
		if (castObject instanceof NettyId) {
			NettyId nettyId = (NettyId) castObject;
			// False whenever the other object's id is null.
			return nettyId.id!=null && nettyId.id.equals(this.id);
		}
		return false;
	}
}
