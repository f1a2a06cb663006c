package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.link.HeadUnitStandIn;

/** The car's turn-by-turn, from the app's start and its link: the car asks for the route home; the route planned, then its guidance, reach the car. */
@RunWith(RobolectricTestRunner.class)
public class TurnByTurnTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
		MConstants.isTBT = false;
	}

	@Test
	public void theCarsRouteHomeAndItsGuidanceReachTheCar() throws Exception {
		HeadUnitStandIn.Wifi car = LinkStart.wifi(headUnit);
		MainActivity main = NaviFragmentTest.openMapTab();
		main.getSharedPreferences("HOME", Context.MODE_PRIVATE).edit().putString("NAME", "家")
				.putString("LATITUDE", "41.8").putString("LONGITUDE", "123.43").apply();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);

		car.askRouteHome();
		DataParser route = LinkStart.await(car, "TBT", "route");
		assertNotNull(route);
		Object[] planned = SSPProtocol.getInstance().sspDataGetBaseType_x64(route.getData()[0], "(issv)");
		assertEquals(0, planned[0]);
		assertEquals("家", planned[2]);
		// the one route the engine planned, to the home's point
		assertTrue((String) planned[3], ((String) planned[3]).contains("41.8,123.43"));
		assertNotNull(NaviFragmentTest.shown(main, RouteChooseFragment.class));
		DataParser image = LinkStart.await(car, "TBT", "routeimg");
		assertNotNull(image);

		car.send(DataParser.createData(2, "TBT", "tbtstartnavi"));
		DataParser cameras = LinkStart.await(car, "TBT", "camera");
		assertNotNull(cameras);
		// the straight route has no camera: the car is told none is ahead (type -1)
		assertTrue(cameras.getData()[0], cameras.getData()[0].contains("\"V\":-1"));
		assertNotNull(NaviFragmentTest.shown(main, NewGPSGuideFragment.class));
	}
}
