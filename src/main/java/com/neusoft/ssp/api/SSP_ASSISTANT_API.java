package com.neusoft.ssp.api;

/** The generic assistant app id ("ASSISTANT") of the SSP library. */
public class SSP_ASSISTANT_API extends SSP_ASSISTANT_BASE_API {
	private static final String ASSISTANT_APP_ID = "ASSISTANT";
	private static final SSP_ASSISTANT_API api = new SSP_ASSISTANT_API();

	private SSP_ASSISTANT_API() {
		super(ASSISTANT_APP_ID);
	}

	public static SSP_ASSISTANT_API getInstance() {
		return api;
	}
}
