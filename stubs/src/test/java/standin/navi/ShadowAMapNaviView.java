package standin.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in of AMap's guidance view (a renderer on native libraries that load on no machine here):
 * an empty frame holding a {@link ShadowAMap} map and the options it was given.
 */
@Implements(value = AMapNaviView.class)
public class ShadowAMapNaviView extends ShadowViewGroup {
    private AMap map;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();

    @Implementation
    protected AMap getMap() {
        if (map == null) {
            map = ShadowAMap.newMap();
        }
        return map;
    }

    @Implementation
    protected AMapNaviViewOptions getViewOptions() {
        return options;
    }

    @Implementation
    protected void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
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
    protected void setAMapNaviViewListener(com.amap.api.navi.AMapNaviViewListener listener) {
    }

    @Implementation
    protected void setTrafficLine(boolean show) {
    }

    @Implementation
    protected void setNaviMode(int mode) {
    }

    @Implementation
    protected void setLazyNextTurnTipView(com.amap.api.navi.view.NextTurnTipView view) {
    }

    @Implementation
    protected void setLazyZoomButtonView(com.amap.api.navi.view.ZoomButtonView view) {
    }

    @Implementation
    protected void recoverLockMode() {
    }

    @Implementation
    protected void displayOverview() {
    }
}
