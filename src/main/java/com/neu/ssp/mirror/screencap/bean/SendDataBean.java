package com.neu.ssp.mirror.screencap.bean;

import android.graphics.Bitmap;

/**
 * One captured frame waiting to be sent: the packet bytes (512 header bytes free), the data
 * length, the packet size, the screen orientation and angle, and when it was queued. A slot that
 * is being sent is locked.
 */
public class SendDataBean {
	private int id;
	private byte[] data;
	private int offset;
	private int size;
	private int orientation;
	private int angle;
	private Bitmap bitmap;
	private long timeFlag;
	private volatile boolean lockFlag;

	public SendDataBean(int id) {
		this.id = id;
	}

	public SendDataBean(byte[] data, int offset, int size, int orientation, int angle, Bitmap bitmap) {
		this.data = data;
		this.offset = offset;
		this.size = size;
		this.orientation = orientation;
		this.angle = angle;
		this.bitmap = bitmap;
		this.timeFlag = System.nanoTime();
	}

	/** Takes the frame of another bean into this slot. */
	public synchronized void resetDataBean(SendDataBean other) {
		data = other.data;
		offset = other.offset;
		size = other.size;
		orientation = other.orientation;
		angle = other.angle;
		bitmap = other.bitmap;
		timeFlag = other.timeFlag;
	}

	/** Empties the slot after it was sent. */
	public synchronized void releaseDataBean() {
		data = null;
		bitmap = null;
		lockFlag = false;
	}

	public int getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getAngle() {
		return angle;
	}

	public long getTimeFlag() {
		return timeFlag;
	}

	public boolean isLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(boolean lockFlag) {
		this.lockFlag = lockFlag;
	}
}
