package com.neusoft.ssp.assis2.core;

import java.io.OutputStream;

/** The Wi-Fi mirror channel: mirror frames for the head unit are written to this stream. */
public class H264Config {
	public static OutputStream outputStream;
}
