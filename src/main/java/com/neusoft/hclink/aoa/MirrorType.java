package com.neusoft.hclink.aoa;

/** How the screen is sent to the head unit: H.264 stream or captured images. */
public enum MirrorType {
	H264, CAPIMG
}
