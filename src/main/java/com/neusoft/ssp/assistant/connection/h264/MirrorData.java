/*
 * Mutable holder for H.264 mirroring settings; each field stays zero or null until assigned.
 */
package com.neusoft.ssp.assistant.connection.h264;

import android.os.Bundle;

/**
 * 功能描述：H.264镜像投影数据
 */

public class MirrorData {
	public Bundle bundle;
	public int width;
	public int height;
	public String status;
	public int frameInterval;
	public int frameRate;
	public int bitrate;

}
