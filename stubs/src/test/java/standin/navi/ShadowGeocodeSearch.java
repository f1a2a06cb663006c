package standin.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in of AMap's geocoder (a call to AMap's cloud, not reachable here), from {@link Places}: a
 * position is described by the nearest place (its district and address) with the places within the
 * query's radius, nearest first; a name is found among the places' names and addresses.
 */
@Implements(GeocodeSearch.class)
public class ShadowGeocodeSearch {
    private GeocodeSearch.OnGeocodeSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint at = query.getPoint();
        List<PoiItem> near = new ArrayList<PoiItem>();
        for (PoiItem poi : Places.all()) {
            int d = Places.distance(at, poi.getLatLonPoint());
            poi.setDistance(d);
            near.add(poi);
        }
        Collections.sort(near, new Comparator<PoiItem>() {
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        RegeocodeAddress address = new RegeocodeAddress();
        PoiItem nearest = near.get(0);
        address.setProvince(nearest.getProvinceName());
        address.setCity(nearest.getCityName());
        address.setDistrict(nearest.getAdName());
        address.setFormatAddress(nearest.getProvinceName() + nearest.getCityName() + nearest.getSnippet());
        List<PoiItem> within = new ArrayList<PoiItem>();
        for (PoiItem poi : near) {
            if (poi.getDistance() <= Math.max(query.getRadius(), 1000)) {
                within.add(poi);
            }
        }
        address.setPois(within);
        final RegeocodeResult result = new RegeocodeResult(query, address);
        final GeocodeSearch.OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    @Implementation
    protected void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        for (PoiItem poi : Places.all()) {
            if (Places.inCity(poi, query.getCity()) && (poi.getTitle().contains(query.getLocationName())
                    || poi.getSnippet().contains(query.getLocationName()))) {
                GeocodeAddress a = new GeocodeAddress();
                a.setFormatAddress(poi.getProvinceName() + poi.getCityName() + poi.getSnippet());
                a.setProvince(poi.getProvinceName());
                a.setCity(poi.getCityName());
                a.setDistrict(poi.getAdName());
                a.setLatLonPoint(poi.getLatLonPoint());
                found.add(a);
            }
        }
        final GeocodeResult result = new GeocodeResult(query, found);
        final GeocodeSearch.OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
