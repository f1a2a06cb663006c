/*
 * Holds an int, a String and an Object, set together through the constructor or left at their
 * defaults.
 */
package com.renvetix.sdkmusic.ssp.api;

public class DTV {
	public int d;
	public String t;
	public Object v;
	public DTV(int d, String t, Object v) {
		this.d = d;
		this.t = t;
		this.v = v;
	}
	public DTV() {
	}
}
