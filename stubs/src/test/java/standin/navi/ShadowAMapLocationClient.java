package standin.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of AMap's location client, whose network positioning asks AMap's cloud (not reachable
 * here): it takes the fixes of Android's GPS provider (on this host, what the LocationManager is
 * given) and hands each to its listeners as an AMapLocation, with the address and name of the nearest
 * of {@link Places} when the option asks for an address.
 */
@Implements(value = AMapLocationClient.class)
public class ShadowAMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    private final LocationListener gps = new LocationListener() {
        public void onLocationChanged(Location location) {
            last = new AMapLocation(location);
            last.setErrorCode(AMapLocation.LOCATION_SUCCESS);
            if (option.isNeedAddress()) {
                PoiItem near = Places.nearest(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                last.setProvince(near.getProvinceName());
                last.setCity(near.getCityName());
                last.setDistrict(near.getAdName());
                last.setAddress(near.getProvinceName() + near.getCityName() + near.getSnippet());
                last.setPoiName(near.getTitle());
            }
            for (AMapLocationListener l : new ArrayList<AMapLocationListener>(listeners)) {
                l.onLocationChanged(last);
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Implementation
    protected void __constructor__(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void startLocation() {
        if (!started) {
            started = true;
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.getInterval(), 1000), 0, gps,
                    Looper.getMainLooper());
        }
    }

    @Implementation
    protected void stopLocation() {
        if (started) {
            started = false;
            manager.removeUpdates(gps);
        }
    }

    @Implementation
    protected boolean isStarted() {
        return started;
    }

    @Implementation
    protected AMapLocation getLastKnownLocation() {
        return last;
    }

    @Implementation
    protected void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
