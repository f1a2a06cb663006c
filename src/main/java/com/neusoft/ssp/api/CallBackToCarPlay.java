/*
 * Receives playback error, completion and prepared events; MyselfPlayer forwards its events here.
 */
package com.neusoft.ssp.api;

public interface CallBackToCarPlay {
	public void onError();

	public void onCompletion();

	public void onPrepared();
}
