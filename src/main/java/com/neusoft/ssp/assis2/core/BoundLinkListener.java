package com.neusoft.ssp.assis2.core;

import java.util.HashMap;
import java.util.List;

/** The bonded Bluetooth devices ("name", "address", "device" of each). */
public interface BoundLinkListener {
	void refreshList(List<HashMap<String, Object>> list);
}
