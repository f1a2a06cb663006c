package standin.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in of AMap's POI search (a call to AMap's cloud, not reachable here): answers from
 * {@link Places}: the places whose name, type or address holds the keyword (or the category), in the
 * city, within the bound's range of its centre (nearest first when asked), one page at a time; a query
 * with neither keyword nor category finds nothing.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {
    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void __constructor__(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected PoiSearch.Query getQuery() {
        return query;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Implementation
    protected PoiSearch.SearchBound getBound() {
        return bound;
    }

    @Implementation
    protected void searchPOIAsyn() {
        final PoiResult result = search();
        final PoiSearch.OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        boolean named = !TextUtils.isEmpty(query.getQueryString()) || !TextUtils.isEmpty(query.getCategory());
        for (PoiItem poi : Places.all()) {
            if (named && (Places.matches(poi, query.getQueryString()) && Places.matches(poi, query.getCategory()))
                    && (bound != null || Places.inCity(poi, query.getCity()))) {
                if (bound != null && bound.getCenter() != null) {
                    int d = Places.distance(bound.getCenter(), poi.getLatLonPoint());
                    if (d > bound.getRange()) {
                        continue;
                    }
                    poi.setDistance(d);
                }
                found.add(poi);
            }
        }
        if (bound != null && bound.getCenter() != null && (bound.isDistanceSort() || query.isDistanceSort())) {
            Collections.sort(found, new Comparator<PoiItem>() {
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = Math.max(1, query.getPageSize());
        int first = new PoiSearch.Query("", "").getPageNum();
        int from = Math.max(0, (query.getPageNum() - first) * size);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        int pages = (found.size() + size - 1) / size;
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(), size, pages, page);
    }
}
