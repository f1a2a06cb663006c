package standin.car;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in for the vehicle-condition and drive-log servers (.../dalsabex/vc/*, which the settings
 * point at 127.0.0.1: https on 443 and http on 80, both through the process's shared TlsHost): a
 * user may have a bound smart box (ESN) with a car, today's mileage, the box state, emergency
 * contacts, alarm settings and recorded trips. It answers the JSON forms the app reads, and serves
 * an icon for each car type of its boxes (a placeholder: one solid colour that follows the type).
 */
public class VehicleServer {

    public static class Box {
        public String esn;
        public String plateNo = "";
        public String mileage = "0";
        public long todayMileage;
        public int inserted = 1;
        public String carName = "", carModel = "";
        public final List<String> contacts = new ArrayList<>();
        public String settingJson = "{}";
        public final List<Trip> trips = new ArrayList<>();
        /** The car: driving (1) or parked (0) since activeTime (seconds), where it is and its track as [lng, lat]. */
        public int driveStatus;
        public long activeTime;
        public double lng, lat;
        public double[][] track = new double[0][];
    }

    /** One recorded trip: its day, start and end time ("HH:mm"), summary, rating, fuel and path as [lng, lat] pairs. */
    public static class Trip {
        public String id, day, driveTime, endTime, startAddress, endAddress, totalDes, oilType;
        public float totalMileage;
        public int avgSpeed, accelerateTimes, breakTimes;
        public double[][] coords = new double[0][];
    }

    /** userId -> the user's smart box; a user without an entry has none. */
    public final Map<String, Box> boxes = Collections.synchronizedMap(new HashMap<String, Box>());
    /** Each request as "path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpContext context, plain;

    public void start() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String query = ex.getRequestURI().getRawQuery();
                    requests.add(ex.getRequestURI().getPath() + "?" + (query == null ? "" : query));
                    String name = ex.getRequestURI().getPath().substring("/dalsabex/vc/".length());
                    if (name.startsWith("icon/")) {
                        byte[] icon = icon(URLDecoder.decode(name.substring(5), "UTF-8"));
                        Reply.send(ex, icon == null ? 404 : 200, "image/png", icon);
                        return;
                    }
                    String self = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
                    Reply.send(ex, 200, "application/json; charset=utf-8", answer(name, params(query), self).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        };
        context = TlsHost.add("/dalsabex/vc/", handler);
        plain = TlsHost.add(80, "/dalsabex/vc/", handler);
    }

    public void stop() {
        if (context != null) {
            TlsHost.remove(context);
            context = null;
        }
        if (plain != null) {
            TlsHost.remove(plain);
            plain = null;
        }
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private Box byEsn(String esn) {
        synchronized (boxes) {
            for (Box b : boxes.values()) {
                if (b.esn.equals(esn)) {
                    return b;
                }
            }
        }
        return null;
    }

    private static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    /** The icon of a car type ("name-model") that some box has, as PNG: 30x30 of one colour; null for another type. */
    private byte[] icon(String type) throws Exception {
        synchronized (boxes) {
            for (Box b : boxes.values()) {
                if (type.equals(b.carName + "-" + b.carModel)) {
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(30, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = img.getGraphics();
                    g.setColor(new java.awt.Color(type.hashCode() & 0xFFFFFF));
                    g.fillRect(0, 0, 30, 30);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "png", out);
                    return out.toByteArray();
                }
            }
        }
        return null;
    }

    /**
     * The car calls name the user ("userId", "user_id") or the box ("esn"; the contact and setting
     * calls send it as "userId"); self is the scheme and host the call came to.
     */
    String answer(String name, Map<String, String> p, String self) throws Exception {
        String id = p.get("userId") != null ? p.get("userId") : p.get("user_id") != null ? p.get("user_id")
                : p.get("esn") != null ? p.get("esn") : "";
        Box user = boxes.get(id);
        Box box = user != null ? user : byEsn(id);
        switch (name) {
            case "getUserEsn":
                return "{\"data\":" + q(user == null ? "" : user.esn) + "}";
            case "getUserCarType":
                return box == null ? "{}" : "{\"Icon\":" + q(self + "/dalsabex/vc/icon/"
                        + java.net.URLEncoder.encode(box.carName + "-" + box.carModel, "UTF-8")) + ",\"Name\":" + q(box.carName)
                        + ",\"ModelsName\":" + q(box.carModel) + "}";
            case "getCarInfo":
                return box == null ? "{\"data\":\"\"}" : "{\"data\":{\"mileage\":" + q(box.mileage) + ",\"plateNo\":"
                        + q(box.plateNo) + "}}";
            case "getLast1DaysOilWear":
                return box == null ? "{\"data\":\"\"}" : "{\"data\":{\"mileage\":" + box.todayMileage + "}}";
            case "getTerminalState":
                return box == null ? "{\"data\":\"\"}" : "{\"data\":{\"inserted\":" + box.inserted
                        + ",\"activeTime\":" + box.activeTime + "}}";
            case "getLatestVehicle": {
                if (box == null) {
                    return "{\"data\":\"\"}";
                }
                StringBuilder track = new StringBuilder();
                for (double[] c : box.track) {
                    track.append(track.length() > 0 ? "," : "").append('[').append(c[0]).append(',').append(c[1]).append(']');
                }
                return "{\"data\":{\"driveStatus\":" + box.driveStatus + ",\"activeTime\":" + box.activeTime
                        + ",\"location\":[" + box.lng + "," + box.lat + "],\"locations\":[" + track + "]}}";
            }
            case "getEmergencyContact": {
                StringBuilder sb = new StringBuilder("{\"flag\":\"1\",\"data\":[");
                if (box != null) {
                    for (int i = 0; i < box.contacts.size(); i++) {
                        sb.append(i > 0 ? "," : "").append("{\"phone\":").append(q(box.contacts.get(i))).append('}');
                    }
                }
                return sb.append("]}").toString();
            }
            case "addEmergencyContact":
                if (box == null) {
                    return "{\"flag\":\"0\"}";
                }
                box.contacts.add(p.get("phone"));
                return "{\"flag\":\"1\"}";
            case "delEmergencyContact":
                if (box == null || !box.contacts.remove(p.get("phone"))) {
                    return "{\"flag\":\"0\"}";
                }
                return "{\"flag\":\"1\"}";
            case "getUserSetting":
                return box == null ? "{}" : box.settingJson;
            case "setUserSetting": {
                // {"user_id": ..., "map": {the alarm switches}}: the user's box keeps the map.
                com.google.gson.JsonObject set = com.google.gson.JsonParser.parseString(
                        p.get("json") == null ? "{}" : p.get("json")).getAsJsonObject();
                Box owner = set.has("user_id") ? boxes.get(set.get("user_id").getAsString()) : null;
                String map = set.has("map") ? set.get("map").toString() : "{}";
                if (owner == null) {
                    return "{\"state\":\"500\"}";
                }
                owner.settingJson = map;
                return "{\"state\":\"200\",\"info\":{\"map\":" + map + "}}";
            }
            case "getDriveRecord": {
                Map<String, StringBuilder> days = new LinkedHashMap<>();
                Box owner = byEsn(p.get("esn") == null ? "" : p.get("esn"));
                if (owner != null && "1".equals(p.get("page"))) {
                    for (Trip t : owner.trips) {
                        StringBuilder d = days.get(t.day);
                        if (d == null) {
                            days.put(t.day, d = new StringBuilder());
                        }
                        d.append(d.length() > 0 ? "," : "").append("{\"id\":").append(q(t.id))
                                .append(",\"startAddress\":").append(q(t.startAddress))
                                .append(",\"endAddress\":").append(q(t.endAddress))
                                .append(",\"driveTime\":").append(q(t.driveTime))
                                .append(",\"avgSpeed\":").append(t.avgSpeed)
                                .append(",\"totalMileage\":").append(t.totalMileage)
                                .append(",\"totalDes\":").append(q(t.totalDes)).append('}');
                    }
                }
                StringBuilder sb = new StringBuilder("{\"data\":[");
                for (Map.Entry<String, StringBuilder> e : days.entrySet()) {
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"time\":").append(q(e.getKey()))
                            .append(",\"records\":[").append(e.getValue()).append("]}");
                }
                return sb.append("]}").toString();
            }
            case "getDriveEvaluation":
            case "getWheelPath": {
                Box owner = byEsn(p.get("esn") == null ? "" : p.get("esn"));
                Trip trip = null;
                for (int i = 0; owner != null && i < owner.trips.size(); i++) {
                    if (owner.trips.get(i).id.equals(p.get("recordId"))) {
                        trip = owner.trips.get(i);
                    }
                }
                if (trip == null) {
                    return "{}";
                }
                if (name.equals("getDriveEvaluation")) {
                    // Start and end in seconds since 1970, the time driven in seconds, as the detail page reads them.
                    java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
                    long start = at.parse(trip.day + " " + trip.driveTime).getTime() / 1000;
                    long end = at.parse(trip.day + " " + trip.endTime).getTime() / 1000;
                    end += end < start ? 24 * 60 * 60 : 0; // a trip that ends before it starts ends on the next day
                    return "{\"totalMileage\":" + trip.totalMileage + ",\"avgSpeed\":" + trip.avgSpeed
                            + ",\"accelerateTimes\":" + trip.accelerateTimes + ",\"breakTimes\":" + trip.breakTimes
                            + ",\"totalDes\":" + q(trip.totalDes) + ",\"startTime\":" + start + ",\"endTime\":" + end
                            + ",\"drivingTime\":" + (end - start) + ",\"oilType\":" + q(trip.oilType) + "}";
                }
                StringBuilder sb = new StringBuilder("{\"data\":{\"coords\":[");
                for (int i = 0; i < trip.coords.length; i++) {
                    sb.append(i > 0 ? "," : "").append('[').append(trip.coords[i][0]).append(',').append(trip.coords[i][1]).append(']');
                }
                return sb.append("]}}").toString();
            }
            default:
                return "{\"state\":\"404\"}";
        }
    }
}
