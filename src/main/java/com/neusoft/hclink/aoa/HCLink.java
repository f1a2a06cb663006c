package com.neusoft.hclink.aoa;

/** Static state of the hclink USB link. */
public class HCLink {
	private static final String VERSION = "2.0.0";

	/** How remote input and capture are served: 1 the shell helper (ooomserver), 2 HID. */
	public static int integratorServer = 1;
	/** Lowest Android SDK on which the phone is controlled from the head unit. */
	public static int controlAndroidVersion = 28;
	/** Lowest Android SDK that captures the screen itself (MediaProjection). */
	public static int controlCapVersion = 21;
	/** Capture type of the running mirror: 1 image, 3 H.264. */
	public static int capType = 3;
	/** Set when the head unit reports this copy as pirated: mirroring and messages stop. */
	public static boolean serverControl = false;
	public static int notificationId = 10011;
	public static String CHANNEL_ONE_ID = "com.neusoft.hclink";
	public static String CHANNEL_ONE_NAME = "HCLink";

	public static String getVersion() {
		return VERSION;
	}
}
