/*
 * Pager adapter over a fixed array of fragments, with one page for each element in array order.
 */
package com.neusoft.ssp.assistant.imusic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 音乐列表fragment  PagerAdapter
 */
public class MusicSourceFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's array, stored as given; its length sets the page count.
     */
    private Fragment[] list;

    public MusicSourceFragmentPagerAdapter(FragmentManager fm, Fragment[] list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list[position];
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id; FragmentPagerAdapter uses it to tag and find fragments
        // it has already created.
        return position;
    }

}
