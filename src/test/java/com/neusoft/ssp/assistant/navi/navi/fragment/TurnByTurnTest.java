package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.amap.api.navi.AMapNavi;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import standin.link.HeadUnitStandIn;
import standin.navi.ShadowAMapNavi;

/**
 * The car's turn-by-turn, from the app's start and its link (portrait): the car searches by keyword (a route to a place
 * not found plans nothing), then asks for
 * the route home; the places found, the route planned (from my position's name), a change to the route it heard, then
 * its guidance with a crossing, reach the car, each answer on the flow of the car's request.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnByTurnTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private final SSPProtocol proto = SSPProtocol.getInstance();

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

		// the car's search by keyword is answered on its flow with the places found; an empty keyword finds none
		car.send(DataParser.createData(13, "TBT", "tbtkeywordsearch", proto.getStr_x64(proto.sspDataNewBaseType_x64("(sii)", "加油站", 1, 10))));
		DataParser found = LinkStart.await(car, "TBT", "searchresult");
		assertNotNull(found);
		assertEquals(13, found.getFlowID());
		assertEquals(2, proto.sspDataGetBaseType_x64(found.getData()[0], "(iiv)")[1]);
		// a route to a place that search did not find plans nothing (no earlier place is taken for it)
		car.send(DataParser.createData(15, "TBT", "tbtnotifycalcuroute", proto.getStr_x64(proto.sspDataNewBaseType_x64("s", "no-such-place"))));
		boolean asked = false;
		for (Poll p = new Poll(); p.more() && !asked; ) {
			Thread.sleep(50);
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				asked |= "tbtnotifycalcuroute".equals(sent.getAction());
			}
		}
		assertTrue(asked);
		assertNull(NaviFragmentTest.shown(main, RouteChooseFragment.class));
		car.send(DataParser.createData(14, "TBT", "tbtkeywordsearch", proto.getStr_x64(proto.sspDataNewBaseType_x64("(sii)", "", 1, 10))));
		DataParser none = LinkStart.await(car, "TBT", "searchresult");
		assertNotNull(none);
		assertEquals(0, proto.sspDataGetBaseType_x64(none.getData()[0], "(iiv)")[1]);

		// a function id that is no turn-by-turn request is not handed on
		car.send(DataParser.createData(5, "TBT", "gotoguide"));
		car.askRouteHome();
		DataParser route = LinkStart.await(car, "TBT", "route");
		assertNotNull(route);
		assertEquals(1, route.getFlowID());
		Object[] planned = proto.sspDataGetBaseType_x64(route.getData()[0], "(issv)");
		assertEquals(0, planned[0]);
		assertEquals("东软软件园", planned[1]);
		assertEquals("家", planned[2]);
		// the one route the engine planned, to the home's point
		assertTrue((String) planned[3], ((String) planned[3]).contains("41.8,123.43"));
		assertNotNull(NaviFragmentTest.shown(main, RouteChooseFragment.class));
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse("gotoguide".equals(sent.getAction()));
		}
		DataParser image = LinkStart.await(car, "TBT", "routeimg");
		assertNotNull(image);

		// the car changes to the route it heard: the route chosen comes back
		int heard = (Integer) proto.sspDataIterLoop_x64(new Handle_x64((String) planned[3]), 0, "(iiiss)")[0];
		car.send(DataParser.createData(3, "TBT", "tbtchangeroute", proto.getStr_x64(proto.sspDataNewBaseType_x64("i", heard))));
		DataParser changed = LinkStart.await(car, "TBT", "route");
		assertNotNull(changed);
		assertEquals(3, changed.getFlowID());

		car.send(DataParser.createData(2, "TBT", "tbtstartnavi"));
		DataParser cameras = LinkStart.await(car, "TBT", "camera");
		assertNotNull(cameras);
		// the straight route has no camera: the car is told none is ahead (type -1)
		assertTrue(cameras.getData()[0], cameras.getData()[0].contains("\"V\":-1"));
		assertNotNull(NaviFragmentTest.shown(main, NewGPSGuideFragment.class));

		((ShadowAMapNavi) Shadow.extract(AMapNavi.getInstance(MApplication.getInstance()))).nearCrossing();
		DataParser cross = LinkStart.await(car, "TBT", "cross");
		assertNotNull(cross);
		Object[] shown = proto.sspDataGetBaseType_x64(cross.getData()[0], "(iiis)");
		assertEquals(0, shown[0]);
		assertEquals(400, shown[1]);
	}
}
