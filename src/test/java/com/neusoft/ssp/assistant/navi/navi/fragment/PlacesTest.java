package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Places: home is set by picking a place on the map near my position, and the favourites page shows it. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	static void clickText(View root, String text) {
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void homePickedOnTheMapShowsInFavourites() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
		SearchFragment search = NaviFragmentTest.shown(main, SearchFragment.class);
		search.getView().findViewById(R.id.btn_port_gohome).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		clickText(ask.getWindow().getDecorView(), "设置");
		SetLocationFragment set = NaviFragmentTest.shown(main, SetLocationFragment.class);
		assertNotNull(set);

		set.getView().findViewById(R.id.btn_choosepoint).performClick();
		ChooseAndAddMarkerFragment pick = NaviFragmentTest.shown(main, ChooseAndAddMarkerFragment.class);
		ListView places = pick.getView().findViewById(R.id.mExpandList);
		// my position's address first, then the places around it
		assertEquals("辽宁省沈阳市浑南区新秀街2号", ((PoiItem) places.getAdapter().getItem(0)).getSnippet());
		String chosen = ((PoiItem) places.getAdapter().getItem(1)).getTitle();
		places.getAdapter().getView(1, null, places).findViewById(R.id.tv_surechoose).performClick();

		assertNotNull(NaviFragmentTest.shown(main, SearchFragment.class));
		search.getView().findViewById(R.id.btn_port_collect).performClick();
		CollectFragment favourites = NaviFragmentTest.shown(main, CollectFragment.class);
		assertEquals(chosen, ((TextView) favourites.getView().findViewById(R.id.tv_sethomeaddress)).getText().toString());
	}
}
