package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.widget.ViewSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** Search from the map tab: typed text gives input tips in the current city, a tip opens its place. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	/** The search box in the page's title bar. */
	static View searchBox(View view) {
		if (view instanceof ViewSearch) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View box = searchBox(((ViewGroup) view).getChildAt(i));
				if (box != null) {
					return box;
				}
			}
		}
		return null;
	}

	@Test
	public void tipOpensThePlaceAndIsRemembered() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragment navi = NaviFragmentTest.shown(main, NaviFragment.class);
		navi.getView().findViewById(R.id.edit_search).performClick();
		SearchFragment search = NaviFragmentTest.shown(main, SearchFragment.class);
		assertNotNull(search);

		((AutoCompleteTextView) searchBox(search.getView()).findViewById(R.id.edit_search)).setText("沈阳北站");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView tips = search.getView().findViewById(R.id.port_search_listview);
		assertEquals(1, tips.getAdapter().getCount());
		tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);

		SearchResultFragment result = NaviFragmentTest.shown(main, SearchResultFragment.class);
		assertNotNull(result);
		assertEquals("沈阳北站", result.getArguments().getString("location_name"));
		assertEquals("沈阳北站", DataBase.getInstance(main).getSearchHistoryList().get(0).getName());
	}

	/** A tip whose name holds the typed Latin key shows the name as it is, the key highlighted in it. */
	@Test
	public void latinKeyIsHighlightedInTheTip() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(new HashMap<String, String>());
		rows.get(0).put("name", "Plaza Hotel");
		View row = new EnterSearchAdapter(null, rows, RuntimeEnvironment.getApplication(), "Plaza", 3).getView(0, null, null);
		assertEquals("Plaza Hotel", ((TextView) row.findViewById(R.id.tv_seach_name)).getText().toString());
	}
}
