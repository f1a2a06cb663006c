/*
 * Shows a fixed list of ImageViews as ViewPager pages, where each page is the ImageView itself.
 * instantiateItem adds the view to the container and returns it as the page key. isViewFromObject
 * compares by identity, so that key must be the same view object.
 */
package com.neusoft.ssp.assistant.car.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 启动页ViewPager的adapter
 *
 *
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<ImageView> list;

    public GuidePagerAdapter(List<ImageView> list) {
        super();
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem has to remove a page before it is added
        // again. Adding a view that still has a parent throws IllegalStateException.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
