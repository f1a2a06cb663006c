package com.neusoft.ssp.assistant.mine.acitvity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offline maps: a city of the hot list is downloaded after the mobile-data question and shows as downloaded; a typed name finds its city. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String status(ExpandableListAdapter a, ExpandableListView list, int group, int child) {
        View row = a.getChildView(group, child, false, null, list);
        ShadowLooper.idleMainLooper();
        return ((TextView) row.findViewById(R.id.tv_citysize)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_downloadstatus)).getText();
    }

    @Test
    public void hotCityIsDownloadedAndATypedNameFindsItsCity() {
        OfflineMapActivity act = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        act.findViewById(R.id.ll_allcitylist).performClick();
        ExpandableListView list = (ExpandableListView) act.findViewById(R.id.city_listview);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Hot areas, all areas, the basic package (overview, municipalities, Hong Kong, Macau), two provinces.
        assertEquals(5, a.getGroupCount());
        assertEquals(7, a.getChildrenCount(2));

        a.getChildView(0, 2, false, null, list).performClick(); // 北京市
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView items = find(choose.getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(1), 1, 1);
        // On mobile data the user is asked first.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.set_btn_home).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("60.0 M 已下载", status(a, list, 0, 2));
        assertEquals(View.VISIBLE, act.findViewById(R.id.download_listview).getVisibility());

        ((EditText) act.findViewById(R.id.edittext)).setText("沈");
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.getGroupCount());
        assertTrue(status(a, list, 0, 0).startsWith("30.0 M"));
    }
}
