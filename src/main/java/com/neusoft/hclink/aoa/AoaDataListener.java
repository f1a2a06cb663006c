package com.neusoft.hclink.aoa;

/** Receives the SSP text the head unit sends over USB (dataType 3). */
public interface AoaDataListener {
	void reciveData(byte[] buffer, int length);
}
