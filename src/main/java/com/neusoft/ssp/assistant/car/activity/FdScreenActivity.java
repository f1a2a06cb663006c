/*
 * Shows a recorded route full screen. portOnCreate reads the point list from the "fdbundle"
 * bundle, then drawPath puts start and end markers and a textured polyline on the map, and
 * zoomToSpan fits the camera to all points. The drawing matches the detail screen, but an empty
 * list gets a short toast and a missing list leaves the map blank. The map view's lifecycle
 * follows the activity's onResume, onPause and onDestroy.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FdScreenActivity extends BaseActivity {

    private TextureMapView fd_amapview;
    private ViewTitleBar fd_titlebar;
    private UiSettings mUiSettings;
    private AMap aMap;
    private ArrayList<LatLng> list_points;
    private Marker startmarker;
    private Marker endmarker;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fd_screen);
        fd_amapview = (TextureMapView) findViewById(R.id.fd_amapview);
        // The map view gets the saved state here so that it can follow the lifecycle calls
        // forwarded below.
        fd_amapview.onCreate(savedInstanceState);
        fd_titlebar = (ViewTitleBar) findViewById(R.id.fd_titlebar);
        fd_titlebar.setCenterTv("行车轨迹");
        fd_titlebar.setLeftBackBtn(null);

        if (aMap == null) {
            aMap = fd_amapview.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoBottomMargin(-50);
        Intent intent = getIntent();
        // Precondition: the intent must carry the bundle under fdbundle, or the next line throws
        // on null; the detail screen's button adds it, though the list inside can be null.
        Bundle bundle = intent.getBundleExtra("fdbundle");
        ArrayList<LatLng> list = bundle.getParcelableArrayList("listpoint");
        // A null list means the route had not arrived when full screen was opened; returning here
        // skips drawPath, so no toast shows and the map stays empty.
        if (list == null)
            return;
        else
            list_points = bundle.getParcelableArrayList("listpoint");
        drawPath();
    }

    private void drawPath() {
        aMap.clear();
        if (startmarker != null)
            startmarker.remove();
        if (endmarker != null)
            endmarker.remove();
        // An empty list gets a toast instead of a drawing; otherwise markers go on the first and
        // last points and the line uses the single custom texture at index 0.
        if (list_points.size() > 0) {
            MarkerOptions startmarkerOptions = new MarkerOptions();
            startmarkerOptions.position(list_points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.routechoose_start_car));
            startmarker = aMap.addMarker(startmarkerOptions);
            MarkerOptions endmarkerOptions = new MarkerOptions();
            endmarkerOptions.position(list_points.get(list_points.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_map_icon_end_car));
            endmarker = aMap.addMarker(endmarkerOptions);
            List<BitmapDescriptor> custFile = new ArrayList<>();
            custFile.clear();
            custFile.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture));
            List<Integer> custType = new ArrayList<>();
            custType.clear();
            custType.add(0);
            int i = 0;
            PolylineOptions options = new PolylineOptions();
            options.width(65);
            while (i < list_points.size()) {
                options.add(list_points.get(i));
                i++;
            }
            options.setCustomTextureList(custFile);
            options.setCustomTextureIndex(custType);
            aMap.addPolyline(options);
            zoomToSpan();
        } else {
            showShortToast("暂无轨迹");
        }
    }

    public void zoomToSpan() {
        // Reached only from drawPath with a non-empty list, so get(0) is in range; camera padding
        // is 70 pixels and map errors are only logged.
        if (list_points.get(0) != null) {
            if (aMap == null) {
                return;
            }
            try {
                LatLngBounds bounds = getLatLngBounds();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As in DrivePathDetailActivity, every point of the route sets the visible area.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng point : list_points) {
            b.include(point);
        }
        return b.build();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (fd_amapview != null)
            fd_amapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fd_amapview != null)
            fd_amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy lets the map view release its resources together with the activity.
        if (fd_amapview != null)
            fd_amapview.onDestroy();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
}
