package standin.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of AMap's input tips (a call to AMap's cloud, not reachable here): the places of
 * {@link Places} in the query's city whose name, type or address holds the typed text.
 */
@Implements(Inputtips.class)
public class ShadowInputtips {
    private InputtipsQuery query;
    private Inputtips.InputtipsListener listener;

    @Implementation
    protected void __constructor__(Context context, InputtipsQuery query) {
        this.query = query;
    }

    @Implementation
    protected void __constructor__(Context context, Inputtips.InputtipsListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    @Implementation
    protected InputtipsQuery getQuery() {
        return query;
    }

    @Implementation
    protected void setInputtipsListener(Inputtips.InputtipsListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String word = query.getKeyword();
        for (PoiItem poi : Places.all()) {
            if (word != null && !word.isEmpty() && Places.matches(poi, word) && Places.inCity(poi, query.getCity())) {
                Tip tip = new Tip();
                tip.setID(poi.getPoiId());
                tip.setName(poi.getTitle());
                tip.setAddress(poi.getSnippet());
                tip.setDistrict(poi.getProvinceName() + poi.getCityName() + poi.getAdName());
                tip.setPostion(poi.getLatLonPoint());
                tips.add(tip);
            }
        }
        final Inputtips.InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
