package com.neusoft.ssp.assis2.core;

/** Told when the link, a sub-app or the mirror is used, for usage statistics. */
public interface AppUseListener {
	/** "open" or "close" of the link. */
	void notifyAssistantUse(String status);

	void notifyThirdAppUse(String appId);

	/** 1 mirror on, 0 off. */
	void notifyMirrprUse(int status);
}
