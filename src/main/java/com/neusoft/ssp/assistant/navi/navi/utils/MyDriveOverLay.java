/*
 * Draws a driving route on an AMap map and offers static geometry helpers for distances and
 * interpolation. The constructor stores the map, the navigation path and the start, end and
 * through points, converting start and end to LatLng for the parent overlay. Polyline options are
 * built either in one drive color or, from traffic (TMC) segments, with a color per span, and are
 * handed to addPolyLine; getLatLngBounds covers start, end and every through point. Marker
 * visibility and removal act on throughPointMarkerList and catch and print any Throwable. The
 * static helpers compute great-circle distances, a formatted distance string and a point along a
 * straight line between two coordinates.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.TMC;
import com.neusoft.ssp.assistant.entity.NaviEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDriveOverLay extends RouteOverlay {
    private boolean isColorfulline = true;//是否显示实时路况图层
    private Context mContext;
    /**
     * Markers for through points; setThroughPointIconVisibility and removeFromMap iterate it, and
     * removeFromMap empties it.
     */
    private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
    private boolean throughPointMarkerVisible = true; // 定义经过点图标是否显示。
    private List<LatLng> mLatLngsOfPath;
    private List<TMC> tmcs;
    private AMapNaviPath drivePath;
    private List<LatLonPoint> throughPointList;
    /**
     * Returned by getRouteWidth, which both polyline builders use for the line width.
     */
    private float mWidth = 15f;
    private PolylineOptions mPolylineOptionscolor, mPolylineOptions;
    private BitmapDescriptor walkStationDescriptor = null;
    /**
     * One decimal with a US locale, so the decimal separator is always a dot and
     * Double.parseDouble in parseDouble can read the result on any device locale.
     */
    static public DecimalFormat df = new DecimalFormat("0.0", new java.text.DecimalFormatSymbols(java.util.Locale.US));

    /**
     * 通过此构造函数创建驾车路线图层。
     *
     * @param amap
     * @param drivePath 导航路线
     */
    public MyDriveOverLay(Context context, AMap amap, AMapNaviPath drivePath,
                          LatLonPoint startPoint, LatLonPoint endPoint,
                          List<LatLonPoint> throughPointList) {
        super(context);
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = drivePath;
        // startPoint and endPoint are parent fields; getLatLngBounds and colorWayUpdate read them,
        // so the points passed in must be non-null.
        this.startPoint = AMapUtil.convertToLatLng(startPoint);
        this.endPoint = AMapUtil.convertToLatLng(endPoint);
        this.throughPointList = throughPointList;
    }

    /**
     * 设置是否显示实时路况
     *
     * @param isColorfulline
     */
    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    @Override
    public float getRouteWidth() {
        return mWidth;
    }

    /**
     * 设置路线宽度
     *
     * @param mWidth 路线宽度
     */
    public void setRouteWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * Creates a fresh single-color options object on each call, dropping the earlier one and the
     * station descriptor.
     */
    private void initPolylineOptions() {
        walkStationDescriptor = null;
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getDriveColor()).width(getRouteWidth());

    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    private void showcolorPolyline() {
        addPolyLine(mPolylineOptionscolor);
    }

    /**
     * The point list starts with startPoint and the first point of the first segment, then adds
     * points 1 onward of each segment, then endPoint. One color is added for every point after the
     * first, so each color belongs to the span ending at that point; the spans from startPoint and
     * to endPoint use the drive color. Example: segments with 3 and 2 points give 6 points and 5
     * colors: drive, c0, c0, c1, drive.
     */
    private void colorWayUpdate(List<TMC> tmcSection) {
        // Returns without touching mPolylineOptionscolor when there is no map or no segment, so an
        // earlier colored line stays as it was.
        if (mAMap == null) {
            return;
        }
        if (tmcSection == null || tmcSection.size() <= 0) {
            return;
        }
        mPolylineOptionscolor = null;
        mPolylineOptionscolor = new PolylineOptions();
        mPolylineOptionscolor.width(getRouteWidth());
        List<Integer> colorList = new ArrayList<Integer>();

        mPolylineOptionscolor.add(startPoint);
        // Needs the first segment to have at least one point; an empty polyline there throws.
        mPolylineOptionscolor.add(AMapUtil.convertToLatLng(tmcSection.get(0).getPolyline().get(0)));
        colorList.add(getDriveColor());
        for (int i = 0; i < tmcSection.size(); i++) {
            TMC segmentTrafficStatus = tmcSection.get(i);
            String status = segmentTrafficStatus.getStatus();
            int color = getcolor(status);
            List<LatLonPoint> segmentPoliline = segmentTrafficStatus.getPolyline();
            for (int j = 1; j < segmentPoliline.size(); j++) {
                mPolylineOptionscolor.add(AMapUtil.convertToLatLng(segmentPoliline.get(j)));
                colorList.add(color);
            }
        }
        mPolylineOptionscolor.add(endPoint);
        colorList.add(getDriveColor());
        mPolylineOptionscolor.colorValues(colorList);
    }

    /**
     * 根据不同的路况状态设置不同的颜色
     *
     * @return
     */
    private int getcolor(String status) {
        int color;
        // Matches the four exact status strings; any other text falls back to a blue default, and
        // a null status throws on equals.
        if (status.equals("畅通")) {
            color = Color.GREEN;
        } else if (status.equals("缓行")) {
            color = Color.YELLOW;
        } else if (status.equals("拥堵")) {
            color = Color.RED;
        } else if (status.equals("严重拥堵")) {
            color = Color.parseColor("#990033");
        } else {
            color = Color.parseColor("#537edc");
        }
        return color;
    }

    /**
     * A null point throws when its latitude is read.
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        // Bounds include start, end and every through point; a null or empty through list leaves
        // just start and end.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                b.include(new LatLng(throughPointList.get(i).getLatitude(),
                        throughPointList.get(i).getLongitude()));
            }
        }
        return b.build();
    }

    /**
     * 设置经过点图标是否显示。
     *
     * @param visible true为显示经过点图标，否则不显示。
     */
    public void setThroughPointIconVisibility(boolean visible) {
        // The flag is stored even when no markers exist yet; errors are printed and swallowed.
        try {
            throughPointMarkerVisible = visible;
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    throughPointMarkerList.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算两点之间的距离,返回米
     *
     * @param start 起点
     * @param end   终点
     * @return 米
     */
    public static int calculateDistance(LatLng start, LatLng end) {
        // The four-argument overload takes longitude before latitude, so the arguments are
        // reordered here.
        return calculateDistance(start.longitude, start.latitude,
                end.longitude, end.latitude);
    }

    /**
     * Rounds to one decimal through format and parse; e.g. 12.36 becomes 12.4.
     */
    public static double parseDouble(double d) {
        return Double.parseDouble(df.format(d));
    }

    /**
     * Haversine formula on radian inputs; s is the central angle multiplied by
     * NaviEntity.EARTH_RADIUS.
     */
    public static String getDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * NaviEntity.EARTH_RADIUS;
        // Below 1, s times 1000 is rounded and given the meter label, otherwise s is given one
        // decimal and the kilometer label; e.g. s = 0.4567 gives rint(456.7) = "457米" and s =
        // 12.36 gives "12.4公里".
        if (s < 1)
            return (int) Math.rint(s * 1000) + "米";
        else
            return parseDouble(s) + "公里";
    }

    public static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 计算经纬度之间直线距离
     *
     * @param start
     * @param end
     * @return 米
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        // A null start or end throws inside the try and, like any other error, is caught so the
        // method returns 0; a 0 result therefore covers invalid input as well as identical points.
        try {
            if (start != null && end != null) {
                double startLng = start.longitude;
                double startLat = start.latitude;
                double endLng = end.longitude;
                double endLat = end.latitude;
                // Each coordinate is scaled by the same factor before its sine and cosine are
                // taken.
                startLng *= 0.0174532925199432944;
                startLat *= 0.0174532925199432944;
                endLng *= 0.0174532925199432944;
                endLat *= 0.0174532925199432944;
                double sinStartLng = Math.sin(startLng);
                double sinStartLat = Math.sin(startLat);
                double cosStartLng = Math.cos(startLng);
                double cosStartLat = Math.cos(startLat);
                double sinEndLng = Math.sin(endLng);
                double sinEndLat = Math.sin(endLat);
                double cosEndLng = Math.cos(endLng);
                double cosEndLat = Math.cos(endLat);
                double[] startVector = new double[3];
                double[] endVector = new double[3];
                // Each point becomes a unit vector; chord is the straight distance between them,
                // and asin(chord / 2) scaled by the constant is the value returned.
                startVector[0] = cosStartLng * cosStartLat;
                startVector[1] = cosStartLat * sinStartLng;
                startVector[2] = sinStartLat;
                endVector[0] = cosEndLng * cosEndLat;
                endVector[1] = cosEndLat * sinEndLng;
                endVector[2] = sinEndLat;
                double chord = Math.sqrt((startVector[0] - endVector[0]) * (startVector[0] - endVector[0]) + (startVector[1] - endVector[1]) * (startVector[1] - endVector[1]) + (startVector[2] - endVector[2]) * (startVector[2] - endVector[2]));
                return (float) (Math.asin(chord / 2.0D) * 1.27420015798544E7D);
            } else {
                throw new AMapException("非法坐标值");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }


    }

    /**
     * 计算两点之间的距离,返回米
     *
     * @param startLng
     * @param startLat
     * @param endLng
     * @param endLat
     * @return 米
     */
    public static int calculateDistance(double startLng, double startLat, double endLng, double endLat) {
        // Same vector computation as calculateLineDistance but without the null check or catch,
        // and the result is truncated to an int.
        double radStartLng = startLng * 0.0174532925199432944;
        double radStartLat = startLat * 0.0174532925199432944;
        double radEndLng = endLng * 0.0174532925199432944;
        double radEndLat = endLat * 0.0174532925199432944;
        double sinStartLng = Math.sin(radStartLng);
        double sinStartLat = Math.sin(radStartLat);
        double cosStartLng = Math.cos(radStartLng);
        double cosStartLat = Math.cos(radStartLat);
        double sinEndLng = Math.sin(radEndLng);
        double sinEndLat = Math.sin(radEndLat);
        double cosEndLng = Math.cos(radEndLng);
        double cosEndLat = Math.cos(radEndLat);
        double[] diff = new double[]{cosStartLng * cosStartLat - cosEndLng * cosEndLat, cosStartLat * sinStartLng - cosEndLat * sinEndLng, sinStartLat - sinEndLat};
        double chord = Math.sqrt(diff[0] * diff[0] + diff[1] * diff[1] + diff[2] * diff[2]);
        return (int) (Math.asin(chord / 2.0D) * 1.27420015798544E7D);
    }

    /**
     * 依照经纬度，计算所需要的距离上的点
     *
     * @param start
     * @param end
     * @param distance
     * @return
     */
    public static LatLng getPointForDis(LatLng start, LatLng end, double distance) {
        // When start and end are less than one unit apart, total is 0 and start is returned.
        // The point is linear in lat/lng, e.g. half of total gives the midpoint.
        double total = calculateDistance(start, end);
        if (total == 0) {
            return new LatLng(start.latitude, start.longitude);
        }
        // Example: total 1000 and distance 250 give ratio 0.25, so the point lies a quarter of the
        // way from start in both latitude and longitude; a distance above total goes past end.
        double ratio = distance / total;
        double latitude = (end.latitude - start.latitude) * ratio + start.latitude;
        double longitude = (end.longitude - start.longitude) * ratio + start.longitude;
        return new LatLng(latitude, longitude);
    }

    /**
     * 移除驾车路线图层。
     */
    @Override
    public void removeFromMap() {
        // The parent removes its own items first; then each through-point marker is removed and
        // the list cleared, so a second call finds nothing. Any error is printed and swallowed.
        try {
            super.removeFromMap();
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    throughPointMarkerList.get(i).remove();
                }
                throughPointMarkerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
