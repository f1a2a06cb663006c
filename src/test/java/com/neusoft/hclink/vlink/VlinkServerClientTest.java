package com.neusoft.hclink.vlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.VlinkServerStandIn;

/** Upgrade check and package verification, signed and encrypted, against the vlink stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VlinkServerClientTest {

	@Test
	public void checkFindsTheNewAppAndVerifyAcceptsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
		try (VlinkServerStandIn server = new VlinkServerStandIn("KEY_HERE")) {
			VlinkServerClient client = new VlinkServerClient(app);
			client.setVlinkUrl(server.url());
			client.setVehicleInfo(new JSONObject().put("vehicleFactoryName", "CAQC").put("vehicleType", "CS75"));
			client.check(new VlinkServerClient.CheckCallback() {
				@Override
				public void onCheck(String url, String version, String appId, int resultCode, String message) {
					results.add(resultCode + " " + appId + " " + version + " " + url);
				}

				@Override
				public void onCheckProgress(int process) {
				}
			});
			assertEquals(VlinkServerClient.SUCCESS + " hclink 2.0.1 " + server.url() + "/pkg", results.poll(10, TimeUnit.SECONDS));
			assertTrue(server.bodies.get(0).contains("\"vehicleFactoryName\":\"CAQC\""));

			// the package the check named, fetched and its MD5 taken, is verified; any other digest is refused
			MessageDigest digest = MessageDigest.getInstance("MD5");
			try (InputStream in = new DigestInputStream(new URL(server.url() + "/pkg").openStream(), digest)) {
				while (in.read() != -1) {
				}
			}
			StringBuilder md = new StringBuilder();
			for (byte b : digest.digest()) {
				md.append(String.format("%02X", b & 0xff)); // a digest in capitals names the same package
			}
			VlinkServerClient.VerifyCallback verdict = new VlinkServerClient.VerifyCallback() {
				@Override
				public void onVerify(int status) {
					results.add("verify " + status);
				}
			};
			client.verify("hclink", "2.0.1", "1", md.toString(), verdict);
			assertEquals("verify " + VlinkServerClient.SUCCESS, results.poll(10, TimeUnit.SECONDS));
			client.verify("hclink", "2.0.1", "1", "d41d8cd98f00b204e9800998ecf8427e", verdict);
			assertEquals("verify " + VlinkServerClient.FAIL_VERIFY_MD, results.poll(10, TimeUnit.SECONDS));
		}
	}
}
