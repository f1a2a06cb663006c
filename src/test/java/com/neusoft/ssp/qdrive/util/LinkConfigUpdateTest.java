package com.neusoft.ssp.qdrive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.Poll;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import standin.link.ConfigServerStandIn;

/**
 * The link config DB update at the app's start: the config server has a newer DB, the app
 * downloads it, checks its MD5 and looks head units up in it from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkConfigUpdateTest {
	private static ConfigServerStandIn server;

	/** Up before the app starts, which asks the server at once. */
	@BeforeClass
	public static void startServer() throws Exception {
		// the JDK's TLS sets up its named groups now, before the sandbox puts Conscrypt first
		// among the security providers (Conscrypt refuses the binary-field curves among them)
		javax.net.ssl.SSLContext.getDefault().createSSLEngine();
		ByteArrayOutputStream db = new ByteArrayOutputStream();
		try (InputStream in = LinkConfigUpdateTest.class.getResourceAsStream("/standin/link/linkmanager-1902.db3")) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				db.write(b, 0, n);
			}
		}
		server = new ConfigServerStandIn("1902.0101", db.toByteArray());
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Test
	public void newerDbIsDownloadedAndUsed() throws Exception {
		File downloaded = new File(MApplication.getInstance().getFilesDir(), "LinkConfig/linkmanager.db3");
		for (Poll w = new Poll(); w.more() && !downloaded.exists(); ) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(server.queries.toString(), downloaded.exists());
		// the phone names the version of its bundled DB
		assertTrue(server.queries.get(0).startsWith("ver=1804.2601&"));
		assertEquals("QD09", MApplication.getInstance().getQD_DBUtil().getDBInfo("9", "9", "9").getType());
	}
}
