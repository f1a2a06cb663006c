package com.neusoft.ssp.assis2.core;

/** A width and height in pixels. */
public class WH {
	public int width;
	public int height;

	public WH(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
