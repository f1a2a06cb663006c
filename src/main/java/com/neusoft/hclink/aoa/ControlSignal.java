package com.neusoft.hclink.aoa;

/** Control signal packet of the head unit (cmd 8); the phone does not act on it. */
public class ControlSignal {
	public int cmd = 8;
	public int value;
}
