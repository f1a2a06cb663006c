package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Route planning: a searched place's "go" plans the route from my position and shows its time and length; start opens guidance on it. */
@RunWith(RobolectricTestRunner.class)
public class RouteChooseFragmentTest {

	@Test
	public void goPlansTheRouteFromMyPositionAndStartsGuidance() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.edit_search).performClick();
		SearchFragment search = NaviFragmentTest.shown(main, SearchFragment.class);
		((AutoCompleteTextView) SearchFragmentTest.searchBox(search.getView()).findViewById(R.id.edit_search)).setText("沈阳北站");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView tips = search.getView().findViewById(R.id.port_search_listview);
		tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
		NaviFragmentTest.shown(main, SearchResultFragment.class).getView().findViewById(R.id.rl_rightguide).performClick();

		RouteChooseFragment route = NaviFragmentTest.shown(main, RouteChooseFragment.class);
		assertNotNull(route);
		View view = route.getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.rl_routesum1).getVisibility());
		// the engine stand-in drives the straight 12.9 km at 40 km/h
		assertEquals("12.9公里", ((TextView) view.findViewById(R.id.tv_guide_distance1)).getText().toString());
		assertEquals("19分钟", ((TextView) view.findViewById(R.id.tv_guide_time1)).getText().toString());
		assertEquals(View.GONE, view.findViewById(R.id.tv_trafficlight_1).getVisibility());

		view.findViewById(R.id.btn_startnavi).performClick();
		NewGPSGuideFragment guide = NaviFragmentTest.shown(main, NewGPSGuideFragment.class);
		assertNotNull(guide);
		assertEquals("12.9公里", ((TextView) guide.getView().findViewById(R.id.tv_navi_distance)).getText().toString());
	}
}
