package standin.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in of AMap's navigation engine, whose route planner and guidance run in native libraries
 * that load on no machine here: one instance that keeps its listeners and the routes it was asked
 * for; it plans none: each request ends, on the main looper, in its listeners' onCalculateRouteFailure
 * (code 3, no route could be calculated), so it holds no paths.
 */
@Implements(value = AMapNavi.class)
public class ShadowAMapNavi {
    private static final int NO_ROUTE = 3;
    private static AMapNavi instance;
    /** Each route asked for: start, end, strategy. */
    public final List<Object[]> asked = new ArrayList<Object[]>();
    public final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected static AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(AMapNavi.class, ClassParameter.from(Context.class, context));
        }
        return instance;
    }

    @Implementation
    protected static void destroy() {
        instance = null;
    }

    @Implementation
    protected static String getVersion() {
        return "stand-in";
    }

    @Resetter
    public static void reset() {
        instance = null;
    }

    @Implementation
    protected void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        asked.add(new Object[]{from, to, strategy});
        fail();
        return true;
    }

    @Implementation
    protected boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        asked.add(new Object[]{null, to, strategy});
        fail();
        return true;
    }

    private void fail() {
        final List<AMapNaviListener> to = new ArrayList<AMapNaviListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult(NO_ROUTE);
                result.setErrorDescription("no route planner on this machine");
                for (AMapNaviListener l : to) {
                    l.onCalculateRouteFailure(NO_ROUTE);
                    l.onCalculateRouteFailure(result);
                }
            }
        });
    }

    @Implementation
    protected HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<Integer, AMapNaviPath>();
    }

    @Implementation
    protected boolean selectRouteId(int id) {
        return false;
    }

    @Implementation
    protected boolean startNavi(int type) {
        return false;
    }

    @Implementation
    protected void stopNavi() {
    }

    @Implementation
    protected void setEmulatorNaviSpeed(int speed) {
    }
}
