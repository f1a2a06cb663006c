package com.neusoft.ssp.assistant.mine.widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Swipe menus of the car slots and emergency contacts: a left swipe opens a row's menu, a tap reports row and button; locked rows stay shut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensMenuAndTapReportsRowAndButton() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView list = new SwipeMenuListView(act);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (String t : new String[]{"switch", "delete"}) {
                    SwipeMenuItem item = new SwipeMenuItem(list.getContext());
                    item.setTitle(t);
                    item.setWidth(150);
                    item.setBackground(new android.graphics.drawable.ColorDrawable(Color.RED));
                    menu.addMenuItem(item);
                }
            }
        });
        final int[] got = new int[2];
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                got[0] = position;
                got[1] = index;
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new String[]{"slot 1", "slot 2"}));
        list.setNoMenuPosition(new int[]{0, -1});
        act.setContentView(list);
        ShadowLooper.idleMainLooper();

        SwipeMenuLayout row0 = (SwipeMenuLayout) list.getChildAt(0);
        SwipeMenuLayout row1 = (SwipeMenuLayout) list.getChildAt(1);
        swipe(list, row0.getTop() + row0.getHeight() / 2);
        assertFalse(row0.isOpen());
        swipe(list, row1.getTop() + row1.getHeight() / 2);
        assertTrue(row1.isOpen());

        ((SwipeMenuView) row1.getChildAt(1)).getChildAt(1).performClick();
        assertArrayEquals(new int[]{1, 1}, got);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(row1.isOpen());
    }

    private static void swipe(SwipeMenuListView list, float y) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 60 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
    }
}
