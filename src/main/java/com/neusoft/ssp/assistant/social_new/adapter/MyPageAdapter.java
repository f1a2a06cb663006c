/*
 * Pages through a fixed list of prebuilt views: each page is added to the container when needed,
 * removed when destroyed, and the view itself serves as the page key.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
    private List<View> mylist;

    public MyPageAdapter(List<View> mylist) {
        this.mylist = mylist;

    }

    @Override
    public int getCount() {
        return mylist.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mylist.get(position));
        // The returned key is the view itself, which is why isViewFromObject can compare by
        // identity.
        return mylist.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mylist.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
