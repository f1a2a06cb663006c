package standin.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in of AMap's map view: its renderer loads native libraries built for Android devices,
 * which load on no machine here. The view stays an empty frame; its map is a {@link ShadowAMap}.
 */
@Implements(value = MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    private AMap map;

    @Implementation
    protected AMap getMap() {
        if (map == null) {
            map = ShadowAMap.newMap();
        }
        return map;
    }

    @Implementation
    protected void __constructor__(Context context) {
        ShadowAMap.initialize(context);
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
        ShadowAMap.initialize(context);
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyle) {
        ShadowAMap.initialize(context);
    }

    @Implementation
    protected void onCreate(Bundle state) {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle state) {
    }

    @Implementation
    protected void onLowMemory() {
    }
}
