package com.neusoft.ssp.downloadfile;

/**
 * Answer of the activation check: active, refused, or no answer from the server.
 */
public interface RefListener {

	void onSuccess(String info);

	void onFailure(String info);

	void onException(String info);
}
