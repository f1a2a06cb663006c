package com.neusoft.ssp.assistant.navi.navi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The older activity chain: search, the place found, route planning, on to guidance; the other older screens open. */
@RunWith(RobolectricTestRunner.class)
public class LegacyActivitiesTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void searchToRouteToGuidance() {
		NaviConfig.startlocationlatitude = 41.7023;
		NaviConfig.startlocationlongitude = 123.4373;
		NaviConfig.curCity = "沈阳市";
		SearchActivity search = open(SearchActivity.class, new Intent().putExtra("search_city", "沈阳市"));
		((AutoCompleteTextView) search.findViewById(R.id.edit_search)).setText("沈阳");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// the first tip is searched as a keyword, the others with a place open it
		ListView tips = search.findViewById(R.id.port_search_listview);
		tips.performItemClick(tips.getAdapter().getView(1, null, tips), 1, 1);

		SearchResultActivity place = open(SearchResultActivity.class, next(search, SearchResultActivity.class));
		place.findViewById(R.id.rl_rightguide).performClick();
		Intent toRoute = next(place, RoutePlanActivity.class);
		assertEquals("沈阳北站", toRoute.getStringExtra("endlocation"));
		RoutePlanActivity route = open(RoutePlanActivity.class, toRoute);
		assertEquals(View.VISIBLE, route.findViewById(R.id.rl_routesum1).getVisibility());
		route.findViewById(R.id.btn_startnavi).performClick();
		next(route, MainActivity.class);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "gotoguide".equals(i.getAction())));

		Class<?>[] others = {SetLocationActivty.class, CollectActivity.class, NearbyActivity.class, MoreNearbyActivity.class, MoreSearchResultActivity.class,
				ChoosAndAddMarkerActivity.class, GPSGuideActivity.class, NaviActivity.class, NearbySearchActivity.class, PayInsuranceActivity.class};
		for (Class<?> screen : others) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("curlocation_detail", "沈阳市浑南区新秀街2号");
			assertNotNull(screen.getSimpleName(), open(screen.asSubclass(Activity.class), intent).getWindow().getDecorView());
		}
	}
}
