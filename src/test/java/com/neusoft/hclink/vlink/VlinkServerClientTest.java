package com.neusoft.hclink.vlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
					results.add(resultCode + " " + appId + " " + version);
				}

				@Override
				public void onCheckProgress(int process) {
				}
			});
			assertEquals(VlinkServerClient.SUCCESS + " hclink 2.0.1", results.poll(10, TimeUnit.SECONDS));
			assertTrue(server.bodies.get(0).contains("\"vehicleFactoryName\":\"CAQC\""));

			client.verify("hclink", "2.0.1", "1", "d41d8cd98f00b204e9800998ecf8427e", new VlinkServerClient.VerifyCallback() {
				@Override
				public void onVerify(int status) {
					results.add("verify " + status);
				}
			});
			assertEquals("verify " + VlinkServerClient.SUCCESS, results.poll(10, TimeUnit.SECONDS));
		}
	}
}
