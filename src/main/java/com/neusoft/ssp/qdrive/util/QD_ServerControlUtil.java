package com.neusoft.ssp.qdrive.util;

import android.content.Context;

import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.qdrive.QD_LinkManager;

/**
 * The server's kill switch for the link: asks the server every 5 minutes whether the app is
 * disabled; once it says so, the flag is kept ("is_server_allow"/"serverControl") and the link
 * is stopped.
 */
public class QD_ServerControlUtil {
	private static final long PERIOD_MS = 300000;
	private static QD_ServerControlUtil instance;
	private final XmlUtil xml;
	private final QD_LinkManager linkManager;
	private volatile boolean running = true;

	private QD_ServerControlUtil(Context context, QD_LinkManager linkManager) {
		this.xml = new XmlUtil(context, "is_server_allow");
		this.linkManager = linkManager;
	}

	public static synchronized QD_ServerControlUtil getInstance(Context context, QD_LinkManager linkManager) {
		if (instance == null) {
			instance = new QD_ServerControlUtil(context, linkManager);
		}
		return instance;
	}

	public void startServerControlTread() {
		new Thread("server-control") {
			@Override
			public void run() {
				DownLoadApi api = new DownLoadApi(QD_LinkManager.VEHICLEFACTORYNAME, QD_LinkManager.VEHICLETYPE);
				while (running) {
					api.getDisableValue(new DownLoadListener() {
						@Override
						public void onSuccess(String result) {
							if (Boolean.parseBoolean(result)) {
								xml.setBoolean("serverControl", true);
								running = false;
								if (linkManager != null) {
									linkManager.stopLink();
								}
							}
						}

						@Override
						public void onSuccess(FirstJsonBean bean) {
						}

						@Override
						public void onFailure(String msg) {
						}
					});
					try {
						Thread.sleep(PERIOD_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}
}
