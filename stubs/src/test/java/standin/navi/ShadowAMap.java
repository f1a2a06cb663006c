package standin.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in of AMap's map (drawn by a native engine that loads on no machine here): it keeps the
 * camera (moved by moveCamera/animateCamera to the position, bounds or zoom of the update) and the
 * markers added (lines and circles drawn are kept by no one); it tells its load listener, on the
 * main looper, that it has loaded, and its long-click listener of each {@link #longPress} (what the
 * user's finger does); a screenshot is a plain picture, since nothing draws the map; everything else it is told (styles, other listeners, layers) does nothing.
 */
@Implements(value = AMap.class)
public class ShadowAMap {
    private CameraPosition camera = new CameraPosition(new LatLng(41.702291, 123.437279), 15, 0, 0);
    private final List<Marker> markers = new ArrayList<Marker>();
    private UiSettings uiSettings;
    private Projection projection;
    private AMap.OnMapLongClickListener longClickListener;

    /** What a map view does first: gives the SDK its context (its bitmap descriptors load resources through it). */
    static void initialize(Context context) {
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    static AMap newMap() {
        return ReflectionHelpers.callConstructor(AMap.class, ClassParameter.from(IAMap.class, NullObjects.of(IAMap.class)));
    }

    /** The markers on the map, in the order added; one removed from it is dropped. */
    public List<Marker> markers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) if (it.next().isRemoved()) it.remove();
        return markers;
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        AbstractCameraUpdateMessage m = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (m.cameraPosition != null) {
            if (m.cameraPosition.target != null) {
                target = m.cameraPosition.target;
            }
            if (!Float.isNaN(m.cameraPosition.zoom)) {
                zoom = m.cameraPosition.zoom;
            }
        } else if (m.bounds != null) {
            LatLng a = m.bounds.southwest, b = m.bounds.northeast;
            target = new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
        } else if (m.geoPoint != null) {
            DPoint p = VirtualEarthProjection.pixelsToLatLong(m.geoPoint.x, m.geoPoint.y, 20);
            target = new LatLng(p.y, p.x);
        }
        if (m.nowType == AbstractCameraUpdateMessage.Type.zoomIn) {
            zoom += 1;
        } else if (m.nowType == AbstractCameraUpdateMessage.Type.zoomOut) {
            zoom -= 1;
        } else if (m.nowType == AbstractCameraUpdateMessage.Type.zoomTo) {
            zoom = m.zoom;
        } else if (m.nowType == AbstractCameraUpdateMessage.Type.zoomBy) {
            zoom += m.amount;
        }
        camera = new CameraPosition(target, Math.max(3, Math.min(20, zoom)), 0, 0);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, long duration, AMap.CancelableCallback callback) {
        animateCamera(update, callback);
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = ShadowMarker.newMarker(options);
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        return new Polyline(NullObjects.of(IGlOverlayLayer.class), options, "polyline");
    }

    @Implementation
    protected Circle addCircle(CircleOptions options) {
        return new Circle(NullObjects.of(IGlOverlayLayer.class), options, "circle");
    }

    @Implementation
    protected void clear() {
        markers.clear();
    }

    @Implementation
    protected void clear(boolean keepMyLocation) {
        markers.clear();
    }

    @Implementation
    protected UiSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettings.class, NullObjects.of(IUiSettings.class)));
        }
        return uiSettings;
    }

    @Implementation
    protected Projection getProjection() {
        if (projection == null) {
            projection = ReflectionHelpers.callConstructor(Projection.class, ClassParameter.from(IProjection.class, NullObjects.of(IProjection.class)));
            ((ShadowProjection) Shadow.extract(projection)).map = this;
        }
        return projection;
    }

    @Implementation
    protected void setOnMapLoadedListener(final AMap.OnMapLoadedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    @Implementation
    protected void getMapScreenShot(final AMap.OnMapScreenShotListener listener) {
        final Bitmap shot = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFFE8E4D8);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onMapScreenShot(shot);
                listener.onMapScreenShot(shot, 1);
            }
        });
    }

    @Implementation
    protected void setOnMapLongClickListener(AMap.OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    /** The user presses the map at a place, long. */
    public void longPress(LatLng place) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(place);
        }
    }
}
