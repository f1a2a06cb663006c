package com.neusoft.ssp.downloadfile;

import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;

/**
 * Answers of DownLoadApi's requests: the raw JSON, the parsed answer when its status is 200, or
 * the failure (a status or a message).
 */
public interface DownLoadListener {

	void onSuccess(String json);

	void onSuccess(FirstJsonBean bean);

	void onFailure(String msg);
}
