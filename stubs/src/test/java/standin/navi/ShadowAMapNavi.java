package standin.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in of AMap's navigation engine, whose route planner and guidance run in native libraries
 * that load on no machine here: one instance that keeps its listeners and plans a plain route for
 * each request: one straight segment from the start through the way points to the end, its length
 * from the coordinates, its time from a fixed speed of 40 km/h, no traffic lights; the success is
 * told, on the main looper, to its listeners. A route asked for again is planned again from the same points. Guidance only starts: the engine tells the start,
 * the whole route still ahead and the route's cameras, and drives no further; {@link #nearCrossing} is the
 * car, so guided, reaching a crossing.
 */
@Implements(value = AMapNavi.class)
public class ShadowAMapNavi {
    private static final int NO_ROUTE = 3;
    private static final double METRES_PER_SECOND = 40 / 3.6;
    private static AMapNavi instance;
    /** Each route asked for: start, end, strategy, way points. */
    public final List<Object[]> asked = new ArrayList<Object[]>();
    public final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<Integer, AMapNaviPath>();
    private int planned;
    private int selected;
    /** The kind of guidance started (1 GPS, 2 emulated), 0 while none runs. */
    public int naviType;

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
        asked.add(new Object[]{from, to, strategy, ways});
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        if (from != null && !from.isEmpty() && from.get(0) != null) {
            points.add(from.get(0));
        }
        if (ways != null) {
            points.addAll(ways);
        }
        if (to != null && !to.isEmpty() && to.get(0) != null) {
            points.add(to.get(to.size() - 1));
        }
        if (points.size() < 2) {
            fail();
            return false;
        }
        final int id = ++planned;
        paths.clear();
        paths.put(id, path(points, ways));
        selected = id;
        final List<AMapNaviListener> told = new ArrayList<AMapNaviListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult(0);
                result.setRouteid(new int[]{id});
                for (AMapNaviListener l : told) {
                    l.onCalculateRouteSuccess(new int[]{id});
                    l.onCalculateRouteSuccess(result);
                }
            }
        });
        return true;
    }

    /** Plans the last route asked for again, with the strategy given (a plain route does not move with it). */
    @Implementation
    @SuppressWarnings("unchecked")
    protected boolean reCalculateRoute(int strategy) {
        if (asked.isEmpty()) {
            fail();
            return false;
        }
        Object[] last = asked.get(asked.size() - 1);
        return calculateDriveRoute((List<NaviLatLng>) last[0], (List<NaviLatLng>) last[1], (List<NaviLatLng>) last[3], strategy);
    }

    private static AMapNaviPath path(List<NaviLatLng> points, List<NaviLatLng> ways) {
        int length = 0;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            bounds.include(new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
            if (i > 0) {
                length += Math.round(AMapUtils.calculateLineDistance(
                        new LatLng(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude()),
                        new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude())));
            }
        }
        int time = (int) Math.round(length / METRES_PER_SECOND);
        AMapNaviStep step = new AMapNaviStep();
        step.setCoords(points);
        step.setStartIndex(0);
        step.setEndIndex(points.size() - 1);
        step.setLength(length);
        step.setTime(time);
        step.setLinks(new ArrayList<AMapNaviLink>());
        List<AMapNaviStep> steps = new ArrayList<AMapNaviStep>();
        steps.add(step);
        AMapNaviPath path = new AMapNaviPath();
        set(path, "setStartPoint", NaviLatLng.class, points.get(0));
        set(path, "setEndPoint", NaviLatLng.class, points.get(points.size() - 1));
        set(path, "setWayPoint", List.class, ways == null ? new ArrayList<NaviLatLng>() : ways);
        set(path, "setList", List.class, points);
        set(path, "setSteps", List.class, steps);
        set(path, "setStepsCount", int.class, 1);
        set(path, "setAllLength", int.class, length);
        set(path, "setAllTime", int.class, time);
        set(path, "setBounds", LatLngBounds.class, bounds.build());
        set(path, "setLabels", String.class, "直线");
        set(path, "setLightList", List.class, new ArrayList<NaviLatLng>());
        set(path, "setTrafficStatus", List.class, new ArrayList<AMapTrafficStatus>());
        set(path, "setCameras", List.class, new ArrayList<AMapNaviCameraInfo>());
        return path;
    }

    private static <T> void set(AMapNaviPath path, String setter, Class<T> type, T value) {
        ReflectionHelpers.callInstanceMethod(path, setter, ClassParameter.from(type, value));
    }

    private void fail() {
        final List<AMapNaviListener> to = new ArrayList<AMapNaviListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult(NO_ROUTE);
                result.setErrorDescription("no start or end");
                for (AMapNaviListener l : to) {
                    l.onCalculateRouteFailure(NO_ROUTE);
                    l.onCalculateRouteFailure(result);
                }
            }
        });
    }

    @Implementation
    protected HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    @Implementation
    protected AMapNaviPath getNaviPath() {
        return paths.get(selected);
    }

    @Implementation
    protected boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) {
            return false;
        }
        selected = id;
        return true;
    }

    @Implementation
    protected boolean startNavi(final int type) {
        final AMapNaviPath path = paths.get(selected);
        if (path == null) {
            return false;
        }
        naviType = type;
        final List<AMapNaviListener> to = new ArrayList<AMapNaviListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                NaviInfo info = new NaviInfo();
                info.setNaviType(type);
                info.setPathRetainDistance(path.getAllLength());
                info.setPathRetainTime(path.getAllTime());
                info.setCurStepRetainDistance(path.getAllLength());
                info.setCurStepRetainTime(path.getAllTime());
                info.setCurrentRoadName("");
                info.setNextRoadName("");
                for (AMapNaviListener l : to) {
                    l.onStartNavi(type);
                    l.onNaviInfoUpdate(info);
                    l.updateCameraInfo(path.getAllCameras().toArray(new AMapNaviCameraInfo[0]));
                }
            }
        });
        return true;
    }

    /** The car nears a crossing of the route guided: the engine shows its listeners the crossing's enlarged picture (a plain one), on the main looper. */
    public void nearCrossing() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final AMapNaviCross cross = new AMapNaviCross(0, png.toByteArray(), png.toByteArray());
        final List<AMapNaviListener> to = new ArrayList<AMapNaviListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (AMapNaviListener l : to) {
                    l.showCross(cross);
                }
            }
        });
    }

    @Implementation
    protected void stopNavi() {
        naviType = 0;
    }

    @Implementation
    protected void setEmulatorNaviSpeed(int speed) {
    }
}
