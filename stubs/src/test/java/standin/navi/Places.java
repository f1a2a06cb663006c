package standin.navi;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places that the stand-in of AMap's search cloud knows (see {@link ShadowPoiSearch},
 * {@link ShadowInputtips}, {@link ShadowGeocodeSearch}): a small table of places in Shenyang, the
 * map's default city; tests may add their own.
 */
public class Places {

    /** id, name, type, address, district, latitude, longitude */
    private static final String[][] TABLE = {
            {"P001", "沈阳站", "交通设施服务;火车站", "和平区胜利北街2号", "和平区", "41.7945", "123.3958"},
            {"P002", "沈阳北站", "交通设施服务;火车站", "沈河区北站路102号", "沈河区", "41.8187", "123.4376"},
            {"P003", "中街", "购物服务;步行街", "沈河区中街路", "沈河区", "41.7967", "123.4592"},
            {"P004", "沈阳故宫", "风景名胜;景点", "沈河区沈阳路171号", "沈河区", "41.7963", "123.4557"},
            {"P005", "北陵公园", "风景名胜;公园", "皇姑区泰山路12号", "皇姑区", "41.8410", "123.4280"},
            {"P006", "浑河公园", "风景名胜;公园", "浑南区浑河南岸", "浑南区", "41.7530", "123.4370"},
            {"P007", "中国石化加油站(青年大街)", "汽车服务;加油站", "和平区青年大街386号", "和平区", "41.7480", "123.4335"},
            {"P008", "中国石油加油站(长青街)", "汽车服务;加油站", "沈河区长青街", "沈河区", "41.7605", "123.4510"},
            {"P009", "老边饺子馆", "餐饮服务;中餐厅;美食", "沈河区中街路208号", "沈河区", "41.7960", "123.4600"},
            {"P010", "马烤肉(青年大街店)", "餐饮服务;中餐厅;美食", "和平区青年大街", "和平区", "41.7700", "123.4330"},
            {"P011", "沈阳香格里拉大酒店", "住宿服务;宾馆酒店;酒店", "沈河区青年大街115号", "沈河区", "41.7785", "123.4350"},
            {"P012", "如家酒店(沈阳站店)", "住宿服务;宾馆酒店;酒店", "和平区中华路", "和平区", "41.7930", "123.3990"},
            {"P013", "中国银行(青年大街支行)", "金融保险服务;银行", "沈河区青年大街96号", "沈河区", "41.7760", "123.4345"},
            {"P014", "中国工商银行(浑南支行)", "金融保险服务;银行", "浑南区创新路", "浑南区", "41.7110", "123.4380"},
            {"P015", "家乐福(北站店)", "购物服务;超市", "沈河区北站路", "沈河区", "41.8150", "123.4380"},
            {"P016", "沃尔玛(浑南店)", "购物服务;超市", "浑南区浑南中路", "浑南区", "41.7060", "123.4420"},
            {"P017", "东软软件园", "公司企业;公司", "浑南区新秀街2号", "浑南区", "41.7023", "123.4373"},
            {"P018", "沈阳桃仙国际机场", "交通设施服务;机场", "浑南区桃仙街道", "浑南区", "41.6398", "123.4836"},
    };
    private static List<PoiItem> places;

    /** The places known, the table's first. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<PoiItem>();
            for (String[] p : TABLE) {
                add(p[0], p[1], p[2], p[3], p[4], Double.parseDouble(p[5]), Double.parseDouble(p[6]));
            }
        }
        return places;
    }

    public static synchronized PoiItem add(String id, String name, String type, String address, String district,
            double latitude, double longitude) {
        PoiItem poi = new PoiItem(id, new LatLonPoint(latitude, longitude), name, address);
        poi.setTypeDes(type);
        poi.setAdName(district);
        poi.setCityName("沈阳市");
        poi.setProvinceName("辽宁省");
        all().add(poi);
        return poi;
    }

    /** Whether the place's name, type or address holds the word (an empty word matches all). */
    static boolean matches(PoiItem poi, String word) {
        return word == null || word.isEmpty() || poi.getTitle().contains(word) || poi.getTypeDes().contains(word)
                || poi.getSnippet().contains(word);
    }

    /** Whether the place lies in the city ("" or null: any). */
    static boolean inCity(PoiItem poi, String city) {
        return city == null || city.isEmpty() || poi.getCityName().startsWith(city.replace("市", ""));
    }

    /** The place nearest to the point. */
    static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        for (PoiItem poi : all()) {
            if (best == null || distance(point, poi.getLatLonPoint()) < distance(point, best.getLatLonPoint())) {
                best = poi;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    static int distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dla = la2 - la1, dlo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
