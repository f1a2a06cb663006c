package standin.navi;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the map's projection (see {@link ShadowAMap}): with no rendered map, every screen
 * point stands for the camera's centre and every position for the screen's origin.
 */
@Implements(value = Projection.class)
public class ShadowProjection {
    ShadowAMap map;

    @Implementation
    protected LatLng fromScreenLocation(Point point) {
        return map.getCameraPosition().target;
    }

    @Implementation
    protected Point toScreenLocation(LatLng latLng) {
        return new Point();
    }
}
