package com.neu.ssp.mirror.screencap.managers;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;

import com.neu.ssp.mirror.screencap.utils.MiUtil;

/**
 * Control side of the mirror: tells MiScreenCastManager (by broadcast) to prepare, start and
 * stop the capture, and asks the running capture to send SPS/PPS again.
 */
public class MiScreenCommand {

	/** Hands the head unit's capture arguments (CLIENT_* extras) to the cast manager. */
	public void PrepareMirror(Bundle bundle) {
		MiUtil.bHasRequestStartMirror = true;
		Intent intent = new Intent("com.neu.ssp.mirrorclient.START_MIRROR_FROM_CAR");
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		send(intent);
	}

	public void StartMirror() {
		send(new Intent("com.neu.ssp.mirrorclient.START_MIRROR"));
	}

	public void StopMirror() {
		send(new Intent("com.neu.ssp.mirrorclient.STOP_MIRROR"));
	}

	/** The next encoded frame goes out with SPS/PPS again (key-frame request). */
	public static void reSendSps() {
		MiScreenCapture.resetSpsFlag();
	}

	/** Whether the phone has an H.264 encoder. */
	public static boolean H264SupportCheck() {
		MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
		for (MediaCodecInfo info : list.getCodecInfos()) {
			if (!info.isEncoder()) {
				continue;
			}
			for (String type : info.getSupportedTypes()) {
				if ("video/avc".equalsIgnoreCase(type)) {
					return true;
				}
			}
		}
		return false;
	}

	private void send(Intent intent) {
		if (MiUtil.mContext != null) {
			MiUtil.mContext.sendBroadcast(intent);
		}
	}
}
