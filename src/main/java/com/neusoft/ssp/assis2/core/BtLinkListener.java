package com.neusoft.ssp.assis2.core;

import java.util.HashMap;
import java.util.List;

/** Bluetooth devices found by a search ("name", "address", "device" of each). */
public interface BtLinkListener {
	void refreshList(List<HashMap<String, Object>> list);
}
