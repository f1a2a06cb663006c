package com.neusoft.ssp.assis2.core;

import java.util.HashMap;
import java.util.List;

/** Reports of the Wi-Fi link to the head unit. */
public interface LinkListener {
	void refreshList(List<HashMap<String, Object>> list);

	void connectSuccess();

	void connectFailed();

	void disConnect();
}
