package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Places: home is set by picking a place on the map near my position, a favourite by searching it; the favourites page shows them. */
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

	/** A favourite is added from the favourites page by searching it, and listed there. */
	@Test
	public void favouriteAddedBySearch() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
		NaviFragmentTest.shown(main, SearchFragment.class).getView().findViewById(R.id.btn_port_collect).performClick();
		CollectFragment favourites = NaviFragmentTest.shown(main, CollectFragment.class);
		for (View v : favourites.getView().findViewById(R.id.qd_activity_collect).getTouchables()) {
			if (v instanceof ImageView) {
				v.performClick();
			}
		}
		SetLocationFragment set = NaviFragmentTest.shown(main, SetLocationFragment.class);
		((AutoCompleteTextView) SearchFragmentTest.searchBox(set.getView()).findViewById(R.id.edit_search)).setText("沈阳");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView tips = set.getView().findViewById(R.id.port_setsearch_listview);
		// the first tip is searched as a keyword, the others with a place open it
		tips.performItemClick(tips.getAdapter().getView(1, null, tips), 1, 1);
		SearchResultFragment place = NaviFragmentTest.shown(main, SearchResultFragment.class);
		String name = place.getArguments().getString("location_name");
		place.getView().findViewById(R.id.rl_rightguide).performClick();

		// back on the search page, where the favourites open again
		NaviFragmentTest.shown(main, SearchFragment.class).getView().findViewById(R.id.btn_port_collect).performClick();
		favourites = NaviFragmentTest.shown(main, CollectFragment.class);
		assertEquals(name, DataBase.getInstance(main).getCollectionList().get(0).getName());
		ListView list = favourites.getView().findViewById(R.id.collect_listview);
		assertEquals(1, list.getAdapter().getCount());
	}
}
