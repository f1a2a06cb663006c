package com.neusoft.ssp.qdrive.interfaces;

import android.os.Bundle;

/** A mirror command from the head unit: its status ("start", "stop", ...) and arguments. */
public class QD_MirrorData {
	public String status;
	public Bundle bundle;
}
