/*
 * Serves a fixed array of fragments to a ViewPager through FragmentPagerAdapter; the page count is
 * the array length and each position maps to the same index.
 */
package com.common.rtlib.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 固定页面的 Fragment 适配器
 */
public class RTFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public RTFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // The array is stored as given, not copied, so page order follows its order.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..length-1 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
