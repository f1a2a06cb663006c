package standin.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in of AMap's offline-map manager, whose city list and map packages come from AMap's cloud,
 * which no run here reaches: a small country of its own (the overview map, the four municipalities,
 * Hong Kong, Macau and two provinces), and downloads that advance a quarter a step on the main
 * looper to "downloaded", can be paused, restarted and removed, and are kept for the process, as
 * the real manager keeps them on the phone. Each change is reported to the download listener.
 */
@Implements(value = OfflineMapManager.class)
public class ShadowOfflineMapManager {
    private static final long STEP_MS = 50;
    private static List<OfflineMapProvince> country;
    private OfflineMapManager.OfflineMapDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Resetter
    public static void reset() {
        country = null;
    }

    private static OfflineMapProvince province(String name, String code, String pinyin, String jianpin, String[]... cities) {
        OfflineMapProvince p = new OfflineMapProvince();
        p.setProvinceName(name);
        p.setProvinceCode(code);
        p.setPinyin(pinyin);
        p.setJianpin(jianpin);
        p.setState(OfflineMapStatus.CHECKUPDATES);
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        long total = 0;
        for (String[] c : cities) {
            OfflineMapCity city = new OfflineMapCity();
            city.setCity(c[0]);
            city.setCode(c[1]);
            city.setAdcode(c[1]);
            city.setPinyin(c[2]);
            city.setJianpin(c[3]);
            city.setSize(Long.parseLong(c[4]));
            city.setState(OfflineMapStatus.CHECKUPDATES);
            city.setVersion("1");
            total += city.getSize();
            list.add(city);
        }
        p.setSize(total);
        p.setCityList(list);
        return p;
    }

    private static synchronized List<OfflineMapProvince> country() {
        if (country == null) {
            country = new ArrayList<OfflineMapProvince>(Arrays.asList(
                    province("全国概要图", "000001", "quanguogaiyaotu", "qggyt", new String[]{"全国概要图", "000001", "quanguogaiyaotu", "qggyt", "9437184"}),
                    province("北京市", "110000", "beijing", "bj", new String[]{"北京市", "110000", "beijing", "bj", "62914560"}),
                    province("上海市", "310000", "shanghai", "sh", new String[]{"上海市", "310000", "shanghai", "sh", "52428800"}),
                    province("天津市", "120000", "tianjin", "tj", new String[]{"天津市", "120000", "tianjin", "tj", "41943040"}),
                    province("重庆市", "500000", "chongqing", "cq", new String[]{"重庆市", "500000", "chongqing", "cq", "47185920"}),
                    province("香港特别行政区", "810000", "xianggang", "xg", new String[]{"香港特别行政区", "810000", "xianggang", "xg", "10485760"}),
                    province("澳门特别行政区", "820000", "aomen", "am", new String[]{"澳门特别行政区", "820000", "aomen", "am", "2097152"}),
                    province("广东省", "440000", "guangdong", "gd", new String[]{"广州市", "440100", "guangzhou", "gz", "41943040"},
                            new String[]{"深圳市", "440300", "shenzhen", "sz", "36700160"}),
                    province("辽宁省", "210000", "liaoning", "ln", new String[]{"沈阳市", "210100", "shenyang", "sy", "31457280"},
                            new String[]{"大连市", "210200", "dalian", "dl", "26214400"})));
        }
        return country;
    }

    @Implementation
    protected void __constructor__(Context context, OfflineMapManager.OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** The list is at hand at once: the listener hears so on the main looper. */
    @Implementation
    protected void setOnOfflineLoadedListener(final OfflineMapManager.OfflineLoadedListener l) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onVerifyComplete();
                }
            }
        });
    }

    @Implementation
    protected ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>(country());
    }

    @Implementation
    protected OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapProvince p : country()) {
            for (OfflineMapCity c : p.getCityList()) {
                if (c.getCity().equals(name)) {
                    return c;
                }
            }
        }
        return null;
    }

    @Implementation
    protected OfflineMapProvince getItemByProvinceName(String name) {
        for (OfflineMapProvince p : country()) {
            if (p.getProvinceName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    @Implementation
    protected void downloadByCityName(String name) throws AMapException {
        OfflineMapCity c = getItemByCityName(name);
        if (c == null) {
            throw new AMapException(AMapException.ERROR_ILLEGAL_VALUE);
        }
        start(c);
    }

    @Implementation
    protected void downloadByProvinceName(String name) throws AMapException {
        OfflineMapProvince p = getItemByProvinceName(name);
        if (p == null) {
            throw new AMapException(AMapException.ERROR_ILLEGAL_VALUE);
        }
        p.setState(OfflineMapStatus.WAITING);
        for (OfflineMapCity c : p.getCityList()) {
            start(c);
        }
    }

    @Implementation
    protected void updateOfflineCityByName(String name) throws AMapException {
        downloadByCityName(name);
    }

    private void start(OfflineMapCity c) {
        if (c.getState() == OfflineMapStatus.SUCCESS) {
            return;
        }
        c.setState(OfflineMapStatus.WAITING);
        report(OfflineMapStatus.WAITING, c);
        step(c);
    }

    /** One step of a download: a quarter more, then "downloaded"; a paused or removed one stops. */
    private void step(final OfflineMapCity c) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (c.getState() != OfflineMapStatus.WAITING && c.getState() != OfflineMapStatus.LOADING) {
                    return;
                }
                int done = Math.min(100, c.getcompleteCode() + 25);
                c.setCompleteCode(done);
                c.setState(done == 100 ? OfflineMapStatus.SUCCESS : OfflineMapStatus.LOADING);
                if (done == 100) {
                    settleProvinces();
                }
                report(c.getState(), c);
                if (done < 100) {
                    step(c);
                }
            }
        }, STEP_MS);
    }

    private static void settleProvinces() {
        for (OfflineMapProvince p : country()) {
            boolean all = true;
            for (OfflineMapCity c : p.getCityList()) {
                all &= c.getState() == OfflineMapStatus.SUCCESS;
            }
            if (all) {
                p.setState(OfflineMapStatus.SUCCESS);
                p.setCompleteCode(100);
            }
        }
    }

    private void report(int status, OfflineMapCity c) {
        if (listener != null) {
            listener.onDownload(status, c.getcompleteCode(), c.getCity());
        }
    }

    @Implementation
    protected void pause() {
        for (OfflineMapCity c : cities()) {
            if (c.getState() == OfflineMapStatus.LOADING || c.getState() == OfflineMapStatus.WAITING) {
                c.setState(OfflineMapStatus.PAUSE);
                report(OfflineMapStatus.PAUSE, c);
            }
        }
    }

    @Implementation
    protected void restart() {
        for (OfflineMapCity c : cities()) {
            if (c.getState() == OfflineMapStatus.PAUSE) {
                c.setState(OfflineMapStatus.LOADING);
                step(c);
            }
        }
    }

    @Implementation
    protected void stop() {
        pause();
    }

    @Implementation
    protected void remove(String name) {
        OfflineMapProvince p = getItemByProvinceName(name);
        List<OfflineMapCity> gone = new ArrayList<OfflineMapCity>();
        if (p != null) {
            p.setState(OfflineMapStatus.CHECKUPDATES);
            p.setCompleteCode(0);
            gone.addAll(p.getCityList());
        }
        OfflineMapCity c = getItemByCityName(name);
        if (c != null) {
            gone.add(c);
        }
        for (OfflineMapCity city : gone) {
            city.setState(OfflineMapStatus.CHECKUPDATES);
            city.setCompleteCode(0);
        }
        if (listener != null) {
            listener.onRemove(!gone.isEmpty(), name, "");
        }
    }

    private static List<OfflineMapCity> cities() {
        List<OfflineMapCity> all = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince p : country()) {
            all.addAll(p.getCityList());
        }
        return all;
    }

    private static boolean downloading(int state) {
        return state == OfflineMapStatus.LOADING || state == OfflineMapStatus.WAITING
                || state == OfflineMapStatus.PAUSE || state == OfflineMapStatus.UNZIP;
    }

    @Implementation
    protected ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : cities()) {
            if (downloading(c.getState())) {
                out.add(c);
            }
        }
        return out;
    }

    @Implementation
    protected ArrayList<OfflineMapProvince> getDownloadingProvinceList() {
        ArrayList<OfflineMapProvince> out = new ArrayList<OfflineMapProvince>();
        for (OfflineMapProvince p : country()) {
            if (downloading(p.getState())) {
                out.add(p);
            }
        }
        return out;
    }

    @Implementation
    protected ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> out = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : cities()) {
            if (c.getState() == OfflineMapStatus.SUCCESS || c.getState() == OfflineMapStatus.NEW_VERSION) {
                out.add(c);
            }
        }
        return out;
    }

    @Implementation
    protected ArrayList<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> out = new ArrayList<OfflineMapProvince>();
        for (OfflineMapProvince p : country()) {
            if (p.getState() == OfflineMapStatus.SUCCESS) {
                out.add(p);
            }
        }
        return out;
    }

    @Implementation
    protected void destroy() {
        listener = null;
    }
}
