package com.neusoft.ssp.downloadfile;

import com.neusoft.ssp.downloadfile.bean.NewVersionInfoBean;

/**
 * Answer of DownLoadApi.requestAppVersion.
 */
public interface AppVersionListener {

	void onGetVersion(NewVersionInfoBean info);

	void onFailure(String msg);
}
