package com.neusoft.hclink.aoa;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared state of the USB accessory link. The streams are those of the open accessory (or any
 * pair plugged in in its place); AccessoryManager reads and writes the "!BIN" packets on them.
 */
public class Config {
	public static InputStream mAccessoryInput;
	public static OutputStream mAccessoryOutput;
	/** Set when the link went silent or broke; HCLinkInit then reports the disconnect. */
	public static volatile boolean usbChargeFlag = false;
	public static int timeDelay_1000 = 1000;
}
